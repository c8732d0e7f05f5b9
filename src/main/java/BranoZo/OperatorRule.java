package BranoZo;

/**
 * A predicate the API applies itself, and how far.
 */
public class OperatorRule {

	public enum Level {
		Ultimate
	}

	final Level level;

	public OperatorRule(Level level) {
		this.level = level;
	}
}
