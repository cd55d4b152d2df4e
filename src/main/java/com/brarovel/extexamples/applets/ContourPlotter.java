package com.brarovel.extexamples.applets;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jepexamples.applets.AbstractCanvas;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * Creates an applet to plot contours of an expression defined on a two
 * dimensional space with x,y coordinates.
 * 
 */
public class ContourPlotter extends ImplicitPlotter {
	/**
	 * Serialization version shared by the canvas and plotter classes in this package.
	 */
	private static final long serialVersionUID = 330L;

	/**
	 * creates a ContourCanvas
	 */
	@Override
	protected AbstractCanvas createGraphCanvas(XJep jep) throws JepException {
		// x and y are declared before the canvas is made so expressions in them parse; the canvas
		// compiles references to these variables.
		Variable xVar = jep.addVariable("x", 0.0);
		Variable yVar = jep.addVariable("y", 0.0);
		return new ContourCanvas(jep, xVar, yVar);
	}

	/**
	 * Set the expression on the canvas that does the drawing
	 */
	@Override
	void exprFieldTextValueChanged(String str) {
		// On a failed parse the canvas receives null and ignores it, so the previous contours stay
		// while the field is red.
		Node expr = parseExpression(str);
		if (expr != null) {
			exprField.setForeground(Color.black);
		} else {
			exprField.setForeground(Color.red);
		}
		((ContourCanvas) graphCanvas).setExpression(expr);
		graphCanvas.repaint();
	}

	@Override
	public String getAppletInfo() {
		return "Calculate contours of a height function, " +
				"in x and y."+
				"Purple shades indicate positive values and "+
				"cyan shades indicate negative values."+
				"Calculated using Jep and the fastreal package of jep extensions"+
				"Author J.Doe and the Jep team 2016";
	}

	/**
	 * Display a ContourPlotter in a Frame, for testing.
	 * 
	 * @param args
	 *            not currently used
	 */
	public static void main(String args[]) {
		// Outside a browser nothing calls init, so main does it after adding the applet to the
		// frame.
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setSize(600, 400);
		ContourPlotter pp = new ContourPlotter();
		f.add(pp);
		pp.init();
		f.setVisible(true);
	}

}
