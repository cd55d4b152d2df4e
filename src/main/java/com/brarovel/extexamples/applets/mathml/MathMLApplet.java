package com.brarovel.extexamples.applets.mathml;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringWriter;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * An applet to show the generated MathML object. 
 * The input string is parsed and an AST constructed.
 * This in turn is used to construct the corresponding MathML document.
 * The document is transformed in to a string, via an identity transformer, and into 
 * presentation markup via an Xslt.
 * Any exception is printed on standard output. 
 */
public class MathMLApplet extends JApplet {

    private static final long serialVersionUID = 330L;

    /**
     * Jep to parse the input
     */
    Jep jep;
    
    /**
     * MathMLContentBuilder to create the doc
     */
    MathMLContentBuilder mcb=null;
    
    /**
     * Transformer factory
     */
    TransformerFactory tf;
    
    /**
     * Identity transformer to output the content markup
     */
    Transformer tContent;
    
    /**
     * Transformer to create mathml presentation markup
     */
    Transformer tPres;
    
    /**
     * The xslt doc
     */
    URL style;
    
    /**
     * Text field for input
     */
    JTextField inputField = new JTextField("(-b+sqrt(b^2+4 a c))/(2 a)");
    
    /**
     * Button to start
     */
    JButton button = new JButton("Render");
    
    /**
     * Text area to show the Content Markup
     */
    JTextArea contentField = new JTextArea(5, 40);
    
    /**
     * Text area to show the Presentation Markup
     */
    JTextArea presetationField = new JTextArea(5, 40);
    

    /**
     * Init method for applet
     */
    @Override
    public void init(){
        jep = new Jep();
        tf = TransformerFactory.newInstance();
        try {
            // On this failure, and the one below, init returns before the button gets its listener
            // and before any component is added.
            mcb=new MathMLContentBuilder(jep);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        }
        
        // The stylesheet is looked up next to this class, in its package. Given by its URL, it is
        // opened, and closed again, by the transformer factory.
        URL style = MathMLApplet.class.getResource("mmlctop2_0.xsl");
        Source src = new StreamSource(style.toString());
        
        try {
            // The no-argument transformer is an identity copy, so the content area shows the built
            // document itself.
            tContent = tf.newTransformer();
            // The declaration is left out so the text areas hold only the markup.
            tContent.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            tPres = tf.newTransformer(src);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return;
        }
        tPres.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        
        button.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event) {
                render();
            }});
        
        
        // With four rows set, GridLayout ignores the column count, so the four components are laid
        // out as (4+4-1)/4 = 1 column of four rows.
        this.setLayout(new GridLayout(4,2));
        this.add(inputField);
        this.add(button);
        this.add(new JScrollPane(contentField));
        this.add(new JScrollPane(presetationField));        
        
        setBackground(Color.pink);
    }
    
    /**
     * Button callback, parses input and performs relevant changes on the screen
     * @return a string containing the content markup
     */
    public String render()
    {
        System.out.println("Render");
        String in = inputField.getText();

        try {
            System.out.println("Render Input "+in);
            Node n = jep.parse(in);
            Document d = mcb.buildDocument(n, "m");
          
            // The same DOMSource feeds both the identity and the stylesheet transforms.
            DOMSource dsrc = new DOMSource( d );
            StringWriter sw = new StringWriter();
            StreamResult r = new StreamResult( sw );
            tContent.transform(dsrc, r);
            // This puts each tag on its own line, so "<a><b/>" becomes "<a>\n<b/>"; the returned
            // string carries these line breaks too.
            String outStrContent = sw.toString().replaceAll("><", ">\n<");
            System.out.println(outStrContent);
            contentField.setText(outStrContent);
            
            StringWriter sw2 = new StringWriter();
            StreamResult r2 = new StreamResult( sw2 );
            tPres.transform(dsrc, r2);
            String outStrPres=sw2.toString();
            System.out.println(outStrPres);
            presetationField.setText(outStrPres);            
            return outStrContent;
        } catch (Exception e) {
            System.out.println(e);
            return e.getMessage();
        }
        
    }

    
    
    public static void main(String[] args)
    {
        final JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        frame.setSize(600, 600);
        MathMLApplet applet = new MathMLApplet();
        frame.add(applet);
        // Outside a browser nothing calls init(), so it is called here after the applet is added
        // to the frame.
        applet.init();
        
        frame.setVisible(true);
    }
}
