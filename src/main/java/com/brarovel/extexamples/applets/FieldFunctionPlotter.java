package com.brarovel.extexamples.applets;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jepexamples.applets.FunctionPlotter;

import javax.swing.JFrame;

/**
 * Version of FunctionPlotter that uses the field based solution
 * rather than Doubles.
 */
public class FieldFunctionPlotter extends FunctionPlotter  {
	private static final long serialVersionUID = 330L;

	@Override
	protected Jep initJep() {
		Jep jep = new Jep();
		
		// change the standardNumberFactory to DoubleNumberFactory;
		jep.setComponent(new DoubleNumberFactory());
				
		// use the field based solution
		DoubleField fld = new DoubleField();
		// Routes every operator through the DoubleField, so evaluation goes through the field
		// implementation rather than the standard operator table.
		jep.setComponent(new FieldOperatorTable(fld));
		
		return jep;
	}
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(600,400);
		
		FieldFunctionPlotter fplotter = new FieldFunctionPlotter();
		frame.add(fplotter);
		
		// Hosted in a JFrame rather than a browser, so init is called by hand before the frame is
		// shown.
		fplotter.init();

		frame.setVisible(true);
	}

}
