package com.brarovel.extexamples.applets;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

/**
 * Applet to plot a polynomial function of form: w=f(z) z=re^it
 */
public class ComplexPlotter extends JApplet implements ListSelectionListener {
	/**
	 * Serialization version shared by the canvas and plotter classes in this package.
	 */
	private static final long serialVersionUID = 330L;

	/**
	 * Each row is a preset name followed by values in the order valueChanged reads them:
	 * expression, r, min, max, steps. These rows give only the expression.
	 */
	String[][] equations = { { "Linear", "z+i" },
							{ "Quadratic", "z^2+ 0.5 z+ 1" },
							{ "Cubic", "z^3+ 0.3 i z^2+ 0.2 z+ 1" }, 
							};

	JTextField zexprField;
	JTextField rField;
	JTextField minField;
	JTextField maxField;
	JTextField stepsField;

	private ComplexCanvas graphCanvas;
	
	protected Jep jep;

	/**
	 * These defaults fill the text fields when no applet parameter is given.
	 */
	double rVal = 1.0;
	double tMin = -Math.PI;
	double tMax = Math.PI;
	int tSteps = 2000;

	DefaultListModel<String> listModel = new DefaultListModel<String>();
	JList<String> list = new JList<String>(listModel);

	/**
	 * Preset name to its values; listModel holds the same names, in order.
	 */
	Map<String,String[]> map = new HashMap<String,String[]>();

	/**
	 * Initialise the applet, call initJep and then initComponents
	 */
	@Override
	public void init() {
		// On a JepException the stack trace is printed and the applet is left without components.
		try {
			jep = initJep();
			initComponents(jep);
		} catch (JepException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialise the Jep instance used.
	 * @return instance of Jep
	 * @throws JepException if anything goes wrong
	 */
	protected Jep initJep() throws JepException {
		// The casts to Complex in ComplexCanvas and the field handlers depend on this field and
		// number factory.
		NumberToComplexDecorator c = new NumberToComplexDecorator(new ComplexField());
		FieldOperatorTable ft = new FieldOperatorTable(c);
		
		Jep jep = new Jep(ft,new ComplexNumberFactory());
		jep.setImplicitMul(true);
		// Undeclared names are rejected and the table is cleared, so only pi, i and z (added in
		// createGraphCanvas) can appear; any other name fails to parse and turns the field red.
		jep.setAllowUndeclared(false);
		jep.setAllowAssignment(false);
		jep.getVariableTable().clear();

		// Constants are added after the clear, so they survive it.
		jep.addConstant("pi", new Complex(Math.PI,0));
		jep.addConstant("i", new Complex(0,1));
		return jep;
	}

	/**
	 * Create parameter text field makding use of applet parameters
	 * @param paramName name of parameter specfied using {@literal <}param {@literal <}.../{@literal >} i
	 * the html
	 * @param defValue default value if the parameter is not specified
	 * @return a new text field
	 */
	JTextField createTextField(String paramName,String defValue) {
		String paramValue=null;
		// When run from main there is no applet stub, and getParameter throws
		// NullPointerException; the default is used then.
		try {
			paramValue = getParameter(paramName);
			if(paramValue==null) paramValue=defValue;
		} catch(NullPointerException e) {
			paramValue=defValue;
		}
		JTextField t = new JTextField(paramValue);
		t.setBackground(Color.white);
		t.setFont(new Font("Dialog", Font.PLAIN, 14));
		t.setForeground(Color.black);
		return t;
	}

	/**
	 * Creates the display canvas and 
	 * a text field to allow the expression f(z) to be entered/edited
	 * @param jep to use for parsing the expression
	 * @throws JepException if anything goes wrong
	 */
	private void initComponents(Jep jep) throws JepException {
		setLayout(new BorderLayout());

		setBackground(Color.white);

		zexprField = createTextField("zexpr","z^2");
		rField = createTextField("r",String.valueOf(rVal));
		minField = createTextField("min",String.valueOf(tMin));
		maxField = createTextField("max",String.valueOf(tMax));
		stepsField = createTextField("steps",String.valueOf(tSteps));

		rField.setColumns(7);
		minField.setColumns(7);
		maxField.setColumns(7);
		stepsField.setColumns(7);

		// zField listener
		zexprField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = zexprField.getText();
				zFieldChanged(text);
			}
		});

		// rField listener
		rField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = rField.getText();
				rFieldChanged(text);
			}
		});

		// minField listener
		minField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = minField.getText();
				minFieldChanged(text);
			}
		});

		// maxField listener
		maxField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = maxField.getText();
				maxFieldChanged(text);
			}
		});
		
		// stepsField listener
		stepsField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = stepsField.getText();
				stepsFieldChanged(text);
			}
		});

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel pan = new JPanel(gbl);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1;
		// Local class so both methods can share gbc, gbl and pan. The three-argument form gives
		// the cell no extra width; the four-argument form takes extra width.
		class Adder {
			void addGrid(Component c,int x,int y) {
				gbc.gridx=x;
				gbc.gridy=y;
				gbc.gridwidth=1;
				gbc.weightx =0;
				gbl.setConstraints(c, gbc);
				pan.add(c);
			}

			void addGrid(Component c,int x,int y,int width) {
				gbc.gridx=x;
				gbc.gridy=y;
				gbc.gridwidth=width;
				gbc.weightx =1;
				gbl.setConstraints(c, gbc);
				pan.add(c);
			}
		}
		Adder adder = new Adder();
		adder.addGrid(new JLabel("f(z)"),0,0);
		// Width 0 is GridBagConstraints.REMAINDER, so the expression field fills the rest of its
		// row.
		adder.addGrid(zexprField,1,0,0);
		adder.addGrid(new JLabel("z=r e^(i t) r="),0,1);
		adder.addGrid(rField,1,1);
		adder.addGrid(new JLabel("z=e^(i t) t="),0,2);
		adder.addGrid(new JLabel("min"),1,2);
		adder.addGrid(minField,2,2);
		adder.addGrid(new JLabel("max"),3,2);
		adder.addGrid(maxField,4,2);
		adder.addGrid(new JLabel("steps"),5,2);
		adder.addGrid(stepsField,6,2);
		adder.addGrid(new JLabel(),7,2);
		
		add(BorderLayout.SOUTH, pan);

		// Duplicate names are reported and skipped, keeping the list and the map one-to-one.
		for (String[] equation : equations) {
			if (map.containsKey(equation[0])) {
				System.out.println("Duplicate key: " + equation[0]);
				continue;
			}
			String[] vals = new String[equation.length - 1];
			for (int i = 1; i < equation.length; i++)
				vals[i - 1] = equation[i];
			map.put(equation[0], vals);
			listModel.addElement(equation[0]);
		}
		list.addListSelectionListener(this);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setPreferredSize(new Dimension(180, 80));
		add(BorderLayout.EAST, listScrollPane);

		// The canvas must exist before zFieldChanged, which uses graphCanvas.
		graphCanvas = createGraphCanvas(jep);		
		add(BorderLayout.CENTER, graphCanvas);
		
		// Plots the initial expression from the zexpr parameter or "z^2".
		zFieldChanged(zexprField.getText());
		validate();
	}

	/**
	 * Override this method to create specialised canvas
	 * @param jep to use for evaluation
	 * @return a display canvas
	 */
	protected ComplexCanvas createGraphCanvas(Jep jep) {
		// z must be declared before any parse, since undeclared variables are rejected.
		Variable v = jep.addVariable("z");
		try {
			// At start-up the fields are read as plain numbers; unparsable text keeps the
			// defaults. The change handlers instead accept expressions such as "pi/2".
			rVal=Double.parseDouble(rField.getText());
		}catch(NumberFormatException e) {}
		try {
			tMin=Double.parseDouble(minField.getText());
		}catch(NumberFormatException e) {}
		try {
			tMax=Double.parseDouble(maxField.getText());
		}catch(NumberFormatException e) {}
		try {
			tSteps=Integer.parseInt(stepsField.getText());
		}catch(NumberFormatException e) {}
		return new ComplexCanvas(jep,v,rVal,tMin,tMax,tSteps);
	}
	
	/**
	 * Parse the expression, or return null if it fails
	 * @param str text of expression
	 * @return the parsed Node
	 */
	private Node parseExpression(String str) {
		try {
			return jep.parse(str);
		} catch (ParseException p) {
			return null;
		}
	}

	/**
	 * Respond to a change in the expression for f(z).
	 * Parse the resulting expression and set it in the canvas.
	 * @param str string contianing a new expression
	 */
	void zFieldChanged(String str) {
		Node zExpr = parseExpression(str);
		if (zExpr != null) {
			zexprField.setForeground(Color.black);
		} else {
			zexprField.setForeground(Color.red);
		}
		// On a failed parse this passes null, which the canvas ignores, so the old curve stays
		// while the field is red.
		graphCanvas.setZExpression(zExpr);
		graphCanvas.repaint();
	}

	/**
	 * Evaluates the text as an expression and keeps only the real part: "2+i" gives r = 2.
	 */
	void rFieldChanged(String str) {
		try {
			jep.parse(str);
			Complex c = (Complex) jep.evaluate();
			rVal = c.re();
			rField.setForeground(Color.black);
			graphCanvas.setrVal(rVal);
			graphCanvas.repaint();
		} catch (JepException e) {
			rField.setForeground(Color.red);
		}
	}

	/**
	 * Applies the new min with the current max and steps.
	 */
	void minFieldChanged(String str) {
		try {
			jep.parse(str);
			Complex c = (Complex) jep.evaluate();
			tMin = c.re();
			minField.setForeground(Color.black);
			graphCanvas.setRange(tMin, tMax, tSteps);
			graphCanvas.repaint();
		} catch (JepException e) {
			minField.setForeground(Color.red);
		}
	}
	
	/**
	 * Applies the new max with the current min and steps.
	 */
	void maxFieldChanged(String str) {
		try {
			jep.parse(str);
			Complex c = (Complex) jep.evaluate();
			tMax = c.re();
			maxField.setForeground(Color.black);
			graphCanvas.setRange(tMin, tMax, tSteps);
			graphCanvas.repaint();
		} catch (JepException e) {
			maxField.setForeground(Color.red);
		}
	}
	
	/**
	 * Steps must be a plain integer, not an expression.
	 */
	void stepsFieldChanged(String str) {
		try {
			tSteps = Integer.parseInt(str);
			stepsField.setForeground(Color.black);
			graphCanvas.setRange(tMin, tMax, tSteps);
			graphCanvas.repaint();
		} catch (NumberFormatException e) {
			stepsField.setForeground(Color.red);
		}
	}
	
	
	/**
	 * Respond to a valueChanged event generated from a selectionChange in the
	 * list of presets.
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		int idx = list.getSelectedIndex();
		// nothing selected
		if (idx < 0) return;
		String name = listModel.elementAt(idx);
		String[] vals = map.get(name);
		// Later values are optional: r from two entries, min and max together from four, steps
		// from five.
		if (vals.length == 0)return;
		
		zexprField.setText(vals[0]);
		zFieldChanged(vals[0]);

		if (vals.length >= 2) {
			rField.setText(vals[1]);
			rFieldChanged(vals[1]);
		}
		if (vals.length >= 4) {
			minField.setText(vals[2]);
			maxField.setText(vals[3]);
			minFieldChanged(vals[2]);
			maxFieldChanged(vals[3]);
		}
		if (vals.length >= 5) {
			stepsField.setText(vals[4]);
			stepsFieldChanged(vals[4]);
		}
		
	}
	
	/**
	 * Create a ComplexPlotter in Frame and display it
	 * @param args not currently used
	 */
	public static void main(String args[]) {
		// Outside a browser nothing calls init, so main does it after adding the applet to the
		// frame.
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setSize(600, 400);
		ComplexPlotter pp = new ComplexPlotter();
		f.add(pp);
		pp.init();
		f.setVisible(true);
	}

}
