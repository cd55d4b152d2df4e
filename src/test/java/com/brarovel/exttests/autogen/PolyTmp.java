/*
 * Exercises PolynomialCreator on parsed expressions: simplifying, expanding, comparing and turning
 * polynomials into coefficient arrays, first with double numbers and then with a BigDecimal field.
 * The creator is either built from a Jep or passed into a Jep's constructor as a component.
 * Results are printed with jep.toString and checked against expected strings.
 */
package com.brarovel.exttests.autogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.polynomials.PConstant;
import com.brarovel.extensions.polynomials.PNodeI;
import com.brarovel.extensions.polynomials.PVariable;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.parser.Node;

import java.math.MathContext;
import java.util.Arrays;

import org.junit.Test;

public class PolyTmp {

  @Test
  public void test1() throws Exception {
    // Create a Jep instance.
    Jep jep = new Jep();
    //  Create an additional component
    PolynomialCreator pc = new PolynomialCreator(jep);

    // Like terms combine: x^3 + x*x*x = 2x^3, x^2 - 2x^2 = -x^2, 3x - x - x - x = 0 and 1 + 0.5 =
    // 1.5, which gives the asserted string with terms in rising power.
    Node n = jep.parse("x^3 + x*x*x +x^2 -2 x^2 + 3 x - x - x - x + 1 + 0.5");
    jep.println(n);
    //  use the simplify() method, and not evaluate()
    Node sn = pc.simplify(n);
    jep.println(sn);
    assertEquals("1.5-x^2.0+2.0*x^3.0", jep.toString(sn));

    // (x+3)*(x+2) = x^2 + 5x + 6, printed constant first.
    n = jep.parse("(x+3)*(x+2)");
    sn = pc.expand(n);
    jep.println(sn);
    assertEquals("6.0+5.0*x+x^2.0", jep.toString(sn));

    Node n1 = jep.parse("x^2-1");
    Node n2 = jep.parse("-1+x^2");
    Node n3 = jep.parse("(x+1)*(x-1)");
    // equals treats the reordered terms of n1 and n2 as the same but not the unexpanded product
    // n3, which expandEquals matches once it is multiplied out to x^2-1.
    assertTrue(pc.equals(n1, n2)); //same
    assertFalse(pc.equals(n1, n3)); //not same
    assertTrue(pc.expandEquals(n1, n3)); //same

    // The assertion expects 2x-1 to compare as smaller than x^2+1, giving -1.
    assertEquals(-1l, pc.compare(jep.parse("2 x - 1"), jep.parse("x^2 + 1")));

    pc.toDoubleArray(pc.createPoly(jep.parse("x^2-3x+4")), "x");
    double[][] vcs = pc.toDoubleArray(pc.createPoly(jep.parse("x^2+2 x y+3 x+4 y")), "x", "y");

    // The casts show the array is indexed by power of x: index 0 holds the constant 3, index 1 the
    // variable b, and index 2 the coefficient 2a, turned back into a Node.
    PNodeI[] vps = pc.toCoefficientArray(pc.createPoly(jep.parse("2 a x^2+ b x+3")), "x");
    System.out.println(Arrays.deepToString(vps));
    PConstant pc0 = (PConstant) vps[0];
    double val0 = ((Double)pc0.getValue()).doubleValue();
    PVariable pc1 = (PVariable) vps[1];
    String var1 = pc1.getName();
    Node n0 = vps[2].toNode();
    
    PNodeI[][] coeffs = pc.toPNodeArray(pc.createPoly(jep.parse("x^3+2 x y+3 x+4 y")), "x", "y");
  }
  
  @Test
  public void test2() throws Exception {
    TreeUtils tu = new TreeUtils();
    PolynomialCreator pc = new PolynomialCreator();
    // Here the creator and TreeUtils are built without a Jep and passed to its constructor as
    // components.
    Jep jep = new Jep(pc, tu);

    Node x2y2 = jep.parse("(x-y)*(x+y)");
    Node exp = pc.expand(x2y2);
    String sx2y2 = jep.toString(exp);
    System.out.println(sx2y2);
      assertEquals("x^2.0-y^2.0", jep.toString(exp));
  }

  @Test
  public void test3() throws Exception {
    java.math.MathContext mc = MathContext.DECIMAL128;
    BigDecNumberFactory bdnf = new BigDecNumberFactory(mc);
    BigDecimalField bdf = new BigDecimalField(mc);
    FieldTreeUtils ftu = new FieldTreeUtils(bdf);
    FieldOperatorTable bdfot = new FieldOperatorTable(bdf);
    
    PolynomialCreator pc = new PolynomialCreator(bdf);
    
    // The BigDecimal number factory, field operator table, field tree utilities and creator all
    // share one BigDecimalField and MathContext.
    Jep jep = new Jep(bdnf, bdfot, ftu, pc);
    
    Node x2y2 = jep.parse("(x-y)*(x+y)");
    Node exp = pc.expand(x2y2);
    String sx2y2 = jep.toString(exp);
    // With this field the exponents print without the ".0" seen in the double results of test2.
    assertEquals("x^2-y^2",sx2y2);
    System.out.println(sx2y2);
  }
}
