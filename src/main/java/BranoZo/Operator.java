package BranoZo;

/**
 * The operators of conditions.
 */
public enum Operator {
	EQUAL, IN, AND, TRUE, FALSE
}
