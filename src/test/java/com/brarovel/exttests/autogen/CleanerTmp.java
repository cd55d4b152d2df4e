/*
 * Parses "1*x^1+0" and prints its tree before and after ExpressionCleaner.clean, once with the
 * cleaner added as a component to a plain Jep and once through XJep's own clean; the outputs are
 * printed but not asserted.
 */
package com.brarovel.exttests.autogen;

import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class CleanerTmp {

  @Test
  public void test1() throws Exception {
    Jep jep = new Jep();
    //  Create an additional component
    TreeUtils tu = new TreeUtils();
    jep.setComponent(tu);

    ExpressionCleaner ec = new ExpressionCleaner();
    // Both components are set on jep before parse, so the cleaner is in place when clean is called
    // below.
    jep.setComponent(ec);

    Node n = jep.parse("1*x^1+0");
    jep.println(n);
    Node sn = ec.clean(n);
    jep.println(sn);
  }

  @Test
  public void test2() throws Exception {
    Jep jep = new Jep();
    // Here the cleaner is built directly from the Jep and a TreeUtils that uses the Jep's number
    // factory; nothing is parsed.
    ExpressionCleaner ec = new ExpressionCleaner(
        jep,
        new TreeUtils(jep.getNumberFactory())
        );
  }

  @Test
  public void test3() throws Exception {
    XJep xjep = new XJep();
    Node n = xjep.parse("1*x^1+0");
    xjep.println(n);
    Node sn = xjep.clean(n);
    xjep.println(sn);
  }

}
