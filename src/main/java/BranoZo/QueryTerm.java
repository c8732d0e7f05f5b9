/*
 * Describes one FROM item as an Expression whose name is passed to the base class, with every
 * other part kept in final fields. A term is made only through Builder: builder(catalog, schema,
 * name) starts an empty one, and builder(copy) starts from an existing term so a caller can change
 * a few parts and build a variant. Join steps link back through the left operand, and getRoot
 * walks that chain to the first table.
 */
package BranoZo;

/**
 * One FROM item: a table catalog.schema.name [AS fallbackName], a table function (modifier), a
 * derived table (a nested query without a name), or a join step (a left operand and a filter).
 */
public class QueryTerm extends Expression {

	private final String catalog;
	private final String schema;
	private final String fallbackName;
	private final Filter filter;
	private final QueryTerm leftOperand;
	private final Query nestedQuery;
	private final ExpressionLists modifier;
	private final Condition condition;
	private final ObjectList<ExpressionContext> ordering;

	/**
	 * Takes the builder's current values, so later setter calls on the same builder do not change
	 * a term already built.
	 */
	private QueryTerm(Builder b) {
		super(b.name);
		catalog = b.catalog;
		schema = b.schema;
		fallbackName = b.fallbackName;
		filter = b.filter;
		leftOperand = b.leftOperand;
		nestedQuery = b.nestedQuery;
		modifier = b.modifier;
		condition = b.condition;
		ordering = b.ordering;
	}

	public static Builder builder(String catalog, String schema, String name) {
		Builder b = new Builder();
		b.catalog = catalog;
		b.schema = schema;
		b.name = name;
		return b;
	}

	/**
	 * A builder that starts from every field of the term.
	 */
	public static Builder builder(QueryTerm copy) {
		// Every part is carried over; the left operand, nested query and other objects are the
		// same references, not copies.
		return builder(copy.catalog, copy.schema, copy.name).setFallbackName(copy.fallbackName).setFilter(copy.filter)
			.setLeftOperand(copy.leftOperand).setNestedQuery(copy.nestedQuery).setModifier(copy.modifier)
			.setCondition(copy.condition).setOrdering(copy.ordering);
	}

	/**
	 * catalog.schema.name without quotes, leaving out the parts not given.
	 */
	public String toUnquotedString() {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { catalog, schema, name }) {
			if (part != null) {
				// A dot goes in only once text exists, so a missing leading part leaves no stray
				// dot: catalog null, schema "[dbo]", name "Orders" gives dbo.Orders.
				text.append(text.length() > 0 ? "." : "").append(Quoting.unquote(part));
			}
		}
		return text.toString();
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	/**
	 * The correlation name, or null.
	 */
	public String getFallbackName() {
		return fallbackName;
	}

	/**
	 * True only when a correlation name is set and differs from the name by exact, case-sensitive
	 * comparison with quotes kept; a table without an alias gives false.
	 */
	public boolean hasDifferentNames() {
		return fallbackName != null && !fallbackName.equals(name);
	}

	public Filter getFilter() {
		return filter;
	}

	public boolean hasFilter() {
		return filter != null;
	}

	public QueryTerm getLeftOperand() {
		return leftOperand;
	}

	public boolean hasLeftOperand() {
		return leftOperand != null;
	}

	public Query getNestedQuery() {
		return nestedQuery;
	}

	public boolean hasNestedQuery() {
		return nestedQuery != null;
	}

	public ExpressionLists getModifier() {
		return modifier;
	}

	public Condition getCondition() {
		return condition;
	}

	public ObjectList<ExpressionContext> getOrdering() {
		return ordering;
	}

	/**
	 * The first table of a join chain; a plain term is its own root.
	 */
	public QueryTerm getRoot() {
		// Recurses down the left operands: for (A join B) join C it returns A.
		return leftOperand == null ? this : leftOperand.getRoot();
	}

	/**
	 * Holds the term's parts while it is assembled; each setter returns the builder so calls
	 * chain, and parts never set stay null.
	 */
	public static class Builder {
		private String catalog;
		private String schema;
		private String name;
		private String fallbackName;
		private Filter filter;
		private QueryTerm leftOperand;
		private Query nestedQuery;
		private ExpressionLists modifier;
		private Condition condition;
		private ObjectList<ExpressionContext> ordering;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setFallbackName(String fallbackName) {
			this.fallbackName = fallbackName;
			return this;
		}

		public Builder setFilter(Filter filter) {
			this.filter = filter;
			return this;
		}

		public Builder setLeftOperand(QueryTerm leftOperand) {
			this.leftOperand = leftOperand;
			return this;
		}

		public Builder setNestedQuery(Query nestedQuery) {
			this.nestedQuery = nestedQuery;
			return this;
		}

		public Builder setModifier(ExpressionLists modifier) {
			this.modifier = modifier;
			return this;
		}

		public Builder setCondition(Condition condition) {
			this.condition = condition;
			return this;
		}

		public Builder setOrdering(ObjectList<ExpressionContext> ordering) {
			this.ordering = ordering;
			return this;
		}

		public QueryTerm build() {
			return new QueryTerm(this);
		}
	}
}
