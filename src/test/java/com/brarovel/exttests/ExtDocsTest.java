/*
 * Builds Jep parsers and evaluators from the extension packages and checks their results on sample
 * expressions. The areas covered are symbolic differentiation, the compiled matrix and real-valued
 * evaluators, structured loops and conditionals, matrix and field configurations, expression
 * cleaning, polynomials, rewriting, XJep variable equations and statistical functions. Each test
 * constructs its own Jep and components, so no state passes between tests and setUp has nothing to
 * prepare. Results are checked either by their printed form from jep.toString or by value, and the
 * two private helpers compare double arrays within a tolerance. The inner field classes show three
 * ways of giving String operands some operations, and MyStructuredParser assembles a statement
 * grammar from tokens and rules.
 */
package com.brarovel.exttests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DPrintVisitor;
import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.fastmatrix.MrpVarRef;
import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.extensions.fastreal.RpEvaluator;
import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.AbstractComparativeField;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BigIntegerField;
import com.brarovel.extensions.field.implementations.BigIntegerNumberFactory;
import com.brarovel.extensions.field.implementations.BigIntegerToRationalDecorator;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.GenericField;
import com.brarovel.extensions.field.implementations.IntDoubleNumberFactory;
import com.brarovel.extensions.field.implementations.IntegerField;
import com.brarovel.extensions.field.implementations.IntegerNumberFactory;
import com.brarovel.extensions.field.implementations.IntegerToBigIntegerDecorator;
import com.brarovel.extensions.field.implementations.NumberToDoubleDecorator;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixComponentSet;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixField;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericFieldMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.extensions.matrix.objectmat.SimpleMatrixField;
import com.brarovel.extensions.matrix.sequencemat.SequenceMatrixFactory;
import com.brarovel.extensions.matrix.sequencemat.SequenceMatrixField;
import com.brarovel.extensions.matrixdiff.MDJep;
import com.brarovel.extensions.polynomials.Expand;
import com.brarovel.extensions.polynomials.Monomial;
import com.brarovel.extensions.polynomials.PConstant;
import com.brarovel.extensions.polynomials.PNodeI;
import com.brarovel.extensions.polynomials.PVariable;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.rewrite.ExpandBrackets;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.extensions.statistical.Count;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementProduct;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.extensions.statistical.Median;
import com.brarovel.extensions.statistical.Mode;
import com.brarovel.extensions.statistical.Rank;
import com.brarovel.extensions.statistical.Ranks;
import com.brarovel.extensions.statistical.Variance;
import com.brarovel.extensions.statistical.distributions.BinomialCdf;
import com.brarovel.extensions.statistical.distributions.BinomialDist;
import com.brarovel.extensions.statistical.distributions.NormalDist;
import com.brarovel.extensions.statistical.distributions.NormalInverse;
import com.brarovel.extensions.structure.BlockRule;
import com.brarovel.extensions.structure.ControlRule;
import com.brarovel.extensions.structure.ExpressionRule;
import com.brarovel.extensions.structure.JavaForRule;
import com.brarovel.extensions.structure.JavaIfRule;
import com.brarovel.extensions.structure.JavaWhileRule;
import com.brarovel.extensions.structure.LoopNode;
import com.brarovel.extensions.structure.PossiblyTerminatedExpressionRule;
import com.brarovel.extensions.structure.SequenceRule;
import com.brarovel.extensions.structure.StandardStructuredParser;
import com.brarovel.extensions.structure.StatementRule;
import com.brarovel.extensions.structure.StructuredEvaluator;
import com.brarovel.extensions.structure.StructuredParser;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.FastEvaluator;
import com.brarovel.jep.walkers.DeepCopyVisitor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Docs Test class.
 * This class is used to check that the documentation examples
 * compile and give the expected results.
 */
@SuppressWarnings("unused")
public class ExtDocsTest {
  
  /**
   * Runs before each test but does nothing, because every test builds the Jep instance and
   * components it needs locally.
   */
  @Before
  public void setUp() throws Exception {
  }
  
  /**
   * Compares two double vectors, expected first and actual second. The length check comes first so
   * the loop never indexes past the end of y, then each element must lie within eps of its
   * counterpart.
   */
  private void assertVecEquals(double x[], double y[], double eps) {
    Assert.assertEquals(x.length, y.length);
    for(int i=0; i<x.length; ++i)
      Assert.assertEquals(x[i], y[i], eps);
  }
  
  /**
   * Compares two double matrices row by row. Row counts are checked first, then each row's own
   * length before its elements, so jagged arrays are compared correctly and a short row fails the
   * assertion instead of throwing an index error.
   */
  private void assertMatEquals(double x[][], double y[][], double eps) {
    Assert.assertEquals(x.length, y.length);
    for(int i=0; i<x.length; ++i) {
      Assert.assertEquals(x[i].length, y[i].length);
      for(int j=0; j<x[i].length; ++j)
        Assert.assertEquals(x[i][j], y[i][j], eps);
    }
  }

  /**
   * Implements FieldI directly for Strings, handling only add, eq and ne. Every other operation,
   * as well as getOne and getZero, returns null. The three handled operations also return null
   * unless both operands are Strings. For example, add("ab","cd") gives "abcd".
   */
  public class StringField implements FieldI {

    private static final long serialVersionUID = 1L;

    @Override
    public Object add(Object left, Object right) throws EvaluationException {
      // The instanceof tests are false for null, so a null operand leads to the null result rather
      // than a cast failure.
      if(left instanceof String && right instanceof String)
      return ((String)left) + ((String)right);
      else return null;
    }

    @Override
    public Boolean eq(Object left, Object right) throws EvaluationException {
      // Uses equals, so two distinct String objects with the same characters compare as equal.
      if(left instanceof String && right instanceof String)
        return ((String)left).equals(((String)right));
        else return null;
    }

    @Override
    public Boolean ne(Object left, Object right) throws EvaluationException {
      if(left instanceof String && right instanceof String)
        return !((String)left).equals(((String)right));
        else return null;
    }

    @Override
    public Object sub(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object neg(Object dival) throws EvaluationException {
      return null;
    }

    @Override
    public Object mul(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object div(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object mod(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object pow(Object left, Object right) throws EvaluationException {
      return null;
    }
 
    @Override
    public Boolean gt(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean ge(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean lt(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean le(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean and(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean or(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean not(Object dival) throws EvaluationException {
      return null;
    }

    @Override
    public Object getOne() {
      return null;
    }

    @Override
    public Object getZero() {
      return null;
    }
    
  }
  
  /**
   * Does the same job as StringField but extends AbstractComparativeField and supplies a single
   * cmp method. Unlike StringField, eq, ne, gt, ge, lt and le are not written here; they come from
   * the superclass.
   */
  public class StringField2 extends AbstractComparativeField {

    private static final long serialVersionUID = 1L;

    @Override
    public Object add(Object left, Object right) throws EvaluationException {
      if(left instanceof String && right instanceof String)
      return ((String)left) + ((String)right);
      else return null;
    }

    @Override
    public Integer cmp(Object left, Object right) throws EvaluationException {
      // compareTo gives a signed difference rather than only -1, 0 or 1. For example, "a" compared
      // with "c" gives -2, and "b" compared with "b" gives 0.
      if(left instanceof String && right instanceof String)
        return ((String)left).compareTo(((String)right));
        else return null;
    }

    @Override
    public Object sub(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object neg(Object dival) throws EvaluationException {
      return null;
    }

    @Override
    public Object mul(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object div(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object mod(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Object pow(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean and(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean or(Object left, Object right) throws EvaluationException {
      return null;
    }

    @Override
    public Boolean not(Object dival) throws EvaluationException {
      return null;
    }

    @Override
    public Object getOne() {
      return null;
    }

    @Override
    public Object getZero() {
      return null;
    }
    
  }
  
  /**
   * Extends GenericField<String>, so the operation methods take and return String instead of
   * Object. Only addG and cmpG do real work; the other typed operations and the int conversions
   * return null.
   */
  public class StringField3 extends GenericField<String> {

    private static final long serialVersionUID = 330L;

    @Override
    public String cast(Object dival) {
      // Returns the operand unchanged when it is a String, and null for anything else, including
      // null itself.
      if( dival instanceof String ) return (String) dival;
      return null;
    }
    
    @Override
    public String addG(String left, String right) throws EvaluationException {
      // Concatenates the two strings, so addG("x","y") gives "xy".
      return left+right;
    }

    @Override
    public Integer cmpG(String left, String right) throws EvaluationException {
      // The sign of compareTo carries the ordering, as in StringField2.cmp.
      return left.compareTo(right);
    }

    @Override
    public String subG(String left, String right) {
      return null;
    }

    @Override
    public String negG(String dival) {
      return null;
    }

    @Override
    public String mulG(String left, String right) {
      return null;
    }

    @Override
    public String divG(String left, String right) {
      return null;
    }

    @Override
    public String modG(String left, String right) {
      return null;
    }

    @Override
    public String powG(String left, String right) {
      return null;
    }


    @Override
    public String getOne() {
      return null;
    }

    @Override
    public String getZero() {
      return null;
    }

    /**
     * No conversion to Integer is provided for strings; this method and convertFromInt both return
     * null.
     */
    @Override
    public Integer convertToIntE(String dival) throws EvaluationException {
      return null;
    }

    @Override
    public String convertFromInt(Integer dival) throws EvaluationException {
      return null;
    }
    
  }

  /**
   * Assembles a structured parser step by step. It first registers tokenizers for comments,
   * strings, whitespace, numbers, operators, symbols and identifiers, then adds matchers for
   * brackets, function calls, lists and array access. Finally it builds grammar rules for blocks,
   * if, while, for, break, continue and expression statements.
   */
  public class MyStructuredParser extends StructuredParser {
    private static final long serialVersionUID = 350L;
    public MyStructuredParser()
    {
      addSlashComments();
      addDoubleQuoteStrings();
      addWhiteSpace();
      addExponentNumbers();
      addOperatorTokenMatcher();
      // Keywords are registered as symbols alongside the brackets and separators. The
      // getSymbolToken lookups below fetch tokens by these same texts, so each text looked up
      // there must appear in this list.
      addSymbols("(",")","[","]","{","}",",",";","for","while","break","continue","if","else");
      setImplicitMultiplicationSymbols("(","[");
      addIdentifiers();
      addWhiteSpaceCommentFilter();
      addBracketMatcher("(",")");
      addFunctionMatcher("(", ")", ",");
      addListMatcher("[","]",",");
      addArrayAccessMatcher("[", "]");
      
      SymbolToken oparen = getSymbolToken("(");
      SymbolToken cparen = getSymbolToken(")");
      SymbolToken obrace = getSymbolToken("{");
      SymbolToken cbrace = getSymbolToken("}");
      SymbolToken symfor = getSymbolToken("for");
      SymbolToken symwhile = getSymbolToken("while");
      SymbolToken symbreak = getSymbolToken("break");
      SymbolToken symcont = getSymbolToken("continue");
      SymbolToken symif = getSymbolToken("if");
      SymbolToken symelse = getSymbolToken("else");
      SymbolToken semi = getSymbolToken(";");
      
      // A single ExpressionRule object serves every place an expression appears: plain statements,
      // if and while conditions, and all three parts of a for header.
      ExpressionRule expr = new ExpressionRule();
      PossiblyTerminatedExpressionRule stmt = new PossiblyTerminatedExpressionRule(expr,semi);
      // line is created empty and filled by the addRule calls below, so that lines, the block rule
      // and the loop and if rules can refer to it before its alternatives exist. This makes the
      // grammar recursive: a block holds lines, and each line may itself be a block.
      StatementRule line = new StatementRule();
      SequenceRule lines = new SequenceRule(line);
      // Braces wrap a whole sequence of lines, so a body written as { a; b; } is parsed as one
      // line.
      line.addRule(new BlockRule(obrace,lines,cbrace));

      // The then and else bodies are both line, so each may be a single statement or a braced
      // block; symelse marks where an else part begins.
      line.addRule(new JavaIfRule(symif,oparen,expr,cparen,line,symelse));
      line.addRule(new JavaWhileRule(symwhile,oparen,expr,cparen,line));
      // The three for-header parts are expressions separated by the semicolon token, followed by a
      // body that is again a line.
      line.addRule(new JavaForRule(symfor,oparen,expr,semi,cparen,line));
      // break and continue each need a following semicolon, and each is tagged with the LoopNode
      // control value it stands for.
      line.addRule(new ControlRule(symbreak,semi,LoopNode.ControlValues.BREAK));
      line.addRule(new ControlRule(symcont,semi,LoopNode.ControlValues.CONTINUE));
      // A plain expression, with or without a trailing semicolon, is the last alternative added
      // for a line.
      line.addRule(stmt);
      // The top-level rule is the sequence, so the parser accepts several lines in a row, as in
      // "tot=0; for(...) {...} tot;".
      setStructuredRules(lines);
    }
  }


  /**
   * Checks symbolic differentiation in DJep, both through the differentiate call and through a
   * diff(...) function removed by preprocess. It also checks how print modes change the display of
   * derivative variables and variables that have equations. The diff rules are added and
   * components reinitialised before any parse.
   */
  @Test
  public void djepTest1() throws JepException {
    DJep jep = new DJep();
    jep.addStandardDiffRules();
    jep.reinitializeComponents();
    Node x = jep.parse("sin(x^2)");
    
    // d/dx sin(x^2) is cos(x^2)·2x. The raw tree is printed first, and clean then reduces it to
    // the asserted "2.0*cos(x^2.0)*x".
    Node n = jep.differentiate(x, "x");
    jep.println(n);
    
    n = jep.clean(n);
    jep.println(n);
    assertEquals("2.0*cos(x^2.0)*x", jep.toString(n));

    // preprocess evaluates the diff function symbolically: d/dx cos(x^3) = -sin(x^3)·3x^2, which
    // prints after cleaning as "-3.0*sin(x^3.0)*x^2.0".
    x = jep.preprocess(jep.parse("diff(cos(x^3),x)"));
    jep.println(x);
    x = jep.clean(x);
    jep.println(x);
    assertEquals("-3.0*sin(x^3.0)*x^2.0", jep.toString(x));

    x = jep.parse("y=x^5");
    // Preprocessing an equation y=x^5 records it for y. This is what lets diff(y,x) below resolve
    // to 5x^4 instead of staying symbolic.
    x = jep.preprocess(x);

    x = jep.parse("diff(y,x)");
    jep.println(x);
    x = jep.preprocess(x);
    System.out.print("preprocess:\t");
    jep.println(x);
    // With the default print mode the node shows the derivative's value 5x^4. The same node prints
    // as "dy/dx" once PRINT_PARTIAL_EQNS is turned off below, so the printed text depends on the
    // mode, not only on the tree.
    assertEquals("5.0*x^4.0", jep.toString(x));

    x = jep.clean(x);
    System.out.print("cleaned:\t");
    jep.println(x);

    // turn off the PPE setting (mode 16) so that dy/dx is printed out
    jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, false);

    System.out.print("PPE=false:\t");
    jep.println(x);
    assertEquals("dy/dx", jep.toString(x));

    x = jep.parse("y");
    jep.println(x);//simply y

    // turn on the display of equations (mode 32) so that "y" is printed out as "x^5"
    jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, true);

    jep.println(x);
    // With PRINT_VARIABLE_EQNS on, y prints as its defining equation x^5 instead of its name.
    assertEquals("x^5.0", jep.toString(x));

    x = jep.parse("diff(y^2+x,x)");
    x = jep.preprocess(x);
    x = jep.clean(x);
    // Both modes must be off before the final assertion. Otherwise y would print as x^5.0 and
    // dy/dx as its value; with them off, d/dx(y^2+x) = 1 + 2y·dy/dx keeps its symbolic form.
    jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, false); //reset the print mode
    jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, false); //reset the print mode
    assertEquals("1.0+2.0*y*dy/dx", jep.toString(x));
  }


  /**
   * Differentiates a dot product of vector expressions with MDJep over double matrices. The result
   * follows the product rule d(u·v) = u'·v + u·v'. For example, u = [x,x^2,x^3] gives u' =
   * [1,2x,3x^2], and v = [1,x,x^2] gives v' = [0,1,2x], matching the asserted string.
   */
  @Test
  public void MDJepTest() throws JepException {
    MDJep jep = new MDJep(new StandardConfigurableParser(), new DoubleMatrixComponents());
    jep.addStandardDiffRules();
    jep.reinitializeComponents();
    Node x = jep.parse("[x,x^2,x^3].[1,x,x^2]");

    Node n = jep.differentiate(x, "x");
    jep.println(n);

    n = jep.clean(n);
    jep.println(n);
    //[1,2*x,3*x^2].[1,x,x^2]+[x,x^2,x^3].[0,1,2*x]
    assertEquals("[1.0,2.0*x,3.0*x^2.0].[1.0,x,x^2.0]+[x,x^2.0,x^3.0].[0.0,1.0,2.0*x]", jep.toString(n));
  }

  /**
   * Exercises the compiled matrix evaluator MrpEval on a Jep built by hand from a double number
   * factory, a matrix factory, a double matrix field, function and operator tables and a
   * configurable parser. Each expression goes through parse, the DimensionVisitor, compile and
   * evaluate in that order. Results are read back as primitive arrays, boxed arrays, VectorI or
   * MatrixI.
   */
  @Test
  public void mrpeDocTest() throws JepException {
    NumberFactory nf = new DoubleNumberFactory();
    MatrixFactoryI matf = new DoubleMatrixFactory();
    DoubleMatrixField df = new DoubleMatrixField(matf);
    MatrixFunctionTable ft = new MatrixFunctionTable(matf, df);
    MatrixOperatorTable ot = new MatrixOperatorTable(matf, df);
    StandardConfigurableParser pc = new StandardConfigurableParser();
    Jep jep = new Jep(nf,ft,ot,pc);
    DimensionVisitor dv = new  DimensionVisitor(jep);
    MrpEval eval = new MrpEval(jep, matf);
    // [[1,2],[3,4]] times [1,2] gives [1·1+2·2, 3·1+4·2] = [5,11]; here it is only printed.
    Node n = jep.parse("[[1,2],[3,4]] *[1,2]");
    dv.visit(n);
    MrpCommandList cl = eval.compile(n);
    MrpRes res = eval.evaluate(cl);
    System.out.println(res);

    n = jep.parse("[1,2,3].[1,1,1]");
    dv.visit(n);
    cl = eval.compile(n);
    // The dot product 1+2+3 is a scalar, so doubleValue reads it directly and gives 6.0.
    double sum = eval.evaluate(cl).doubleValue();
    System.out.println(sum);
    assertEquals(6.0, sum, 1e-6);

    n = jep.parse("[1,2,3]+[1,1,1]");
    dv.visit(n);
    cl = eval.compile(n);
    res = eval.evaluate(cl);
    // vres keeps a reference to this vector result because res is reassigned below. The later
    // convertToVector assertion shows vres still holds [2,3,4] after further evaluations.
    MrpRes vres = res;
    double vec[] = res.toArrayVec();
    System.out.println(Arrays.toString(vec));
    assertVecEquals(new double[]{2.0,3.0,4.0}, vec, 1e-6);
    
    Double dvec[] = res.toDoubleVec();
    System.out.println(Arrays.toString(dvec));
    assertArrayEquals(new Double[]{2.0,3.0,4.0}, dvec);
    
    
    // Multiplying by diag(1,-1) keeps the first row [1,2] and negates the second, so [3,4] becomes
    // [-3,-4].
    n = jep.parse("[[1,0],[0,-1]]*[[1,2],[3,4]]");
    dv.visit(n);
    cl = eval.compile(n);
    res = eval.evaluate(cl);
    double mat[][] = res.toArrayMat();
    System.out.println(Arrays.deepToString(mat));
    assertMatEquals(new double[][] {{1.0,2.0},{-3,-4}}, mat, 1e-6);
    
    Double dmat[][] = res.toDoubleMat();
    System.out.println(Arrays.toString(dmat));
    assertArrayEquals(new Double[][] {{1.0,2.0},{-3.0,-4.0}}, dmat);
    
    VectorI vecres = eval.convertToVector(vres);
    System.out.println(vecres);
    assertArrayEquals(new Object[]{2.0,3.0,4.0},vecres.toArray(new Object[3]));
    
    MatrixI matres = eval.convertToMatrix(res);
    System.out.println(matres);
    assertArrayEquals(new Object[][]{{1.0,2.0},{-3.0,-4.0}},matres.toArray(new Object[2][2]));
    
    // An empty matrix is sized from the result's first and last dimensions (2 by 2 here), so
    // copyToMat has a destination of matching shape.
    matres =  matf.zeroMat(res.getDimensions().getFirstDim(), res.getDimensions().getLastDim());
    res.copyToMat(matres);
    assertArrayEquals(new Object[][]{{1.0,2.0},{-3.0,-4.0}},matres.toArray(new Object[2][2]));
    
    // convertResult returns a plain Object; this result is two-dimensional, so it can be cast to
    // MatrixI.
    Object objres = eval.convertResult(res);
    assertArrayEquals(new Object[][]{{1.0,2.0},{-3.0,-4.0}},((MatrixI)objres).toArray(new Object[2][2]));

    // The command list reports the result dimensions found at compile time, and they match the 2
    // by 2 matrix filled above.
    assertEquals(cl.getDimsOfResult(), matres.getDimensions());

    // Create a variable whose value is a 3dimensional vector
    Variable u = jep.addVariable("u", matf.newVector(1.0,2.0,2.0));
    
    // Now define len to be the length of u using the expression len=sqrt(u.u)
    n = jep.parse("len = sqrt(u.u)");
    // u is (1,2,2), so len = sqrt(1+4+4) = 3.
    dv.visit(n);
    cl = eval.compile(n);
    

    // References can be looked up either from a Variable or by name. Both are taken after compile,
    // which registered u and len with the evaluator.
    MrpVarRef ru = eval.getVarRef(u);
    MrpVarRef rlen = eval.getVarRef("len");
    eval.evaluate(cl);
    MrpRes r = eval.getVarValue(rlen);
    System.out.println(r.doubleValue());
    assertEquals(3.0, r.doubleValue(), 1e-9);

    // Setting the three components directly to (2,3,6) gives len 7, and (1,4,8) gives 9. These two
    // results are not checked here; the same values are asserted a few steps below.
    eval.setVarValue(ru, 2.0, 3.0, 6.0);
    eval.evaluate(cl);
    r = eval.getVarValue(rlen);

    eval.setVarValue(ru, 1.0, 4.0, 8.0);
    eval.evaluate(cl);
    r = eval.getVarValue(rlen);

    // A whole VectorI can also be assigned: (4,4,7) gives sqrt(16+16+49) = 9.
    eval.setVarValue(ru, matf.newVector(4.0,4.0,7.0));
    eval.evaluate(cl);
    assertEquals(9, eval.getVarValue(rlen).doubleValue(), 1e-9);

    eval.setVarValue(ru, 2.0, 3.0, 6.0);
    eval.evaluate(cl);
    assertEquals(7, eval.getVarValue(rlen).doubleValue(), 1e-9);

    eval.setVarValue(ru, 1.0, 4.0, 8.0);
    eval.evaluate(cl);
    assertEquals(9, eval.getVarValue(rlen).doubleValue(), 1e-9);
    
    // Lets deal with setting values from variables
    // define a variable
    Variable vx = jep.addVariable("x", 1.0);
    // The following steps show that the evaluator keeps its own copies of variable values,
    // separate from Jep's. Changes pass between the two only through updateToJepVariables and
    // updateFromJepVariables.
    String ex = "y=x+10";
    Variable vy = jep.addVariable("y", 0.0);
    n = jep.parse(ex);
    dv.visit(n);
    cl = eval.compile(n);
    MrpVarRef rpx = eval.getVarRef("x");
    // Right after compiling, the evaluator already holds x = 1.0 and y = 0.0 taken from the Jep
    // variables.
    assertEquals("Rpe value of x", 1.0, eval.getVarValue(rpx).doubleValue(),1e-9);
    MrpVarRef rpy = eval.getVarRef("y");
    assertEquals("Rpe value of y", 0.0, eval.getVarValue(rpy).doubleValue(),1e-9);
    r = eval.evaluate(cl);
    assertEquals(ex, 11.0, r.doubleValue(),1e-9);

    eval.setVarValue(rpx,2.0);
    r = eval.evaluate(cl);
    assertEquals(ex, 12.0, r.doubleValue(),1e-9);
    // The evaluator's y is now 12, but Jep's own y is still 0.0 until updateToJepVariables copies
    // the values back.
    assertEquals("Rpe value of y", 12.0, eval.getVarValue(rpy).doubleValue(),1e-9);
    assertEquals("Jep value of y", 0.0, vy.getValue());
    eval.updateToJepVariables();
    assertEquals("Jep value of y", 12.0, ((Double) vy.getValue()).doubleValue(), 1e-9);
    
    // Changing x in Jep to 3 does not reach the evaluator, which still gives 2+10 = 12. After
    // updateFromJepVariables it gives 3+10 = 13.
    jep.setVariable("x", 3.0);
    r = eval.evaluate(cl);
    assertEquals(ex, 12.0, r.doubleValue(),1e-9);
    eval.updateFromJepVariables();
    r = eval.evaluate(cl);
    assertEquals(ex, 13.0, r.doubleValue(),1e-9);
  }

  /**
   * Compiles the quadratic once and reuses the command list for x = 1 to 9, changing only the
   * variable through its reference. For example, x=1 gives 3+4-5 = 2 and x=2 gives 12+8-5 = 15.
   * The results are printed, not asserted.
   */
  @Test
  public void mrpeDoc0() throws JepException {
    NumberFactory nf = new DoubleNumberFactory();
    DoubleMatrixFactory mf = new DoubleMatrixFactory();
    DoubleMatrixField df = new DoubleMatrixField(mf);
    MatrixFunctionTable ft = new MatrixFunctionTable(mf, df);
    MatrixOperatorTable ot = new MatrixOperatorTable(mf, df);
    StandardConfigurableParser pc = new StandardConfigurableParser();
    Jep jep = new Jep(nf,ft,ot,pc);
    DimensionVisitor dv = new  DimensionVisitor(jep);
    MrpEval eval = new MrpEval(jep, mf);
    Node n = jep.parse("3 x^2 + 4 x - 5");
    dv.visit(n);
    MrpCommandList cl = eval.compile(n);
    MrpVarRef rx = eval.getVarRef("x");
    for(double x=1; x<10; ++x) {
      eval.setVarValue(rx,x);
      MrpRes m = eval.evaluate(cl);
      System.out.println(m);
    }
  }

  /**
   * Samples points on a sphere of radius r = 2.5 centred at p0 = (1,2,0). theta runs from 0 to π
   * and phi from -π to π, each in 21 evenly spaced steps, and each 3-vector result is stored in
   * r[i][j]. For example, at i = 0, theta is 0, so sin(theta) is 0 and every point in that row is
   * (1, 2, 2.5).
   */
  @Test
  public void mrpeDoc1() throws JepException {
    NumberFactory nf = new DoubleNumberFactory();
    MatrixFactoryI matf = new DoubleMatrixFactory();
    DoubleMatrixField df = new DoubleMatrixField(matf);
    MatrixFunctionTable ft = new MatrixFunctionTable(matf, df);
    MatrixOperatorTable ot = new MatrixOperatorTable(matf, df);
    StandardConfigurableParser pc = new StandardConfigurableParser();
    Jep jep = new Jep(nf,ft,ot,pc);
    DimensionVisitor dv = new  DimensionVisitor(jep);
    MrpEval eval = new MrpEval(jep, matf);

    double r[][][] = new double[21][21][3];

    // Create  a variable whose value is a 3dimensional vector
    Variable p0 = jep.addVariable("p0", matf.newVector(1.0,2.0,0.0));
    Node n = jep.parse("p0+r*[cos(phi) sin(theta), sin(phi) sin(theta), cos(theta)]");
    dv.visit(n);
    MrpCommandList cl = eval.compile(n);
    MrpVarRef rt = eval.getVarRef("theta");
    MrpVarRef rp = eval.getVarRef("phi");
    MrpVarRef rr = eval.getVarRef("r");
    MrpVarRef rp0 = eval.getVarRef("p0");
    eval.setVarValue(rr, 2.5);
    for(int i=0; i<21; ++i) {
      eval.setVarValue(rt,0+Math.PI*i/20.0);
      for(int j=0; j<21; ++j) {
        eval.setVarValue(rp,-Math.PI+2*Math.PI*j/20.0);
        MrpRes m = eval.evaluate(cl);
        // toArrayVec gives the three coordinates, which are copied into the preallocated slot
        // because the result object is not kept between iterations.
        System.arraycopy(m.toArrayVec(), 0, r[i][j], 0, 3);
        System.out.println(m);
      }
      System.out.println();
    }
    System.out.println(Arrays.deepToString(r));
  }

  /**
   * Repeats the matrix and sphere examples, but takes the matrix factory and DimensionVisitor from
   * a MatrixComponentSet instead of building each part by hand. This time the [5, 11] product is
   * asserted.
   */
  @Test
  public void mrpeDoc3() throws JepException {
    MatrixComponentSet mcs = new MatrixComponentSet(new DoubleMatrixComponents());
    Jep jep = new Jep(mcs);
    DimensionVisitor dv = mcs.getDimensionVisitor();
    MatrixFactoryI matf = mcs.getMatrixFactory();
    MrpEval eval = new MrpEval(jep, matf);

    Node n = jep.parse("[[1,2],[3,4]] *[1,2]");
    dv.visit(n);
    MrpRes res = eval.evaluate(eval.compile(n));
    System.out.println(Arrays.toString(res.toDoubleVec()));
    assertEquals("[5.0, 11.0]", Arrays.toString(res.toDoubleVec()));
    
    double r[][][] = new double[21][21][3];

    // Create  a variable whose value is a 3dimensional vector
    Variable p0 = jep.addVariable("p0", mcs.getMatrixFactory().newVector(1.0,2.0,0.0));
    n = jep.parse("p0+r*[cos(phi) sin(theta), sin(phi) sin(theta), cos(theta)]");
    dv.visit(n);
    MrpCommandList cl = eval.compile(n);
    MrpVarRef rt = eval.getVarRef("theta");
    MrpVarRef rp = eval.getVarRef("phi");
    MrpVarRef rr = eval.getVarRef("r");
    MrpVarRef rp0 = eval.getVarRef("p0");
    eval.setVarValue(rr, 2.5);
    for(int i=0; i<21; ++i) {
      eval.setVarValue(rt,0+Math.PI*i/20.0);
      for(int j=0; j<21; ++j) {
        eval.setVarValue(rp,-Math.PI+2*Math.PI*j/20.0);
        MrpRes m = eval.evaluate(cl);
        System.arraycopy(m.toArrayVec(), 0, r[i][j], 0, 3);
        System.out.println(m);
      }
      System.out.println();
    }
    System.out.println(Arrays.deepToString(r));
  }

  /**
   * RpEval compiles an expression over doubles and evaluates it to a primitive double: cos(π/3)^2
   * = 0.5^2 = 0.25. cleanUp is called once the evaluator is no longer needed.
   */
  @Test
  public void rpeDoc0() throws JepException{
    Jep jep = new Jep();
    RpEval eval = new RpEval(jep);

    Node n = jep.parse("cos(pi/3)^2");
    RpCommandList cl = eval.compile(n);
    double res = eval.evaluate(cl);
    System.out.println(res);
    eval.cleanUp();
  }

  /**
   * Evaluates a·x^2 + b·y^2 over a grid with a = 2.5 and b = -3.1, using int references returned
   * by getVarRef. For example, x = y = -1 gives 2.5 - 3.1 = -0.6. The values are only printed.
   */
  @Test
  public void rpeDoc1() throws JepException{
    Jep jep = new Jep();
    RpEval eval = new RpEval(jep);

    Node n = jep.parse("a x^2 + b y^2");
    RpCommandList cl = eval.compile(n);
    int rx = eval.getVarRef("x");
    int ry = eval.getVarRef("y");
    int ra = eval.getVarRef("a");
    int rb = eval.getVarRef("b");
    eval.setVarValue(ra, 2.5);
    eval.setVarValue(rb, -3.1);
    for(double x=-1; x<=1.0; x+=0.1) {
      eval.setVarValue(rx, x);
      for(double y=-1; y<1.0; y+=0.1) {
        eval.setVarValue(ry, y);
        double res = eval.evaluate(cl);
        System.out.printf("%4.1f ", res);
      }
      System.out.println();
    }
  }

  /**
   * Simplest example
   * @throws JepException
   */
  @Test
  public void rpeDoc2() throws JepException{
    Jep jep = new Jep();
    RpEval eval = new RpEval(jep);

    Node n = jep.parse("cos(pi/3)^2");
    RpCommandList cl = eval.compile(n);
    double res=eval.evaluate(cl);
    System.out.println(res);
    eval.cleanUp();
    assertEquals(0.25, res, 1e-6);

    // create a simple expression with one variable
    n = jep.parse("x");

    // create the command list to calculate this expression
    cl = eval.compile(n);

    // get the allocated reference number for the variable x
    int rx = eval.getVarRef("x");
    //also get the ref for the jep variable
    int rxVar = eval.getVarRef(jep.getVariable("x"));

    // set x to a new value
    eval.setVarValue(rx,0.1234);
    // Reading the value back from the evaluator does not change Jep's own variable, as the next
    // assertion shows.
    eval.getVarValue(rx);

    // Jep's x still has no value even though the evaluator's x is 0.1234; updateJepVariables
    // copies it across.
    assertNull(jep.getVariableValue("x"));
    eval.updateJepVariables();
    assertEquals(0.1234, (double) jep.getVariableValue("x"), 1e-6);

    // Here RpEvaluator is given to Jep as its evaluator, so the ordinary jep.evaluate call does
    // the work. With a = 2.5, b = -3.1 and x = y = -1, the result is 2.5·1 - 3.1·1 = -0.6.
    jep = new Jep(new RpEvaluator(true));

    // create a simple expression with 4  variables
    n = jep.parse("a x^2 + b y^2");

    jep.setVariable("a", 2.5);
    jep.setVariable("b", -3.1);
    jep.setVariable("x", -1);
    jep.setVariable("y", -1);
    assertEquals(-0.6, (double) jep.evaluate(n), 1e-6);
  }
  

  /**
   * Example from structure documentation page.
   * The first expression is expected to throw an exception, which is caught and printed.
   * @throws JepException
   */
  @Test
  public void structureDoc() throws JepException{
    // Runs loops and conditionals through the standard structured parser, with a
    // StructuredEvaluator wrapping a FastEvaluator. Any existing entry named i is removed before
    // the loops assign to i.
    StructuredParser sparser = new StandardStructuredParser();
    StructuredEvaluator sevaluator = new StructuredEvaluator(new FastEvaluator());
    Jep jep = new Jep(sparser, sevaluator);
    jep.getVariableTable().remove("i");
    Node n;

    // The exception from the first expression is caught and only its message printed, so the test
    // continues.
    try {
      n = jep.parse("for(i=1;i<=10;i=i+1) x=x+i;");
      jep.addVariable("x", 0.0);
      Object o = jep.evaluate(n);
      System.out.println(o);
    }catch (JepException e){
      System.out.println(e.getMessage());
    }
    
    // x is reset to 0.0 before each loop because each loop adds 1 through 10 into it, giving 55.
    jep.addVariable("x",0.0);
    n = jep.parse("for(i=1;i<=10;i=i+1) x=x+i");
    // evaluates to 55
    Object res = jep.evaluate(n);
    assertEquals(55.0, res);

    jep.addVariable("x",0.0);
    n = jep.parse("for(i=1;i<=10;i=i+1) { x=x+i; }");
    Object res2 =jep.evaluate(n);
    assertEquals(55.0, res2);
    
    jep.addVariable("x",0.0);
    n = jep.parse("for(i=1;i<=10;i=i+1) { x=x+i }");
    res = jep.evaluate(n);
    assertEquals(55.0, res);

    jep.setComponent(new JavaOperatorTable());
    // The JavaOperatorTable is installed first because this and the following expressions use ++,
    // += and %.
    res = jep.evaluate(jep.parse("tot=0;for(i=1;i<=10;++i)    tot+=i;"));
    System.out.println(res);
    //naturally printsout 55
    
    n = jep.parse("for(i=1;i<=10;++i) {  if( i%2 ==0) {tot+=i;}}");
    // tot is reset after parsing and before evaluation. The loop adds only even i, so 2+4+6+8+10 =
    // 30.
    jep.addVariable("tot",0.0);
    res=jep.evaluate(n);
    System.out.println(res);
    //prints out 30
    
    res=jep.evaluate(jep.parse("x=0; tot=0;\n" +
        "while(x++<100) {\n" +
        "  tot+=x;\n" +
        "}"));
    // The postfix test compares x before incrementing it, so the body sees x = 1 through 100 and
    // tot ends at 5050. The value printed is whatever the evaluator returns for this input.
    System.out.println(res);
    
    // At each even i, continue skips the rest of the body, including the break test. At i = 10,
    // the even check fires first. At i = 11, the break fires. So tot = 1+3+5+7+9 = 25, and the
    // trailing "tot;" makes tot the result.
    res=jep.evaluate(jep.parse("tot=0;\n" +
        "for(i=1;i<=20;i=i+1) {\n" +
        "  if( i%2 ==0) continue;\n" +
        "  if( i>=10) break;\n" +
        "  tot+=i;\n" +
        "}tot;\n"));
    System.out.println(res);
    //prints out 25
    
  }
  
  /**
   * Uses the hand-built MyStructuredParser with Java operators. Skipping odd i leaves 2+4+6+8+10 =
   * 30.
   */
  @Test
  public void structureDoc2() throws JepException{
    StructuredEvaluator sevaluator = new StructuredEvaluator(new FastEvaluator());
    Jep jep = new Jep(new MyStructuredParser(), new JavaOperatorTable(),sevaluator);
    jep.getVariableTable().remove("i");
    Object res = jep.evaluate(jep.parse("tot=0;\n" +
            "for(i=1;i<=10;i=i+1) {\n" +
            "  if( i%2 ==1) continue;\n" +
            "  tot+=i;\n" +
            "}tot;\n"));
    System.out.println(res);
    assertEquals(30.0,res);
    //prints out 30 (2+4+6+ +10)
  
  }
  
  /**
   * Sets up a double-matrix Jep from separate factory, field, operator and function tables. It
   * then evaluates vector and matrix expressions, variable assignments and element access. Calls
   * to evaluate() with no argument act on the most recently parsed expression.
   */
  @Test
  public void matrixDocTest() throws JepException {
    MatrixFactoryI matrixFactory = new DoubleMatrixFactory();
    DoubleMatrixField matrixField = new DoubleMatrixField(matrixFactory);
    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, matrixField);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, matrixField);
    Jep jep = new Jep(matOT, matFT, new StandardConfigurableParser());

    Node pn = jep.parse("v = [2.0,1.0]");
    VectorI v =  (VectorI) jep.evaluate(pn);
    assertEquals(matrixFactory.newVector(2.0,1.0), v);

    pn = jep.parse("m = [[3., 0.],[0., 2.]]");
    MatrixI m =  (MatrixI) jep.evaluate(pn);
    assertArrayEquals(new Object[][] {{3.0,0.0},{0.0,2.0}}, m.toArray(new Object[2][2]));



    // [[3,0],[0,2]] times [2,1] gives [6,2].
    pn = jep.parse("m * v");
    v = (VectorI) jep.evaluate(pn);
    System.out.println(v);
    System.out.println("First element "+v.getEle(0)+" second element "+v.getEle(1));


    VectorI u = matrixFactory.newVector(3.0, 4.0);
    MatrixI m1 = matrixFactory.newMatrix(new Object[][] {{0.0,-1.0},{1.0,0.0}});
    Variable vu = jep.addVariable("u", u);
    // Adding m again replaces the matrix assigned above with the rotation [[0,-1],[1,0]]. m*u is
    // then [0·3-1·4, 1·3+0·4] = [-4,3].
    Variable vm = jep.addVariable("m", m1);

    pn = jep.parse("m*u");
    v = (VectorI) jep.evaluate(pn);
    System.out.println(v);

    pn = jep.parse("u . u");
    System.out.println(jep.evaluate());

    jep.getVariableTable().remove("i");

    pn = jep.parse("i = [1,0,0]");
    System.out.println(jep.evaluate());

    pn = jep.parse("j = [0,1,0]");
    System.out.println(jep.evaluate());

    pn = jep.parse("i ^^ j");
    System.out.println(jep.evaluate());

    pn = jep.parse("m1 = [[1,2,3],[4,5,6],[7,8,9]]");
    System.out.println(jep.evaluate());

    // The rows 1,2,3 / 4,5,6 / 7,8,9 are linearly dependent, so the determinant is mathematically
    // zero; the trace is 1+5+9 = 15.
    pn = jep.parse("det(m1)");
    System.out.println(jep.evaluate());

    pn = jep.parse("trace(m1)"); System.out.println(jep.evaluate());
    pn = jep.parse("trans(m1)"); System.out.println(jep.evaluate());
    pn = jep.parse("id(3)");     System.out.println(jep.evaluate());
    pn = jep.parse("size(m1)");  System.out.println(jep.evaluate());

    pn = jep.parse("m = [[0,-1],[1,0]]");
    System.out.println(jep.evaluate(pn));

    // Element indices start at 1: row 1, column 2 of [[0,-1],[1,0]] is -1, as asserted.
    pn = jep.parse("m[1][2]");
    double d1 = (double) jep.evaluate(pn);
    System.out.println( d1 );
    assertEquals(-1d, d1, 1e-9);

    // Assigning to an element returns the value assigned and changes m in place, so m then reads
    // [[0,1],[1,0]].
    pn = jep.parse("m[1][2]=1.0");
    double d = (double) jep.evaluate(pn);
    System.out.println( d );
    assertEquals(1d, d, 1e-9);

    pn = jep.parse("m");
    m = (MatrixI) jep.evaluate(pn);
    System.out.println( m );
    assertEquals("[[0.0, 1.0], [1.0, 0.0]]", m.toString());

    pn = jep.parse("u = [3 , 3+1]");
    v = (VectorI) jep.evaluate(pn);
    System.out.println( v );
    assertEquals("[3.0, 4.0]", v.toString());

    // evaluate with a vector to an Object
    pn = jep.parse("u . u - 25");
    // u is [3,4] after the assignment above, so u·u - 25 = 9+16-25 = 0. The result is a Double,
    // which prints as "0.0".
    Double o = (Double) jep.evaluate(pn);
    System.out.println(o); //prints "0.0" not "0"
    assertEquals("0.0", o.toString());
    
  }

  @Test
  public void matrixDocTest1() throws JepException{
    // Same steps and values as matrixDocTest, but the whole double-matrix configuration comes from
    // a single MatrixComponentSet passed to Jep.
    MatrixComponentSet mcs = new MatrixComponentSet(new DoubleMatrixComponents());
    Jep jep = new Jep(mcs);
    Node pn;
    
    MatrixFactoryI matrixFactory = mcs.getMatrixFactory();
    
    pn = jep.parse("v = [2.0,1.0]");
    VectorI v =  (VectorI) jep.evaluate(pn);
    assertEquals(matrixFactory.newVector(2.0,1.0), v);

    pn = jep.parse("m = [[3., 0.],[0., 2.]]");
    MatrixI m =  (MatrixI) jep.evaluate(pn);
    assertArrayEquals(new Object[][] {{3.0,0.0},{0.0,2.0}}, m.toArray(new Object[2][2]));



    pn = jep.parse("m * v");
    v = (VectorI) jep.evaluate(pn);
    System.out.println(v);
    System.out.println("First element "+v.getEle(0)+" second element "+v.getEle(1));


    VectorI u = matrixFactory.newVector(3.0, 4.0);
    MatrixI m1 = matrixFactory.newMatrix(new Object[][] {{0.0,-1.0},{1.0,0.0}});
    Variable vu = jep.addVariable("u", u);
    Variable vm = jep.addVariable("m", m1);

    pn = jep.parse("m*u");
    v = (VectorI) jep.evaluate(pn);
    System.out.println(v);

    pn = jep.parse("u . u");
    System.out.println(jep.evaluate());

    jep.getVariableTable().remove("i");

    pn = jep.parse("i = [1,0,0]");
    System.out.println(jep.evaluate());

    pn = jep.parse("j = [0,1,0]");
    System.out.println(jep.evaluate());

    pn = jep.parse("i ^^ j");
    System.out.println(jep.evaluate());

    pn = jep.parse("m1 = [[1,2,3],[4,5,6],[7,8,9]]");
    System.out.println(jep.evaluate());

    pn = jep.parse("det(m1)");
    System.out.println(jep.evaluate());

    pn = jep.parse("trace(m1)"); System.out.println(jep.evaluate());
    pn = jep.parse("trans(m1)"); System.out.println(jep.evaluate());
    pn = jep.parse("id(3)");     System.out.println(jep.evaluate());
    pn = jep.parse("size(m1)");  System.out.println(jep.evaluate());

    pn = jep.parse("m = [[0,-1],[1,0]]");
    System.out.println(jep.evaluate(pn));

    pn = jep.parse("m[1][2]");
    double d1 = (double) jep.evaluate(pn);
    System.out.println( d1 );
    assertEquals(-1d, d1, 1e-9);

    pn = jep.parse("m[1][2]=1.0");
    double d = (double) jep.evaluate(pn);
    System.out.println( d );
    assertEquals(1d, d, 1e-9);

    pn = jep.parse("m");
    m = (MatrixI) jep.evaluate(pn);
    System.out.println( m );
    assertEquals("[[0.0, 1.0], [1.0, 0.0]]", m.toString());

    pn = jep.parse("u = [3 , 3+1]");
    v = (VectorI) jep.evaluate(pn);
    System.out.println( v );
    assertEquals("[3.0, 4.0]", v.toString());

    // evaluate with a vector to an Object
    pn = jep.parse("u . u - 25");
    Double o = (Double) jep.evaluate(pn);
    System.out.println(o); //prints "0.0" not "0"
    assertEquals("0.0", o.toString());
  }
  
  /**
   * Only checks that a Jep with an object matrix factory and SimpleMatrixField can be constructed;
   * nothing is evaluated.
   */
  @Test public void matrixDocTest2(){
    ObjectMatrixFactory matrixFactory = new ObjectMatrixFactory();
    SimpleMatrixField field = new SimpleMatrixField(matrixFactory);
    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, field);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, field);

    // Now create the Jep object with both tables
    Jep jep = new Jep(matOT, matFT, new StandardConfigurableParser());
  }
  
  /**
   * Builds matrices of BigDecimal with DECIMAL128 precision. The matrix factory is given the
   * number factory's zero and one, and the FieldMatrixField does element arithmetic through
   * BigDecimalField.
   */
  @Test public void matrixDocTest3() throws JepException {
    NumberFactory nf = new BigDecNumberFactory(MathContext.DECIMAL128);
    BigDecimalField field = new BigDecimalField(MathContext.DECIMAL128);
    ObjectMatrixFactory matrixFactory = new ObjectMatrixFactory(nf.getZero(),nf.getOne());
    FieldMatrixField matrixField = new FieldMatrixField(matrixFactory, field);
    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, matrixField);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, matrixField);

    Jep jep = new Jep(matOT, matFT, nf, new StandardConfigurableParser());

    Node pn = jep.parse("m = [[0,-1],[1,0]]");
    System.out.println(jep.evaluate(pn));

    pn = jep.parse("m[1][2]");
    System.out.println( jep.evaluate(pn) );
    BigDecimal d1 = (BigDecimal) jep.evaluate(pn);
    // BigDecimal.equals also compares scale. So the expected values are written as "-1" (scale 0)
    // and valueOf(1.5) (scale 1) to match exactly what evaluation returns.
    assertEquals(new BigDecimal("-1"), d1);

    pn = jep.parse("m[1][2]=1.5");
    System.out.println( jep.evaluate(pn) );
    // The assignment expression is evaluated a second time here; it stores the same 1.5 again.
    d1 = (BigDecimal) jep.evaluate(pn);
    assertEquals(BigDecimal.valueOf(1.5), d1);

    pn = jep.parse("m");
    System.out.println( jep.evaluate(pn));
    // Integer entries keep scale 0 and print without a decimal point, so the matrix reads "[[0,
    // 1.5], [1, 0]]".
    assertEquals("[[0, 1.5], [1, 0]]", ((MatrixI)jep.evaluate(pn)).toString());
  }
  
  @Test
  public void matrixDocTest3a() throws JepException {
    NumberFactory nf = new BigDecNumberFactory(MathContext.DECIMAL128);
    ObjectMatrixFactory matrixFactory = new ObjectMatrixFactory(nf.getZero(),nf.getOne());
    BigDecimalField field = new BigDecimalField(MathContext.DECIMAL128);
    FieldMatrixField matrixField = new FieldMatrixField(matrixFactory, field);

    // The same BigDecimal configuration, handed to Jep as one MatrixComponentSet built from the
    // number factory, matrix factory and matrix field.
    MatrixComponentSet mcs = new MatrixComponentSet(nf,matrixFactory, matrixField); 
    Jep jep = new Jep(mcs);

    Node pn = jep.parse("m = [[0,-1],[1,0]]");
    System.out.println(jep.evaluate(pn));

    pn = jep.parse("m[1][2]");
    System.out.println( jep.evaluate(pn) );
    BigDecimal d1 = (BigDecimal) jep.evaluate(pn);
    assertEquals(new BigDecimal("-1"), d1);

    pn = jep.parse("m[1][2]=1.5");
    System.out.println( jep.evaluate(pn) );
    d1 = (BigDecimal) jep.evaluate(pn);
    assertEquals(BigDecimal.valueOf(1.5), d1);

    pn = jep.parse("m");
    System.out.println( jep.evaluate(pn));
    assertEquals("[[0, 1.5], [1, 0]]", ((MatrixI)jep.evaluate(pn)).toString());
  }
  

  /**
   * Only checks that a Jep over sequence matrices can be constructed.
   */
  @Test
  public void matrixDocTest4(){
    DoubleNumberFactory nf = new DoubleNumberFactory();
    SequenceMatrixFactory matrixFactory = new SequenceMatrixFactory();
    SequenceMatrixField matrixField = new SequenceMatrixField(matrixFactory);
    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, matrixField);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, matrixField);

    Jep jep = new Jep(matOT, matFT, nf, new StandardConfigurableParser());
  }
  
  @Test
  public void matrixDocTest5() throws JepException {
    ComplexMatrixFactory matrixFactory = new ComplexMatrixFactory();
    ComplexMatrixField matrixField = new ComplexMatrixField(matrixFactory);

    // The collection holds a complex matrix field and a Boolean field, since the expression below
    // combines == results with &&.
    MatrixFieldCollection mfc = new MatrixFieldCollection();
    mfc.addField(matrixField);
    mfc.addField(new BooleanField());

    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, mfc);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, mfc);
    Jep jep = new Jep(matOT, matFT);
    jep.parse("u=[1,2,3]");
    jep.evaluate();
    jep.parse("v=[2,4,6]");
    jep.evaluate();
    // 2·[1,2,3] = [2,4,6] equals v, and v-u = [1,2,3] equals u, so both sides are true. The
    // evaluate calls in between apply each assignment, so u and v exist when this line is
    // evaluated.
    jep.parse("2 * u == v && u == v - u");
    boolean b = (boolean) jep.evaluate();
    System.out.println(b);
    assertTrue(b);
  }


  @Test
  public void matrixDocTest5a() throws JepException {
    ComplexNumberFactory nf = new ComplexNumberFactory();

    ComplexMatrixFactory matrixFactory = new ComplexMatrixFactory();
    ComplexMatrixField matrixField = new ComplexMatrixField(matrixFactory);
    // Wraps the complex matrix factory and field in MatrixComponents. With a ComplexNumberFactory,
    // this gives the same true result as matrixDocTest5.
    MatrixComponents mfc = new MatrixComponents(matrixFactory, matrixField, true, false);

    Jep jep = new Jep((new MatrixComponentSet(nf,mfc)));
    
    jep.parse("u=[1,2,3]");
    jep.evaluate();
    jep.parse("v=[2,4,6]");
    jep.evaluate();
    jep.parse("2 * u == v && u == v - u");
    boolean b = (boolean) jep.evaluate();
    System.out.println(b);
    assertTrue(b);
  }


  /**
   * Only checks construction of a Jep whose matrices hold Rational values through a generic matrix
   * factory and field.
   */
  @Test
  public void matrixDocTest6(){
    RationalNumberFactory nf = new RationalNumberFactory();

    RationalField rf = new RationalField();
    GenericMatrixFactory<Rational> matrixFactory = new GenericMatrixFactory<Rational>(rf);
    GenericFieldMatrixField<Rational> matrixField = new GenericFieldMatrixField<Rational>(matrixFactory,rf);

    MatrixOperatorTable matOT = new MatrixOperatorTable(matrixFactory, matrixField);
    MatrixFunctionTable matFT = new MatrixFunctionTable(matrixFactory, matrixField);

    Jep jep = new Jep(matOT,matFT, nf, new StandardConfigurableParser());
  }
  
  /**
   * With a single DoubleField behind the operator table, 1 + 2·3 = 7 is computed with normal
   * precedence. The result is a Double, so it equals 7.0.
   */
  @Test
  public void fieldDocTest() throws JepException {
    DoubleField df = new DoubleField();

    FieldOperatorTable ot = new FieldOperatorTable(df);
    Jep jep = new Jep(ot);
    Object r = jep.evaluate(jep.parse("1.0 + 2.0 * 3.0"));
    System.out.println(r);
    assertEquals(7.0, r);
  }

  /**
   * The collection needs both fields. The < comparisons act on doubles and produce Booleans, which
   * && then combines: true && true gives true.
   */
  @Test
  public void fieldDocTest2() throws JepException {
    DoubleField df = new DoubleField();
    BooleanField bf = new BooleanField();

    FieldCollection fc = new FieldCollection();
    fc.addField(df);
    fc.addField(bf);


    FieldOperatorTable ot = new FieldOperatorTable(fc);
    Jep jep = new Jep(ot);
    Object r = jep.evaluate(jep.parse("1.0 < 2.0 && 2.0 < 3.0"));
    System.out.println(r);
    assertEquals(true, r);
  }

  /**
   * BigInteger arithmetic keeps every digit: 1000^5 = 10^15. Comparing toString checks the exact
   * sixteen characters.
   */
  @Test
  public void fieldDocTest3() throws JepException {
    BigIntegerField bi = new BigIntegerField();
    BigIntegerNumberFactory bif = new BigIntegerNumberFactory();

    FieldOperatorTable ot = new FieldOperatorTable(bi);
    Jep jep = new Jep(ot, bif);
    Object r = jep.evaluate(jep.parse("1000^5"));
    System.out.println(r);
    assertEquals("1000000000000000", r.toString());
  }
  
  @Test
  public void fieldDocTest4() throws JepException {
    IntegerField ii = new IntegerField();
    DoubleField di = new DoubleField();
  
    // Integer operands are handled by IntegerField. The decorator lets DoubleField take mixed
    // operands, so Integer+Double gives a Double. IntDoubleNumberFactory parses "2" as Integer and
    // "2.5" as Double, as the assertions show.
    NumberToDoubleDecorator i2d = new NumberToDoubleDecorator(di);
    FieldCollection fc = new FieldCollection(ii,i2d);

    FieldOperatorTable ot = new FieldOperatorTable(fc);
    IntDoubleNumberFactory idf = new IntDoubleNumberFactory();
    Jep jep = new Jep(ot, idf);
    
    assertTrue(jep.evaluate(jep.parse("2+3")) instanceof Integer);
    assertTrue(jep.evaluate(jep.parse("2.5+3.5")) instanceof Double);
    assertTrue(jep.evaluate(jep.parse("2+3.5")) instanceof Double);
  }
  
  @Test
  public void fieldDocTest4a() throws JepException {
    IntegerField ii = new IntegerField();
    DoubleField di = new DoubleField();
  
    NumberToDoubleDecorator i2d = new NumberToDoubleDecorator(di);
    FieldCollection fc = new FieldCollection(ii,i2d);
    
    FieldOperatorTable ot = new FieldOperatorTable(fc);
    IntDoubleNumberFactory idf = new IntDoubleNumberFactory();
    Jep jep = new Jep(ot, idf);
    
    // Integer + Integer = Integer
    Object r = jep.evaluate(jep.parse("2+3"));
    // assertEquals(5, r) boxes 5 as Integer, so it passes only if the result is an Integer rather
    // than 5.0.
    System.out.println(r);
    assertEquals(5, r);
    
    // Integer + Double = Double
    r = jep.evaluate(jep.parse("2+3.0"));
    System.out.println(r);
    assertEquals(5.0, (double)r, 1e-9);
    
    // Integer + Double = Double
    r = jep.evaluate(jep.parse("2+3e2"));
    System.out.println(r);
    // 3e2 is read as the Double 300, so 2+3e2 gives 302.0.
    assertEquals(302.0, (double)r, 1e-9);

    // Integer + Double = Double
    r = jep.evaluate(jep.parse("2+3E2"));
    System.out.println(r);
    assertEquals(302.0, (double)r, 1e-9);

    // Double + Double
    r = jep.evaluate(jep.parse("2+3.1"));
    System.out.println(r);
    assertEquals(5.1, r);
    
    
    // Now switching to the alternative version with parameters
    
    jep.setComponent(new IntDoubleNumberFactory(true));

    // With the factory created using true, literals whose value is whole, such as 3.0 and 3e2, are
    // read as Integer. So 2+3.0 gives Integer 5 and 2+3e2 gives Integer 302, while 3.1 stays a
    // Double.
    r = jep.evaluate(jep.parse("2+3"));
    System.out.println(r);
    assertEquals(5, r);
    
    r = jep.evaluate(jep.parse("2+3.0"));
    System.out.println(r);
    // with this factory 3.0 is converted to int
    assertEquals(5, r);
    
    r = jep.evaluate(jep.parse("2+3e2"));
    System.out.println(r);
    assertEquals(302, r);

    r = jep.evaluate(jep.parse("2+3E2"));
    System.out.println(r);
    assertEquals(302, r);

    // Double + Double
    r = jep.evaluate(jep.parse("2+3.1"));
    System.out.println(r);
    assertEquals(5.1, r);
    
  }
  
  @Test
  public void fieldDocTest5()  throws JepException {
    RationalField ri = new RationalField();
  
    // The decorator puts BigInteger operands in front of RationalField. Dividing integers yields a
    // Rational, and as the assertions show, a whole-valued Rational result comes back as
    // BigInteger.
    BigIntegerToRationalDecorator i2r = new BigIntegerToRationalDecorator(ri, true);

    FieldOperatorTable ot = new FieldOperatorTable(i2r);
    BigIntegerNumberFactory ibf = new BigIntegerNumberFactory();
    Jep jep = new Jep(ot, ibf);
    
    // BigInteger + BigInteger = BigInteger
    Object r = jep.evaluate(jep.parse("2+3"));
    System.out.println(r);
    assertEquals(BigInteger.valueOf(5), r);
    
    // BigInteger + Rational = Rational
    r = jep.evaluate(jep.parse("2+3/2"));
    System.out.println(r);
    // 3/2 becomes the Rational 3/2, and 2 + 3/2 = 7/2.
    assertEquals(new Rational(7,2), r);
    
    // Rational + Rational = BigInteger
    r = jep.evaluate(jep.parse("3/2+3/2"));
    System.out.println(r);
    // 3/2 + 3/2 = 3, a whole number, so the result is the BigInteger 3 rather than the Rational
    // 3/1.
    assertEquals(BigInteger.valueOf(3), r);
  }

  @Test
  public void fieldDocTest6()  throws JepException {
    RationalField ri = new RationalField();
  
    BigIntegerToRationalDecorator i2r = new BigIntegerToRationalDecorator(ri, true);
    // A second decorator sits in front, so Integer operands pass through BigInteger into Rational.
    // Whole results come back as Integer: 2+3 gives Integer 5, and 3/2+3/2 gives Integer 3.
    IntegerToBigIntegerDecorator i2bi = new IntegerToBigIntegerDecorator(i2r, true);
    

    FieldOperatorTable ot = new FieldOperatorTable(i2bi);
    IntegerNumberFactory inf = new IntegerNumberFactory();
    Jep jep = new Jep(ot, inf);
    
    // Integer + Integer = Integer
    Object r = jep.evaluate(jep.parse("2+3"));
    System.out.println(r);
    assertEquals(5, r);
    
    // Integer + Rational = Rational
    r = jep.evaluate(jep.parse("2+3/2"));
    System.out.println(r);
    assertEquals(new Rational(7,2), r);
    
    // Rational + Rational = Integer
    r = jep.evaluate(jep.parse("3/2+3/2"));
    System.out.println(r);
    assertEquals(3, r);
  }

  /**
   * ExpressionCleaner needs the TreeUtils built from the Jep's number factory. It removes the
   * multiplication by 1, the power of 1 and the addition of 0, leaving x.
   */
  @Test public void cleanerDoc1() throws JepException {
    Jep jep = new Jep();
    TreeUtils tu = new TreeUtils(jep.getNumberFactory());
    ExpressionCleaner ec = new ExpressionCleaner(jep,tu);

    Node n = jep.parse("1*x^1+0");
    jep.println(n);

    n = ec.clean(n);
    jep.println(n);

    assertEquals("x", jep.toString(n));
  }
  
  @Test public void cleanerDoc2() throws JepException {
    Jep jep = new Jep();
    // Set up TreeUtils first
    jep.setComponent(new TreeUtils());

    // Now set up ExpressionCleaner
    ExpressionCleaner ec = new ExpressionCleaner();
    // Here the cleaner is registered as a component instead of being given jep and TreeUtils in
    // its constructor.
    jep.setComponent(ec);

    // now parse this expression
    Node n = jep.parse("1*x^1+0");
    jep.println(n);

    // and clean it
    n = ec.clean(n);
    jep.println(n);

    assertEquals("x", jep.toString(n));

  }

  
  @Test public void cleanerDoc3() throws JepException{
    // Using a XJep automatically sets up ExpressionCleaner
    XJep jep = new XJep();
    // XJep provides clean directly, so no cleaner or TreeUtils is set up by hand.
    Node n = jep.parse("1*x^1+0");
    jep.println(n);
    n = jep.clean(n);
    jep.println(n);
    assertEquals("x", jep.toString(n));
  }
  
  
  /**
   * PolynomialCreator simplifies, expands, compares and decomposes polynomials parsed by Jep.
   * Simplifying collects like terms: x^3 + x·x·x = 2x^3, x^2 - 2x^2 = -x^2, 3x-x-x-x = 0 and 1 +
   * 0.5 = 1.5. The printed form lists terms by rising power: "1.5-x^2.0+2.0*x^3.0".
   */
  @Test public void polySimpDoc1() throws JepException {
    Jep jep = new Jep();

    PolynomialCreator ps = new PolynomialCreator(jep);

    Node n = jep.parse("x^3 + x*x*x +x^2 -2 x^2 + 3 x - x - x - x + 1 + 0.5");
    jep.println(n);

    n = ps.simplify(n);
    jep.println(n);

    assertEquals("1.5-x^2.0+2.0*x^3.0", jep.toString(n));

    // (x+3)(x+2) = x^2 + 5x + 6, printed constant first.
    n = ps.expand(jep.parse("(x+3)*(x+2)"));
    jep.println(n);

    assertEquals("6.0+5.0*x+x^2.0", jep.toString(n));

    Node n1 =jep.parse("x^2-1");
    Node n2=jep.parse("-1+x^2");
    Node n3=jep.parse("(x+1)*(x-1)");


    // determines if two polynomials are equal term by term
    assertTrue(ps.equals(n1, n2));
    // equals matches term by term without expanding, so x^2-1 equals its reordering -1+x^2 but not
    // the unexpanded (x+1)(x-1). expandEquals expands first and finds them equal.
    assertFalse(ps.equals(n1, n3));

    // determines if two polynomials are equal expanding brackets
    assertTrue(ps.expandEquals(n1, n3));

    // Can be used to compare polynomials
    long c = ps.compare(jep.parse("2 x-1"), jep.parse("x^2 + 1"));
    // compare returns a long, here -1 for 2x-1 against x^2+1.
    assertEquals(-1, c);


    // Polynomial as an Object.
    PNodeI pn = ps.createPoly(jep.parse("x^2-3x+4"));

    // Get an array of coefficients
    double a[] = ps.toDoubleArray(pn, "x");
    // Index i holds the coefficient of x^i, so 4 - 3x + x^2 gives [4, -3, 1].
    assertArrayEquals(new double[]{4,-3,1}, a,1e-9);

    // Polynomial as an Object.
    pn = ps.createPoly(jep.parse("x^2+2 x y+3 x+4 y"));

    // Get a 2d array of coefficients
    double a2[][] = ps.toDoubleArray(pn, "x","y");
    // a2[i][j] is the coefficient of x^i·y^j. For example, 4y puts 4 in [0][1], 3x puts 3 in
    // [1][0], 2xy puts 2 in [1][1] and x^2 puts 1 in [2][0], matching the asserted array.
    System.out.println(Arrays.deepToString(a2));
    assertTrue(Arrays.deepEquals(new double[][]{{0,4},{3,2},{1,0}},a2));


    // Polynomial as an Object.
    pn = ps.createPoly(jep.parse("2 a x^2+ b x+3"));

    // Get a array of PNodeI.
    PNodeI px[] = ps.toCoefficientArray(pn, "x");
    // Coefficients of x can be symbolic: the x^0 term is the constant 3, the x^1 term is the
    // variable b, and the x^2 term is the monomial 2·a.
    System.out.println(Arrays.deepToString(px));
    assertEquals(3.0, (double) ((PConstant)px[0]).getValue(), 1e-9);
    assertEquals("b", ((PVariable)px[1]).getName());
    n = px[2].toNode();
    assertTrue(px[2] instanceof Monomial);
    assertEquals("2.0*a", jep.toString(n));

    // Polynomial as an Object.
    pn = ps.createPoly(jep.parse("x^3+2 x y+3 x+4 y"));

    //Get a 2d array of PNodeI.
    //Inner arrays are 1d arrays of coefficients
    PNodeI px2[][] = ps.toPNodeArray(pn, "x","y");

  }
  
  /**
   * Registers a deep-copy visitor, TreeUtils, ExpressionCleaner and a RewriteVisitor holding the
   * ExpandBrackets rule. Components are reinitialised after the rule is added and before rewriting
   * (a+b)(c+d). The result is only printed.
   */
  @Test public void testRewrite() throws ParseException {
    Jep jep = new Jep();
    jep.setComponent(new DeepCopyVisitor());
    jep.setComponent(new TreeUtils());
    jep.setComponent(new ExpressionCleaner());
    
    
    RewriteVisitor rw = new RewriteVisitor();
    jep.setComponent(rw);
    rw.add(new ExpandBrackets());
    jep.reinitializeComponents();
    jep.println(rw.rewrite(jep.parse("(a+b)*(c+d)"),true));
    
  }
  
  @Test public void testRewrite2() throws ParseException {
    // XJep already supplies the supporting components, so only the rewrite visitor and its rule
    // are added before reinitialising.
    Jep jep = new XJep();
    
    RewriteVisitor rw = new RewriteVisitor();
    jep.setComponent(rw);
    rw.add(new ExpandBrackets());
    jep.reinitializeComponents();
    jep.println(rw.rewrite(jep.parse("(a+b)*(c+d)"),true));
  }
  
  @Test public void testXJepPreprocess() throws ParseException {
    XJep jep = new XJep();
    // The expand function is registered before reinitialising. preprocess then replaces the call
    // with its expansion: (x+1)(x-1) = x^2 - 1, printed as "-1.0+x^2.0".
    jep.addFunction("expand", new Expand());
    jep.reinitializeComponents();
    assertEquals("-1.0+x^2.0", jep.toString(jep.preprocess(jep.parse("expand((x+1)*(x-1))"))));
  
  }
  
  @Test public void testXJepVariable()  throws JepException   {
    XJep jep = new XJep();
    jep.addVariable("x",3.0);
    // Preprocessing an assignment in XJep stores the right-hand side as that variable's equation,
    // so y carries x+1 and z carries y·y.
    Node n = jep.preprocess(jep.parse("y=x+1"));
    n=jep.parse("z=y*y");
    n=jep.preprocess(n);
    assertEquals("x+1.0", jep.toString(((XVariable)jep.getVariable("y")).getEquation()));

    // Passing true recomputes the chain from x = 3: y = 4, so z = 16.
    Object ans= jep.calcVarValue("z",true); 
    assertEquals( Double.valueOf(16.0000),ans);

    jep.getVariableTable().clearValues();
    jep.setVariable("x", 4.0);
    // After clearValues nothing is cached, so even with false the chain is computed from x = 4: y
    // = 5, z = 25.
    ans = jep.calcVarValue("z", false);
    assertEquals( Double.valueOf(25.0),ans);

    jep.setVariable("x", 5.0);
    //Passing "false" uses the already calculated values of the variables
    //instead of re-evaluating them.
    ans = jep.calcVarValue("z", false);
    // With false, the cached y = 5 is reused even though x is now 5, so z stays 25. The next call
    // passes true with x = 6, so y = 7 and z = 49.
    assertEquals( Double.valueOf(25.0),ans);
    jep.setVariable("x", 6.0);
    ans = jep.calcVarValue("z", true);
    assertEquals( Double.valueOf(49.0),ans);

    jep.println(n);
    // Substitutes y's equation into z=y·y; the result is only printed.
    n=jep.replaceRHSVariablesByEquations(n);
    jep.println(n);

  }
  
  @Test
  public void testStatistical() throws JepException {
    // Registers statistical and distribution functions on a plain Jep, most of them built on a
    // DoubleField, and reinitialises before parsing. Each assertion gives the worked value for the
    // inputs 1,2,3,4 or for the distribution parameters shown.
    Jep jep = new Jep();
    DoubleField df = new DoubleField();
    jep.addFunction("count", new Count(df));
    jep.addFunction("mean", new Mean(df));
    jep.addFunction("median", new Median(df));
    jep.addFunction("mode", new Mode(df));
    jep.addFunction("mean", new Mean(df));
    jep.addFunction("var_p", new Variance(Variance.Type.POPVAR, df));
    jep.addFunction("var_s", new Variance(Variance.Type.SAMPLEVAR, df));
    jep.addFunction("sd_p", new Variance(Variance.Type.POPSD, df));
    jep.addFunction("sd_s", new Variance(Variance.Type.SAMPLESD, df));
    jep.addFunction("rank", new Rank(Rank.Type.COMPETITION, true, df));
    jep.addFunction("ranks", new Ranks(Ranks.Type.COMPETITION, true, df));
    jep.addFunction("min", new ElementMinMax(ElementMinMax.Type.MIN, df));
    jep.addFunction("max", new ElementMinMax(ElementMinMax.Type.MAX, df));
    jep.addFunction("sum", new ElementSum(df));
    jep.addFunction("prod", new ElementProduct(df));
    jep.addFunction("binomPdf", new BinomialDist(false));
    jep.addFunction("binomCdf", new BinomialCdf());
    jep.addFunction("normalCdf", new NormalDist(NormalDist.Type.CDF));
    jep.addFunction("normalInv", new NormalInverse());
    jep.reinitializeComponents();
    
    Object r;
    
    r=jep.evaluate(jep.parse("count(1,2,3,4)"));
    assertEquals(4.0, r);
    
    r=jep.evaluate(jep.parse("mean(1,2,3,4)"));
    assertEquals(2.5, r);

    // A single vector argument gives the same mean as the separate arguments: 10/4 = 2.5.
    r=jep.evaluate(jep.parse("mean([1,2,3,4])"));
    assertEquals(2.5, r);

    // With an even count, the median is the average of the two middle values: (2+3)/2 = 2.5.
    r=jep.evaluate(jep.parse("median(1,2,3,4)"));
    assertEquals(2.5, r);

    
    r=jep.evaluate(jep.parse("mode(1,2,3,3,4)"));
    assertEquals(3.0, r);

    
    // The deviations from the mean 2.5 are ±1.5 and ±0.5, whose squares sum to 5. Dividing by n =
    // 4 gives 1.25, and by n-1 = 3 gives 1.6667. The standard deviations below are their square
    // roots, 1.1180 and 1.2910.
    r = jep.evaluate(jep.parse("var_p(1,2,3,4)"));
    assertEquals(1.25, (double)r,1e-6);

    r = jep.evaluate(jep.parse("var_s(1,2,3,4)"));
    assertEquals(1.6666666667, (double)r,1e-6);

    r = jep.evaluate(jep.parse("sd_p(1,2,3,4)"));
    assertEquals(1.1180339887, (double)r,1e-6);
    
    r = jep.evaluate(jep.parse("sd_s(1,2,3,4)"));
    assertEquals(1.2909944487, (double)r,1e-6);
    
    // With these arguments the largest value gets rank 1, so 5,6,7,8 rank as 4,3,2,1; a vector
    // argument gives the same.
    r = jep.evaluate(jep.parse("ranks(5,6,7,8)"));
    assertEquals("[4.0, 3.0, 2.0, 1.0]", r.toString());
    
    r = jep.evaluate(jep.parse("ranks([5,6,7,8])"));
    assertEquals("[4.0, 3.0, 2.0, 1.0]", r.toString());

    r = jep.evaluate(jep.parse("min(1,2,3,3,4)"));
    assertEquals(1.0, r);

    r = jep.evaluate(jep.parse("max(1,2,3,3,4)"));
    assertEquals(4.0, r);

    r = jep.evaluate(jep.parse("sum(1,2,3,4)"));
    assertEquals(10.0, r);

    r = jep.evaluate(jep.parse("prod(1,2,3,4)"));
    assertEquals(24.0, r);

    // For n = 4 and p = 0.5, each outcome has weight 1/16 times the binomial coefficient C(4,k):
    // 1, 4, 6 and 4 for k = 0 to 3, giving 1/16, 1/4, 3/8 and 1/4.
    r = jep.evaluate(jep.parse("binomPdf(0, 4, 0.5)"));
    assertEquals(1/16.0, (double)r,1e-6);
    
    r = jep.evaluate(jep.parse("binomPdf(1, 4, 0.5)"));
    assertEquals(1/4.0, (double)r,1e-6);
    
    r = jep.evaluate(jep.parse("binomPdf(2, 4, 0.5)"));
    assertEquals(3/8.0, (double)r,1e-6);
    
    r = jep.evaluate(jep.parse("binomPdf(3, 4, 0.5)"));
    assertEquals(1/4.0, (double)r,1e-6);
    
    // C(10,2)·0.25^2·0.75^8 = 45·0.0625·0.1001 ≈ 0.28157.
    r = jep.evaluate(jep.parse("binomPdf(2, 10, 0.25)"));
    assertEquals(0.2815675735, (double)r,1e-6);
    
    // The cumulative value adds k = 0, 1 and 2: 0.05631 + 0.18771 + 0.28157 ≈ 0.52559.
    r = jep.evaluate(jep.parse("binomCdf(2, 10, 0.25)"));
    assertEquals(0.5255928040, (double)r,1e-6);
    
    // For the standard normal, P(Z ≤ 0.3) ≈ 0.6179.
    r = jep.evaluate(jep.parse("normalCdf(0.3, 0.0, 1)"));
    assertEquals(0.6179114222, (double)r,1e-6);
    
    // The inverse gives the point below which 30% of the standard normal lies, about -0.5244.
    r = jep.evaluate(jep.parse("normalInv(0.3, 0.0, 1)"));
    assertEquals(-0.5244005127, (double)r,1e-6);
  }
}
