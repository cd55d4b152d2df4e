package com.brarovel.extexamples.applets;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jepexamples.applets.AbstractCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Plots a complex polynomial on a Canvas.
 * 
 */
public class ComplexCanvas extends AbstractCanvas 
{
	
	/**
	 * Serialization version shared by the canvas and plotter classes in this package.
	 */
	private static final long serialVersionUID = 330L;
	
	protected Jep jep;
	protected Node zExpression = null;
	protected Variable z;
	double tMin;
	double tMax;
	int tSteps;
	boolean showPoints=false;
	double rVal;
	
	Complex CNaN = new Complex(Double.NaN);

	/**
	 * The "Show points" popup item only flips showPoints; the change shows up at the next repaint.
	 */
	public ComplexCanvas(Jep jepIn,Variable vin,
			double r,double min, double max, int steps) {
		super(50,50,0,0);
		jep = jepIn;
		z = vin;
		rVal = r;
		tMin = min;
		tMax = max;
		tSteps = steps;

		JCheckBoxMenuItem cb;
		cb = new JCheckBoxMenuItem("Show points",showPoints);
		popup.add(cb);
		cb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int status = e.getStateChange();
				if(status==ItemEvent.SELECTED) showPoints=true;
				if(status==ItemEvent.DESELECTED) showPoints=false;
			}
		}
		);
	}

	/**
	 * get the current z expression
	 * @return parsed expression involving z
	 */
	public Node getZExpression() {
		return zExpression;
	}


	/**
	 * Set the z expression
	 * @param node set value to evaluate in terms of z
	 */
	public void setZExpression(Node node) {
		// A null node is ignored, so a failed parse leaves the last valid expression plotted.
		if(node != null) {
			zExpression = node;
		}
	}
	
	/**
	 * Get the applet tMin parameter
	 * @return tMin value
	 */
	public double getTMin() {
		return tMin;
	}
	
	/**
	 * Get the applet tMax parameter
	 * @return tMax value
	 */
	public double getTMax() {
		return tMax;
	}
	
	/**
	 * Get the applet tSteps parameter
	 * @return tSteps value
	 */
	public int getTSteps() {
		return tSteps;
	}
	
	/**
	 * Get the applet r parameter
	 * @return r value
	 */
	public double getrVal() {
		return rVal;
	}
	
	/**
	 * Set value of the applet r parameter
	 * @param r new value of r
	 */
	public void setrVal(double r) {
		rVal = r;
	}

	
	/**
	 * Set the range for the parameterised paths
	 * @param min minumum of range
	 * @param max maximum of range
	 * @param steps number of step between min and max
	 */
	public void setRange(double min,double max, int steps) {
		this.tMin = min;
		this.tMax = max;
		this.tSteps = steps;
		this.repaint();
	}

	/**
	 * Sets z = r e^(i t) and evaluates f(z); any evaluation error yields NaN, which paintCurve
	 * treats as a break in the curve.
	 */
	protected Complex getFValue(double r, double t) {
		Complex fval;
		try {
			z.setValue(Complex.polarValueOf(r,t));
			fval = (Complex) jep.evaluate(zExpression);
		} catch (JepException e) {
			fval = CNaN;
		}
		return fval;
	}
	/**
	 * Paint curves along paths with mod(z) constant 
	 * If zExpression is null it does nothing
	 * @param g
	 *            the graphics context
	 */
	@Override
	protected void paintCurve(Graphics g) {
		int ix = 0;
		int iy = 0;
		boolean moveTo = true;
		int x,y;

		// A null Graphics means dump mode: values go to System.out as a table and nothing is
		// drawn.
		if(g==null) System.out.println("\nt\tx\ty\tscreen x\tscreen y");

		if (zExpression == null)
			return;
		
		if(g!=null) g.setColor(Color.black);
		// Five circles at radii 1/5, 2/5, 3/5, 4/5 and 5/5 of rVal, the last the path with
		// modulus rVal. Hue 0.5+0.2i runs from -0.5 to 0.3, and getHSBColor uses only its
		// fractional part.
		for(int i=-5;i<=-1;i++) {
			double r=rVal*(i+6)/5.0;

			// change the color
			if(g!=null) 
				g.setColor(Color.getHSBColor((float)(0.5+0.2*i),0.9f,0.2f));
			// Each circle starts a new polyline, so it is never joined to the end of the previous
			// circle.
			moveTo = true;

			// Visits tSteps+1 points, including both tMin and tMax; for -pi..pi with 2000 steps t
			// advances by pi/1000.
			for(int k=0;k<=tSteps;k+=1) {
				double t=(tMin + (tMax - tMin) * k / tSteps);
				Complex Z = getFValue(r,t);
				double zre = Z.re();
				double zim = Z.im();

				// detect if the point is NaN
				if(Double.isNaN(zre) || Double.isNaN(zim)) {
					// The point after a NaN is not joined back across the gap.
					moveTo = true;
					if(g==null) System.out.println(""+t+"\t"+zre+"\t"+zim+"\tNaN\tNaN");
					continue;
				}

				x = xAbsolute(zre);
				y = yAbsolute(zim);

				if(g==null) System.out.println(""+t+"\t"+zre+"\t"+zim+"\t"+x+"\t"+y);
				if(showPoints) {
					if(g!=null) g.fillOval(x-1, y-1, 3, 3);
				}
				
				// connect the points
				if (!moveTo) {
					// do not draw if the coordinates are far out of range or on
					// the other side
					if (!((ix < 0) && (x >= dimensions.width))
							&& !((ix >= dimensions.width) && (x < 0))
							&& !((iy < 0) && (y >= dimensions.height))
							&& !((iy >= dimensions.height) && (y < 0))
							&& g!=null)
						g.drawLine(ix, iy, x, y);
				} else {
					// The first valid point of a run only sets the pen position.
					moveTo = false;
				}

				// update coordinates
				ix = x;
				// The previous point is kept even when off screen, so the range test above can
				// reject the next segment.
				iy = y;
			}
		}
	}
	
	/**
	 * Respond to the canvas being rescaled
	 */
	@Override
	public void rescaled() {
		repaint();
	}

	/**
	 * Dump values on the contour to System.out
	 */
	@Override
	public void dump() {
		paintCurve(null);
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jepexamples.applets.AbstractCanvas#getNumPts()
	 */
	@Override
	protected long getNumPts() {
		// Reports tSteps, the number of steps along one circle.
		return tSteps;
	}
}
