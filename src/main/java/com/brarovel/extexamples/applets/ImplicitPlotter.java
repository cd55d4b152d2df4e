/*
 * Applet that plots implicit curves: a text field holds the expression, a list offers named
 * examples, and an ImplicitCanvas draws the result. init builds a Jep parser that allows no
 * undeclared variables. It then lays out the components and adds the variables x and y, which
 * parsing needs. Each new expression from the field or the list is parsed, its assignment
 * operators are rewritten as subtractions by SwapAssignSub, and the result goes to the canvas's
 * setExpression before a repaint. So an equation such as "x^2+y^2=1" is plotted as the zero set of
 * x^2+y^2-1.
 */
package com.brarovel.extexamples.applets;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DoNothingVisitor;
import com.brarovel.jepexamples.applets.AbstractCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImplicitPlotter extends JApplet implements ActionListener,ListSelectionListener {
	private static final long serialVersionUID = 330L;

	JTextField  exprField;

	DefaultListModel<String> listModel = new DefaultListModel<>();
	JList<String> list=new JList<>(listModel);
	
	protected AbstractCanvas graphCanvas;
	protected XJep jep;
	
	/**
	 * Maps each example's display name to its expression text. Header entries map to null.
	 */
	Map<String,String> map = new HashMap<>();

	/**
	 * Created in initJep, because it needs the parser instance.
	 */
	SwapAssignSub sas;
	
	/**
	 * Pairs of display name and expression. Rows whose expression is null serve as section headers
	 * in the list, and selecting one does nothing.
	 */
	String [][] equations = new String[][]{
			{"Line","3 x+ 4y -1"},
			{"-----Conics-----",null},
			{"Circle","x^2+y^2-1"},
			{"Ellipse","2 x^2+y^2-1"},
			{"Cross","x^2-y^2"},
			{"Hyperbola 1","x^2-y^2-0.5"},
			{"Hyperbola 2","x^2-y^2+0.5"},
			{"Rectangular Hyperbola","x y - 1"},
			{"Parabola","x^2-y"},
			{"Point","x^2+y^2"},
			{"Two lines","x^2 -1"},
			{"-----Cubics-----",null},
			{"Cubic","x^3+y^2-1"},
			{"Cusp Unfolding","x^3-y^2+1 x^2"},
			{"Acnodal Cubic", "x^3+x^2+y^2"},
			{"Crunodal Cubic","x^3-x^2+y^2"},
			{"Cissoid of Diocles", "x(x^2+y^2)-(1-x)^3"},
			{"Descartes folium","x^3+y^3-3 x y"},
			{"iminus","x^3 + y^3 - x - 2*y - 1"},
			{"Maclaurins trisectrix", "(x+0.3)(x^2+y^2)-4(0.1)^3"},
			{"Contours of a monkey saddle", "x^3 - x y^2"},
			{"Newton's Trident",  "y^3-2 0.1 y^2+ 0.1 x y+(0.1)^2y-2(0.1)^3"},
			{"Strophoid","y^2(0.5-x)-x^2(x+0.5)"},
			{"Trident", "x y-x^3"},
			{"tschirnhaus","27 0.01 (x^2+y^2)-(0.01-x)^3"},
			{"Witch of agnesia", "y(x^2 +(0.5)^2)-(0.5)^3"},
			{"cubic #1", "y^2(x+y-1)-2x^3"},
			{"cubic #2", "x(3y^2-x^2)+ 1 (x^2+y^2)"},
			{"-----Quartics-----",null},
			{"Quartic","x^4-y^2-1"},
			{"Huygen's Lemniscate", "y^2 - x^2 + x^4"},
			{"Lemniscate of Bernoulli","(x^2 + y^2)^2 - (x^2 - y^2)"},
			{"Boomerang","y(y^2+x^2)-x^4-y^4"},
			{"Cramer's Quartic" ,  "(x^2-1^2)^2-4 1 y^2"},
			{"Electric Motor","y^2(y^2-9)-x^2(x^2-10)"},
			{"Maltese Cross","x y(x^2-y^2)-x^2-y^2"},
			{"Peg Top","12x^2-y^3(4-y)"},
			{"Policeman on Point Duty", "x^2 y^2-(0.5)^2 y^2-(0.5)^2 x^2"},
			{"Ramphoid cusp","x^4+x^2 y^2-2 x^2 y-x y^2+y^2"},
			{"Ramphoid Cusp2","(y-x^2)^2-x y^3-y^4"},
			{"Swastika", "x^4-y^4+4x y"},
			{"quartic #1", "x^2y^2-(0.5)^2y^2+(0.5)^2x^2"},
			{"quartic #2", "y^2+y^3-x^4"},
			{"quartic #3", "2x^4-3x^2y+y^2-2y^3+y^4"},
			{"quartic #4", "x^4+x^4-y^2"},
			{"quartic #5", "y(y^2-x^2)-x^4-y^4"},
			{"quartic #6", "(x^2-1)^2-y^2(3+2y)"},
			{"quartic #7", "x^4-x^2y+y^3"},
			{"quartic #8", "y^2-x^4(1-x^2)"},
			{"quartic #9", "x^4+y^4-x y"},
			{"quartic #10", "x^4+y^4-4x y^2"},
			{"quartic #11", "x^4+y^4-y^2"},
			{"quartic #12", "x^4+y^4-y^3"},
			{"quartic #13", "x^4-y^4+x^2-2y^2"},
			{"quartic #14", "(y-x^2)^2-y^2(x^2-y^2)"},
			{"quartic #15", "x^4+y^4-y^2+x^2"},
			{"quartic #16", "(y-x^2)^2-x y^3"},
			{"quartic #17", "(x^2+y^2)-2(x-y)^3+x^4+y^4"},
			{"ampersand", "(y^2-x^2)(x-1)(2x-3)-4(x^2+y^2-2x)^2"},
			{"Bow curve", "x^4-x^2y+y^3"},
			{"Squared circle", "x^4+y^4-1"},
			{"Trott curve", "144(x^4+y^4)-225(x^2+y^2)+350x^2y^2+81 /* twenty eight bi-tangents */"},
			{"Bicuspid curve", "(x^2-1)(x-1)^2+(y^2-1)^2"},
			{"Bicorn", "y^2(1-x^2)-(x^2+2 y-1)^2"},
			{"Limaçon", "(x^2-2 y+y^2)^2 = x^2+y^2"},
			{"Deltoid", "(x^2+y^2)^2+18(x^2+y^2) = 8x^3-24y^2x+27"},	
			{"Cruciform", "x^2y^2-x^2-y^2=0"},
			{"-----Quintics-----",null},
			{"Keratoid Cusp","y^2-x^2 y-x^5"},
			{"quintic #1", "y^2-x^4-x^5" },
			{"quintic #2", "x^5+y^5-2x^2+5x y+2y^2"},
			{"quintic #3", "x^5+y^5-2 x y^2"},
			{"quintic #4", "x^5-y^5-2 x^3 y+x y^2"},
			{"-----Sextics-----",null},
			{"Butterfly", "x^2-x^6-y^6"},
			{"Three Leaved Clover","(x^2+y^2)^3+3 x^2 y-y^3"},
			{"Dumb Bell", "y^2-x^4+x^6"},
			{"Four Leaved Clover", "(x^2+y^2)^3-4 x^2 y^2"},
			{"Rounded square", "x^6+y^6-1"},
			{"sextic #1", "x^4-x^6-y^6"},
			{"sextic #2", "y^2-x^5+x^6"},
			{"sextic #3", "y^6-x^3y^2-x^5"},
			{"Astroid", "(x^2+y^2-1)^3+27x^2y^2=0"},
			{"-----Non polynomial-----",null},
			{"Grid","cos(x) * cos(y)"},
			{"Diagonal grid","cos(x) + cos(y)"},
			{"Square","abs(x+y) + abs(x-y) - 2"},	
	};
	
	@Override
	public void init() {
		try {
			// Order matters: the parser must exist before initComponents creates the variables and
			// parses the first expression.
			jep = initJep();

			initComponents(jep);
			
		} catch(JepException e) {
			e.printStackTrace();
		}
	}
	
	protected XJep initJep() throws JepException {
		XJep jep = new XJep(new StandardConfigurableParser());
		jep.addStandardConstants();
		// With undeclared variables disallowed, an expression using any name other than x, y or a
		// standard constant fails to parse and is shown in red.
		jep.setAllowUndeclared(false);
		// Needed for example texts such as "3 x+ 4y -1" and "2 0.1 y^2", where juxtaposition means
		// multiplication.
		jep.setImplicitMul(true);
		sas = new SwapAssignSub(jep);
		return jep;
	}
	
	private void initComponents(XJep jep) throws JepException {
		setLayout(new BorderLayout());
		setBackground(Color.white);
		
		String expr=null;
		// getParameter can throw when there is no applet context, as when run from main, so any
		// exception falls back to the unit circle.
		try { expr = getParameter("initialExpression"); } 
		catch (Exception e) {  }
		if (expr == null) expr = "x^2+y^2-1";

		exprField = new JTextField(expr);
		exprField.setBackground(Color.white);
		exprField.setName("exprField");
		exprField.setFont(new Font("Dialog", Font.PLAIN, 14));
		exprField.setForeground(Color.black);
		exprField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				String st = exprField.getText();
				exprFieldTextValueChanged(st);
			}
		});
		add("South",exprField);
		
		
		// List for equation selection
		JPanel listPanel = new JPanel();
        listPanel.add(new JLabel("Examples"));
        listPanel.add(list);
        // A repeated name is reported and skipped, so the first expression for that name wins and
        // the list shows it once.
        for(String [] sa:equations) {
        	if(map.containsKey(sa[0])) {
        		System.out.println("Duplicate key: "+sa[0]);
        	}
        	else {
        		map.put(sa[0],sa[1]);
        		listModel.addElement(sa[0]);
        	}
        }
        list.addListSelectionListener(this);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(220, 80));
        add("East",listScrollPane);
		
		// Created after the list and field, but before the first parse below, because creating it
		// declares x and y.
		graphCanvas = createGraphCanvas(jep);
		add("Center",graphCanvas);

		// Plots the initial expression. This needs graphCanvas to exist, since
		// exprFieldTextValueChanged casts it.
		exprFieldTextValueChanged(expr);
	}
	
	/**
	 * Declares x and y with value 0.0 and hands the same Variable objects to the canvas, which
	 * sets them during slow evaluation.
	 */
	protected AbstractCanvas createGraphCanvas(XJep jep) throws JepException {
		Variable xVar = jep.addVariable("x", 0.0);
		Variable yVar = jep.addVariable("y", 0.0);
		return new ImplicitCanvas(jep,xVar,yVar);
	}	
	
	/**
	 * Parses a string to produce a node
	 */
	protected Node parseExpression(String st) {
		try {
			Node n = jep.parse(st);
			// The parsed tree is passed through sas, so any "=" becomes a subtraction. Parse
			// errors print their message and give null.
			return sas.visit(n);
		} catch (JepException e) {
			System.err.println(e.getMessage());
			return null;
		}
	}
	
	/**
	 * A null node turns the text red. The canvas ignores null, so the last valid curve stays on
	 * screen.
	 */
	void exprFieldTextValueChanged(String st) {
		Node node = parseExpression(st);
		if (node != null) {
			exprField.setForeground(Color.black);
		} else {
			exprField.setForeground(Color.red);
		}
		ImplicitCanvas ic = (ImplicitCanvas) graphCanvas;
		ic.setExpression(node);
		graphCanvas.repaint();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int index = list.getSelectedIndex();
		// A negative index means nothing is selected, as happens when the selection is cleared.
		if(index<0) return;
		String key = listModel.elementAt(index);
		String expr = map.get(key);
		if(expr==null) return;
		exprField.setText(expr);
		exprFieldTextValueChanged(expr);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The action command is used as a key into the examples map.
		String key = event.getActionCommand();
		String expr = map.get(key);
		exprField.setText(expr);
		exprFieldTextValueChanged(expr);
	}

	
    public String getAppletInfo() {
        return "Implicit Function plotter, using Jep and the fastreal package of jep extensions"
        +"Author A.Sample and the Jep team 2016";
    }


    public String [][] getParameterInfo() {
        return new String [][] {
            {"initialExpression", "equation", "expression to plot"},
        };
    }

    /**
     * Runs the applet in a plain frame. init must be called by hand, since no browser does it
     * here.
     */
    public static void main(String [] args) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.setSize(600,400);
        
        ImplicitPlotter plotter = new ImplicitPlotter();
        f.add(plotter);
        
        plotter.init();

        f.setVisible(true);
    }
	
	/**
	 * Rewrites the tree so that each assignment node becomes a subtraction of its sides, making
	 * "lhs = rhs" plot as lhs - rhs = 0. All other nodes go through DoNothingVisitor unchanged.
	 */
	static class SwapAssignSub extends DoNothingVisitor {
		private static final long serialVersionUID = 1L;
		public SwapAssignSub(Jep jep) {
			super(jep);
		}

		@Override
		public Object visit(ASTOpNode node, Object data) throws JepException {
			// The children are visited first, so nested assignments inside the sides are rewritten
			// too before the subtraction node is built.
			if (node.getOperator()==jep.getOperatorTable().getAssign()) {
				Node[] children = visitChildren(node, data);
				return nf.buildOperatorNode(ot.getSubtract(), children);
			} else {
				return super.visit(node, data);
			}
		}
	}
}
