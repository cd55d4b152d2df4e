/*
 * Turns each parsed expression into two MathML texts and prints them. initialise builds a content
 * builder around the console's jep and two XSLT transformers: an identity transformer and one
 * compiled from the mmlctop2_0.xsl stylesheet. processEquation builds the content document twice,
 * once plain and once with the "mml" argument. It serialises the first through the identity
 * transformer and feeds the second through the stylesheet to get presentation markup. initialise
 * must run before processEquation, which uses db, tStyle and tPres directly.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.extexamples.applets.mathml.MathMLApplet;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jepexamples.consoles.CPConsole;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Demonstrates the use of the MathML Extension.
 * 
 * <p>
 * Equations are parsed as normal and converted to two versions of MathML,
 * Content and Presentation.
 * <p>
 * The parse tree is converted directly to Content MathML
 * using a {@link MathMLContentBuilder} object.
 * The presentation form is generated from the Content form 
 * using the <i>mmlctop2_0.xsl</i> stylesheet.
 * @see MathMLApplet
 * @see MathMLContentBuilder
 */
public class MathMLConsole extends CPConsole {
	
	private static final long serialVersionUID = 302L;
	MathMLContentBuilder db=null;
	TransformerFactory tf;
	Transformer tStyle;
	Transformer tPres;
	
    public static final String LOCAL_STYLESHEETS_DIR = "bin";
	
    public static void main(String argv[]) {
        new MathMLConsole().run(argv);
    } 


	public void initialise() {
		super.initialise();
		
		try {
			db = new MathMLContentBuilder(jep);
			// Maps the parser's assignment operator to the MathML name eq, so an input such as x=2
			// is written with the eq element.
			db.getOperatorBuilder().put(jep.getOperatorTable().getAssign(),"eq");

			tf = TransformerFactory.newInstance();
			// The stylesheet is read as a classpath resource relative to MathMLApplet's package,
			// not from LOCAL_STYLESHEETS_DIR.
			StreamSource ss = new StreamSource(
				MathMLApplet.class.getResourceAsStream("mmlctop2_0.xsl"));
	
			// newTransformer() with no source gives an identity transform, used here only to
			// serialise the DOM as text.
			tStyle = tf.newTransformer();
			tStyle.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	
			tPres = tf.newTransformer(ss);
			tPres.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} 
		
	}


	public Object processEquation(Node n) throws JepException {
		try {
			Document docx = db.buildDocument(n);
			// This second document, built with the "mml" argument, is the one passed to the
			// stylesheet below.
			Document docy = db.buildDocument(n,"mml");

			DOMSource xmlDoc = new DOMSource(docx);
			DOMSource xmlDoc2 = new DOMSource(docy);

			
			// One buffer and one StreamResult serve both outputs, so the reset before the second
			// transform is needed to keep the content text out of the presentation output.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(bos);
			
			println("Content:");
			tStyle.transform(xmlDoc,sr);	
			// Puts a newline between every adjacent closing and opening tag, so "<apply><plus/>"
			// prints on two lines; the presentation text is printed unchanged.
			println(bos.toString().replaceAll("><",">\n<"));

			println("\nPresentation:");
			bos.reset();
			tPres.transform(xmlDoc2,sr);
			println(bos.toString());
			
		} catch (TransformerConfigurationException e) {
			throw new JepException(e);
		} catch (TransformerException e) {
			throw new JepException(e);
		} 
		println("");
		// Both forms are already printed, so no value is returned to the caller.
		return null;
	}


	public void printIntroText() {
		println("Mathml console. Input expressions will be converted to Content and Presentation mathml.");
	}



}
