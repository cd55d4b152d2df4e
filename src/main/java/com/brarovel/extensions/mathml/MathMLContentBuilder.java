package com.brarovel.extensions.mathml;

import com.brarovel.extensions.mathml.builder.FunctionBuilder;
import com.brarovel.extensions.mathml.builder.NumberBuilder;
import com.brarovel.extensions.mathml.builder.OperatorBuilder;
import com.brarovel.extensions.mathml.builder.VariableBuilder;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds Content MathML documents from Jep trees. Constants go to a {@link NumberBuilder},
 * variables to a {@link VariableBuilder}, operators to an {@link OperatorBuilder} and functions
 * to a {@link FunctionBuilder}. The output holds no whitespace.
 */
public class MathMLContentBuilder {
	/** The MathML namespace. */
	public static final String NS = "http://www.w3.org/1998/Math/MathML";

	DocumentBuilder db;
	NumberBuilder nb = new NumberBuilder(this);
	VariableBuilder vb = new VariableBuilder(this);
	OperatorBuilder ob;
	FunctionBuilder fb;
	/** The document being built. */
	Document doc;
	/** null: no namespace, "": the default namespace, else the namespace prefix. */
	String prefix;

	/**
	 * A builder for the trees of a Jep, which uses its operator table.
	 * @param jep the Jep
	 * @throws ParserConfigurationException when no DOM builder can be made
	 */
	public MathMLContentBuilder(Jep jep) throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		db = dbf.newDocumentBuilder();
		ob = new OperatorBuilder(this, jep.getOperatorTable());
		fb = new FunctionBuilder(this);
	}

	/** @return a new empty document */
	public Document newDocument() {
		return db.newDocument();
	}

	/**
	 * A document whose root math element holds the markup of the node, with no namespace.
	 * @param node the tree
	 * @return the document
	 * @throws JepException for a node that has no markup
	 */
	public Document buildDocument(Node node) throws JepException {
		return buildDocument(node, null);
	}

	/**
	 * @param node the tree
	 * @param withNamespace whether the math element declares the MathML namespace as the default
	 * @return the document
	 * @throws JepException for a node that has no markup
	 */
	public Document buildDocument(Node node, boolean withNamespace) throws JepException {
		return buildDocument(node, withNamespace ? "" : null);
	}

	/**
	 * A document in the MathML namespace whose elements and type attributes carry the prefix.
	 * @param node the tree
	 * @param prefix the namespace prefix, such as "mml"
	 * @return the document
	 * @throws JepException for a node that has no markup
	 */
	public Document buildDocument(Node node, String prefix) throws JepException {
		Document d = newDocument();
		d.appendChild(buildMathElement(new Node[] { node }, d, prefix));
		return d;
	}

	/**
	 * One math element holding the markup of each node in turn.
	 * @param nodes the trees
	 * @param doc the document that owns the elements
	 * @param withNamespace whether the math element declares the MathML namespace as the default
	 * @return the math element, not yet added to the document
	 * @throws JepException for a node that has no markup
	 */
	public Element buildMathElement(Node[] nodes, Document doc, boolean withNamespace) throws JepException {
		return buildMathElement(nodes, doc, withNamespace ? "" : null);
	}

	Element buildMathElement(Node[] nodes, Document d, String pre) throws JepException {
		doc = d;
		prefix = pre;
		Element math = element("math");
		if (pre != null)
			math.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, pre.isEmpty() ? "xmlns" : "xmlns:" + pre, NS);
		for (Node n : nodes)
			math.appendChild(build(n));
		return math;
	}

	/**
	 * The markup of a tree, in the document being built.
	 * @param node the tree
	 * @return its element
	 * @throws JepException for a node that has no markup
	 */
	public Element build(Node node) throws JepException {
		if (node instanceof ASTConstant)
			return nb.build(node.getValue());
		if (node instanceof ASTVarNode)
			return vb.build(node.getVar());
		if (node instanceof ASTOpNode)
			return ob.build(node);
		return fb.build(node);
	}

	/**
	 * @param name an element name, without prefix
	 * @return a new element of the document being built, in the current namespace form
	 */
	public Element element(String name) {
		if (prefix == null)
			return doc.createElement(name);
		return doc.createElementNS(NS, prefix.isEmpty() ? name : prefix + ":" + name);
	}

	/**
	 * @param name an element name
	 * @param text its text
	 * @return the element holding the text
	 */
	public Element element(String name, String text) {
		Element e = element(name);
		e.appendChild(doc.createTextNode(text));
		return e;
	}

	/** @return a new sep element */
	public Element sep() {
		return element("sep");
	}

	/**
	 * Sets the type attribute, with the prefix in prefixed documents.
	 * @param e the element
	 * @param type its type
	 */
	public void setType(Element e, String type) {
		if (prefix == null || prefix.isEmpty())
			e.setAttribute("type", type);
		else
			e.setAttributeNS(NS, prefix + ":type", type);
	}

	/**
	 * An apply element.
	 * @param head the first child, such as an empty operator element
	 * @param args the nodes whose markup follows it
	 * @return the apply element
	 * @throws JepException for a node that has no markup
	 */
	public Element apply(Element head, Node... args) throws JepException {
		Element a = element("apply");
		a.appendChild(head);
		for (Node n : args)
			a.appendChild(build(n));
		return a;
	}

	/** @param b how doubles are written */
	public void setDoubleBehaviour(NumberBuilder.DoubleBehaviour b) {
		nb.setDoubleBehaviour(b);
	}

	/** @return the builder of variables */
	public VariableBuilder getVaribleBuilder() {
		return vb;
	}

	/** @return the builder of operators */
	public OperatorBuilder getOperatorBuilder() {
		return ob;
	}

	/** @return the builder of functions */
	public FunctionBuilder getFunctionBuilder() {
		return fb;
	}
}
