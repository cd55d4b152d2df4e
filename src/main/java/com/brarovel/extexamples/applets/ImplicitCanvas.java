/*
 * Plots the curve where an expression in x and y equals zero, on a canvas whose plotting ranges
 * come from AbstractCanvas. setExpression must run first: it compiles the expression for fast
 * evaluation and, when it can be expanded as a polynomial, stores a coefficient table. paintCurve
 * then uses findBlocks to split the canvas into a grid of blocks, each tagged with a sign by
 * Bern2D. paintRegion skips any block with a nonzero sign and scans the rest pixel by pixel for
 * sign changes. Menu items, the mouse and the digit keys change the shared fields showValues,
 * useRpe and depth, which the next paint or mouse move reads.
 */
package com.brarovel.extexamples.applets;

import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.polynomials.PNodeI;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jepexamples.applets.AbstractCanvas;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

public class ImplicitCanvas extends AbstractCanvas {

	private static final long serialVersionUID = 330L;
	static final boolean RPE_EVAL = true;
	/**
	 * When true, paintCurve also fills every block in a colour chosen by its sign before tracing
	 * the curve.
	 */
	static final boolean PAINT_BLOCKS = false;
	
	
	protected XJep jep;
	protected RpEval rpe;
	PolynomialCreator pc;
	
	protected Node expression=null;
	RpCommandList commands;
	
	/**
	 * Table built by setExpression from the expanded polynomial, passed with y named first and x
	 * second. It is null when expansion fails, and findBlocks then does no subdivision.
	 */
	double [][] coeffs;
	
	protected Variable xVar;
	protected Variable yVar;
	/**
	 * Indices returned by rpe.getVarRef, so the fast path can set x and y without looking them up
	 * by name.
	 */
	private int xRef;
	private int yRef;
	
	boolean showValues=false;
	boolean useRpe=true;
	/**
	 * Number of subdivision levels. Depth d gives 4^d blocks, e.g. 4 gives 256 and 0 gives one
	 * block over the whole canvas. Set by the digit keys.
	 */
	int depth=4;

	/**
	 * Counts calls to getFValue. paintCurve resets it and getNumPts reports it.
	 */
	long npoints=0;
	
	public ImplicitCanvas(XJep jep,Variable xVar, Variable yVar) {
		super(50,50,0,0);
		this.jep = jep;
		this.xVar = xVar;
		this.yVar = yVar;
		rpe = new RpEval(jep);
		pc = new PolynomialCreator(jep, new DoubleField());
		
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				ICmouseMoved(e);
			}
		});
		
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem("Show values",showValues);
		popup.add(mi);
		mi.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				int state = ie.getStateChange();
				if(state==ItemEvent.SELECTED) showValues=true;
				if(state==ItemEvent.DESELECTED) showValues=false;
			}
		});
		
		mi = new JCheckBoxMenuItem("Fast method",useRpe);
		popup.add(mi);
		mi.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				int state = ie.getStateChange();
				if(state==ItemEvent.SELECTED) useRpe=true;
				if(state==ItemEvent.DESELECTED) useRpe=false;
			}
		});		
		
	}
	
	/**
	 * Null is ignored, so the previous curve stays set. A compile failure leaves commands null,
	 * which stops paintCurve. A polynomial failure only nulls coeffs, so plotting still works
	 * without block culling.
	 */
	public void setExpression(Node expr) {
		if(expr!=null) {
			try {
				commands = rpe.compile(expr);	
				xRef = rpe.getVarRef(xVar);
				yRef = rpe.getVarRef(yVar);
			} catch (JepException e) {
				commands=null;
			}
			
			try {
				expression = jep.substituteConstantVariables(expr);
				PNodeI expanded = pc.expand(pc.createPoly(expression));
				coeffs = pc.toDoubleArray(expanded, yVar.getName(), xVar.getName());
			} catch (JepException e) {
				System.out.println(e);
				coeffs=null;
			}
		}
	}
	

	/**
	 * Evaluates through the compiled commands when useRpe is set, otherwise through the
	 * substituted tree after setting the Variables. Any evaluation error, or a non-Double result,
	 * becomes NaN.
	 */
	private double getFValue(double x,double y) {
		npoints++;
		if(useRpe) {
			rpe.setVarValue(xRef, x);
			rpe.setVarValue(yRef, y);
			try {
				return rpe.evaluate(commands);
			} catch (EvaluationException e) {
				return Double.NaN;
			}			
		} else {
			try {
				xVar.setValue(x);
				yVar.setValue(y);
				Object o= jep.evaluate(expression);
				if(o instanceof Double) return (Double) o;
				else return Double.NaN;
			} catch (JepException e) {
				return Double.NaN;
			}
		}
	}
	
	/**
	 * Rectangle in screen pixel coordinates. sign is the value from allOneSign, and only a block
	 * whose sign is zero gets traced.
	 */
	class Block {
		double xmin,xmax,ymin,ymax;
		int sign;
		public Block(double _xmin,double _xmax,double _ymin,double _ymax) {
			xmin=_xmin;
			xmax=_xmax;
			ymin=_ymin;
			ymax=_ymax;
		}

		/**
		 * The quadrant order must match addSubBlocks, which pairs index 0 to 3 with lb, rb, lt and
		 * rt in that order.
		 */
		public Block[] split() {
			Block[] result = new Block[4];
			double xmid = (xmin+xmax)/2;
			double ymid = (ymin+ymax)/2;
			result[0] = new Block(xmin,xmid,ymin,ymid);
			result[1] = new Block(xmid,xmax,ymin,ymid);
			result[2] = new Block(xmin,xmid,ymid,ymax);
			result[3] = new Block(xmid,xmax,ymid,ymax);
			return result;
		}

		public void setSign(short allOneSign) {
			sign=allOneSign;
		}		
	}
	
	/**
	 * Recurses depth levels, splitting both the block and b2 in step so that each sub-block keeps
	 * its own matching Bern2D. If reduce throws, that block and all its children are dropped from
	 * the list.
	 */
	void addSubBlocks(List<Block> list,Block b,Bern2D b2,int depth) {
		if(depth==0) {
			b.setSign(b2.allOneSign());
			list.add(b);
		} else {
			Block[] subBlocks = b.split();
			try {					
				Bern2D.QuadBern sb2 = b2.reduce();
				addSubBlocks(list, subBlocks[0], sb2.lb, depth-1);
				addSubBlocks(list, subBlocks[1], sb2.rb, depth-1);
				addSubBlocks(list, subBlocks[2], sb2.lt, depth-1);
				addSubBlocks(list, subBlocks[3], sb2.rt, depth-1);
			} catch(JepException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The root Bern2D is built over the plotting range that matches the pixel bounds. Without
	 * coefficients, a single block with zeroBern2D's sign is produced instead.
	 */
	List<Block> findBlocks(double [][] coeffs,int xlow,int xhigh,int ylow,int yhigh) {
		List<Block> list = new ArrayList<>();
		Block b=new Block(xlow,xhigh,ylow,yhigh);
		Bern2D b2;
		if(coeffs!=null) {
			Range2D r  = new Range2D(xRelative(xlow),xRelative(xhigh),yRelative(ylow),yRelative(yhigh));
			b2= Bern2D.fromPolyCoeffs(coeffs,r);
			addSubBlocks(list,b,b2,depth);
		}
		else {
			addSubBlocks(list,b,Bern2D.zeroBern2D,0);
		}
		return list;
	}

	
	@Override
	protected void paintCurve(Graphics g) {
		
		if(g==null) {
			System.out.println("\nx\ty\txScreen\tyScreen");
		}	

		// Nothing is drawn without both an expression and compiled commands, or on an empty
		// canvas.
		if(expression==null) return;
		if(commands==null) return;
		if(dimensions.width<=0) return;
		if(dimensions.height<=0) return;
		
		if(g!=null) g.setColor(Color.black);
		npoints=0;
		int xlow = 0;
		int xhigh = dimensions.width;
		int ylow = 0;
		int yhigh = dimensions.height;
				
		
		long t1=System.nanoTime();
		List<Block> blocks = findBlocks(coeffs,xlow,xhigh,ylow,yhigh);
		long t2=System.nanoTime();
		System.out.println("Time: " + (t2-t1)/1000 + " microseconds");
		for(Block b:blocks) {
			if(PAINT_BLOCKS)
				paintBlock(g,b);
			paintRegion(g,b);
		}
		
	}
	
	void paintBlock(Graphics g,Block b) {
		if(b.sign<0) g.setColor(Color.yellow);
		else if(b.sign>0) g.setColor(Color.pink);
		else g.setColor(Color.orange);
		int xlow = (int)(b.xmin+0.5)+1;
		int xhigh = (int)(b.xmax+0.5)+1;
		int ylow = (int)(b.ymin+0.5)+1;
		int yhigh = (int)(b.ymax+0.5)+1;
		g.fillRect(xlow,ylow,xhigh-xlow,yhigh-ylow);
		g.setColor(Color.black);
	}
	
	void paintRegion(Graphics g,Block b) {
		// Bounds are widened by one pixel on each side, so that border pixels of the block still
		// have neighbours to compare against.
		int xlow = (int)(b.xmin+0.5)-1;
		int xhigh = (int)(b.xmax+0.5)+1;
		int ylow = (int)(b.ymin+0.5)-1;
		int yhigh = (int)(b.ymax+0.5)+1;
		int width = (xhigh-xlow+1);
	
		// if all same side then return
		if(b.sign!=0) {
			return;
		}
		double fx0;
		double fx1;
		double currentY = yRelative(ylow);
		double nextY = yRelative(ylow+1);
		double x;	

		// Each bitset holds the sign bit (f >= 0) of one pixel row across the widened block: prev
		// for row j-1, curr for row j and next for row j+1.
		BitSet prev = new BitSet(width);
		BitSet curr = new BitSet(width);	
		BitSet next = new BitSet(width);

		// Fills the first two rows, so the loop below only has to evaluate row j+1 for each j.
		for(int i=xlow;i<=xhigh;i++) {
			x=xRelative(i);	

			fx0 = getFValue(x, currentY);
			fx1 = getFValue(x, nextY);
			
			// NaN compares false, so undefined points count as negative.
			prev.set(i-xlow, fx0>=0);
			curr.set(i-xlow, fx1>=0);
		}
		
		boolean topleft,topright,bot,cent;
		int count;
		
		for(int j=ylow+1;j<yhigh;j++) {			
			nextY = yRelative(j+1);
			
			for(int i=xlow;i<=xhigh;i++) {
				x=xRelative(i);	
				fx1 = getFValue(x, nextY);
				next.set(i-xlow, fx1>=0);
				// Edge columns are evaluated only as neighbours; no point is drawn for them.
				if(i==xlow || i==xhigh) continue;
				
				bot=prev.get(i-xlow);
				topleft=curr.get(i-1-xlow);
				topright=curr.get(i+1-xlow);
				cent=curr.get(i-xlow);
				
				// Counts the set bits of the left, right, below and above neighbours. For example,
				// cent true with count 3 means one neighbour differs, so the pixel is drawn. All
				// four set, or all clear with cent clear, draws nothing.
				count=(topleft?1:0)+(topright?1:0)+(bot?1:0)+(next.get(i-xlow)?1:0);
				
				// draw a point if the centre's sign differs from any of its four neighbours
				if((cent && count<4) || (!cent && count>0)) {
					if(g!=null) g.fillRect(i, j, 1, 1);
				}
			}
			
			// swap pointers around to reuse bitsets
			BitSet tmp=prev;
			prev=curr;
			curr=next;
			next=tmp;
		}
	}
	
	/**
	 * Painting with a null Graphics runs the evaluation and prints the header and the timing, but
	 * draws nothing.
	 */
	public void dump() {
		paintCurve(null);
	}
	
	
	/**
	 * Draws straight onto the component's Graphics outside paint: a white box at the top left
	 * showing f at the cursor, to three significant digits.
	 */
	public void ICmouseMoved(MouseEvent e) {
		if(!showValues || commands == null) return;
		int x_screen = e.getX();
		int y_screen = e.getY();
		double x = xRelative(x_screen);
		double y = yRelative(y_screen);
		double f= getFValue(x,y);
		String s = String.format("f(%3.3g,%3.3g)=%3.3g   ",x,y,f);
		Graphics g = getGraphics();
		g.setFont(labelFont);
		FontMetrics fm = g.getFontMetrics();
		int width= fm.stringWidth(s);
		int height = fm.getHeight();
		g.setColor(Color.white);
		g.fillRect(0,0,width,height+4);
		g.setColor(Color.darkGray);
		g.drawString(s, 0, 0+height);
		g.dispose();
	}
	
	/**
	 * A digit only changes depth; the new value takes effect on the next repaint.
	 */
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if(c>='0' && c<='9') {
			depth=c-'0';
		} else {
			super.keyTyped(e);
		}
	}
	
	@Override
	protected long getNumPts() {
		return npoints;
	}
	
}
