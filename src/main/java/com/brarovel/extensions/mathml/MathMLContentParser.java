/*
 * Turns MathML text into Jep nodes: read builds a namespace-aware DOM, optionally with entity
 * declarations spliced in; parseMath or walk finds the math elements; node recurses over each
 * element, asking the Jep's node factory, operator table and number factory for every node. Tables
 * filled in the constructor map MathML names to Jep names. A ParseException or runtime failure
 * inside an element is rethrown by convert as a SAXException.
 */
package com.brarovel.extensions.mathml;

import com.brarovel.extensions.mathml.builder.FunctionBuilder;
import com.brarovel.extensions.mathml.builder.OperatorBuilder;
import com.brarovel.extensions.mathml.builder.VariableBuilder;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads Content MathML, with or without the MathML namespace, into Jep trees built with the
 * Jep's node factory, operators, functions and number factory: the same trees that jep.parse
 * gives for the same expression.
 */
public class MathMLContentParser {
	/** What parseAll returns. */
	public enum Behaviour {
		/** An Object[] of, in document order, each non-blank text (trimmed) and each math element's tree. */
		RETURNALLCHILDREN
	}

	/** The MathML entities supplied when asked. */
	static final String ENTITIES = "<!DOCTYPE math [<!ENTITY pi \"&#x3C0;\"><!ENTITY ExponentialE \"&#x2147;\">"
			+ "<!ENTITY ImaginaryI \"&#x2148;\"><!ENTITY infin \"&#x221E;\">]>";

	Jep jep;
	boolean entities = false;
	/** Made by the first read, once configured. */
	private DocumentBuilderFactory dbf;
	/**
	 * Keys are MathML names, values the Jep names of operators, functions and constants.
	 */
	Map<String, String> ops = new HashMap<String, String>(), funs = new HashMap<String, String>(),
			vars = new HashMap<String, String>();

	public MathMLContentParser(Jep jep) {
		this.jep = jep;
		// putIfAbsent keeps the first row for a MathML name, so when several rows share one MathML
		// name the earliest in OPERATORS is used.
		for (String[] o : OperatorBuilder.OPERATORS)
			ops.putIfAbsent(o[1], o[0]);
		for (String[] f : FunctionBuilder.FUNCTIONS)
			funs.putIfAbsent(f[1], f[0]);
		// A constant is found under its second column and, when the third is non-null, under that
		// one too; later rows overwrite earlier ones.
		for (String[] c : VariableBuilder.CONSTANTS) {
			vars.put(c[1], c[0]);
			if (c[2] != null)
				vars.put(c[2], c[0]);
		}
	}

	/** @param b whether the MathML entities (such as &amp;pi;) are declared before the input */
	public void setPreprendMathMLEntities(boolean b) {
		entities = b;
	}

	/**
	 * @param in a document with a math element
	 * @return the tree of the first child of the first math element
	 * @throws SAXException for bad XML, or markup Jep has no tree for
	 */
	public Node parseSingle(Reader in) throws ParserConfigurationException, SAXException, IOException {
		// Only the first child element of the first math element that has one is converted.
		List<Node> l = parseMath(read(in), true);
		if (l.isEmpty())
			throw new SAXException("No math element");
		return l.get(0);
	}

	public Node parseSingle(String in) throws ParserConfigurationException, SAXException, IOException {
		return parseSingle(new StringReader(in));
	}

	/**
	 * @param in a document, such as XHTML, with math elements anywhere
	 * @return one tree for each child of each math element
	 */
	public List<Node> parseAllMath(Reader in) throws ParserConfigurationException, SAXException, IOException {
		return parseMath(read(in), false);
	}

	public List<Node> parseAllMath(String in) throws ParserConfigurationException, SAXException, IOException {
		return parseAllMath(new StringReader(in));
	}

	/**
	 * @param in a document with math elements anywhere
	 * @param b what to return
	 * @return see {@link Behaviour}
	 */
	public Object parseAll(Reader in, Behaviour b) throws ParserConfigurationException, SAXException, IOException {
		List<Object> res = new ArrayList<Object>();
		walk(read(in).getDocumentElement(), res);
		return res.toArray();
	}

	void walk(org.w3c.dom.Node n, List<Object> res) throws SAXException {
		for (org.w3c.dom.Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			// Blank text is dropped; a math element is converted from its first child and not
			// descended into, so text inside it is not collected; any other node is searched
			// recursively.
			if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && !c.getNodeValue().trim().isEmpty())
				res.add(c.getNodeValue().trim());
			else if (c instanceof Element && "math".equals(c.getLocalName()))
				res.add(convert(first((Element) c)));
			else
				walk(c, res);
		}
	}

	Document read(Reader in) throws ParserConfigurationException, SAXException, IOException {
		// The feature stops the parser from fetching an external DTD such as one an XHTML DOCTYPE
		// names; setFeature throws ParserConfigurationException if the platform parser lacks it.
		if (dbf == null) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf = f;
		}
		if (!entities)
			return dbf.newDocumentBuilder().parse(new InputSource(in));
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		for (int k; (k = in.read(buf)) > 0;)
			sb.append(buf, 0, k);
		String s = sb.toString().trim();
		// The DOCTYPE must follow any XML declaration: for "<?xml version="1.0"?><math/>", p lands
		// just past "?>"; with no declaration p is 0 and the DOCTYPE goes first.
		int p = s.startsWith("<?xml") ? s.indexOf("?>") + 2 : 0;
		s = s.substring(0, p) + ENTITIES + s.substring(p);
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(s)));
	}

	List<Node> parseMath(Document d, boolean firstOnly) throws SAXException {
		List<Node> res = new ArrayList<Node>();
		// The wildcard namespace matches math elements by local name in any namespace, in document
		// order.
		NodeList maths = d.getElementsByTagNameNS("*", "math");
		for (int i = 0; i < maths.getLength(); ++i)
			for (Element e : children((Element) maths.item(i))) {
				res.add(convert(e));
				if (firstOnly)
					return res;
			}
		return res;
	}

	Node convert(Element e) throws SAXException {
		try {
			return node(e);
		} catch (ParseException | RuntimeException ex) {
			// When walk meets an empty math element, first gives null, so the message names math;
			// the original exception stays as the cause.
			throw new SAXException("Cannot read <" + (e == null ? "math" : e.getTagName()) + ">: " + ex.getMessage(), ex);
		}
	}

	static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				l.add((Element) c);
		return l;
	}

	static Element first(Element e) {
		List<Element> l = children(e);
		return l.isEmpty() ? null : l.get(0);
	}

	static String attr(Element e, String name) {
		String v = e.getAttribute(name);
		// getAttribute gives "" for an absent attribute, so the namespaced form used in prefixed
		// documents is tried next; with both missing the result is "", which cn treats as no type
		// or no base.
		return v.isEmpty() ? e.getAttributeNS(MathMLContentBuilder.NS, name) : v;
	}

	Node[] nodes(List<Element> l) throws ParseException {
		Node[] res = new Node[l.size()];
		for (int i = 0; i < res.length; ++i)
			res[i] = node(l.get(i));
		return res;
	}

	Node op(String name, Node... args) throws ParseException {
		return jep.getNodeFactory().buildOperatorNode(jep.getOperatorTable().getOperator(name), args);
	}

	Node fun(String name, Node... args) throws ParseException {
		return jep.getNodeFactory().buildFunctionNode(name, args);
	}

	Node num(Object v) throws ParseException {
		return jep.getNodeFactory().buildConstantNode(v);
	}

	/** The tree of one Content MathML element. */
	Node node(Element e) throws ParseException {
		String name = e.getLocalName();
		OperatorTable ot = jep.getOperatorTable();
		List<Element> ch = children(e);
		switch (name) {
		case "cn":
			return cn(e);
		case "ci":
			return jep.getNodeFactory().buildVariableNode(e.getTextContent().trim());
		case "notanumber":
			return num(jep.getNumberFactory().createNumber(Double.NaN));
		case "infinity":
			return num(jep.getNumberFactory().createNumber(Double.POSITIVE_INFINITY));
		// semantics yields the tree of its first child element, ignoring any annotations after it.
		case "semantics":
			return node(ch.get(0));
		// All containers become the Jep list operator, so a matrix of matrixrows becomes a list of
		// lists.
		case "vector": case "list": case "set": case "matrix": case "matrixrow":
			return jep.getNodeFactory().buildOperatorNode(ot.getList(), nodes(ch));
		case "declare":
			return jep.getNodeFactory().buildOperatorNode(ot.getAssign(), nodes(ch));
		// The first child is the head and the rest are arguments; an apply with no children fails
		// at get(0) and is reported through convert.
		case "apply": case "reln":
			return apply(ch.get(0), ch.subList(1, ch.size()));
		}
		if (vars.containsKey(name))
			return jep.getNodeFactory().buildVariableNode(vars.get(name));
		throw new ParseException("Unknown MathML element " + name);
	}

	Node apply(Element head, List<Element> rest) throws ParseException {
		String h = head.getLocalName();
		Element logbase = null, degree = null;
		List<Element> args = new ArrayList<Element>();
		// logbase and degree qualifiers may sit anywhere among the arguments and are taken out of
		// them; if one repeats, the last wins.
		for (Element a : rest)
			if ("logbase".equals(a.getLocalName()))
				logbase = first(a);
			else if ("degree".equals(a.getLocalName()))
				degree = first(a);
			else
				args.add(a);
		Node[] n = nodes(args);
		if (h.equals("ci"))
			return fun(head.getTextContent().trim(), n);
		// minus and plus take one or two arguments, so a single argument selects the unary
		// operator.
		if (h.equals("minus") && n.length == 1)
			return op("UMinus", n);
		if (h.equals("plus") && n.length == 1)
			return op("UPlus", n);
		if (h.equals("selector"))
			return op("[]", n);
		// Only bases 2 and 10 are mapped, compared as trimmed text, so a logbase of 10.0 is
		// rejected; log without logbase goes through the function table.
		if (h.equals("log") && logbase != null) {
			String b = logbase.getTextContent().trim();
			if (!b.equals("2") && !b.equals("10"))
				throw new ParseException("Unsupported logbase " + b);
			return fun(b.equals("2") ? "lg" : "log", n);
		}
		// An nth root becomes a power with a reciprocal exponent: root with degree 3 of x gives
		// x^(1/3), the one coming from the number factory.
		if (h.equals("root") && degree != null)
			return op("^", n[0], op("/", num(jep.getNumberFactory().getOne()), node(degree)));
		// Operators are looked up before functions, so a name in both tables becomes an operator.
		if (ops.containsKey(h))
			return op(ops.get(h), n);
		if (funs.containsKey(h))
			return fun(funs.get(h), n);
		throw new ParseException("Unknown MathML operator " + h);
	}

	Node cn(Element e) throws ParseException {
		NumberFactory nf = jep.getNumberFactory();
		String type = attr(e, "type"), base = attr(e, "base");
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		// Text is split at each child element such as sep: 3<sep/>4 yields the parts "3" and "4".
		for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element) {
				parts.add(sb.toString().trim());
				sb.setLength(0);
			} else
				sb.append(c.getTextContent());
		parts.add(sb.toString().trim());
		String a = parts.get(0), b = parts.size() > 1 ? parts.get(1) : null;
		switch (type) {
		case "e-notation":
			// Mantissa and exponent are joined into one literal: 1.5 and 3 give "1.5e3".
			return num(nf.createNumber(a + "e" + b));
		case "rational":
			// A rational becomes a division node of two constants, not one value, so 3 and 4 give
			// the tree of 3 / 4.
			return op("/", num(nf.createNumber(a)), num(nf.createNumber(b)));
		case "complex-cartesian":
			return num(nf.createNumber(new Complex(Double.parseDouble(a), Double.parseDouble(b))));
		case "complex-polar":
			return num(nf.createNumber(Complex.polarValueOf(Double.parseDouble(a), Double.parseDouble(b))));
		case "constant":
			if (vars.containsKey(a))
				return jep.getNodeFactory().buildVariableNode(vars.get(a));
			throw new ParseException("Unknown constant " + a);
		}
		// A base applies only when no listed type matched: base 16 with FF gives "255", passed on
		// in decimal.
		if (!base.isEmpty())
			a = Long.toString(Long.parseLong(a, Integer.parseInt(base.trim())));
		return num(nf.createNumber(a));
	}
}
