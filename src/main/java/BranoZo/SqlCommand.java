package BranoZo;

/**
 * A statement to run on a dialect's connection.
 */
public class SqlCommand {

	final SqlText text;

	public SqlCommand(SqlText text, int count) {
		this.text = text;
	}
}
