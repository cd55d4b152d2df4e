package com.brarovel.extensions.rewrite;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * A base for rewrite rules: init takes the node factory, the operators and a copier from the Jep.
 */
public abstract class AbstractRewrite implements RewriteRuleI {
	private static final long serialVersionUID = 330L;
	protected NodeFactory nf;
	protected DeepCopyVisitor dcv;
	protected OperatorTableI opSet;

	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
		opSet = jep.getOperatorTable();
		dcv = (DeepCopyVisitor) jep.getAdditionalComponent(DeepCopyVisitor.class);
		if (dcv == null) {
			dcv = new DeepCopyVisitor();
			dcv.init(jep);
		}
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
