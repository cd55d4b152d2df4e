/*
 * Checks a matrix-aware differentiating Jep. The checks cover symbolic derivatives of cross and
 * dot products, boolean operators, and complex arithmetic over a complex matrix field. They also
 * run a multi-statement focal-surface program two ways: compiled into command lists and run by
 * MrpEval, and through plain tree evaluation. setUp rebuilds both shared fields before each test,
 * so no parser or evaluator state carries between tests. A private rewrite rule folds dot and
 * cross products whose operand is a zero vector; the dot test applies it after cleaning.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.fastmatrix.MrpVarRef;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixField;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrixdiff.MDJep;
import com.brarovel.extensions.rewrite.RewriteRuleI;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MDJepTest {

	MDJep djep;
	MrpEval rpe;
	
	@Before
	public void setUp() throws Exception {
		djep = new MDJep(new DoubleMatrixComponents(true,false));
		djep.addStandardDiffRules();
		djep.reinitializeComponents();
		// The evaluator is created only after the diff rules are added and the components
		// reinitialized, so it is bound to the fully configured instance and its matrix factory.
		rpe = new MrpEval(djep,djep.getMatrixFactory());
		// These constants are added after reinitialization, so true and false parse to Boolean
		// values that testLogical compares.
		djep.addConstant("true", Boolean.TRUE);
		djep.addConstant("false", Boolean.FALSE);
	}

	@Test
	public void testCross() throws ParseException {
		Node n;
		// ^^ is the cross product, and the derivative follows the product rule d(x)^^y + x^^d(y).
		// That gives 1.0^^y and x^^0.0, because y does not depend on x.
		n = djep.parse("x^^y");
		n = djep.differentiate(n,"x");
		Assert.assertEquals("1.0^^y+x^^0.0",djep.toString(n));
	}
	
	@Test
	public void testDot() throws ParseException, EvaluationException {
		RewriteVisitor rewriteVisitor = new RewriteVisitor();
		// This three-element zero vector is what the rule compares constant operands against.
		VectorI zeroVec = djep.getMatrixFactory().zeroVec(3);
		rewriteVisitor.add(new RewriteVectors(zeroVec,djep.getMfield()));
		// init hands djep to the rule, which reads the operator table, node factory and TreeUtils
		// from it; test and apply rely on these.
		rewriteVisitor.init(djep);
		Node n,n1,n2;
		n = djep.parse("[x,x^2,x^3].[1,1,1]");
		n1 = djep.differentiate(n,"x");
		djep.println(n1);
		// By the product rule the derivative is [1,2x,3x^2].[1,1,1] plus a dot product with the
		// zero derivative of [1,1,1]. The rewrite turns that second term into 0.0, leaving only
		// the first term in the expected string.
		n2 = djep.clean(n1);
		djep.println(n2);
		n2 = rewriteVisitor.rewrite(n2,true);
		String s = djep.toString(n2);
		System.out.println(s);
		Assert.assertEquals("[1.0,2.0*x,3.0*x^2.0].[1.0, 1.0, 1.0]", s);
	}

	@Test
	public void testLogical() throws ParseException, EvaluationException {
		Node n;
		Object o;
		
		n = djep.parse("(1<2)&&(2<3)");
		o = djep.evaluate(n);
		Assert.assertTrue((Boolean)o);
		o = djep.evaluate(djep.parse("true==true"));
		Assert.assertTrue((Boolean)o);
		o = djep.evaluate(djep.parse("true!=false"));
		Assert.assertTrue((Boolean)o);
		o = djep.evaluate(djep.parse("true==false"));
		Assert.assertTrue(!(Boolean)o);
		o = djep.evaluate(djep.parse("true!=true"));
		Assert.assertTrue(!(Boolean)o);
	}
	
    @Test
    public void testFocalSurface() throws JepException {

    	djep.reinitializeComponents();

    	// Statements are separated by semicolons. Each statement defines a name that earlier ones
    	// use, so S is defined last, and the first statement gives the surface point.
    	// Juxtaposition such as "A x^2" or "1/k1 N" means multiplication.
    	String focalString = ""+
        "S + 1/k1 N;"+
        "    k1 = H + sign sqrt( H^2 - K );"+
        "    K = ( l n - m^2 ) / ( E G - F^2 );"+
        "    H = ( G l + E n - 2 F m ) / ( 2 E G - 2 F^2 );"+
        "    l = Sxx . N;"+
        "    m = Sxy . N;"+
        "    n = Syy . N;"+
        "    N = Sx ^^ Sy;"+
        "    E = Sx . Sx;"+
        "    F = Sx . Sy;"+
        "    G = Sy . Sy;"+
        "    Sxx = diff(Sx,x);"+
        "    Sxy = diff(Sx,y);"+
        "    Syy = diff(Sy,y);"+
        "    Sx = diff(S,x);"+
        "    Sy = diff(S,y);"+
        "    S = [x,y,(A x^2 + B y^2)/2 + (a x^3 + 3 b x^2 y + 3 c x y^2 + d y^3)/6];";
    
    	// Coefficients of the cubic surface S; d is given as an int.
    	djep.addVariable("A",  1.0);
    	djep.addVariable("B", -1.0);
    	djep.addVariable("a",  0.5);
    	djep.addVariable("b", -0.5);
    	djep.addVariable("c",  0.1);
    	djep.addVariable("d",  3);
    	List<Node> nodes = new ArrayList<Node>();
    	List<MrpCommandList> commandLists = new ArrayList<MrpCommandList>();
    	List<Node> cleaned = new ArrayList<Node>();

    	djep.initMultiParse(focalString);

    	Node n;
    	// continueParsing returns one node per statement and null once the input is used up.
    	while((n = djep.continueParsing())!=null) {
    		nodes.add(n);
    	}
    	// Reversing puts every definition before the statements that use it. S is then compiled
    	// first and "S + 1/k1 N" last.
    	Collections.reverse(nodes);

    	Iterator<Node> nit;
    	/* 
    	 * compile the expressions
    	 */
    	for(Node expr : nodes) {
    		System.out.println(djep.toString(expr));
    		// The cleaned tree is saved before partial derivatives are replaced, and the
    		// tree-evaluation check at the end reuses it.
    		n = djep.preprocess(expr);
    		n = djep.clean(n);
    		djep.println(n);
    		cleaned.add(n);
    		// Derivative references are swapped for their expressions, and dimensions are set on
    		// the nodes before rpe.compile turns the tree into a command list.
    		n = djep.replacePartialDerivativeByExpressions(n);
    		djep.calcDims(n);
    		djep.println(n);
    		MrpCommandList cs = rpe.compile(n);
    		commandLists.add(cs);
    	}
    	
    	// Variable references are looked up once and reused to set x and y at every grid point.
    	MrpVarRef xvarRef = rpe.getVarRef("x");
    	MrpVarRef yvarRef = rpe.getVarRef("y");
    	double d[] = null;

    	// The loop covers an 11 by 11 grid from -5 to 5. res ends as the result of the last
    	// command list, the point "S + 1/k1 N".
    	for(int x=-5;x<=5;++x)
    		for(int y=-5;y<=5;++y) {
    			MrpRes res = null;
    			nit = nodes.iterator();
                rpe.setVarValue(xvarRef, x);
                rpe.setVarValue(yvarRef, y);
    			
    			for(MrpCommandList cs:commandLists) {
    				res = rpe.evaluate(cs);
    				// Per-statement values are printed only at the first grid point; nit walks the
    				// nodes in step with the command lists.
    				if(x==-5&&y==-5)
    					System.out.println(nit.next().jjtGetChild(0).toString()+"\t"+res);
    			}
    			d = res.toArrayVec();
    			System.out.format("x=%d, y=%d res=(%6.3f,%6.3f,%6.3f)%n",x,y,d[0],d[1],d[2]);
    		}
    	// After the loops, d holds the result for the last grid point, x=5 and y=5.
    	Assert.assertArrayEquals(new double[]{5.000000000000000,-51.509871595041936,49.882227417798560}, d, 1.0e-9);
    	
    	// test JepRpe interface
    	rpe.updateToJepVariables();
    	Object o = null;
    	// Evaluating the statements in order assigns each name, and o ends as the last statement's
    	// vector.
    	for(Node n1:cleaned) {
    		o = djep.evaluate(n1);
    	}

    	Object[] oarray = ((VectorI)o).toArray(new Object[3]);
    	// assertArrayEquals on Objects compares with equals, so the tree result must match the
    	// compiled one exactly, with no tolerance.
    	Assert.assertArrayEquals(new Object[] {5.000000000000000,-51.509871595041936,49.882227417798560}, oarray);
    }
    
    
    /**
     * Evaluates a complex expression with MDJep using a complex matrix field.
     */
    @Test
	public void testComplex() throws JepException {
		ComplexNumberFactory complexNumberFactory = new ComplexNumberFactory();
		ComplexMatrixFactory complexMatrixFactory = new ComplexMatrixFactory();
        ComplexMatrixField complexMatrixField = new ComplexMatrixField(complexMatrixFactory);
        MatrixFieldCollection mfc = new MatrixFieldCollection();
        mfc.addField(complexMatrixField);
        mfc.addField(new BooleanField());
        MatrixComponents mc = new MatrixComponents(complexMatrixFactory, mfc);

        // Constants use the complex number factory, and arithmetic uses the complex matrix field
        // plus a boolean field.
        MDJep j = new MDJep(complexNumberFactory, mc);

		// i*i should give -1+0i.
		j.addVariable("i", new Complex (0., 1.));
		Object r = j.evaluate(j.parse("i * i"));
		Assert.assertEquals(new Complex(-1.,0.), r);
	}

	/**
	 * Rewrite rule which replaces dot and cross products with a zero vector
	 * operand by zero and by a zero list respectively.
	 */
    private final class RewriteVectors implements RewriteRuleI {
        private static final long serialVersionUID = 350L;
        
        /**
         * These fields are set in init; test and apply dereference them, so init must run first.
         */
        OperatorTableI ot;
        TreeUtils tu;
        NodeFactory nf;
        VectorI zeroVec;

		MatrixFieldI mf;
		
        public RewriteVectors(VectorI zeroVec, MatrixFieldI mf) {
        	this.zeroVec = zeroVec;
			this.mf = mf;
		}

		public void init(Jep j) {
            ot = j.getOperatorTable();
            nf = j.getNodeFactory();
            tu = (TreeUtils) j.getAdditionalComponent(TreeUtils.class);
        }

        public JepComponent getLightWeightInstance() {
            return null;
        }

        /**
         * Tests if a node is a vector containing only zeros
         */
        public boolean isZeroVector(Node n) throws ParseException {
        	// An EvaluationException from the field comparison is rethrown as a ParseException,
        	// the only checked exception this method declares.
        	try {
				if((n instanceof ASTConstant) && mf.eq(zeroVec, n.getValue()))
					return true;
			} catch (EvaluationException e) {
				throw new ParseException(e);
			}
        	// For a list node, every element must be zero according to TreeUtils. A list with no
        	// elements counts as zero because the loop never runs.
        	if(n.getOperator()==ot.getList()) {
        		for(Node c:n.children()) {
        			if(!tu.isZero(c)) {
        				return false;
        			}
        		}
        		return true;
        	}
        	return false;
        }
        
        @Override
		public boolean test(ASTFunNode n, Node[] children) throws ParseException {
            // The rule matches only a dot or cross product with exactly two operands, at least one
            // of them a zero vector.
            if (n.getOperator()==ot.getDot()||n.getOperator()==ot.getCross()) {
            	if(n.jjtGetNumChildren()==2) {
            		if(isZeroVector(n.jjtGetChild(0))) {
            			return true;
            		}
            		if(isZeroVector(n.jjtGetChild(1))) {
            			return true;
            		}
            	}
            }
			return false;
		}

        @Override
		public Node apply(ASTFunNode n, Node[] children) throws ParseException {
            if (n.getOperator()==ot.getDot()) {
            	if(n.jjtGetNumChildren()==2&&(isZeroVector(n.jjtGetChild(0))||isZeroVector(n.jjtGetChild(1)))) {
            			// A dot product with a zero vector is the scalar 0.0.
            			return nf.buildConstantNode(0.0);
            	} else {
            		throw new ParseException("Bad number of children");
            	}
            } else if (n.getOperator()==ot.getCross()) {
            	if(n.jjtGetNumChildren()==2&&(isZeroVector(n.jjtGetChild(0))||isZeroVector(n.jjtGetChild(1)))) {
            			// A cross product with a zero vector becomes a three-element list of 0.0.
            			return nf.buildOperatorNode(ot.getList(),
            					nf.buildConstantNode(0.0),
            					nf.buildConstantNode(0.0),
            					nf.buildConstantNode(0.0)
            			);
            	} else {
            		throw new ParseException("Bad number of children");
            	}
            } else {
            	// Operators other than dot and cross yield null.
            	return null;
            }
        }
    }

}
