/*
 * Builds Jep instances whose matrix operator and function tables work over several element types:
 * double, object, BigDecimal, sequence, complex and generic rational. Each test pairs a matrix
 * factory with a matrix field and hands both to MatrixOperatorTable and MatrixFunctionTable, which
 * then go into the Jep constructor with a parser and sometimes a NumberFactory. Most tests stop
 * after construction, so they pass as long as no constructor throws. Only test0 and test6 evaluate
 * expressions, and none asserts a value.
 */
package com.brarovel.exttests.autogen;

import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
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
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;

import java.math.MathContext;

import org.junit.Test;

public class MatrixTmp {

  @Test
  public void test0() throws Exception {
    @SuppressWarnings("rawtypes")
    MatrixFactoryI matrixFactory = new DoubleMatrixFactory();
    // The field takes the same factory instance that is passed to both tables below.
    DoubleMatrixField matrixField = new DoubleMatrixField(matrixFactory);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    Jep jep = new Jep(opTab, funcTab, scp);
    @SuppressWarnings("rawtypes")
    VectorI v = (VectorI) jep.evaluate(jep.parse("v = [2.0,1.0]"));
    @SuppressWarnings("rawtypes")
    MatrixI m = (MatrixI) jep.evaluate(jep.parse("m = [[3., 0.],[0., 2.]]"));
    @SuppressWarnings("rawtypes")
    VectorI mv = (VectorI) jep.evaluate(jep.parse("m * v"));
    System.out.println(mv);
    System.out.println("First element "+mv.getEle(0)+" second element "+mv.getEle(1));

    //  Create objects, add to table and parse
    VectorI u = matrixFactory.newVector(3.,4.);
    MatrixI m2 = matrixFactory.newMatrix(new Object[][] {{0.,-1.},{1.,0.}});
    jep.addVariable("u", u);
    jep.addVariable("m", m2);
    mv = (VectorI)jep.evaluate(jep.parse("m*u"));
    System.out.println(mv);

    // These expressions are only parsed, each result overwriting n, so they check that the parser
    // accepts these operators and the det, trace, trans, id, size and solve calls; nothing here is
    // evaluated.
    @SuppressWarnings("unused")
    Node n = jep.parse("u . u");
    n = jep.parse("i = [1,0,0]");
    n = jep.parse("j = [0,1,0]");
    n = jep.parse("i ^^ j");

    n = jep.parse("m1 = [[1,2,3],[4,5,6],[7,8,0]]");
    n = jep.parse("det(m1)");
    n = jep.parse("trace(m1)");
    n = jep.parse("trans(m1)");
    n = jep.parse("id(3)");
    n = jep.parse("size(m1)");
    n = jep.parse("v = solve(m1,u)");

    n = jep.parse("m = [[0,-1],[1,0]]");
    System.out.println(jep.evaluate(n));
    // The element read comes back as a Double, and the indexed assignment that follows also yields
    // a Double; m is then read back as a MatrixI to print the changed matrix.
    Double o = (Double) jep.evaluate(jep.parse("m[1][2]"));
    System.out.println(o);
    o = (Double) jep.evaluate(jep.parse("m[1][2]=1.0"));
    System.out.println(o);
    @SuppressWarnings("rawtypes")
    MatrixI mm = (MatrixI) jep.evaluate(jep.parse("m"));
    System.out.println(mm);
    @SuppressWarnings("rawtypes")
    VectorI vv = (VectorI) jep.evaluate(jep.parse("u = [3 , 3+1]"));
    System.out.println(vv);
    // With u = [3,4] from the assignment above, u . u is 9 + 16 = 25, so r prints 0.0.
    Double r = (Double) jep.evaluate(jep.parse("u . u - 25"));
    System.out.println(r);
  }
  
  @Test
  public void test1() throws Exception {
    // Object matrices with a SimpleMatrixField; no number factory is passed here, and the test
    // only builds the tables and the Jep.
    ObjectMatrixFactory matrixFactory = new ObjectMatrixFactory();
    SimpleMatrixField matrixField = new SimpleMatrixField(matrixFactory);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, scp);
  }

  @Test
  public void test2() throws Exception {
    java.math.MathContext mc = MathContext.DECIMAL128;
    NumberFactory nf = new BigDecNumberFactory(mc);
    BigDecimalField field= new BigDecimalField(mc);

    // The factory gets its zero and one from the BigDecimal number factory, and the field wraps a
    // BigDecimalField; both use the same DECIMAL128 MathContext.
    ObjectMatrixFactory matrixFactory = new ObjectMatrixFactory(nf.getZero(), nf.getOne());
    FieldMatrixField matrixField = new FieldMatrixField(matrixFactory, field);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, nf, scp);
  }


  @Test
  public void test3() throws Exception {
    NumberFactory nf = new DoubleNumberFactory();
    // The same double factory and field as test0, this time with an explicit DoubleNumberFactory
    // passed to Jep.
    DoubleMatrixFactory matrixFactory = new DoubleMatrixFactory();
    DoubleMatrixField matrixField = new DoubleMatrixField(matrixFactory);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, nf, scp);
  }

  @Test
  public void test4() throws Exception {
    NumberFactory nf = new DoubleNumberFactory();
    // Sequence matrices; the pattern is the same and only construction is exercised.
    SequenceMatrixFactory matrixFactory = new SequenceMatrixFactory();
    SequenceMatrixField matrixField = new SequenceMatrixField(matrixFactory);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, nf, scp);
  }


  @Test
  public void test5() throws Exception {
    NumberFactory nf = new ComplexNumberFactory();
    // Complex matrices, with a complex number factory handed to Jep alongside the tables.
    ComplexMatrixFactory matrixFactory = new ComplexMatrixFactory();
    ComplexMatrixField matrixField = new ComplexMatrixField(matrixFactory);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, nf, scp);
  }

  @Test
  public void test6() throws Exception {
    ComplexMatrixFactory matrixFactory = new ComplexMatrixFactory();
    ComplexMatrixField matrixField = new ComplexMatrixField(matrixFactory);

    // The collection holds both the complex matrix field and a BooleanField, and both tables are
    // built from the collection instead of a single field. Jep gets no parser or number factory
    // here.
    MatrixFieldCollection collection = new MatrixFieldCollection();
    collection.addField(matrixField);
    collection.addField(new BooleanField());

    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, collection);
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, collection);

    Jep jep = new Jep(opTab, funcTab);

    jep.parse("u=[1,2,3]");
    // The no-argument evaluate is called right after each parse, so it works on the tree that was
    // just parsed.
    Object ob = jep.evaluate();

    jep.parse("v=[2,4,6]");
    ob = jep.evaluate();

    // With u = [1,2,3] and v = [2,4,6], 2*u equals v and v-u = [1,2,3] equals u, so the whole
    // expression is true and the Boolean cast succeeds.
    jep.parse("2 * u == v && u == v - u");
    ob = jep.evaluate();

    Boolean b = (Boolean)ob;
    System.out.println(b);
  }



  @Test
  public void test7() throws Exception {
    RationalNumberFactory nf = new RationalNumberFactory();
    RationalField field= new RationalField();

    // The generic factory and field are both parameterised by the same RationalField, while
    // RationalNumberFactory is handed to Jep separately.
    GenericMatrixFactory matrixFactory = new GenericMatrixFactory<>(field);
    GenericFieldMatrixField matrixField =
        new GenericFieldMatrixField<>(matrixFactory, field);

    @SuppressWarnings("unused")
    MatrixOperatorTable opTab = new MatrixOperatorTable(matrixFactory, matrixField);
    @SuppressWarnings("unused")
    MatrixFunctionTable funcTab = new MatrixFunctionTable(matrixFactory, matrixField);

    StandardConfigurableParser scp = new StandardConfigurableParser();
    @SuppressWarnings("unused")
    Jep jep = new Jep(opTab, funcTab, nf, scp);
  }

  @Test
  public void test8() throws Exception {
    // A MatrixComponentSet bundles the double-matrix components, so Jep is built from one argument
    // instead of separate tables.
    DoubleMatrixComponents dmc = new DoubleMatrixComponents();
    MatrixComponentSet mcs = new MatrixComponentSet(dmc);

    @SuppressWarnings("unused")
    Jep jep = new Jep(mcs);
  }


  @Test
  public void test9() throws Exception {
    NumberFactory nf = new ComplexNumberFactory();
    ComplexMatrixFactory matrixFactory = new ComplexMatrixFactory();
    ComplexMatrixField matrixField = new ComplexMatrixField(matrixFactory);

    // The complex factory and field from test5, packed into MatrixComponents with the two boolean
    // flags as given; the set also receives the complex number factory.
    MatrixComponents mc = new MatrixComponents(
        matrixFactory, matrixField,
        true, false
    );

    MatrixComponentSet mcs = new MatrixComponentSet(nf, mc);
    @SuppressWarnings("unused")
    Jep jep = new Jep(mcs);
  }

}
