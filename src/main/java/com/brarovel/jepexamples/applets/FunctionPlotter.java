package com.brarovel.jepexamples.applets;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JApplet;
import javax.swing.JTextField;

/**
 * Applet plotting y=f(x) for the expression typed in its field. The Jep comes from
 * {@link #initJep()}; a malformed expression turns the field red and keeps the old curve.
 */
public class FunctionPlotter extends JApplet {
	private static final long serialVersionUID = 330L;

	protected Jep jep;
	protected Variable x;
	protected Node expression;
	protected JTextField exprField;
	protected AbstractCanvas canvas;

	/**
	 * Builds the Jep, the field and the canvas; works without an applet context.
	 */
	@Override
	public void init() {
		try {
			jep = initJep();
		} catch (JepException e) {
			e.printStackTrace();
			return;
		}
		x = jep.addVariable("x", 0.0);
		String start = null;
		try { start = getParameter("expression"); } catch (Exception e) { }
		if (start == null) start = "x^3/4-x";
		exprField = new JTextField(start);
		exprField.setFont(new Font("Dialog", Font.PLAIN, 14));
		exprField.addActionListener(e -> setExpression(exprField.getText()));
		canvas = new FunctionCanvas();
		setLayout(new BorderLayout());
		add(BorderLayout.SOUTH, exprField);
		add(BorderLayout.CENTER, canvas);
		setExpression(start);
	}

	/**
	 * @return the Jep used to parse and evaluate f(x)
	 * @throws JepException if it cannot be built
	 */
	protected Jep initJep() throws JepException {
		return new Jep();
	}

	/** Parses the text; on success plots it, else marks the field red. */
	void setExpression(String text) {
		try {
			expression = jep.parse(text);
			exprField.setForeground(Color.black);
		} catch (JepException e) {
			exprField.setForeground(Color.red);
		}
		canvas.repaint();
	}

	/** Draws y=f(x), one point per pixel column; gaps where f is not a Double. */
	class FunctionCanvas extends AbstractCanvas {
		private static final long serialVersionUID = 330L;
		long npts;

		FunctionCanvas() {
			super(50, 50, 0, 0);
		}

		@Override
		protected void paintCurve(Graphics g) {
			if (g == null) System.out.println("\nx\ty");
			npts = 0;
			if (expression == null) return;
			if (g != null) g.setColor(Color.blue);
			int py = 0;
			boolean have = false;
			for (int i = 0; i < dimensions.width; i++) {
				double xv = xRelative(i);
				Object o;
				npts++;
				try {
					x.setValue(xv);
					o = jep.evaluate(expression);
				} catch (Exception e) {
					o = null;
				}
				if (g == null) System.out.println(xv + "\t" + o);
				if (!(o instanceof Double) || ((Double) o).isNaN()) {
					have = false;
					continue;
				}
				int y = yAbsolute((Double) o);
				if (have && g != null) g.drawLine(i - 1, py, i, y);
				py = y;
				have = true;
			}
		}

		@Override
		protected long getNumPts() {
			return npts;
		}
	}
}
