/*
 * Round-trip tests between Jep expression trees and MathML content markup. Each case builds a
 * MathML document from a tree with MathMLContentBuilder and compares its serialized text with
 * expected XML. It also parses XML with MathMLContentParser and compares the resulting tree, node
 * by node, with one made by Jep's own infix parser or by the node factory. setUp gives every test
 * a fresh Jep with its parser and builder, so settings a test changes on the builder or parser do
 * not reach other tests. The helpers chain from biDirectionalTest down to simpleBuilderTest and
 * assertEqNodes, which hold the actual assertions.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.extensions.mathml.MathMLContentParser;
import com.brarovel.extensions.mathml.builder.FunctionBuilder;
import com.brarovel.extensions.mathml.builder.ListBuilder;
import com.brarovel.extensions.mathml.builder.NumberBuilder;
import com.brarovel.extensions.mathml.builder.OperatorBuilder;
import com.brarovel.extexamples.applets.mathml.MathMLApplet;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.walkers.PrintVisitor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TestMathML {
	/**
	 * When true, every build and parse comparison is printed to standard output, not only the
	 * failing ones.
	 */
	public static final boolean PRINT_ALL = true;
	public static final boolean RUN_NETWORK_TESTS = false;
	public static final boolean RUN_KNOWN_FAILURES = false;

	Jep jep;
	NodeFactory nf;
	OperatorTableI ot;
	MathMLContentParser mcp;
	MathMLContentBuilder mcb=null;

	/**
	 * JUnit 4 creates a new instance for each test method, so attributes set on this factory, such
	 * as the indent setting in testMath, last only for that test.
	 */
	TransformerFactory tf = TransformerFactory.newInstance();
	/**
	 * Expected strings are assembled with the platform separator so that they can match indented
	 * transformer output exactly.
	 */
	String ls=System.getProperty("line.separator");

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// For getting more information
		TransformerFactory.newInstance().newTransformer().getOutputProperties().list(System.out);
	}

	@Before
	public void setUp() throws Exception {
		// The parser and builder below are both given this same Jep, the one whose parse and node
		// factory produce the expected trees.
		jep = new Jep(new StandardConfigurableParser());
		nf=jep.getNodeFactory();
		ot=jep.getOperatorTable();
		mcp=new MathMLContentParser(jep);
		mcb = new MathMLContentBuilder(jep);
	}

	public String fixLineEndings(String s) {
		// Collapses each run of CR and LF characters into a single platform separator, so blank
		// lines disappear as well.
		return s.replaceAll("[\n\r]+",System.getProperty("line.separator"));
	}
	public String removeEmptySpace(String s) {
		// Removes whitespace next to tags but keeps inner text intact. For example, "<ci> x </ci>"
		// becomes "<ci>x</ci>" after both replacements, and "<title>Doc title</title>" keeps its
		// inner space.
		return s.replaceAll("\\s+<","<").replaceAll(">\\s+",">");
	}


	/**
	 * Serializes the DOM through the given transformer, which is either an identity transformer or
	 * one compiled from a stylesheet, and returns the text written.
	 */
	public String docToString(Document doc,Transformer transformer)
	throws TransformerException	{
		Source source=new DOMSource(doc);
		StringWriter stringWriter=new StringWriter();
		Result result = new StreamResult(stringWriter);
		transformer.transform(source,result);
		return stringWriter.toString();
	}

	/**
	 * Builds a document from the node and compares it with the expected XML after deleting every
	 * whitespace character from both, so indentation and line endings never matter. Spaces inside
	 * text content are removed too. The expr argument only labels the printout and the assertion
	 * message.
	 */
	public void simpleBuilderTest(String expr,Node node,String str,Transformer transformer)
	throws TransformerException,JepException
	{
		Document doc;
		doc = mcb.buildDocument(node);

		String o_str=docToString(doc,transformer);
		String f_str=str.replaceAll("\\s+","");
		String ao_str=o_str.replaceAll("\\s+","");
		// On a mismatch the actual output is printed only when PRINT_ALL is set, but the "Failed"
		// line and the expected text are printed in every case.
		if(!f_str.equals(ao_str)) {
			if(PRINT_ALL) {
				System.out.println("\nBuild: "+expr);
				System.out.println(o_str);

			}
			System.out.println("Failed");
			System.out.println(str);
		} else {
			if(PRINT_ALL) {
				System.out.println("\nBuild: "+expr);
				System.out.println(o_str);
			}
		}

		Assert.assertEquals(expr,f_str,ao_str);
	}

	/**
	 * Structural equality of two trees. Constants are compared with equals on their values,
	 * variables by name, operators with equals on the Operator, and functions by name and by
	 * identity of their PFMC object. A node of any other kind, or a pair of different kinds,
	 * counts as unequal.
	 */
	public boolean compareRecursive(Node l,Node r) {
		// Checking child counts first lets the loops below index both nodes with the same i
		// without running past either one.
		if(l.jjtGetNumChildren()!=r.jjtGetNumChildren()) {
			return false;
		}

		if(l instanceof ASTConstant) {
			if(r instanceof ASTConstant) {
				// A constant's children are not examined; only its value decides the result.
				return ((ASTConstant)l).getValue().equals(((ASTConstant)r).getValue());
			} else {
				return false;
			}
		} 

		else if(l instanceof ASTVarNode) {
			if(r instanceof ASTVarNode) {
				return ((ASTVarNode)l).getName().equals(((ASTVarNode)r).getName());
			} else {
				return false;
			}
		}

		else if(l instanceof ASTOpNode && r instanceof ASTOpNode) {
			if(!((ASTOpNode)l).getOperator().equals(((ASTOpNode)r).getOperator())) {
				return false;
			}
			for(int i=0;i<l.jjtGetNumChildren();i++) {
				if(!compareRecursive(l.jjtGetChild(i),r.jjtGetChild(i))) {
					return false;
				}
			}
			return true;

		} 

		else if(l instanceof ASTFunNode && r instanceof ASTFunNode) {
			if(!((ASTFunNode)l).getName().equals(((ASTFunNode)r).getName())) {
				return false;
			}
			// This is a reference comparison, so two trees whose function nodes hold different but
			// equal PFMC objects are reported as different.
			if(((ASTFunNode)l).getPFMC()!=((ASTFunNode)r).getPFMC()) {
				return false;
			}
			for(int i=0;i<l.jjtGetNumChildren();i++) {
				if(!compareRecursive(l.jjtGetChild(i),r.jjtGetChild(i))) {
					return false;
				}
			}
			return true;
		}

		else {

			return false;
		}

	}

	/**
	 * Compares the trees and prints both in fully bracketed form, so a difference in grouping,
	 * such as (a-b)-c against a-(b-c), is visible in the log.
	 */
	public void assertEqNodes(String charSeq, Node expected, Node actual) {
		boolean ok=compareRecursive(expected,actual);
		// Full bracketing is switched on just for printing and then restored, so the Jep used by
		// the rest of the test is unchanged.
		boolean oldMode=jep.getPrintVisitor().getMode(PrintVisitor.FULL_BRACKET);
		jep.getPrintVisitor().setMode(PrintVisitor.FULL_BRACKET,true);
		if(PRINT_ALL) {
			System.out.print("Parse: ");
			System.out.println(charSeq.replaceAll(">\\s+",">").replaceAll("\\s+<","<"));
		}
		if(!ok) {
			System.out.println("expected:\t"+jep.toString(expected));
		}
		if(PRINT_ALL) {
			System.out.println("actual:\t\t"+jep.toString(actual));
		}
		jep.getPrintVisitor().setMode(PrintVisitor.FULL_BRACKET,oldMode);
		// This message is built after the old mode is restored, so here the trees are printed in
		// Jep's normal bracketing rather than the full form used above.
		Assert.assertTrue("expected: "+jep.toString(expected)+" actual: "+jep.toString(actual),ok);
	}
	
	/**
	 * Takes the expected tree explicitly. This is used when jep.parse cannot produce the tree or
	 * gives a different one, such as complex constants, infinities or hand-shaped operator nodes.
	 */
	public void jepToXmlTest(String expr, Node node, String str) 
	throws TransformerException,JepException
	{
		
		Transformer transformer;
		// A fresh identity transformer for each call. With the XML declaration omitted, the output
		// begins at the math element like the expected strings.
		transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");

		simpleBuilderTest(expr,node,str,transformer);
	}
	
	public void jepToXmlTest(String expr, String str) 
	throws TransformerException,JepException
	{
		jepToXmlTest(expr,jep.parse(expr),str);
	}
	
	/**
	 * The expected tree comes from Jep's infix parser, so the test checks that MathML parsing and
	 * infix parsing give the same structure for the same expression.
	 */
	public void xmlToJepTest(String expr, String str) 
	throws ParserConfigurationException, SAXException, IOException, ParseException
	{
		xmlToJepTest(expr,jep.parse(expr),str);
	}
	
	public void xmlToJepTest(String expr, Node node, String str) 
	throws ParserConfigurationException, SAXException, IOException
	{
		assertEqNodes(
				str, 
				node,
				mcp.parseSingle(new StringReader(str)));
	}

	/**
	 * The build direction runs first, so if it fails the assertion stops the test before the parse
	 * direction is tried.
	 */
	public void biDirectionalTest(String expr, String str) 
	throws TransformerException, ParserConfigurationException, SAXException, IOException, JepException
	{
		jepToXmlTest(expr, str);
		xmlToJepTest(expr, str);
	}	
	
	public void biDirectionalTest(String expr, Node node, String str) 
	throws TransformerException, ParserConfigurationException, SAXException, IOException, JepException
	{
		jepToXmlTest(expr, node, str);
		xmlToJepTest(expr, node, str);
	}	
	
	///////////////////////// CN and constants tests

	@Test
	public final void testCN() throws Exception {
		biDirectionalTest(
				"1.23",
				"<math><cn>1.23</cn></math>");
	}
	
	@Test
  	public final void testCNbaseXJ() throws Exception {
		// The digits 11 in base 16 equal 1*16+1 = 17, so the parser must honour the base attribute
		// and produce the constant 17.
		xmlToJepTest(
				"17",
				"<math><cn base=\"16\">11</cn></math>");
	}

	@Test
  	public final void testCNbase8XJ() throws Exception {
		// The same digits in base 8 give 1*8+1 = 9.
		xmlToJepTest(
				"9",
				"<math><cn base=\"8\">11</cn></math>");
	}

	@Test
  	public final void testCNrealXJ() throws Exception {
		xmlToJepTest(
				"1.23",
				"<math><cn type=\"real\">1.23</cn></math>");
	}

	@Test
	public final void testCNe_notation() throws Exception {
		// The builder must split 1.235E-5 into mantissa 1.235 and exponent -5 around sep, and the
		// parser must join them back into an equal constant.
		biDirectionalTest(
				"1.235E-5",
				"<math><cn type=\"e-notation\">1.235<sep/>-5</cn></math>");
	}

	@Test
	public final void testCNinteger() throws Exception {
		String xml="<math><cn type=\"integer\">57</cn></math>";
		String jep="57";
		// Under this behaviour, the expected XML requires a whole-valued double to be written with
		// type="integer" and no decimal point.
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.TYPE_INTEGER);
		biDirectionalTest(
				jep,
				xml);
	}

	@Test
  	public final void testCNrationalXJ() throws Exception {
		// The expected tree is whatever jep.parse makes of "5/7", so a rational cn must come out
		// with the same structure as an infix division.
		xmlToJepTest(
				"5/7",
				"<math><cn type=\"rational\">5<sep/>7</cn></math>");
	}

	@Test
	public final void testCNcomplex() throws Exception {
		// The tree is passed directly because the expr string is only used as a label; the Complex
		// value is compared through equals.
		biDirectionalTest(
				"Complex[1.23,456]", 
				jep.getNodeFactory().buildConstantNode(new Complex(1.23,4.56)),
				"<math><cn type=\"complex-cartesian\">1.23<sep/>4.56</cn></math>");
	}
	
	@Test
  	public final void testCNcomplexPolarXJ() throws Exception {
		// The expected constant comes from Complex.polarValueOf with the same two numbers as the
		// markup, so the parser's polar-to-Complex conversion must give an equal value.
		xmlToJepTest(
				"Complex[1.23,456]", 
				jep.getNodeFactory().buildConstantNode(Complex.polarValueOf(1.23, 4.56)),
				"<math><cn type=\"complex-polar\">1.23<sep/>4.56</cn></math>");
	}

	@Test
	public final void testCNconstantPi() throws Exception {
		// &pi; is not one of the predefined XML entities, so the parser must supply the MathML
		// entities for this input to parse at all.
		mcp.setPreprendMathMLEntities(true);
		mcb.getVaribleBuilder().setVersion(1);
		
		xmlToJepTest(
				"pi",
				"<math><cn type=\"constant\">&pi;</cn></math>");
	}
	
	////////////// constants
	@Test
	public final void testNaN() throws Exception {
		biDirectionalTest(
				"NaN", 
				jep.getNodeFactory().buildConstantNode(Double.NaN),
				"<math><notanumber/></math>");
	}

	@Test
	public final void testInfinity() throws Exception {
		biDirectionalTest(
				"Infinity", 
				jep.getNodeFactory().buildConstantNode(Double.POSITIVE_INFINITY),
				"<math><infinity/></math>");
	}

	//There is no 'Neg Infinity' constant in MathML, so it is written as minus infinity
	@Test
  	public final void testNegInfinityJX() throws Exception {
		// Building a negative-infinity constant has to emit a minus applied to infinity. Parsing
		// that markup gives a unary-minus node rather than one constant, so the two directions are
		// tested separately.
		jepToXmlTest(
				"Neg Infinity", 
				jep.getNodeFactory().buildConstantNode(Double.NEGATIVE_INFINITY),
				"<math><apply><minus/><infinity/></apply></math>");
	}

	@Test
  	public final void testNegInfinityXJ() throws Exception {
		String mathML="<math><apply><minus/><infinity/></apply></math>";
		ASTConstant cn=jep.getNodeFactory().buildConstantNode(Double.POSITIVE_INFINITY);
		// The expected tree for parsing is unary minus applied to a positive-infinity constant.
		Node jepNode=jep.getNodeFactory().buildOperatorNode(jep.getOperatorTable().getUMinus(),cn);
		xmlToJepTest(
				"Neg Infinity", 
				jepNode,
				mathML);
	}
	@Test
	public final void testPi() throws Exception {
		biDirectionalTest(
				"pi",
				"<math><pi/></math>");
	}

	/////////////// OF tests
	
	@Test
	public final void testUminus() throws Exception {
		biDirectionalTest(
				"-1.23",
				"<math><apply><minus/><cn>1.23</cn></apply></math>");
	}

	//Standard minus
	@Test
	public final void testMinus() throws Exception {
		biDirectionalTest(
				"4.56-1.23",
				"<math><apply><minus/><cn>4.56</cn><cn>1.23</cn></apply></math>");
	}

	@Test
	public final void testLog() throws Exception {
		biDirectionalTest(
				"log(1.23)",
				"<math><apply><log/><cn>1.23</cn></apply></math>");
	}

	@Test
	public final void testLog2() throws Exception {
		// lg maps to log with an explicit base of 2 given in logbase.
		biDirectionalTest(
				"lg(1.23)",
				"<math><apply><log/><logbase><cn>2</cn></logbase><cn>1.23</cn></apply></math>");
	}

	@Test
	public final void testSin() throws Exception {
		biDirectionalTest(
				"sin(1.23)",
				"<math><apply><sin/><cn>1.23</cn></apply></math>");
	}

	@Test
	public final void testSqrt() throws Exception {
		// A root element with no degree child corresponds to sqrt.
		biDirectionalTest(
				"sqrt(1.23)",
				"<math><apply><root/><cn>1.23</cn></apply></math>");
	}

	/////////////////// MathML-c tests

	@Test
	public final void testQuadratic() throws Exception {
		// With NO_DECIMALPOINT, the doubles 2.0, 4.0 and 0.0 are written as "2", "4" and "0",
		// matching the cn contents below.
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.NO_DECIMALPOINT);
		String quadraticEq="x^2+4*x+4==0";

		String quadraticCont="<math><apply>\n"+
		"  <eq/>\n"+
		"  <apply>\n"+
		"    <plus/>\n"+
		"    <apply>\n"+
		"      <power/>\n"+
		"      <ci>x</ci>\n"+
		"      <cn>2</cn>\n"+
		"    </apply>\n"+
		"    <apply>\n"+
		"      <times/>\n"+
		"      <cn>4</cn>\n"+
		"      <ci>x</ci>\n"+
		"    </apply>\n"+
		"    <cn>4</cn>\n"+
		"  </apply>\n"+
		"  <cn>0</cn>\n"+
		"</apply></math>";
		// Built by hand so that the addition is one Add node with three operands, matching the
		// single plus apply with three arguments.
		Node qNode=nf.buildOperatorNode(ot.getEQ(),
				nf.buildOperatorNode(ot.getAdd(),
						nf.buildOperatorNode(ot.getPower(),
								nf.buildVariableNode("x"),
								nf.buildConstantNode(2.0)),
								nf.buildOperatorNode(ot.getMultiply(),
										nf.buildConstantNode(4.0),
										nf.buildVariableNode("x")),
										nf.buildConstantNode(4.0)
				),
				nf.buildConstantNode(0.0)
		);

		xmlToJepTest(
				quadraticEq, 
				qNode,
				quadraticCont);

		jepToXmlTest(
				quadraticEq, 
				qNode,
				quadraticCont);
	}

	//qT mmlc to mmlp
	@Test
	public final void testQuadraticToPresentation() throws Exception {
		
		Node node=jep.parse("x^2+4*x+4");
		// The second argument is passed through to the builder; the expected output shows an mml
		// prefix declared for the MathML namespace alongside the default namespace.
		Document doc = mcb.buildDocument(node,"mml");
		// The stylesheet is looked up relative to the package of MathMLApplet on the classpath;
		// given by its URL, the transformer factory opens and closes it.
		StreamSource xin = new StreamSource(MathMLApplet.class.getResource("mmlctop2_0.xsl").toString());
		Transformer transformer;
		transformer = tf.newTransformer(xin);
		String result = docToString(doc, transformer);
		
		System.out.println(result);

		// CR and LF are stripped from both sides, so only the markup and the spaces around
		// operators decide the result, not the platform's line separator.
		Assert.assertEquals(
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+ls+
				"<math xmlns:mml=\"http://www.w3.org/1998/Math/MathML\" xmlns=\"http://www.w3.org/1998/Math/MathML\">"+ls+
				"<mrow>"+ls+
				  "<msup>"+ls+
				    "<mi>x</mi>"+ls+
				    "<mn>2</mn>"+ls+
				  "</msup>"+ls+
				  "<mo> + </mo>"+ls+
				  "<mn>4</mn>"+ls+
				  "<mo>&#x2062;</mo>"+ls+
				  "<mi>x</mi>"+ls+
				  "<mo> + </mo>"+ls+
				  "<mn>4</mn>"+ls+
				"</mrow>"+ls+
				"</math>"+ls)
				
				.replace("\n", "").replace("\r", ""), result.replace("\n", "").replace("\r", ""));
	}
	
	@Test
	public final void testQuadraticRoot() throws Exception {
		// The infix string uses 2.0 and 4.0, and with NO_DECIMALPOINT these are written as "2" and
		// "4" to match the markup.
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.NO_DECIMALPOINT);
		String mathML =	"<math><apply>\n"+
				"  <eq/>\n"+
				"  <ci>x</ci>\n"+
				"  <apply>\n"+
				"    <divide/>\n"+
				"    <apply>\n"+
				"      <minus/>\n"+
				"      <apply>\n"+
				"        <minus/>\n"+
				"        <ci>b</ci>\n"+
				"      </apply>\n"+
				"      <apply>\n"+
				"        <root/>\n"+
				"        <apply>\n"+
				"          <minus/>\n"+
				"          <apply>\n"+
				"            <power/>\n"+
				"            <ci>b</ci>\n"+
				"            <cn>2</cn>\n"+
				"          </apply>\n"+
				"          <apply>\n"+
				"            <times/>\n"+
				"            <apply>\n"+
				"              <times/>\n"+
				"              <cn>4</cn>\n"+
				"              <ci>a</ci>\n"+
				"            </apply>\n"+
				"            <ci>c</ci>\n"+
				"          </apply>\n"+
				"        </apply>\n"+
				"      </apply>\n"+
				"    </apply>\n"+
				"    <apply>\n"+
				"      <times/>\n"+
				"      <cn>2</cn>\n"+
				"      <ci>a</ci>\n"+
				"    </apply>\n"+
				"  </apply>\n"+
				"</apply></math>\n";
		
		String jep="x==(-b-sqrt(b^2.0-4.0*a*c))/(2.0*a)";

		// The -b is a unary minus nested inside a binary minus, and 4.0*a*c must match the nested
		// times, with 4*a as the inner apply and c as the second operand.
		xmlToJepTest(jep, mathML);
		
		// The whitespace between tags is removed here for readability of the printout;
		// simpleBuilderTest strips all whitespace before comparing anyway.
		jepToXmlTest(jep, removeEmptySpace(mathML));
	}

	@Test
	public final void testRoot() throws Exception {
	}

	//Matrix
	@Test
	public final void testMatrix() throws Exception {
		String in =
			"<math>\n"+
			  "  <matrix>\n"+
			    "    <matrixrow>\n"+
			      "      <ci>x</ci>\n"+
			      "      <ci>y</ci>\n"+
			    "    </matrixrow>\n"+
			    "    <matrixrow>\n"+
			      "      <ci>z</ci>\n"+
			      "      <ci>w</ci>\n"+
			    "    </matrixrow>\n"+
			  "  </matrix>\n"+
			"</math>\n";
		// Nested brackets correspond to matrix and matrixrow; each row here holds two variables.
		biDirectionalTest(
				"[[x,y],[z,w]]",
				in
				);

	}

	@Test
	public final void testVector() throws Exception {
		
		String in =
			"<math><vector>\n"+
			  "  <cn>1.2</cn>\n"+
			  "  <cn>2.3</cn>\n"+
			  "  <cn>3.4</cn>\n"+
			  "  <ci>x</ci>\n"+
			"</vector></math>\n";

		// Under the builder's default settings, a flat bracketed list of scalars is written as a
		// vector element.
		biDirectionalTest(
				"[1.2,2.3,3.4,x]",
				in
				);
	}

	@Test
	/**
	 * A list can contain vectors, lists and sets etc.
	 * but matrices may only contain scalars 
	 */
	public final void testList() throws Exception {

		// The list operator's builder is held in the operator builder's special-ops map, keyed by
		// the list Operator. Switching matrix and vector use off makes both levels come out as
		// list elements, as the expected XML requires.
		ListBuilder lb = (ListBuilder) mcb.getOperatorBuilder().getSpecialOps().get(jep.getOperatorTable().getList());
		lb.setUseMatrixVector(false);
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.NO_DECIMALPOINT);

		String input = 
			"<math><list>\n"+
				"<cn>1</cn>\n"+
				"<list>\n"+
					"<cn>2</cn>\n"+
					"<cn>3</cn>\n"+
				"</list>\n"+
			"</list></math>";
		
		String jep="[1,[2,3]]";

		xmlToJepTest(jep, input);
		
		// The same markup serves both directions because simpleBuilderTest ignores its line
		// breaks.
		jepToXmlTest(jep, input);
	}

	@Test
	public final void testSetXJ() throws Exception {

		// Only parsing is checked. A set must give the same tree as the bracketed list, and the
		// spaces around each number inside cn must be tolerated.
		xmlToJepTest(
		"[1,2,3]",
		"<math><set>\n"+
		  "  <cn> 1.0 </cn>\n"+
		  "  <cn> 2.0 </cn>\n"+
		  "  <cn> 3.0 </cn>\n"+
		"</set></math>");
	}

	@Test
	public final void testSelector() throws Exception {
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.NO_DECIMALPOINT);
		// Two selector indices correspond to the two chained brackets in A[3][2]; the spaces
		// inside ci and cn must be ignored when parsing.
		biDirectionalTest(
				"A[3][2]",
				"<math><apply>\n"+
				  "  <selector/>\n"+
				  "  <ci> A </ci>\n"+
				  "  <cn> 3 </cn>\n"+
				  "  <cn> 2 </cn>\n"+
				"</apply></math>");
	}

	
	@Test
	public final void testDeclare() throws Exception {
		String mmlDec="<math><declare>\n"+
		  "  <ci> x </ci>\n"+
		  "  <cn> 1.2 </cn>\n"+
		"</declare></math>";
		
		String mmlApp = "<math><apply><equivalent/>\n"+
		  "  <ci> x </ci>\n"+
		  "  <cn> 1.2 </cn>\n"+
		"</apply></math>";
		
		String alt="x=1.2";

		// Assignment is built as an equivalent apply. Declare is checked only in the parse
		// direction, where it must give the same tree as the equivalent form.
		jepToXmlTest(alt,mmlApp);
		xmlToJepTest(alt,mmlDec);
		xmlToJepTest(alt,mmlApp);

		
	}
	
	@Test
	public final void testDeclareVector() throws Exception {
		mcb.setDoubleBehaviour(NumberBuilder.DoubleBehaviour.TYPE_INTEGER);
		xmlToJepTest(
				"V=[1,2,3]",
				"<math><declare type=\"vector\">\n"+
				  "  <ci> V </ci>\n"+
				  "  <vector>\n"+
				    "    <cn> 1 </cn><cn> 2 </cn><cn> 3 </cn>\n"+
				  "  </vector>\n"+
				"</declare></math>");
	}
	
	/////////////////// Reln

	@Test
	public final void testRelnXJ() throws Exception {
		// The reln wrapper is an older form of apply and must parse to the same equality tree.
		xmlToJepTest(
				"a==b",
				"<math><reln>\n"+
				  "  <eq/>\n"+
				  "  <ci> a </ci>\n"+
				  "  <ci> b </ci>\n"+
				"</reln></math>\n");

	}

	///////////// End of main cases


	
	@Test
	public final void testXHTML() throws Exception {

		String xhtml="<xhtml>\n"+
		"<head>\n"+ 
			" <title>Doc title</title>\n"+
		"</head>\n"+
		"<body>\n"+
		" <h1>Main heading</h1>\n"+
		" <p>Hello</p>\n"+
		" <ul>\n"+
		" <li><math><declare><ci>x</ci><cn>123.456</cn></declare></math></li>\n"+
		" <li>beautiful</li>\n"+
		" <li><math><apply><power/><ci>x</ci><cn>2</cn></apply></math></li> </ul>\n"+
		" <br/>\n"+
		" <p>world</p>\n"+
		"</body>\n"+
		"</xhtml>";
		// Math markup is embedded inside ordinary XHTML elements; with RETURNALLCHILDREN the
		// result must be an Object array of length 7 for this document.
		Object res = mcp.parseAll(new StringReader(xhtml), MathMLContentParser.Behaviour.RETURNALLCHILDREN);
		Assert.assertTrue("Result should be an array found "+res.getClass().getSimpleName(),res instanceof Object[]);
		Assert.assertEquals("List size ", 7, ((Object[])res).length);
		
	}
	
	@Test
	public final void testXHTML2() throws Exception {

		String xhtml="<xhtml>\n"+
		"<head>\n"+ 
			" <title>Doc title</title>\n"+
		"</head>\n"+
		"<body>\n"+
		" <h1>Main heading</h1>\n"+
		" <p>Hello</p>\n"+
		" <ul>\n"+
		" <li><math><declare><ci>x</ci><cn>123.456</cn></declare></math></li>\n"+
		" <li>beautiful</li>\n"+
		" <li><math><apply><power/><ci>x</ci><cn>2</cn></apply></math></li> </ul>\n"+
		" <br/>\n"+
		" <p>world</p>\n"+
		"</body>\n"+
		"</xhtml>";
		// Collects only the math elements, here two that are nested inside li elements, returning
		// one node each in document order.
		List<Node> res = mcp.parseAllMath(new StringReader(xhtml));
		Assert.assertEquals("List size ", 2, res.size());
		
	}
	
	@Test
	public final void testMath() throws Exception {
		// Compared exactly with the serialized output, so the two-space indentation, the line
		// separator and the trailing separator must all match what the transformer writes.
		String raw=
			"<math>"+ls+
			"  <apply>"+ls+
			"    <times/>"+ls+
			"    <ci>x</ci>"+ls+
			"    <cn type=\"e-notation\">1.2<sep/>-10</cn>"+ls+
			"  </apply>"+ls+
			"</math>"+ls;
		Node node=jep.parse("x * 1.2e-10");
		// This uses the overload of parseSingle that takes a String rather than a Reader.
		assertEqNodes(raw,node,mcp.parseSingle(raw));
		
		Document doc;
		doc = mcb.buildDocument(node);
		
		Properties props=new Properties();
		props.put(OutputKeys.OMIT_XML_DECLARATION,"yes");
		props.put(OutputKeys.INDENT,"yes");
		// This key is recognized by Xalan-based transformers; the factory attribute below covers
		// another implementation. Under JAXP, a factory that does not recognize the attribute
		// throws IllegalArgumentException.
		props.put("{http://xml.apache.org/xalan}indent-amount","2");
		tf.setAttribute("indent-number", 2);
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperties(props);
		String output=docToString(doc,transformer);
		System.out.println("["+raw+"]");
		System.out.println("["+output+"]");
		Assert.assertEquals(raw,output);
	}

	@Test
	public final void testMathNS() throws Exception {
		String raw=(
			"<math xmlns=\"http://www.w3.org/1998/Math/MathML\">"+ls+
			"  <apply>"+ls+
			"    <times/>"+ls+
			"    <ci>x</ci>"+ls+
			"    <cn type=\"e-notation\">1.2<sep/>-10</cn>"+ls+
			"  </apply>"+ls+
			"</math>"+ls);
		Node node=jep.parse("x * 1.2e-10");
		assertEqNodes(raw,node,mcp.parseSingle(raw));

		Document doc;
		// Passing true puts the MathML default namespace on the root, which the expected math
		// element carries.
		doc = mcb.buildDocument(node,true);
		
		Properties props=new Properties();
		props.put(OutputKeys.OMIT_XML_DECLARATION,"yes");
		props.put(OutputKeys.INDENT,"yes");
		props.put("{http://xml.apache.org/xalan}indent-amount","2");
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperties(props);
		String output=docToString(doc,transformer);
		System.out.println("["+raw+"]");
		System.out.println("["+output+"]");
		Assert.assertEquals(removeEmptySpace(raw),removeEmptySpace(output));
	}

	@Test
	public final void testMathNSP() throws Exception {
		String raw=(
			"<m:math xmlns:m=\"http://www.w3.org/1998/Math/MathML\">"+ls+
			"  <m:apply>"+ls+
			"    <m:times/>"+ls+
			"    <m:ci>x</m:ci>"+ls+
			"    <m:cn m:type=\"e-notation\">1.2<m:sep/>-10</m:cn>"+ls+
			"  </m:apply>"+ls+
			"</m:math>"+ls);
		Node node=jep.parse("x * 1.2e-10");
		assertEqNodes(raw,node,mcp.parseSingle(raw));

		Document doc;
		// With the prefix "m", every element and the type attribute must come out prefixed,
		// matching the expected markup.
		doc = mcb.buildDocument(node,"m");
		
		Properties props=new Properties();
		props.put(OutputKeys.OMIT_XML_DECLARATION,"yes");
		props.put(OutputKeys.INDENT,"yes");
		props.put("{http://xml.apache.org/xalan}indent-amount","2");
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperties(props);
		String output=docToString(doc,transformer);
		System.out.println("["+raw+"]");
		System.out.println("["+output+"]");
		Assert.assertEquals(removeEmptySpace(raw),removeEmptySpace(output));
	}

	
	@Test
	public final void testSemantics() throws Exception {
		// Inside semantics, only the content apply must yield a node; the TeX annotation must not
		// add another entry to the list.
		List<Node> res = mcp.parseAllMath(new StringReader(
		"<math>\n"+ 
		"<semantics>\n"+
		"<apply>\n"+
		"<plus/>\n"+
		"<apply>\n"+
		"<sin/>\n"+
		"<ci> x </ci>\n"+
		"</apply>\n"+
		"<cn> 5 </cn>\n"+
		"</apply>\n"+
		"<annotation encoding=\"TeX\">\\sin x + 5\n"+ 
		"</annotation>\n"+
		"</semantics>\n"+
		"</math>"
		));
		Assert.assertEquals("List size ", 1, res.size());
		assertEqNodes("Semantics",jep.parse("sin(x)+5"),res.get(0));
		
	}

	@Test
	public final void testExponent() throws Exception {
		// The 20-digit mantissa is larger than Long.MAX_VALUE (9223372036854775807), so the parser
		// has to handle it without long overflow and match jep.parse of the same e-notation text.
		List<Node> res = mcp.parseAllMath(new StringReader(
		"<math>\n"+ 
		"<cn type=\"e-notation\">12345678901234567890<sep/>-5</cn>\n"+
		"</math>"));
		Assert.assertEquals("List size ", 1, res.size());
		assertEqNodes("Semantics",jep.parse("12345678901234567890e-5"),res.get(0));
	}


	@Test
	public final void testMultipleDeclerations() throws Exception {

		String[] exprs=new String[]{"x=5.1","y=6.1","x+y"};
		
		String raw=
			"<math>"+ls+
			"  <apply><equivalent/>"+ls+
			"    <ci>x</ci>"+ls+
			"    <cn>5.1</cn>"+ls+
			"  </apply>"+ls+
			"  <apply><equivalent/>"+ls+
			"    <ci>y</ci>"+ls+
			"    <cn>6.1</cn>"+ls+
			"  </apply>"+ls+
			"  <apply>"+ls+
			"    <plus/>"+ls+
			"    <ci>x</ci>"+ls+
			"    <ci>y</ci>"+ls+
			"  </apply>"+ls+
			"</math>"+ls;
		Node[] nodes=new Node[3];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = jep.parse(exprs[i]);
		}

		// The three children of a single math element must come back as three separate nodes, in
		// document order.
		List<Node> nl=mcp.parseAllMath(raw);
		Node[] u2 = new Node[nl.size()];
		nl.toArray(u2);
		Assert.assertEquals("Number of nodes",3,nl.size());
		for (int i = 0; i < nodes.length; i++) {
			assertEqNodes(raw,nodes[i],u2[i]);
		}

		Document doc = mcb.newDocument();
		// Builds one math element holding all three trees and attaches it as the document root;
		// assignments must again come out as equivalent applies.
		doc.appendChild(mcb.buildMathElement(nodes, doc,false));
		
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");

		String output=docToString(doc,transformer);
		System.out.println("["+raw+"]");
		System.out.println("["+output+"]");
		Assert.assertEquals(removeEmptySpace(raw),removeEmptySpace(output));

	}

	@Test
	public final void testMathDTD() throws Exception {
		String raw=(
				"<!DOCTYPE math PUBLIC \"-//W3C//DTD MathML 2.0//EN\" \"http://www.w3.org/Math/DTD/mathml2/mathml2.dtd\">"+ls+
				"<math xmlns=\"http://www.w3.org/1998/Math/MathML\">"+ls+
				"  <apply>"+ls+
				"    <times/>"+ls+
				"    <ci>x</ci>"+ls+
				"    <cn type=\"e-notation\">1.2<sep/>-10</cn>"+ls+
				"  </apply>"+ls+
				"</math>"+ls);
		Node node=jep.parse("x * 1.2e-10");

		Document doc;
		doc = mcb.buildDocument(node,true);
		
		Properties props=new Properties();
		props.put(OutputKeys.OMIT_XML_DECLARATION,"yes");
		// These two properties make the serializer write the DOCTYPE line that begins the expected
		// text.
		props.put(OutputKeys.DOCTYPE_PUBLIC,"-//W3C//DTD MathML 2.0//EN");
		props.put(OutputKeys.DOCTYPE_SYSTEM,"http://www.w3.org/Math/DTD/mathml2/mathml2.dtd");
		props.put(OutputKeys.INDENT,"yes");
		props.put("{http://xml.apache.org/xalan}indent-amount","2");
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperties(props);
		String output=docToString(doc,transformer);
		System.out.println("["+raw+"]");
		System.out.println("["+output+"]");
		Assert.assertEquals(removeEmptySpace(raw),removeEmptySpace(output));
	}
	
	/////////////////////////////// Check consistency of properties
	@Test
	public final void testFunctionsExists() throws Exception {
		FunctionBuilder fb = mcb.getFunctionBuilder();
		List<String> undefined = new ArrayList<String>();
		for (String name : jep.getFunctionTable().keySet()) {
			if(!fb.getFunctions().containsKey(name)&&!fb.getSpecialFunctions().containsKey(name)) {
				undefined.add(name);
			}
		}
		if(!undefined.isEmpty()) System.out.println("UndefinedFunctions: "+undefined.toString());
	}
	/**
	 * Same report for operators, except that these maps are keyed by Operator objects rather than
	 * names.
	 */
	@Test
	public final void testOperatorsExists() throws Exception {
		OperatorBuilder ob = mcb.getOperatorBuilder();
		List<String> undefined = new ArrayList<String>();
 		for(Operator o:jep.getOperatorTable().getOperators()) {
			if(!ob.getOperators().containsKey(o)&&!ob.getSpecialOps().containsKey(o)) {
				undefined.add(o.getName());
			}
		}
		if(!undefined.isEmpty()) System.out.println("UndefinedOperators "+undefined.toString());
	}


}
