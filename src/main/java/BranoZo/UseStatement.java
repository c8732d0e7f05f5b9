/*
 * Parses "USE <name>": it expects the USE keyword, runs the common parsing, then takes the next
 * token's text as the database name. It throws a syntax error with the tokenizer position when the
 * tokenizer is invalid or no name text is found. clone builds an empty instance and fills it
 * through copyFrom.
 */
package BranoZo;

public class UseStatement extends QueryBlock {

	private String databaseName;

	public UseStatement(SqlParser tokenizer, StatementNode context) throws Exception {
		super(context);
		tokenizer.expect("USE");
		SqlParserHelper.parseCommon(this, tokenizer);
		this.databaseName = tokenizer.advance().text;
		if (!tokenizer.isValid() || this.databaseName == null) {
			throw tokenizer.error(Messages.format("Syntax error near [{0}]", tokenizer.getPosition()));
		}
	}

	private UseStatement(StatementNode context) {
		super(context);
	}

	public void accept(StatementVisitor visitor) throws Exception {
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public Object clone() {
		// The private constructor skips parsing; copyFrom then copies the base state and the
		// database name.
		UseStatement instance = new UseStatement(null);
		instance.copyFrom(this);
		return instance;
	}

	protected void copyFrom(QueryBlock block) {
		super.copyFrom(block);
		// The cast throws ClassCastException when the block is not a UseStatement.
		this.databaseName = ((UseStatement) block).databaseName;
	}
}
