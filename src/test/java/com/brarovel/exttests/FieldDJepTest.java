/*
 * Reruns the inherited differentiation tests on a DJep whose operators dispatch through a
 * collection of double, string, long, boolean and complex fields, wrapped in an XOperatorTable.
 * setUp builds the fields, then the operator tables and tree utilities, then the DJep, and only
 * then adds constants and differentiation rules. The list and array tests are overridden to print
 * a notice, and two logical tests to do nothing.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.LongField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.field.implementations.StringField;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.extensions.xjep.XAssign;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.extensions.xjep.XOperatorTable;
import com.brarovel.jep.JepException;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FieldDJepTest extends DJepTest {

    @Override
    @Before
    public void setUp() {
        DoubleNumberFactory nf = new DoubleNumberFactory();

        FieldCollection fc = new FieldCollection();
        DoubleField dcf = new DoubleField();
        fc.addField(dcf);
        fc.addField(new StringField());
        fc.addField(new LongField());

        fc.addField(new BooleanField());
        fc.addField(new NumberToComplexDecorator(new ComplexField()));

        FieldOperatorTable fot = new FieldOperatorTable(fc);
        XOperatorTable xot = new XOperatorTable(fot);

        // The tree utilities get only the double field, not the whole collection.
        FieldTreeUtils xtu = new FieldTreeUtils(dcf);
        jep = new DJep(nf, xot, xtu);

        // jep, xj and djep all refer to one object, typed three ways so the tests can call the
        // XJep and DJep methods directly.
        xj = (XJep) jep;
        djep = (DJep) jep;
        jep.addStandardConstants();

        // A JepException here is only printed, so the tests still run with whichever constants
        // were added before the failure.
        try {
            // i is bound to the complex value 0+1i, and true and false to Boolean objects rather
            // than numbers.
            jep.addConstant("i", new Complex(0.0, 1.0));
            jep.addConstant("true", Boolean.TRUE);
            jep.addConstant("false", Boolean.FALSE);
        } catch (JepException e) {
            System.out.println(e);
        }

        djep.addStandardDiffRules();
    }

    @Override
    @Test
    public void testOperatorTable() {
        OperatorTable ot = jep.getOperatorTable();
        OperatorTable2 ot2 = (OperatorTable2) ot;
        // Checks that the table is the XOperatorTable wrapper and that assignment is handled by
        // XAssign.
        Assert.assertTrue(ot2 instanceof XOperatorTable);
        Assert.assertTrue(ot2.getAssign().getPFMC() instanceof XAssign);
    }

    @Override
    public void testListAccess() throws Exception {
        System.out.println("FieldDjepTest.testListAccess() not implemented");
    }

    @Override
    public void testMultiDimArray() throws Exception {
        System.out.println("FieldDjepTest.testMultiDimArray() not implemented");
    }

    @Override
    public void testListFunctions() throws Exception {
        System.out.println("FieldDjepTest.testListFunctions() not implemented");
    }

    @Override
    public void testListExtra() throws Exception {
        System.out.println("FieldDjepTest.testListExtra() not implemented");
    }

    @Override
    public void testNumberAsBooleanLogical() throws Exception {

    }

    @Override
    @Test
    public void testLazyLogicalBug() throws Exception { }
    
}
