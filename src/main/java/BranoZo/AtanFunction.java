/*
 * Evaluates ATAN: it needs exactly one parameter, parses it as a number and returns its arc
 * tangent in radians as text.
 */
package BranoZo;

/**
 * The ATAN function for expressions.
 *
 */
public class AtanFunction extends ExpressionFunction implements Function {

	@Override
	public String evaluate(String[] parameters) throws EngineException {

		if (parameters.length != 1)
			throw ExceptionHelper.functionError("ATAN", "You must set one parameter.");

		double[] operand = new double[1];
		if (!NumberParser.tryParse(parameters[0], operand)) {
			NumberParser.reportInvalidNumber("ATAN", parameters[0]);
		}

		// Concatenating with "" gives the double's string form; for example, 1 yields
		// 0.7853981633974483.
		return "" + Math.atan(operand[0]);
	}
}
