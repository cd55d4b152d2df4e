/*
 * Runs matrix and vector expressions through a Jep instance built on an object-based matrix
 * factory and matching field, then checks the results. setUp rebuilds the factory, field, operator
 * table, function table and parser before each test, then registers extra element-wise statistics
 * functions on the function table. Tests evaluate strings with inherited helpers such as
 * valueTest, valueTestString and calcValue. The overrides of buildVector, buildMatrix and
 * checkVector make inherited tests build their expected values with this factory. myAssertEquals
 * compares vectors and matrices through the field's eq instead of equals.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.functions.MatrixAdd;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.extensions.matrix.objectmat.ObjectVector;
import com.brarovel.extensions.matrix.objectmat.SimpleMatrixField;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementProduct;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jeptests.system.CPTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MatrixTest extends CPTest{

	/**
	 * Null until setUp runs; buildVector and buildMatrix use it, so they must not be called before
	 * setUp.
	 */
	protected MatrixFactoryI mfact = null;
	/**
	 * Supplies the element-wise equality that myAssertEquals uses for vectors and matrices.
	 */
	protected MatrixFieldI mfield = null;

	@SuppressWarnings("unchecked")
	@Override
	@Before
	public void setUp() {
		DoubleNumberFactory df = new DoubleNumberFactory();
		mfact = new ObjectMatrixFactory();
		// The field is given the same factory, so arithmetic results are built as the same kind of
		// object the tests construct.
		mfield = new SimpleMatrixField(mfact);
		MatrixOperatorTable operatorSet = new MatrixOperatorTable(mfact, mfield);
		MatrixFunctionTable funcTab =  new MatrixFunctionTable(mfact, mfield);
		// Number literals become doubles through DoubleNumberFactory, which is why expected
		// strings show values like "1.0".
		jep = new Jep(new StandardConfigurableParser(), operatorSet,funcTab,df);
		// Undeclared variables and assignment are both needed for statements such as
		// "x=[[1,2],[3,4]]" to create x.
		jep.setAllowUndeclared(true);
		jep.setAllowAssignment(true);
		jep.setImplicitMul(true);

		// min and max pick the smallest or largest element across the whole matrix; for
		// [[1,2],[3,4]] they give 1.0 and 4.0.
		funcTab.addFunction("min",new ElementMinMax(ElementMinMax.Type.MIN,mfield));
		funcTab.addFunction("max",new ElementMinMax(ElementMinMax.Type.MAX,mfield));
		funcTab.addFunction("avg",new Mean(mfield));
		funcTab.addFunction("vsum",new ElementSum(mfield));
		funcTab.addFunction("vprod",new ElementProduct(mfield));

	}


	/** {@inheritDoc} */
	@Override
	@Test
	public void testListFunctions() throws Exception {
		printTestHeader("List functions");
		valueTestString("x=[[1,2],[3,4]]", buildMatrix(
				new Object[]{1d,2d}, new Object[]{3d,4d}).toString());
		valueTestString("min(x)", "1.0");
		valueTestString("max(x)", "4.0");
		// The mean runs over all four elements: (1+2+3+4)/4 = 10/4 = 2.5.
		valueTestString("avg(x)", "2.5");
		valueTestString("vsum(x)", "10.0");

		// With an empty vector, avg, min and max are expected to fail, while vsum returns the
		// empty sum 0.0.
		jep.addVariable("y", new ObjectVector(new Object[]{}));

		valueTestFail("avg(y)");
		valueTestFail("min(y)");
		valueTestFail("max(y)");
		valueTestString("vsum(y)", "0.0");
	}



	@Override
	protected Object buildVector(Object...values) throws Exception {
		return mfact.newVector(values);
	}

	@Override
	protected Object buildMatrix(Object[]... values) throws Exception {
		return mfact.newMatrix(values);
	}

	@Override
	public void checkVector(Object[] vals,Object doneObj) throws EvaluationException {
		// The assert runs only with JVM assertions enabled; without them, a wrong type fails at
		// the cast below with ClassCastException.
		assert doneObj instanceof ObjectVector;
		ObjectVector done = (ObjectVector)doneObj;
		// Elements are compared with equals, so expected values must have the same boxed type as
		// the results, for example Double 1.0 and not Integer 1.
		Assert.assertArrayEquals(vals, done.toArray((new Object[done.getNEles()])));
	}

	/**
	 * override of myAssertEquals to provide array verification
	 * @see com.brarovel.jeptests.system.CPTest#myAssertEquals(String, Object, Object)
	 */
	@Override
	protected void myAssertEquals(String varname, Object should, Object done) throws EvaluationException {
		// Vectors and matrices count as equal only when eq returns a non-null TRUE; null counts as
		// a mismatch.
		if( should instanceof VectorI || should instanceof MatrixI) {
			Boolean retVal = mfield.eq(should,done);   
			if(!(retVal!=null && retVal.booleanValue()))
				System.out.println("Error: '" + varname + "' is '" + done
					+ "' should be '" + should + "'");

			if(!(retVal!=null && retVal.booleanValue())) {
				// assertEquals gives a readable diff first; the fail call still stops the test if
				// equals happens to hold while eq did not.
				Assert.assertEquals("<"+varname + ">",should,done);
				Assert.fail("<"+varname + ">"+should + "!=" + done);
			}

			System.out.println("Success: value of \"" + varname + "\" is " + done + "");
		} else {
			// Scalars use plain equals, so should must be non-null and of the same class as done.
			if (!should.equals(done))
				System.out.println("Error: '" + varname + "' is '" + done
					+ "' should be '" + should + "'");

			Assert.assertEquals("<"+varname + ">",should,done);

			System.out.println("Success: value of \"" + varname + "\" is " + done + "");
		} 
	}


	@Test
	public void testSimpleVector() throws Exception {
		Object obj = calcValue("[1,2]");
		Assert.assertTrue("[1, 2] is VectorI ",obj instanceof VectorI);
		// The base comparison is used for the element count, an Integer, which needs no field
		// equality.
		super.myAssertEquals("[1, 2] dim ", 2, ((VectorI)obj).getNEles());
		// Elements come back as Double because literals are parsed by DoubleNumberFactory.
		myAssertEquals("[1, 2] ele 1 ", 1.0, ((VectorI)obj).getEle(0));
		myAssertEquals("[1, 2] ele 2 ", 2.0, ((VectorI)obj).getEle(1));
	}

	


	@Test
	public void testAdd() throws Exception {
		// The expected value is also evaluated from a literal, so both sides are built by the same
		// factory and field.
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] + [[-2,2,3],[-1,1,3],[2,0,-1]]",
				calcValue("[[-4,4,6],[-2,2,6],[4,0,-2]]"));
		valueTest("[[4,1],[2,-1]]+[[4,1],[2,-1]]", calcValue("[[8,2],[4,-2]]"));
		valueTest("[4,1,2,-1]+[1,1,1,1]",calcValue("[5,2,3,0]"));

		// Function form
		jep.addFunction("ADD", new MatrixAdd(mfield));
		// The same addition is run through an explicitly registered function instead of the +
		// operator.
		valueTest("ADD([[4,1],[2,-1]],[[4,1],[2,-1]])", calcValue("[[8,2],[4,-2]]"));
		valueTest("ADD([4,1,2,-1],[1,1,1,1])",calcValue("[5,2,3,0]"));
	} 


	@Test
	public void testSub() throws Exception {
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] - [[-2,2,3],[-1,1,3],[2,0,-1]]",
				calcValue("[[0,0,0],[0,0,0],[0,0,0]]"));
		valueTest("[[4,1],[2,-1]]-[[4,1],[2,-1]]", calcValue("[[0,0],[0,0]]"));
		valueTest("[4,1,2,-1]-[1,1,1,1]",calcValue("[3,0,1,-2]"));
	} 


	@Test
	public void testNeg() throws Exception {
		calcValue("[[1,2],[3,4]]");
		valueTest("-[4,1,2,-1]",calcValue("[-4,-1,-2,1]"));
		valueTest("-[[-2,2,3],[-1,1,3],[2,0,-1]]",calcValue("[[2,-2,-3],[1,-1,-3],[-2,0,1]]"));
		valueTest("-[[4,1],[2,-1]]", calcValue("[[-4,-1],[-2,1]]"));
	} 

	@Test
	public void testEq() throws Exception {
		valueTest("[4,1,0,-1] == [4,1,0,-1]",myTrue);
		valueTest("[[4,1],[2,-1]] == [[4,1],[2,-1]]",myTrue);
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] == [[-2,2,3],[-1,1,3],[2,0,-1]]",myTrue);
		// A literal -0 must compare equal to 0, both in matrices and in vectors.
		valueTest("[[-2,2,3],[-1,1,3],[2,-0,-1]] == [[-2,2,3],[-1,1,3],[2,0,-1]]",myTrue);
		valueTest("[[4,1],[2,-0]] == [[4,1],[2,0]]",myTrue);
		valueTest("[4,1,2,-0] == [4,1,2,0]",myTrue);

		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] == [[-2,2,3],[-1,1,3],[2,0,7]]",myFalse);
		valueTest("[[4,1],[2,-1]] == [[4,1],[2,7]]",myFalse);
		valueTest("[4,1,2,-1] == [1,1,1,7]",myFalse);
	} 


	@Test
	public void testNeq() throws Exception {
		valueTest("[[4,1],[2,-1]] != [[4,1],[2,-1]]",myFalse);
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] != [[-2,2,3],[-1,1,3],[2,0,-1]]",myFalse);
		valueTest("[4,1,2,-1] != [4,1,2,-1]",myFalse);
		valueTest("[[-2,2,3],[-1,1,3],[2,-0,-1]] != [[-2,2,3],[-1,1,3],[2,0,-1]]",myFalse);
		valueTest("[[4,1],[2,-0]] != [[4,1],[2,0]]",myFalse);
		valueTest("[4,1,2,-0] != [4,1,2,0]",myFalse);

		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] != [[-2,2,3],[-1,1,3],[2,0,7]]",myTrue);
		valueTest("[[4,1],[2,-1]] != [[4,1],[2,7]]",myTrue);
		valueTest("[4,1,2,-1] != [1,1,1,7]",myTrue);
		// Operands of different sizes give TRUE for != instead of an error.
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] != [[4,1],[2,-1]]",myTrue);
	} 

	
	@Test
	public void testMul() throws Exception {
		// Row 1 times column 1 gives (-2)(-2) + 2(-1) + 3(2) = 4 - 2 + 6 = 8.
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] * [[-2,2,3],[-1,1,3],[2,0,-1]]",
				calcValue("[[8,-2,-3],[7,-1,-3],[-6,4,7]]"));
		// Row 1 of the product is 4*4+1*2 = 18 and 4*1+1*0 = 4; row 2 is 2*4+0*2 = 8 and 2*1+0*0 =
		// 2.
		valueTest("[[4,1],[2,-0]] * [[4,1],[2,0]]", calcValue("[[18,4],[8,2]]"));
		valueTest("5*[[-2,2,3],[-1,1,3],[2,0,-1]]",calcValue("[[-10,10,15],[-5,5,15],[10,0,-5]]"));
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]]*5",calcValue("[[-10,10,15],[-5,5,15],[10,0,-5]]"));		
		valueTest("5*[[4,1],[2,-0]]", calcValue("[[20,5],[10,0]]"));
		// The right-hand vector acts as a column: row 1 gives -2*1 + 2*(-2) + 3*3 = 3.
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]] * [1,-2,3]",calcValue("[3,6,-1]"));
		// The left-hand vector acts as a row: column 1 gives 1*(-2) + (-2)(-1) + 3*2 = 6.
		valueTest("[1,-2,3] * [[-2,2,3],[-1,1,3],[2,0,-1]]",calcValue("[6,0,-6]"));
		valueTest("5*[4,1,2,-1]",calcValue("[20,5,10,-5]"));
		valueTest("[4,1,2,-1]*5",calcValue("[20,5,10,-5]"));
	} 

	
	@Test
	public void testDiv() throws Exception {
		// Dividing by 0.2 scales every element by 5.
		valueTest("[[-2,2,3],[-1,1,3],[2,0,-1]]/0.2",calcValue("[[-10,10,15],[-5,5,15],[10,0,-5]]"));
		valueTest("[[4,1],[2,-0]]/0.2", calcValue("[[20,5],[10,0]]"));
		valueTest("[4,1,2,-1]/0.2",calcValue("[20,5,10,-5]"));
	} 

	@Test
	public void testMod() throws Exception {
		// Only a JepException passes; if evaluation succeeds, the AssertionError from Assert.fail
		// is not caught and the test fails.
		try {
			valueTest("[4,1,2,1] % 2",calcValue("[0,1,0,1]"));
			Assert.fail("Mod of vector should not work");
		} catch(JepException e) {
			System.out.println("Matrix testMod failed as expected");
		}
	} 

	
	@Test
	public void testDet() throws Exception {
		// Expanding along row 1: -2(1*-1 - 3*0) - 2((-1)(-1) - 3*2) + 3((-1)*0 - 1*2) = 2 + 10 - 6
		// = 6; the 2x2 case gives 4*(-1) - 1*2 = -6.
		valueTest("det([[-2,2,3],[-1,1,3],[2,0,-1]])",6d);
		valueTest("det([[4,1],[2,-1]])",-6d);
	} 

	@Test
	public void testTrace() throws Exception {
		// The diagonal sums are -2+1-1 = -2 and 4-1 = 3.
		valueTest("trace([[-2,2,3],[-1,1,3],[2,0,-1]])",-2d);
		valueTest("trace([[4,1],[2,-1]])",3d);
	} 


	@Test
	public void testTrans() throws Exception {
		valueTest("trans([[-2,2,3],[-1,1,3],[2,0,-1]])",calcValue("[[-2,-1,2],[2,1,0],[3,3,-1]]"));
		valueTest("trans([[4,1],[2,-1]])",calcValue("[[4,2],[1,-1]]"));
	} 



	@Test
	public void testId() throws Exception {
		valueTest("id(3)",calcValue("[[1,0,0],[0,1,0],[0,0,1]]"));
		valueTest("id(2)",calcValue("[[1,0],[0,1]]"));
		// With two arguments the result is rows by cols, with ones on the leading diagonal only.
		valueTest("id(2,3)",calcValue("[[1,0,0],[0,1,0]]"));
		valueTest("id(3,2)",calcValue("[[1,0],[0,1],[0,0]]"));
		
		valueTest("zeroVec(3)",calcValue("[0,0,0]"));
		valueTest("zeroVec(2)",calcValue("[0,0]"));
		valueTest("zeroMat(2,3)",calcValue("[[0,0,0],[0,0,0]]"));
		valueTest("zeroMat(3,2)",calcValue("[[0,0],[0,0],[0,0]]"));

	} 


	@Test
	public void testSize() throws Exception {
		// size returns a two-element vector holding rows then columns.
		valueTest("size([[1,0,0],[0,1,0],[0,0,1]])",calcValue("[3,3]"));
		valueTest("size([[1,0],[0,1]])",calcValue("[2,2]"));
		valueTest("size([[1,0,0],[0,1,0]])",calcValue("[2,3]"));
		valueTest("size([[1,0],[0,1],[0,0]])",calcValue("[3,2]"));
	} 



	@Test
	public void testMatrixArrayAccess() throws Exception{
		printTestHeader("Testing multidim array access");
		valueTestString("b=[[1,2,3],[4,5,6]]", "[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0]]");
		// Indices start at 1: b[2][3] is row 2, column 3, which is 6.
		valueTest("b[2][3]", 6.0);

		valueTestString("x=[[1,2],[3,4]]", "[[1.0, 2.0], [3.0, 4.0]]");
		valueTest("x[2][1]", 3.0);
	}

	@Test
	public void testMatrixSetElement() throws Exception{
		printTestHeader("Testing multidim array access");
		valueTestString("b=[[1,2,3],[4,5,6]]", "[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0]]");

		valueTestString("x=[[1,2],[3,4]]", "[[1.0, 2.0], [3.0, 4.0]]");
		// Assigning to an element returns the assigned value and changes x itself, as the next
		// check shows.
		valueTest("x[2][1]=5", 5.0);
		valueTestString("x", "[[1.0, 2.0], [5.0, 4.0]]");

		valueTestString("x=[[1,2,3],[4,5,6],[7,8,9]]", "[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0], [7.0, 8.0, 9.0]]");
		valueTest("x[2][3]=-1", -1d);
		valueTestString("x", "[[1.0, 2.0, 3.0], [4.0, 5.0, -1.0], [7.0, 8.0, 9.0]]");
	}

	/** 
	 * Override test of printing 
	 * @see com.brarovel.jeptests.system.CPTest#testMultiDimArrayPrint()
	 */
	@Override
	@Test
	public void testMultiDimArrayPrint() throws Exception {
		printTestHeader("Testing printing of multidim array printing");
		// Index literals are written as 2.0 and 1.0 because printing shows parsed numbers as
		// doubles, so the string must survive parse and print unchanged.
		String parseString = "x[2.0][1.0]";
		Node node = jep.parse(parseString);
		Assert.assertEquals(parseString,jep.toString(node));
	}

	/** not applicable */
	@Override
	public void testDepth3ArrayAccess() throws Exception { }

}
