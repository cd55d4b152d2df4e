/*
 * Tests rewriting of parsed expression trees. Each test configures a parser with implicit
 * multiplication, undeclared variables and assignment, registers a RewriteVisitor carrying one or
 * more rules, parses a string, rewrites the tree and compares the printed result with an expected
 * string. Two rules are defined here: RewriteLog splits the log of a product, quotient or power,
 * and MultiplyBothSides moves a divisor from the right of an assignment onto the left. In each
 * rule, test decides whether a node matches and apply builds the replacement tree from copies or
 * moved children.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.rewrite.AbstractRewrite;
import com.brarovel.extensions.rewrite.CollectPowers;
import com.brarovel.extensions.rewrite.ExpandBrackets;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

import org.junit.Assert;
import org.junit.Test;

public class RewriteTest {

  public static final boolean SHOW_BAD = false;

  @Test
  public void testRewrite() throws Exception {
    Jep jep = new Jep();

    jep.addStandardConstants();
    jep.setImplicitMul(true);
    jep.setAllowUndeclared(true);
    jep.setAllowAssignment(true);
    jep.getPrintVisitor().setMaxLen(80);
    jep.addVariable("x", 0.0);

    jep.setComponents(
        new DeepCopyVisitor(),
        new ExpressionCleaner(),
        new TreeUtils());

    RewriteVisitor rwv = new RewriteVisitor();
    ExpandBrackets eb = new ExpandBrackets();
    CollectPowers cp = new CollectPowers();
    rwv.add(eb);
    rwv.add(cp);

    jep.setComponent(rwv);

    String[] eqStrings = new String[] {
      "x*(1.0+x)",
      "(1.0+x)*(1.0+x)",
      "x*x",
      "x*x^2",
      "x^2*x"
    };

    // Numbers parse as doubles, so results print with ".0"; x*x^2 becomes x^3.0 by adding
    // exponents 1 and 2, while x+x in the second case stays uncombined because only powers are
    // collected.
    String[] expectedStrings = new String[] {
      "x+x^2.0",
      "1.0+x+x+x^2.0",
      "x^2.0",
      "x^3.0",
      "x^3.0",
    };

    for (int i = 0; i < eqStrings.length; i++) {
      Node node = jep.parse(eqStrings[i]);
      System.out.print("Eqn:\t");
      jep.println(node);

      // The returned node is kept because a rewrite may replace the root itself.
      node = rwv.rewrite(node, true);
      System.out.print("Expand:\t");
      jep.println(node);

      // The input equation is the assertion message, so a failure names the failing case.
      Assert.assertEquals(eqStrings[i], expectedStrings[i], jep.toString(node));
    }

  }

  @Test
  public void testMultiplyBoth() throws Exception {
    Jep jep = new Jep();

    jep.addStandardConstants();
    jep.setImplicitMul(true);
    jep.setAllowUndeclared(true);
    jep.setAllowAssignment(true);
    jep.getPrintVisitor().setMaxLen(80);
    jep.addVariable("x", 0.0);

    jep.setComponents(
        new DeepCopyVisitor(),
        new ExpressionCleaner(),
        new TreeUtils());

    RewriteVisitor rwv = new RewriteVisitor();
    rwv.add(new MultiplyBothSides());

    jep.setComponent(rwv);

    jep.addVariable("x", 0.0);

    // m and z are undeclared and are accepted only because undeclared variables are allowed above.
    String eq = "m=x/z";
    // rewrite to m*z=x

    Node node = jep.parse(eq);
    System.out.print("Eqn:\t");
    jep.println(node);

    node = rwv.rewrite(node, true);
    System.out.print("Expand:\t");
    jep.println(node);

    Assert.assertEquals(eq, "m*z=x", jep.toString(node));
  }

  @Test
  public void testTaylor() throws Exception {
    DJep jep = new DJep();

    jep.addStandardConstants();

    jep.setAllowUndeclared(true);
    jep.setAllowAssignment(true);
    jep.setImplicitMul(true);
    jep.addStandardDiffRules();
    jep.getPrintVisitor().setMaxLen(80);
    jep.addVariable("x", 0.0);

    RewriteVisitor rwv = new RewriteVisitor();
    ExpandBrackets eb = new ExpandBrackets();
    CollectPowers cp = new CollectPowers();
    rwv.add(eb);
    rwv.add(cp);

    jep.setComponent(rwv);

    jep.setComponents(
        new DeepCopyVisitor(),
        new ExpressionCleaner(),
        new TreeUtils());

    String start = "ln(1+x)";
    Node ln = jep.parse(start);

    // Four passes: each differentiates the previous cleaned tree, so pass i prints the i-th
    // derivative of ln(1+x); the expanded form is only printed and is not fed into the next pass.
    for (int i = 1; i < 5; i++) {
      Node deriv = jep.differentiate(ln, "x");
      System.out.println("Deriv " + i);
      jep.println(deriv);

      Node simp = jep.clean(deriv);
      System.out.println("Simp ");
      jep.println(simp);

      Node expand = rwv.rewrite(simp, true);
      System.out.println("Expand ");
      jep.println(expand);
      ln = simp;
    }
  }

  /*
   * Not annotated as a test; reports an OutOfMemoryError if one occurs.
   */
  public void testMemory() throws Exception {
    DJep jep = new DJep();

    jep.addStandardConstants();
    jep.setAllowUndeclared(true);
    jep.setAllowAssignment(true);
    jep.setImplicitMul(true);
    jep.addStandardDiffRules();

    jep.addVariable("x", 0.0);
    try {
      // The nested calls ask for the eighth derivative of ln(x+1), whose tree can grow large
      // before cleaning.
      Node node = jep.parse("diff(diff(diff(diff(diff(diff(diff(diff(ln(x+1),x),x),x),x),x),x),x),x)");

      // preprocess replaces the diff calls with derivative trees, which clean then simplifies.
      node = jep.preprocess(node);
      node = jep.clean(node);
      System.out.println(jep.toString(node));
    } catch (OutOfMemoryError ex) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
  }

  @Test
  public void testLog() throws Exception {
    Jep jep = new Jep();

    jep.addStandardConstants();
    jep.setImplicitMul(true);
    jep.setAllowUndeclared(true);
    jep.setAllowAssignment(true);
    jep.getPrintVisitor().setMaxLen(80);
    jep.addVariable("x", 0.0);

    jep.setComponents(
        new DeepCopyVisitor(),
        new ExpressionCleaner(),
        new TreeUtils());

    RewriteVisitor rwv = new RewriteVisitor();
    rwv.add(new RewriteLog());

    jep.setComponent(rwv);
    // RewriteLog reads its operators in init; without that call its operator fields stay null and
    // test would fail on them.
    jep.reinitializeComponents();

    String eq = "log(x^2*y/3)";
    // rewrite to 2*log(x)+log(y)-log(3)

    Node node = jep.parse(eq);
    System.out.print("Eqn:\t");
    jep.println(node);

    // Traced: log(x^2*y/3) is a quotient, giving log(x^2*y)-log(3); the product then gives
    // log(x^2)+log(y), and the power gives 2*log(x), so rules also apply to the nodes they create.
    node = rwv.rewrite(node, false);
    System.out.print("Expand:\t");
    jep.println(node);

    Assert.assertEquals(eq, "2.0*log(x)+log(y)-log(3.0)", jep.toString(node));
  }

  /**
   * Rewrites log or ln of a two-operand product, quotient or power into sums, differences and
   * multiples of logs of the operands.
   */
  static class RewriteLog extends AbstractRewrite {
    private static final long serialVersionUID = 1L;

    /**
     * Set from the parser's operator table in init and compared against child operators in test
     * and apply.
     */
    Operator mul, div, pow, add, sub;

    @Override
    public boolean test(ASTFunNode pfun, Node[] children) throws ParseException {
      if (pfun.getName().equals("log") || pfun.getName().equals("ln")) {
        Node n = pfun.jjtGetChild(0);
        Operator op = n.getOperator();
        // equals is called on the cached operator, so a child without an operator, such as a
        // variable or number, gives false rather than an exception.
        if (mul.equals(op) || div.equals(op) || pow.equals(op)) {
          // Unary or n-ary forms are rejected with an error instead of being partly rewritten.
          if (n.jjtGetNumChildren() != 2)
            throw new ParseException("Can only handle two argument versions of " + op);
          return true;
        }
      }
      return false;
    }

    @Override
    public Node apply(ASTFunNode node, Node[] children) throws ParseException {
      if (node.getName().equals("log") || node.getName().equals("ln")) {
        Node n = node.jjtGetChild(0);
        Operator op = n.getOperator();
        if (mul.equals(op)) {
          // log(a*b) becomes log(a)+log(b); the original function name and its evaluator are
          // reused, so ln stays ln, and operands are deep-copied so the new tree shares no nodes
          // with the old one.
          return nf.buildOperatorNode(add,
              nf.buildFunctionNode(node.getName(), node.getPFMC(), dcv.deepCopy(n.jjtGetChild(0))),
              nf.buildFunctionNode(node.getName(), node.getPFMC(), dcv.deepCopy(n.jjtGetChild(1))));

        } else if (div.equals(op)) {
          return nf.buildOperatorNode(sub,
              nf.buildFunctionNode(node.getName(), node.getPFMC(), dcv.deepCopy(n.jjtGetChild(0))),
              nf.buildFunctionNode(node.getName(), node.getPFMC(), dcv.deepCopy(n.jjtGetChild(1))));

        } else if (pow.equals(op)) {
          // log(a^b) becomes b*log(a), the exponent moved in front as a multiplier.
          return nf.buildOperatorNode(mul,
              dcv.deepCopy(n.jjtGetChild(1)),
              nf.buildFunctionNode(node.getName(), node.getPFMC(), dcv.deepCopy(n.jjtGetChild(0))));

        }
      }
      // Reached only when test would have returned false.
      return null;
    }

    @Override
    public void init(Jep jep) {
      super.init(jep);
      OperatorTableI opSet = jep.getOperatorTable();
      add = opSet.getAdd();
      sub = opSet.getSubtract();
      mul = opSet.getMultiply();
      div = opSet.getDivide();
      pow = opSet.getPower();
    }
  }

  /**
   * Turns an assignment whose right side is a division, lhs=num/den, into lhs*den=num.
   */
  static class MultiplyBothSides extends AbstractRewrite {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean test(ASTFunNode pfun, Node[] children) {
      Operator op = pfun.getOperator();

      // Operators are compared by identity with those from the rule's operator table.
      if (opSet.getAssign() == op) {
        // look at right
        Node rhs = pfun.jjtGetChild(1);
        // A right side that is a plain variable or number fails here, so only operator nodes are
        // inspected.
        if (rhs instanceof ASTFunNode) {
          Operator op2 = rhs.getOperator();
          if (opSet.getDivide() == op2) {
            return true;
          }
        }
      }

      // otherwise
      return false;
    }

    @Override
    public Node apply(ASTFunNode pfun, Node[] children) throws ParseException {
      // m=x/z -> m*z=x

      Node lhs = pfun.jjtGetChild(0);
      Node rhs = pfun.jjtGetChild(1);

      Node num = rhs.jjtGetChild(0);
      Node den = rhs.jjtGetChild(1);

      // For m=x/z: num is x, den is z, product is m*z and the result is m*z=x; lhs and den are
      // moved into the new tree rather than copied.
      ASTOpNode product = nf.buildOperatorNode(opSet.getMultiply(),
          lhs,
          den);

      return nf.buildOperatorNode(opSet.getAssign(),
          product,
          num);
    }
  }

}
