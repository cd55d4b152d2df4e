/*
 * Reruns the inherited cleaner tests with a Jep whose operator table works over a DoubleField;
 * setUp fills the inherited j and sv fields before each test.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Before;

public class FieldCleanerTest extends CleanerTest {
    @Override
    @Before
    public void setUp() {
        DoubleNumberFactory nf = new DoubleNumberFactory();
        // This one DoubleField instance backs both the operator table and the tree utilities.
        DoubleField df = new DoubleField();
        
        
        FieldOperatorTable fot = new FieldOperatorTable(df);
        FieldTreeUtils xtu = new FieldTreeUtils(df);
        
        j = new Jep(nf,fot);
        j.addStandardConstants();
        j.setAllowAssignment(true);
        j.setAllowUndeclared(true);
        j.setImplicitMul(true);
        
        sv = new ExpressionCleaner();
        j.setComponents(xtu, sv);
    }
}
