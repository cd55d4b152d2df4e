package com.brarovel.exttests.matrix;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Subclasses must assign mf, mfac, numf and jep before any test runs, because setUp here is empty
 * and every helper uses them.
 */
public abstract class MatrixFieldTestBase {
	protected MatrixFieldI mf;
	protected MatrixFactoryI mfac;
	protected NumberFactory numf;

	protected Jep jep;

    /**
     * These are the values that comparison operators are expected to return. A field whose
     * comparisons return another type can replace them.
     */
    protected Object myFalse = Boolean.FALSE;
    protected Object myTrue = Boolean.TRUE;

    @Before
	public void setUp() throws Exception {
	}


	/**
	 * Just prints a header
	 * @param title
	 */
	protected void printTestHeader(String title) {
		System.out.println("\n\n------------------------------------------------------------------------");
		System.out.println("Running \""+title+"\"\n");
		
	}
	
	
	
	/**
	 * Check a wide range of vector/matrix operations
	 * @throws Exception
	 */
	@Test
	public void testMatrixOps() throws Exception {
		
		printTestHeader("List operations");
						
		// This assignment defines x for every later expression in this test, so it must stay
		// first.
		checkMatrix("x=[[1,2],[3,4]]",buildMatrix(new Object[][]{{1.0,2.0},{3.0,4.0}}));
		checkMatrix("x+x",buildMatrix(new Object[][]{{2.0,4.0},{6.0,8.0}}));
		checkMatrix("x-x",buildMatrix(new Object[][]{{0.0,0.0},{0.0,0.0}}));
		checkMatrix("x*2",buildMatrix(new Object[][]{{2.0,4.0},{6.0,8.0}}));
		checkMatrix("2*x",buildMatrix(new Object[][]{{2.0,4.0},{6.0,8.0}}));
		checkMatrix("x/2",buildMatrix(new Object[][]{{0.5,1.0},{1.5,2.0}}));
		checkMatrix("-x",buildMatrix(new Object[][]{{-1.0,-2.0},{-3.0,-4.0}}));
		
		// This is the matrix product: 1*1+2*3=7, 1*2+2*4=10, 3*1+4*3=15, 3*2+4*4=22.
		checkMatrix("x*x",buildMatrix(new Object[][]{{7.0,10.0},{15.0,22.0}}));
		
		// For this matrix the determinant is 1*4-2*3 = -2.
		checkValue("det(x)",getNumber("-2"));
		checkValue("trace(x)",getNumber("5"));
		checkMatrix("trans(x)",buildMatrix(new Object[][]{{1.0,3.0},{2.0,4.0}}));
		
		jep.addVariable("u",buildVector(2.0,3.0,4.0));
		jep.addVariable("v",buildVector(5.0,6.0,7.0));
		
		// The dot product is 2*5+3*6+4*7 = 56.
		checkValue("u.v",getNumber(56.0),1e-9);
		
		// The cross product is (3*7-4*6, 4*5-2*7, 2*6-3*5) = (-3, 6, -3).
		checkMatrix("u ^^ v",buildVector(-3.0, 6.0, -3.0));
		
		checkValue("x*2 == x+x",myTrue);
		checkValue("x*3 == x+x",myFalse);
		checkValue("x*2 != x+x",myFalse);
		checkValue("x*3 != x+x",myTrue);
		checkValue("u == v",myFalse);
		checkValue("u != v",myTrue);

		// Vector times vector gives the outer product, so row i is u[i]*v.
		checkMatrix("u * v",buildMatrix(new Object[][]{{10.0,12.0,14.0},{15.0,18.0,21.0},{20.0,24.0,28.0}}));
		checkMatrix("u + v",buildVector(7.0, 9.0, 11.0));
		checkMatrix("u - v",buildVector(-3.0, -3.0, -3.0));
		checkMatrix("-v",buildVector(-5.0, -6.0, -7.0));
		checkMatrix("2* u",buildVector(4.0, 6.0, 8.0));
		checkMatrix("u*2",buildVector(4.0, 6.0, 8.0));
		checkMatrix("u/2",buildVector(1.0, 1.5, 2.0));
		checkMatrix("u/2",buildVector(1.0, 1.5, 2.0));
		checkMatrix("u/2",buildVector(1.0, 1.5, 2.0));
		
		
		// Matrix times column: 1*3+2*5=13 and 3*3+4*5=29.
		checkMatrix("x*[3,5]",buildVector(13.0, 29.0));
		// Row times matrix: 3*1+5*3=18 and 3*2+5*4=26.
		checkMatrix("[3,5]*x",buildVector(18.0, 26.0));
		

	}

	/**
	 * Create identity and zero matrices
	 * @throws Exception
	 */
	@Test
	public void testIdentity() throws Exception {
		
		checkMatrix("id(2)",buildMatrix(new Object[][]{{1.0,0.0},{0.0,1.0}}));
		checkMatrix("zeroMat(2,3)",buildMatrix(new Object[][]{{0.0,0.0,0.0},{0.0,0.0,0.0}}));
		
	}
	
	/**
	 * Check equidity when vectors contain +0.0 and -0.0
	 * @throws JepException
	 */
	@Test
	public void testMatZero() throws JepException {
		
		jep.addVariable("v0",buildVector(0.0,-0.0));
		
		checkValue("v0==v0",myTrue);
		// -v0 is [-0.0, 0.0], so the check passes only if elements compare numerically.
		checkValue("v0==-v0",myTrue); // equivalent to -0 == 0
		checkValue("v0!=v0",myFalse);
		checkValue("v0!=-v0",myFalse); // equivalent to -0 != 0
	}



	/**
	 * Solve linear equations
	 * @throws JepException
	 */
	@Test
	public void testSolve() throws JepException {
		
		jep.addVariable("A",buildMatrix(new Object[][]{{2.0,1.0,-1.0},{-3.0,-1.0,2.0},{-2.0,1.0,2.0}}));
		jep.addVariable("B",buildVector(8.0,-11.0,-3.0));
		checkValue("det(A)",getNumber(-1.0),1e-9);
		// As a check, 2*2 + 3 - (-1) = 8 matches the first entry of B.
		checkMatrix("solve(A,B)",buildVector(2.0,3.0,-1.0),1e-9);
		checkMatrix("inv(A)",buildMatrix(new Object[][]{{4.0,3.0,-1.0},{-2.0,-2.0,1.0},{5.0,4.0,-1.0}}),1e-9);

		jep.addVariable("X",buildMatrix(new Object[][]{{1.0,2.0},{3.0,4.0}}));
		jep.addVariable("b2",buildMatrix(new Object[][]{{5.0,6.0},{7.0,8.0}}));
		checkValue("det(X)",getNumber(-2.0),1e-9);
		// The inverse is (1/-2)*[[4,-2],[-3,1]].
		checkMatrix("inv(X)",buildMatrix(new Object[][]{{-2.0,1.0},{1.5,-0.5}}),1e-9);
		// This is inv(X)*b2, for example -2*5 + 1*7 = -3.
		checkMatrix("solve(X,b2)",buildMatrix(new Object[][]{{-3.0,-4.0},{4.0,5.0}}),1e-9);
		
		jep.addVariable("B23",buildMatrix(new Object[][]{{5.0,6.0,7.0},{8.0,9.0,10.0}}));
		// A right-hand side with more columns than X is solved column by column, for example 1.5*5
		// - 0.5*8 = 3.5.
		checkMatrix("solve(X,B23)",buildMatrix(new Object[][]{{-2.0,-3.0,-4.0},{3.5,4.5,5.5}}),1e-9);

		jep.addVariable("A4",buildMatrix(new Object[][]{{0.0,2.0,3.0,4.0},
				                                 {5.0,6.0,7.0,8.0},
				                                 {9.0,10.0,11.0,12.0},
				                                 {13.0,14.0,15.0,0.0}}));
		checkValue("det(A4)",getNumber(-64.0),1e-9);
		checkMatrix("inv(A4)",buildMatrix(new Object[][]{{-1.0,2.0,-1.0,0.0},
		                                              {2.0,-6.8125,3.875,-0.0625},
		                                              {-1.0,4.625,-2.75,0.125},
		                                              {0.0,-0.0625,0.125,-0.0625}}),1e-9);
		
	

	}

	
	


	/**
	 * Parses and evaluates a string and compares the result with the expected
	 * matrix or vector, element by element within the given tolerance.
	 * @param expString
	 * @param expected
	 * @param tolerance
	 * @throws JepException
	 */
	public void checkMatrix(String expString,Object expected,double tolerance) throws JepException {
	
		Node node = jep.parse(expString);
		Object res = jep.evaluate(node);
		Assert.assertTrue("Expected " + expected + " found " + res,equalsMatrix(expected,res,tolerance));
		System.out.println("Sucess "+expString+" result: "+res);
		

	}

	
	/**
	 * Check tha size function works
	 * @throws JepException
	 */
	@Test
	public void testSize() throws JepException {
		
		jep.parse("m1 = [[1,2,3],[4,5,6]]");
		jep.evaluate();
		
		checkMatrix("size(m1)",buildVector(2,3));
		
		checkValue("size([1,2,3,4,5,6,7,8])",getNumber("8"));
		
		String veryLongList = "size([1";
		// The long lists check that the parser handles a few hundred list elements.
		for(int i=2;i<=300;++i) veryLongList=veryLongList+","+i;
		veryLongList = veryLongList+"])";
		checkValue(veryLongList,getNumber("300"));

		String veryLongList2 = "size([1";
		for(int i=2;i<=500;++i) veryLongList2=veryLongList2+","+i;
		veryLongList2 = veryLongList2+"])";
		checkValue(veryLongList2,getNumber("500"));

		
	}
	
	/**
	 * Checks the use of elementary operators [] and = on vectors and matrices
	 * @throws JepException
	 */
	@Test
	public void testEle() throws JepException {
		
		jep.parse("m1 = [[1,2,3],[4,5,6]]");
		jep.evaluate();
		
		
		// Indices are 1-based, and m1[1] is the first row.
		checkMatrix("m1[1]",buildVector(1,2,3));
		checkValue("m1[2][3]",getNumber("6"));
		
		jep.parse("v = [4,5,6]");
		jep.evaluate();
		
		checkValue("v[2]",getNumber("5"));
		
		// Assignment returns the assigned value and changes m1, so the checks that follow depend
		// on this order.
		checkValue("m1[2][3]=7",getNumber("7"));
		checkMatrix("m1",buildMatrix(new Object[][]{{1,2,3},{4,5,7}}));
		
		checkMatrix("m1[1]=[8,9,10]",buildVector(8,9,10));
		checkMatrix("m1",buildMatrix(new Object[][]{{8,9,10},{4,5,7}}));
		
		checkValue("v[3]=7",getNumber("7"));
		checkMatrix("v",buildVector(4,5,7));
	}

	/**
	 * Check equility of vectors with +/- Infinite and NaN elements
	 * @throws JepException
	 */
	@Test
	public void testMatNaN() throws JepException {
		// Nothing is equal to NaN!
		
		jep.addVariable("vInf",buildVector(Double.MAX_VALUE,Double.MIN_VALUE));


		jep.addVariable("mSwap",buildMatrix(new Object[][]{{0.0,1.0},{1.0,0.0}}));
		
		jep.addVariable("mx",Double.MAX_VALUE);
		jep.addVariable("mn",Double.MIN_VALUE);
				
		// MIN_VALUE is the smallest positive double, so both elements are finite and the vector
		// equals itself.
		checkValue("vInf==vInf",myTrue);
		checkValue("vInf!=vInf",myFalse);
				
		jep.addVariable("vNaN",buildVector(Double.NaN,Double.NaN));

		checkValue("vNaN==vNaN",myFalse); // !!
		checkValue("vNaN!=vNaN",myTrue);
		
		// NaN is never equal to itself
		double nan = Double.NaN;
		Assert.assertFalse(nan == nan);
		Assert.assertTrue(nan != nan);
		

		// Infinities compare equal to themselves, so unlike NaN they do not break equality.
		Object infinf = buildVector(Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY);
		Assert.assertTrue(mf.eq(infinf,infinf));
		Assert.assertFalse(mf.ne(infinf,infinf));		
		

		Object infnan = buildVector(Double.POSITIVE_INFINITY,Double.NaN);
		Assert.assertFalse(mf.eq(infnan,infnan));
		Assert.assertTrue(mf.ne(infnan,infnan));
		
		Object nanmat = buildMatrix(new Object[][]{{1.0,2.0},{Double.NaN,3.0}});
		Assert.assertFalse(mf.eq(nanmat,nanmat));
		Assert.assertTrue(mf.ne(nanmat,nanmat));
		
		
		
	}
	
	
	// =========================================================
	// Methods that might need rewriting for different matrix fields
	// =========================================================

	
	/**
	 * Returns the expected number for a double value; subclasses may override
	 * to return the number type of their field
	 * @param d
	 * @return
	 */
	protected Object getNumber(double d) {
		// The default field uses Double. Override this to match the number type of another field.
		return d;
	}
	
	/**
	 * Returns the expected number for a string value; subclasses may override
	 * to return the number type of their field
	 * @param s
	 * @return
	 */
	protected Object getNumber(String s) throws ParseException {
		return Double.parseDouble(s);
	}

	// =========================================================
	// Generic methods
	// =========================================================

	
	/**
	 * Parses and evaluates a string and checks the result equals the expected value.
	 * @param expString
	 * @param value
	 * @throws JepException
	 */
	public void checkMatrix(String expString,Object value) throws JepException {
	
		Node node = jep.parse(expString);
		Object res = jep.evaluate(node);
		Assert.assertTrue("Expected " + value + " found " + res,equalsMatrix(value,res));
		System.out.println("Sucess "+expString+" result: "+res);
		
	}

	/**
	 * Evaluate a string and check the value returned
	 */
	public void checkValue(String expString,Object value) throws JepException {

		Node node = jep.parse(expString);

		Object res = jep.evaluate(node);
		
		// This is exact equality, so the expected value must have the same class as the evaluated
		// result.
		Assert.assertEquals(value,res);
	}
	
	/**
	 * Evaluates a string and checks the result against the expected value;
	 * doubles are compared within the given tolerance
	 * @param expString
	 * @param value
	 * @param tolerance
	 * @throws JepException
	 */
	public void checkValue(String expString,Object value,double tolerance) throws JepException {
		Node node = jep.parse(expString);
		Object res = jep.evaluate(node);
		// The result is not checked here because equalsEle asserts on mismatch.
		equalsEle(value,res,tolerance);
	}
	
	// ---------------------------------------------------------
	// Methods for comparing values
	// ---------------------------------------------------------

	/**
	 * Compares to objects for equality using the matrix field.
	 * @param x
	 * @param z
	 * @return
	 * @throws EvaluationException 
	 */
	public boolean equalsMatrix(Object x,Object z) throws EvaluationException {
		return mf.eq(x,z);
	}

	/**
	 * Compares to objects for approximate equality for double
	 * @param x
	 * @param z
	 * @return
	 */
	public boolean equalsEle(Object x,Object z,double tolerance) {
		// The tolerance applies only when both values are Double. A mismatch fails by assertion,
		// so this never returns false.
		if(x instanceof Double && z instanceof Double ) {
			Assert.assertEquals(((Double)x).doubleValue(),((Double)z).doubleValue(),tolerance);
			return true;
		} else {
			Assert.assertEquals(x,z);
			return true;
		}
	}
	
	/**
	 * Compares to objects for approximate equality for matrices
	 * @param x
	 * @param z
	 * @return
	 * @throws EvaluationException 
	 */
	public boolean equalsMatrix(Object x,Object z,double tolerance) throws EvaluationException {
		if(x instanceof MatrixI && z instanceof MatrixI ) {
			MatrixI dx = (MatrixI) x;
			MatrixI dz = (MatrixI) z;
			// Dimensions are checked first, so the loops below can take their bounds from either
			// operand.
			Assert.assertEquals(dx.getDimensions(),dz.getDimensions());
			for(int row=0;row<dx.getNRows();++row)
				for(int col=0;col<dz.getNCols();++col)
					equalsEle(dx.getEle(row,col),dz.getEle(row,col),tolerance);
			return true;
		}else if(x instanceof VectorI && z instanceof VectorI ) {
			VectorI dx = (VectorI) x;
			VectorI dz = (VectorI) z;
			Assert.assertEquals(dx.getDimensions(),dz.getDimensions());
			for(int ele=0;ele<dx.getNEles();++ele)
				equalsEle(dx.getEle(ele),dz.getEle(ele),tolerance);
			return true;
		} else {
			// Anything other than a matrix pair or a vector pair is compared exactly by the field,
			// with no tolerance.
			return mf.eq(x,z);
		}
	}


	/**
	 * Creates a matrix from an array of values
	 * @param dds
	 * @return
	 * @throws EvaluationException
	 * @throws ParseException 
	 */
	public Object buildMatrix(Object[][] dds) throws EvaluationException, ParseException {
		int nrow = dds.length;
		// The column count comes from the first row, so all rows must have the same length. An
		// empty outer array throws here.
		int ncol = dds[0].length;
		Object eles[][] = new Object[nrow][ncol];
		for(int row=0;row<nrow;++row) {
			for(int col=0;col<ncol;++col) {
				// Going through toString and the number factory gives elements of the field's own
				// number type. Integer literals such as 1 become "1".
				eles[row][col] = numf.createNumber(dds[row][col].toString());
			}
		}
		return mfac.newMatrix(eles);
	}
	
	/**
	 * Creates a vector from an array of values
	 * @param ns
	 * @return
	 * @throws EvaluationException 
	 * @throws ParseException 
	 */
	public Object buildVector(Object ... ns) throws EvaluationException, ParseException {
		Object[] eles = new Object[ns.length];
		for(int i=0;i<ns.length;++i) {
			// With no arguments this builds an empty vector.
			eles[i] = numf.createNumber(ns[i].toString());
		}
		return mfac.newVector(eles);
	}
	
}
