package com.brarovel.jep;

import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Builds the nodes of trees.
 */
public class NodeFactory implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected Jep jep;

	@Override
	public void init(Jep jep) {
		this.jep = jep;
	}

	public ASTConstant buildConstantNode(Object value) throws ParseException {
		return new ASTConstant(value);
	}

	/**
	 * A node for the variable of that name, which is created if the Jep allows undeclared variables.
	 * @param name the name
	 * @return the node
	 * @throws ParseException for an unknown variable when undeclared variables are not allowed
	 */
	public ASTVarNode buildVariableNode(String name) throws ParseException {
		VariableTable vt = jep.getVariableTable();
		Variable var = vt.getVariable(name);
		if (var == null) {
			if (!jep.getAllowUndeclared())
				throw new ParseException("Unrecognised symbol \"" + name + "\"");
			var = vt.addVariable(name);
		}
		return buildVariableNode(var);
	}

	public ASTVarNode buildVariableNode(Variable var) throws ParseException {
		return new ASTVarNode(var);
	}

	public ASTOpNode buildOperatorNode(Operator op, Node... args) throws ParseException {
		ASTOpNode res = new ASTOpNode(op);
		for (int i = 0; i < args.length; ++i)
			res.jjtAddChild(args[i], i);
		return res;
	}

	public ASTFunNode buildFunctionNode(String name, PostfixMathCommandI pfmc, Node... args) throws ParseException {
		ASTFunNode res = new ASTFunNode(name, pfmc);
		for (int i = 0; i < args.length; ++i)
			res.jjtAddChild(args[i], i);
		return res;
	}

	/**
	 * A node calling the function of that name in the Jep's function table.
	 * @param name the name
	 * @param args the children
	 * @return the node
	 * @throws ParseException when the table has no such function
	 */
	public ASTFunNode buildFunctionNode(String name, Node... args) throws ParseException {
		PostfixMathCommandI f = jep.getFunctionTable().getFunction(name);
		if (f == null)
			throw new ParseException("Unknown function " + name);
		return buildFunctionNode(name, f, args);
	}

	/**
	 * A node like another (same operator or function) with new children.
	 * @param node the model
	 * @param args the children
	 * @return the new node
	 * @throws ParseException not thrown here
	 */
	public ASTFunNode buildFunctionNode(ASTFunNode node, Node... args) throws ParseException {
		if (node instanceof ASTOpNode)
			return buildOperatorNode(node.getOperator(), args);
		return buildFunctionNode(node.getName(), node.getPFMC(), args);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
