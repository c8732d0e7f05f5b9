package BranoZo;

/**
 * A predicate: a WHERE, HAVING or join condition.
 */
public abstract class Condition extends Expression {

	protected Condition(String name) {
		super(name);
	}
}
