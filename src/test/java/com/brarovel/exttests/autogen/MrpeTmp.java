/*
 * Compiles parsed matrix and scalar expressions with MrpEval into command lists and evaluates
 * them, reading results as doubles, arrays or matrix objects. Every expression goes through parse,
 * then DimensionVisitor.visit, then compile, then evaluate, and the visitor always runs before
 * compile. MrpEval keeps its own variable values, read and written through MrpVarRef handles.
 * These values stay apart from Jep's variables until updateToJepVariables or
 * updateFromJepVariables copies them across, as the assertions on x and y show.
 */
package com.brarovel.exttests.autogen;

import static org.junit.Assert.assertEquals;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.fastmatrix.MrpVarRef;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixComponentSet;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.Variable;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;

import java.util.Arrays;

import org.junit.Test;

public class MrpeTmp {
  
  @Test
  public void test1() throws Exception {
    DoubleNumberFactory nf = new DoubleNumberFactory();
    DoubleMatrixFactory matrixFactory = new DoubleMatrixFactory();
    DoubleMatrixField matrixField = new DoubleMatrixField(matrixFactory);
    
    MatrixFunctionTable mft = new MatrixFunctionTable(matrixFactory, matrixField);
    MatrixOperatorTable mot = new MatrixOperatorTable(matrixFactory, matrixField);
    StandardConfigurableParser scp = new StandardConfigurableParser();
    
    Jep jep = new Jep(nf, mft, mot, scp);
    
    // Only construction of the visitor is exercised; test1 does nothing more.
    @SuppressWarnings({ "rawtypes", "unused" })
    DimensionVisitor dv = new DimensionVisitor(jep);
  }

  @Test
  public void test2() throws Exception {
    MatrixComponentSet mcs = new MatrixComponentSet(new DoubleMatrixComponents());
    
    Jep jep = new Jep(mcs);
    @SuppressWarnings({"rawtypes", "unused"})
    MatrixFactoryI mf = mcs.getMatrixFactory(); 
    // The factory and the dimension visitor both come from the component set rather than being
    // built by hand.
    DimensionVisitor dv = mcs.getDimensionVisitor();
    @SuppressWarnings({"rawtypes","unchecked"})
    MrpEval mre = new MrpEval(jep,mf);
    
    //Simple examples
    //  Evaluate a expression
    Node n = jep.parse("[[1,2],[3,4]] *[1,2]");
    dv.visit(n);
    MrpCommandList l = mre.compile(n);
    MrpRes r = mre.evaluate(l);
    
    //  Evaluate a matrix expression giving a double
    n = jep.parse("[1,2,3].[1,1,1]");
    dv.visit(n);
    l = mre.compile(n);
    r = mre.evaluate(l);
    double a = r.doubleValue();
    System.out.println(a); //START:println
    
    //  Evaluate a matrix expression giving a double array or double container array
    n = jep.parse("[1,2,3]+[1,1,1]");
    dv.visit(n);
    l = mre.compile(n);
    MrpRes vr = mre.evaluate(l);
    double[] da = vr.toArrayVec();
    System.out.println(Arrays.toString(da));  //START:println
    Double[] darc = vr.toDoubleVec();
    System.out.println(Arrays.toString(darc));  //START:println
    
    //  Evaluate a matrix expression giving a double array or double container array
    n = jep.parse("[[1,0],[0,-1]]*[[1,2],[3,4]]");
    dv.visit(n);
    l = mre.compile(n);
    r = mre.evaluate(l);
    double[][] dam = r.toArrayMat();
    System.out.println(Arrays.deepToString(dam)); //START:println
    Double[][] dmrc = r.toDoubleMat();
    System.out.println(Arrays.deepToString(dmrc)); //START:println
    
    //  Getting results as MatrixContainers
    @SuppressWarnings("rawtypes")
    VectorI vc = mre.convertToVector(vr);
    System.out.println(vc);  //START:println
    @SuppressWarnings("rawtypes")
    MatrixI mc = mre.convertToMatrix(r);
    System.out.println(mc); //START:println
    @SuppressWarnings("rawtypes")
    MatrixI gres2 = (MatrixI) mre.convertResult(r);
    
    // Getting results to containers
    @SuppressWarnings("rawtypes")
    VectorI v = (VectorI) mf.zeroVec(vr.getDimensions().getFirstDim());
    vr.copyToVec(v);
    @SuppressWarnings("rawtypes")
    MatrixI m = (MatrixI) mf.zeroMat(r.getDimensions().getFirstDim(), r.getDimensions().getLastDim());
    r.copyToMat(m);
    
    // Vector Example
    Variable uvar = jep.addVariable("u", mf.newVector(1.,2.,2.)); //START:uvar
    n = jep.parse("len = sqrt(u.u)");
    dv.visit(n);
    l = mre.compile(n);
    
    // Handles are fetched after compile; u's handle comes from the Jep Variable, and "len" is
    // looked up by name although it appears only as the assignment target.
    MrpVarRef u = mre.getVarRef(uvar);
    MrpVarRef len = mre.getVarRef("len");
    
    // With u = [1,2,2], len = sqrt(1+4+4) = 3; after [2,3,6] it is 7, after [1,4,8] it is 9, and
    // after [4,4,7] it is sqrt(81) = 9. u can be set from three numbers or from a factory vector.
    r = mre.evaluate(l);
    r = mre.getVarValue(len);
    System.out.println(r.doubleValue());  //START:println
    
    mre.setVarValue(u,2,3,6);
    r = mre.evaluate(l);
    r = mre.getVarValue(len);
    
    mre.setVarValue(u,1,4,8);
    r = mre.evaluate(l);
    r = mre.getVarValue(len);
    
    mre.setVarValue(u,mf.newVector(4.,4.,7.));
    r = mre.evaluate(l);
    r = mre.getVarValue(len);
    
    // Scalar example
    Variable xvar = jep.addVariable("x",1.0);
    Variable yvar = jep.addVariable("y",0.0);
    String st = "y=x+10";
    n = jep.parse(st);
    dv.visit(n);
    l = mre.compile(n);
    
    MrpVarRef x = mre.getVarRef("x");
    // The starting values match Jep's: x = 1 and y = 0, so y=x+10 gives 11, and after x is set to
    // 2 it gives 12.
    assertEquals("Rpe value of x",1,mre.getVarValue(x).doubleValue(),1e-9);
    MrpVarRef y = mre.getVarRef("y");
    assertEquals("Rpe value of y",0,mre.getVarValue(y).doubleValue(),1e-9);    
    assertEquals(st,11,mre.evaluate(l).doubleValue(),1e-9);
    
    mre.setVarValue(x,2);
    assertEquals(st,12,mre.evaluate(l).doubleValue(),1e-9);
    assertEquals("Rpe value of y",12,mre.getVarValue(y).doubleValue(),1e-9);    
    
    // Jep's y stays 0.0 until updateToJepVariables copies 12 over. Setting Jep's x to 3 likewise
    // leaves the compiled result at 12 until updateFromJepVariables brings x = 3 in, which gives
    // 13.
    assertEquals("Jep value of y",0.0,yvar.getValue());  //START:updateToJep
    mre.updateToJepVariables();
    assertEquals("Jep value of y",12,(Double) yvar.getValue(),1e-9);
    jep.setVariable("x", 3.0);
    assertEquals(st,12,mre.evaluate(l).doubleValue(),1e-9);
    
    mre.updateFromJepVariables();  //START:updateFromJep
    assertEquals(st,13,mre.evaluate(l).doubleValue(),1e-9);
    
    // run mrpe for a polynomial
    n = jep.parse("3 x^2 + 4 x - 5");
    dv.visit(n);
    // Compiled once and re-evaluated for each x: x = 1 gives 3+4-5 = 2, and x = 9 gives 243+36-5 =
    // 274.
    MrpCommandList lp = mre.compile(n);          //START:poly
    MrpVarRef xv = mre.getVarRef("x");           //START:poly
    for(double xval=1.0; xval<10.0; xval+=1.0) { //START:poly
      mre.setVarValue(xv, xval);                 //START:poly
      r = mre.evaluate(lp);                   //START:poly
      System.out.println(r);                  //START:poly
    }

    // General Parallel Evaluation
    Variable p0 = jep.addVariable("p0",mf.newVector(1.,2.,0.));
    n = jep.parse("p0+r*[cos(phi) sin(theta), sin(phi) sin(theta), cos(theta)]");
    dv.visit(n);
    MrpCommandList ls = mre.compile(n);
    
    // theta, phi and r get no Jep values here; all three are assigned only through their MrpEval
    // handles, with r fixed at 2.5 before the loops.
    @SuppressWarnings("unused")
    MrpVarRef theta = mre.getVarRef("theta");    //START:par
    MrpVarRef phi = mre.getVarRef("phi");
    @SuppressWarnings("unused")
    MrpVarRef r1 = mre.getVarRef("r");
    MrpVarRef p0_ = mre.getVarRef("p0");
    
    mre.setVarValue(r1,2.5);
    // theta steps from 0 to π and phi from -π to π, 21 values each. For example, i = 20 and j = 10
    // give theta = π and phi = 0, so the point is about p0 + 2.5*[0,0,-1] = [1,2,-2.5]. Each
    // result's three entries are copied into loc[i][j].
    double[][][] loc = new double[21][21][3];
    for(int i=0; i<21; i++) {
      mre.setVarValue(theta, 0.0+Math.PI*i/20.0);
      for(int j=0; j<21; j++) {
        mre.setVarValue(phi, -Math.PI+Math.PI*2.0*j/20.0);
        r = mre.evaluate(ls);
        System.arraycopy(r.toArrayVec(), 0, loc[i][j], 0, 3);
      }
    }
    System.out.println(Arrays.deepToString(loc));
  }

}
