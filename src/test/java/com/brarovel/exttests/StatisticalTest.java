/*
 * Tests the statistical functions against a Jep evaluator in two ways. Some tests push arguments
 * onto the shared stack, set the parameter count, call run and pop the one result. Others call
 * eval directly with the values. setUp builds a Double number factory, a DoubleField and a Jep
 * before each test and binds the functions to that Jep, and a few tests replace the Jep or its
 * components for their own run. Rank tests compare competition, dense, fractional and ordinal
 * ranking in both comparison orders, and the last tests check the normal CDF and its inverse
 * against tabulated values.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrix.functions.MatrixList;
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
import com.brarovel.extensions.statistical.distributions.NormalDist;
import com.brarovel.extensions.statistical.distributions.NormalInverse;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.Binomial;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StatisticalTest {

	// Function objects under test; each one assigned in setUp shares the DoubleField, so its
	// results come back as Double.
	Mean meanPfmc;
	ElementMinMax minPfmc;
	ElementMinMax maxPfmc;
	ElementSum sumPfmc;
	ElementProduct productPfmc;

	Variance popvarPfmc;
	Variance samplevarPfmc;
	Variance popSdPfmc;
	Variance sampleSdPfmc;

	Count countPfmc;

	// The boolean constructor argument picks the comparison order: with true the largest value
	// gets rank 1 (rankTest gives 9.0 rank 1), with false the smallest does. Rank returns one
	// value's rank within a collection, while Ranks returns the ranks of every element.
	Rank rankPfmc;
	Rank denseRankPfmc;
	Rank fracRankPfmc;
	Rank incCompRankPfmc;
	Rank incDenseRankPfmc;
	Rank incOrdRankPfmc;
	Rank incFracRankPfmc;
	Ranks incCompRanksPfmc;
	Ranks incDenseRanksPfmc;
	Ranks incOrdRanksPfmc;
	Ranks incFracRanksPfmc;

	Median medianPfmc;
	Mode modePfmc;

	// Operand stack handed to run: arguments are pushed in call order and run leaves its result on
	// top, which each test pops.
	Stack<Object> stack = new Stack<Object>();


	private Jep jep;
	private FieldI field;


	NumberFactory numf;


	@Before
	public void setUp() throws Exception {
		// Double factory and field make every result a Double, which is why assertions compare
		// against Double.valueOf.
		numf = new DoubleNumberFactory();
		field = new DoubleField();
		meanPfmc = new Mean(field);
		minPfmc = new ElementMinMax(ElementMinMax.Type.MIN, field);
		maxPfmc = new ElementMinMax(ElementMinMax.Type.MAX, field);
		sumPfmc = new ElementSum(field);
		productPfmc = new ElementProduct(field);
		popvarPfmc = new Variance(Variance.Type.POPVAR, field);
		samplevarPfmc = new Variance(Variance.Type.SAMPLEVAR, field);
		popSdPfmc = new Variance(Variance.Type.POPSD, field);
		sampleSdPfmc = new Variance(Variance.Type.SAMPLESD, field);
		countPfmc = new Count(field);
		rankPfmc = new Rank(Rank.Type.COMPETITION, true, field);
		denseRankPfmc = new Rank(Rank.Type.DENSE, true, field);
		fracRankPfmc = new Rank(Rank.Type.FRACTIONAL, true, field);
		incCompRankPfmc = new Rank(Rank.Type.COMPETITION, false, field);
		incDenseRankPfmc = new Rank(Rank.Type.DENSE, false, field);
		incFracRankPfmc = new Rank(Rank.Type.FRACTIONAL, false, field);
		incCompRanksPfmc = new Ranks(Ranks.Type.COMPETITION, false, field);
		incDenseRanksPfmc = new Ranks(Ranks.Type.DENSE, false, field);
		incOrdRanksPfmc = new Ranks(Ranks.Type.ORDINAL, false, field);
		incFracRanksPfmc = new Ranks(Ranks.Type.FRACTIONAL, false, field);

		medianPfmc = new Median(field);
		modePfmc = new Mode(field);

		// init binds each function to this evaluator, so the Jep must exist before the init calls
		// below.
		jep = new Jep(numf);

		meanPfmc.init(jep);
		minPfmc.init(jep);
		maxPfmc.init(jep);
		sumPfmc.init(jep);
		productPfmc.init(jep);
		popvarPfmc.init(jep);
		samplevarPfmc.init(jep);
		countPfmc.init(jep);
		rankPfmc.init(jep);
		denseRankPfmc.init(jep);
		fracRankPfmc.init(jep);

		incCompRankPfmc.init(jep);
		incDenseRankPfmc.init(jep);
		incFracRankPfmc.init(jep);
		incCompRanksPfmc.init(jep);
		incDenseRanksPfmc.init(jep);
		incOrdRanksPfmc.init(jep);
		incFracRanksPfmc.init(jep);

		medianPfmc.init(jep);
		modePfmc.init(jep);
	}

	@Test
	public void simpleTest() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);

		// The count must be set before run so the function knows how many stack entries are its
		// arguments; here (1+2+3+4)/4 = 2.5.
		meanPfmc.setCurNumberOfParameters(4);
		meanPfmc.run(stack);
		Object o4 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o4);
	}

	@Test
	public void simpleTestMin() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);

		minPfmc.setCurNumberOfParameters(4);
		minPfmc.run(stack);
		Object o4 = stack.pop();
		Assert.assertEquals(Double.valueOf(1.0), o4);
	}

	@Test
	public void simpleTestMax() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);

		maxPfmc.setCurNumberOfParameters(4);
		maxPfmc.run(stack);
		Object o4 = stack.pop();
		Assert.assertEquals(Double.valueOf(4.0), o4);
	}

	@Test
	public void simpleTestSum() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);

		// 1+2+3+4 = 10.
		sumPfmc.setCurNumberOfParameters(4);
		sumPfmc.run(stack);
		Object o4 = stack.pop();
		Assert.assertEquals(Double.valueOf(10.0), o4);
	}

	@Test
	public void simpleTestProduct() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);

		// 1*2*3*4 = 24.
		productPfmc.setCurNumberOfParameters(4);
		productPfmc.run(stack);
		Object o4 = stack.pop();
		Assert.assertEquals(Double.valueOf(24.0), o4);
	}

	@Test
	public void testPopVar() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(5.0);
		stack.push(6.0);
		stack.push(7.0);
		stack.push(8.0);
		stack.push(9.0);
		stack.push(10.0);

		// Population variance of 1..10: the mean is 5.5 and the squared deviations sum to 82.5, so
		// 82.5/10 = 8.25.
		popvarPfmc.setCurNumberOfParameters(10);
		popvarPfmc.run(stack);
		Assert.assertEquals(8.25, (Double) stack.pop(), 1e-6);

		// The stack is refilled because the previous run consumed all ten values as its arguments.
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(5.0);
		stack.push(6.0);
		stack.push(7.0);
		stack.push(8.0);
		stack.push(9.0);
		stack.push(10.0);

		popSdPfmc.setCurNumberOfParameters(10);
		popSdPfmc.run(stack);
		Double d = (Double) stack.pop();
		Assert.assertEquals(Math.sqrt(8.25), d, 1e-6);
	}

	@Test
	public void testSampleVar() throws Exception {
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(5.0);
		stack.push(6.0);
		stack.push(7.0);
		stack.push(8.0);
		stack.push(9.0);
		stack.push(10.0);

		// Sample variance divides the same 82.5 by n-1 = 9, giving 9.1666…; the 1e-6 tolerance
		// absorbs the truncated 9.166667 (off by about 3.3e-7).
		samplevarPfmc.setCurNumberOfParameters(10);
		samplevarPfmc.run(stack);
		Assert.assertEquals(9.166667, (Double) stack.pop(), 1e-6);

		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(5.0);
		stack.push(6.0);
		stack.push(7.0);
		stack.push(8.0);
		stack.push(9.0);
		stack.push(10.0);

		sampleSdPfmc.setCurNumberOfParameters(10);
		sampleSdPfmc.run(stack);
		Double d = (Double) stack.pop();
		Assert.assertEquals(Math.sqrt(9.166667), d, 1e-6);
	}

	@Test
	public void testBigDec() throws Exception {

		// DECIMAL64 keeps 16 significant digits in both the factory and the field, so inputs and
		// arithmetic use the same precision.
		NumberFactory factory = new BigDecNumberFactory(MathContext.DECIMAL64);
		BigDecimalField field = new BigDecimalField(MathContext.DECIMAL64);
		Variance var = new Variance(Variance.Type.SAMPLEVAR, field);
		Variance stdev = new Variance(Variance.Type.SAMPLESD, field);
		// Replaces the setUp evaluator for this test with one whose operators come from the
		// BigDecimal field; var and stdev are bound to it.
		jep = new Jep(new FieldOperatorTable(field), factory);
		var.init(jep);
		stdev.init(jep);

		// createNumber turns each double into the factory's number type, so the values on the
		// stack match the field, and results are cast to BigDecimal.
		stack.push(factory.createNumber(1.0));
		stack.push(factory.createNumber(2.0));
		stack.push(factory.createNumber(3.0));
		stack.push(factory.createNumber(4.0));
		stack.push(factory.createNumber(5.0));
		stack.push(factory.createNumber(6.0));
		stack.push(factory.createNumber(7.0));
		stack.push(factory.createNumber(8.0));
		stack.push(factory.createNumber(9.0));
		stack.push(factory.createNumber(10.0));

		stdev.setCurNumberOfParameters(10);
		stdev.run(stack);
		BigDecimal bd2 = (BigDecimal) stack.pop();
		// Compared as double against the same expected values as the Double tests, showing both
		// fields agree within 1e-6.
		Assert.assertEquals(Math.sqrt(9.166667), bd2.doubleValue(), 1e-6);

		stack.push(factory.createNumber(1.0));
		stack.push(factory.createNumber(2.0));
		stack.push(factory.createNumber(3.0));
		stack.push(factory.createNumber(4.0));
		stack.push(factory.createNumber(5.0));
		stack.push(factory.createNumber(6.0));
		stack.push(factory.createNumber(7.0));
		stack.push(factory.createNumber(8.0));
		stack.push(factory.createNumber(9.0));
		stack.push(factory.createNumber(10.0));

		var.setCurNumberOfParameters(10);
		var.run(stack);
		BigDecimal bd1 = (BigDecimal) stack.pop();
		Assert.assertEquals(9.166667, bd1.doubleValue(), 1e-6);
	}

	@Test
	public void doubleArray() throws Exception {
		Double[] a = { 1.0, 2.0, 3.0, 4.0 };
		// A single array counts as one parameter; its elements are expanded, so the mean is still
		// 2.5.
		stack.push(a);

		meanPfmc.setCurNumberOfParameters(1);
		meanPfmc.run(stack);
		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o1);
	}

	@Test
	public void doubleArrayMin() throws Exception {
		Double[] a = { 1.0, 2.0, 3.0, 4.0 };
		stack.push(a);

		minPfmc.setCurNumberOfParameters(1);
		minPfmc.run(stack);
		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(1.0), o1);
	}

	@Test
	public void objectArray() throws Exception {
		// Object[], Number[] and List arguments in the following tests are expanded the same way
		// as Double[].
		Object[] a = { 1.0, 2.0, 3.0, 4.0 };
		stack.push(a);

		meanPfmc.setCurNumberOfParameters(1);
		meanPfmc.run(stack);
		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o1);
	}

	@Test
	public void numberArray() throws Exception {
		Number[] a = { 1.0, 2.0, 3.0, 4.0 };
		stack.push(a);

		meanPfmc.setCurNumberOfParameters(1);
		meanPfmc.run(stack);
		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o1);
	}

	@Test
	public void doubleList() throws Exception {
		List l = Arrays.asList(1.0, 2.0, 3.0, 4.0);
		stack.push(l);

		meanPfmc.setCurNumberOfParameters(1);
		meanPfmc.run(stack);
		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o1);
	}

	@Test
	public void mixed() throws Exception {
		Double[] da = { 1.0, 2.0, 3.0, 4.0 };
		Object[] oa = { 1.0, 2.0, 3.0, 4.0 };
		Number[] na = { 1.0, 2.0, 3.0, 4.0 };
		List l = Arrays.asList(1.0, 2.0, 3.0, 4.0);

		// Eight parameters: four containers holding 1..4 each plus four scalars, so 20 values
		// summing to 50 give a mean of 2.5.
		stack.push(l);
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(da);
		stack.push(oa);
		stack.push(na);

		meanPfmc.setCurNumberOfParameters(8);
		meanPfmc.run(stack);
		Object o8 = stack.pop();
		Assert.assertEquals(Double.valueOf(2.5), o8);
	}

	@Test
	public void mixedCount() throws Exception {
		Double[] da = { 1.0, 2.0, 3.0, 4.0 };
		Object[] oa = { 1.0, 2.0, 3.0, 4.0 };
		Number[] na = { 1.0, 2.0, 3.0, 4.0 };
		List l = Arrays.asList(1.0, 2.0, 3.0, 4.0);

		stack.push(l);
		stack.push(1.0);
		stack.push(2.0);
		stack.push(3.0);
		stack.push(4.0);
		stack.push(da);
		stack.push(oa);
		stack.push(na);

		// Count expands the containers as well: 4 containers × 4 + 4 scalars = 20, returned as
		// Double 20.0.
		countPfmc.setCurNumberOfParameters(8);
		countPfmc.run(stack);
		Object o8 = stack.pop();
		Assert.assertEquals(Double.valueOf(20.0), o8);
	}

	/**
	 * Test rank methods
	 */
	@Test
	public void rankTest() throws Exception {
		// With the descending order, ties share ranks: 9.0→1, 7.0→2, 6.0→3, both 5.0→4, 4.0→6 and
		// both 3.0→7. Competition skips a rank after each tie, dense does not (8 distinct values,
		// so 1.0→8), and fractional averages the tied positions (5.0 holds positions 4 and 5,
		// giving 4.5).
		Double[] a = { 1.0, 2.0, 3.0, 3.0, 4.0, 5.0, 5.0, 6.0, 7.0, 9.0 };
		Double[] ahigh = { 10.0, 9.0, 7.0, 7.0, 6.0, 4.0, 4.0, 3.0, 2.0, 1.0 };
		Double[] adense = { 8.0, 7.0, 6.0, 6.0, 5.0, 4.0, 4.0, 3.0, 2.0, 1.0 };
		Double[] afrac = { 10.0, 9.0, 7.5, 7.5, 6.0, 4.5, 4.5, 3.0, 2.0, 1.0 };
		Double[] result = new Double[10];

		for (int i = 0; i < 10; i++) {
			// eval takes the value to rank and the whole collection it is ranked within.
			result[i] = (Double) rankPfmc.eval(a[i], a);
		}

		System.out.println("Expected\t" + Arrays.toString(ahigh));
		System.out.println("Actual\t\t" + Arrays.toString(result));
		Assert.assertArrayEquals(ahigh, result);

		for (int i = 0; i < 10; i++) {
			// Same call through the stack: the value is pushed first, then the collection, making
			// two parameters.
			stack.push(a[i]);
			stack.push(a);
			denseRankPfmc.setCurNumberOfParameters(2);
			denseRankPfmc.run(stack);
			result[i] = (Double) stack.pop();
		}

		System.out.println("Expected\t" + Arrays.toString(adense));
		System.out.println("Actual\t\t" + Arrays.toString(result));
		Assert.assertArrayEquals(adense, result);

		result = allRank(a, fracRankPfmc);

		System.out.println("Expected\t" + Arrays.toString(afrac));
		System.out.println("Actual\t\t" + Arrays.toString(result));
		Assert.assertArrayEquals(afrac, result);

		// These three results are only printed, not asserted.
		Double[] b = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };

		Double[] res = allRank(b, rankPfmc);
		Double[] res1 = allRank(b, fracRankPfmc);
		Double[] res2 = allRank(b, denseRankPfmc);
		System.out.println("Actual\t\t" + Arrays.toString(res));
		System.out.println("Actual\t\t" + Arrays.toString(res1));
		System.out.println("Actual\t\t" + Arrays.toString(res2));


		/*
		 * Repeat tests with other comparison order
		 */

		Double[] bbb = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };
		// Ascending competition rank is one plus the number of strictly smaller values: the 3.0
		// entries have 3 smaller values, so rank 4, and the 5.0 entries have 10, so rank 11.
		Object[] bbbHigh = { 1.0, 2.0, 2.0, 4.0, 4.0, 4.0, 7.0, 7.0, 7.0, 7.0, 11.0, 11.0, 11.0, 11.0, 11.0 };
		Double[] resHigh = allRank(bbb, incCompRankPfmc);
		System.out.println("Competition\t" + Arrays.toString(resHigh));
		Assert.assertArrayEquals(bbbHigh, resHigh);

		Object[] bbbDense = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };
		Double[] resDense = allRank(bbb, incDenseRankPfmc);
		System.out.println("Dense\t\t" + Arrays.toString(resDense));
		Assert.assertArrayEquals(bbbDense, resDense);

		// Fractional rank averages the positions a tie occupies: the 4.0 entries fill positions
		// 7–10, giving 8.5, and the 5.0 entries fill positions 11–15, giving 13.
		Object[] bbbFrac = { 1.0, 2.5, 2.5, 5.0, 5.0, 5.0, 8.5, 8.5, 8.5, 8.5, 13.0, 13.0, 13.0, 13.0, 13.0 };
		Double[] resFrac = allRank(bbb, incFracRankPfmc);
		System.out.println("Fractional\t" + Arrays.toString(resFrac));
		Assert.assertArrayEquals(bbbFrac, resFrac);

	}

	@Test
	public void ranksTest() throws Exception {


		// Descending-order Ranks built locally and bound to the setUp evaluator, alongside the
		// ascending ones from setUp.
		Ranks rank1 = new Ranks(Ranks.Type.COMPETITION, true, field);
		Ranks rank2 = new Ranks(Ranks.Type.DENSE, true, field);
		Ranks rank3 = new Ranks(Ranks.Type.ORDINAL, true, field);
		Ranks rank4 = new Ranks(Ranks.Type.FRACTIONAL, true, field);


		rank1.init(jep);
		rank2.init(jep);
		rank3.init(jep);
		rank4.init(jep);



		// The two 5.1 entries tie; ordinal ranking splits them by position, so the first gets 2
		// and the second gets 3.
		Double[] a = { 5.1, 3.4, 5.1, 7.3 };
		Object[] ahigh = { 2.0, 1.0, 3.0, 4.0 };
		Object[] arank = ranks(a, incOrdRanksPfmc);
		System.out.println("Ordinal\t\t" + Arrays.toString(arank));
		Assert.assertArrayEquals(ahigh, arank);

		Object[] ahigh2 = { 2.0, 1.0, 2.0, 4.0 };
		Object[] arank2 = ranks(a, incCompRanksPfmc);
		System.out.println("Competition\t" + Arrays.toString(arank2));
		Assert.assertArrayEquals(ahigh2, arank2);

		Object[] ahigh3 = { 2.0, 1.0, 2.0, 3.0 };
		Object[] arank3 = ranks(a, incDenseRanksPfmc);
		System.out.println("Dense\t\t" + Arrays.toString(arank3));
		Assert.assertArrayEquals(ahigh3, arank3);

		Object[] ahigh4 = { 2.5, 1.0, 2.5, 4.0 };
		Object[] arank4 = ranks(a, incFracRanksPfmc);
		System.out.println("Fractional\t" + Arrays.toString(arank4));
		Assert.assertArrayEquals(ahigh4, arank4);


		// Descending: 7.3→1, the two 5.1 entries →2 and 3 in order of appearance, and 3.4→4.
		Object[] ahigh5 = { 2.0, 4.0, 3.0, 1.0 };
		Object[] arank5 = ranks(a, rank3);
		System.out.println("Ordinal\t\t" + Arrays.toString(arank5));
		Assert.assertArrayEquals(ahigh5, arank5);

		Object[] ahigh6 = { 2.0, 4.0, 2.0, 1.0 };
		Object[] arank6 = ranks(a, rank1);
		System.out.println("Competition\t" + Arrays.toString(arank6));
		Assert.assertArrayEquals(ahigh6, arank6);

		Object[] ahigh7 = { 2.0, 3.0, 2.0, 1.0 };
		Object[] arank7 = ranks(a, rank2);
		System.out.println("Dense\t\t" + Arrays.toString(arank7));
		Assert.assertArrayEquals(ahigh7, arank7);

		Object[] ahigh8 = { 2.5, 4.0, 2.5, 1.0 };
		Object[] arank8 = ranks(a, rank4);
		System.out.println("Fractional\t" + Arrays.toString(arank8));
		Assert.assertArrayEquals(ahigh8, arank8);

		Double[] b = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };
		// Ordinal never shares a rank, so an already ascending input ranks 1..15 in place.
		Object[] bOrd = { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 11.0, 12.0, 13.0, 14.0, 15.0 };
		Object[] resOrd = ranks(b, incOrdRanksPfmc);
		System.out.println("Ordinal\t\t" + Arrays.toString(resOrd));
		Assert.assertArrayEquals(bOrd, resOrd);

		Object[] bHigh = { 1.0, 2.0, 2.0, 4.0, 4.0, 4.0, 7.0, 7.0, 7.0, 7.0, 11.0, 11.0, 11.0, 11.0, 11.0 };
		Object[] resHigh = ranks(b, incCompRanksPfmc);
		System.out.println("Competition\t" + Arrays.toString(resHigh));
		Assert.assertArrayEquals(bHigh, resHigh);

		Object[] bDense = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };
		Object[] resDense = ranks(b, incDenseRanksPfmc);
		System.out.println("Dense\t\t" + Arrays.toString(resDense));
		Assert.assertArrayEquals(bDense, resDense);

		Object[] bFrac = { 1.0, 2.5, 2.5, 5.0, 5.0, 5.0, 8.5, 8.5, 8.5, 8.5, 13.0, 13.0, 13.0, 13.0, 13.0 };
		Object[] resFrac = ranks(b, incFracRanksPfmc);
		System.out.println("Fractional\t" + Arrays.toString(resFrac));
		Assert.assertArrayEquals(bFrac, resFrac);

	}

	// Returns the rank of each element of a within a, using the rank function passed.
	private Double[] allRank(Double[] a, BinaryFunction rankFunction) throws EvaluationException {
		Double[] result = new Double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = (Double) rankFunction.eval(a[i], a);
		}
		return result;
	}

	private Object[] ranks(Double[] a, Ranks ranks) throws EvaluationException {
		// The container type of the result comes from the list operator in the evaluator's table;
		// with the default table it is a Vector, and toArray turns it into an Object[] for
		// assertArrayEquals.
		Vector v = (Vector) ranks.eval(a);
		return v.toArray();
	}

	@Test
	public void matrixRanksTest() throws Exception {

		// Installs double-matrix components and replaces the list operator with MatrixList, so
		// list results become matrix vectors.
		DoubleMatrixComponents comp = new DoubleMatrixComponents();
		jep.setComponent(comp);
		jep.getOperatorTable().getList().setPFMC(new MatrixList(comp.getMatrixFactory()));
		// Components are reinitialized and incOrdRanksPfmc is re-bound so it uses the new list
		// operator; its result is then a VectorI, not a Vector.
		jep.reinitializeComponents();

		incOrdRanksPfmc.init(jep);

		Double[] a = { 5.1, 3.4, 5.1, 7.3 };
		VectorI ahigh = comp.getMatrixFactory().newVector(2.0, 1.0, 3.0, 4.0);
		VectorI arank = (VectorI) incOrdRanksPfmc.eval(a);
		System.out.println("Ordinal\t\t" + arank);
		// Equality goes through the matrix field's eq rather than equals.
		Assert.assertTrue(comp.getMatrixField().eq(ahigh, arank).booleanValue());

	}

	@Test
	public void testMedian() throws EvaluationException {
		// Seven values, so the median is the middle (fourth) one, 6.0; the eight values in b give
		// the mean of the fourth and fifth, (4.0+5.0)/2 = 4.5.
		Double[] a = { 1.0, 3.0, 3.0, 6.0, 7.0, 8.0, 9.0 };
		stack.push(a);
		medianPfmc.setCurNumberOfParameters(1);
		medianPfmc.run(stack);

		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(6.0), o1);

		Double[] b = { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 8.0, 9.0 };
		stack.push(b);
		medianPfmc.setCurNumberOfParameters(1);
		medianPfmc.run(stack);

		Object o3 = stack.pop();
		Assert.assertEquals(Double.valueOf(4.5), o3);
	}

	@Test
	public void testMode() throws EvaluationException {
		// 5.0 occurs five times and 4.0 four times, so 5.0 is the mode.
		Double[] a = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0 };
		stack.push(a);
		modePfmc.setCurNumberOfParameters(1);
		modePfmc.run(stack);

		Object o1 = stack.pop();
		Assert.assertEquals(Double.valueOf(5.0), o1);

		// The extra 4.0 makes 4.0 and 5.0 tie at five each, and the expected 4.0 shows how such a
		// tie resolves.
		Double[] b = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0, 4.0 };
		stack.push(b);
		modePfmc.setCurNumberOfParameters(1);
		modePfmc.run(stack);

		Object o3 = stack.pop();
		Assert.assertEquals(Double.valueOf(4.0), o3);

		// Here 4.0 and 5.0 tie again at six each, and the expected result is still 4.0.
		Double[] c = { 1.0, 2.0, 2.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 4.0, 5.0, 5.0, 5.0, 5.0, 5.0, 4.0, 4.0, 5.0 };
		stack.push(c);
		modePfmc.setCurNumberOfParameters(1);
		modePfmc.run(stack);

		Object o5 = stack.pop();
		Assert.assertEquals(Double.valueOf(4.0), o5);
	}

	@Test
	public void testMeanParse() throws JepException {

		// Registering the function under "mean" lets the parser resolve calls by that name:
		// mean(3,4,5,6) = 18/4 = 4.5.
		jep.addFunction("mean", meanPfmc);

		Node node = jep.parse("mean(3,4,5,6)");
		Object o1 = jep.evaluate(node);
		Assert.assertEquals(Double.valueOf(4.5), o1);

		// Assigns a list to m; passing m as a single argument expands it, so (6+7+8+9)/4 = 7.5.
		Node defn = jep.parse("m=[6,7,8,9]");
		jep.evaluate(defn);

		Node node2 = jep.parse("mean(m)");
		Object o2 = jep.evaluate(node2);
		Assert.assertEquals(Double.valueOf(7.5), o2);
	}

	@Test
	public void testBinom() throws EvaluationException {
		new Binomial();
		BinomialCdf bc = new BinomialCdf();

		// No assertion: the complement of the result is only printed.
		Double d = (Double) bc.eval(6.0, 13.0, 0.25);

		System.out.println(1 - d);

	}

	@Test
	public void testNormal() {
		// Standard normal CDF values; checkNorm uses an absolute tolerance of 1e-9, so the tiny
		// tails such as -7.7 (6.5E-15) only have to come out near zero.
		checkNorm(0.1, 0.539827837277029);
		checkNorm(1.2, 0.884930329778292);
		checkNorm(5.6, 0.99999998928241);
		checkNorm(2.3, 0.989275889978324);
		checkNorm(3.4, 0.999663070734323);
		checkNorm(4.5, 0.999996602326875);
		checkNorm(6.7, 0.999999999989579);
		checkNorm(7.8, 0.999999999999997);

		checkNorm(-1.1, 0.1356660609463827);
		checkNorm(-3.3, 0.000483424142384);
		checkNorm(-5.5, 1.89895631E-08);
		checkNorm(-7.7, 6.5E-15);
	}

	@Test
	public void testInverse() {
		// The same (z, p) pairs run backwards: the inverse CDF of p must return z within 1e-6.
		checkInverse(0.1, 0.539827837277029);
		checkInverse(1.2, 0.884930329778292);

		checkInverse(-1.1, 0.1356660609463827);
	}

	private void checkNorm(double z, double p) {
		// The first argument of assertEquals is the expected tabulated probability.
		Assert.assertEquals(p, NormalDist.Phi(z), 1.0e-9);
	}

	private void checkInverse(double z, double p) {
		// Here z is the expected value and p the input, the reverse of checkNorm.
		Assert.assertEquals(z, NormalInverse.iscdf(p), 1.0e-6);
	}

}
