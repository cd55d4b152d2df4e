package com.brarovel.jep.misc;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * A function defined by an expression of its parameters, such as fact(x) with body
 * "if(x>1,x*fact(x-1),1)". Call init(jep) once it is added to the Jep: the body is parsed with
 * that Jep. A call sets the parameter variables to the arguments, evaluates the body with the
 * Jep's evaluator, and gives the variables their former values back.
 */
public class MacroFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;
	private final String[] paramNames;
	private final String body;
	private Jep jep;
	private Node topNode;
	private Variable[] vars;

	/**
	 * @param name the name of the function
	 * @param paramNames the names of the parameters
	 * @param body the expression
	 */
	public MacroFunction(String name, String[] paramNames, String body) {
		super(paramNames.length);
		this.name = name;
		this.paramNames = paramNames.clone();
		this.body = body;
	}

	/**
	 * Parses the body with the Jep.
	 * @param jep the Jep the function is added to
	 * @throws ParseException when the body does not parse
	 */
	public void init(Jep jep) throws ParseException {
		this.jep = jep;
		vars = new Variable[paramNames.length];
		for (int i = 0; i < vars.length; ++i)
			vars[i] = jep.addVariable(paramNames[i]);
		topNode = jep.getParser().parse(body);
	}

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		if (topNode == null)
			throw new EvaluationException("The macro " + name + " is not initialised");
		checkStack(stack);
		Object[] old = new Object[vars.length];
		for (int i = vars.length - 1; i >= 0; --i) {
			old[i] = vars[i].getValue();
			vars[i].setValue(stack.pop());
		}
		try {
			stack.push(jep.getEvaluator().evaluate(topNode));
		} finally {
			for (int i = 0; i < vars.length; ++i)
				vars[i].setValue(old[i]);
		}
	}
}
