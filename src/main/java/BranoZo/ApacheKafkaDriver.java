/*
 * Driver for the "ApacheKafka" product built on RemotingDriver. Initialization replaces the
 * options with a fresh set that allows ALTER, turns off strict mode and enables DDL. toSql turns a
 * select over a subquery into a select on the table itself, listing the described columns and then
 * the subquery's ORDER BY items. configureColumn works on a copy of the column options and, when
 * flag 1 is set, clears four alteration flags and reports a warning before handing the copy to the
 * base class.
 */
package BranoZo;

public class ApacheKafkaDriver extends RemotingDriver {

	/**
	 * Creates a new driver.
	 */
	public ApacheKafkaDriver(ConnectionSettings2 settings) {
		super(settings);
	}

	/**
	 * Returns the driver name.
	 */
	@Override
	public String getProductName() {
		return "ApacheKafka";
	}

	/**
	 * Configures the driver.
	 */
	@Override
	protected void initialize(boolean scaffolding) throws Exception {
		super.initialize(scaffolding);
		// Runs after the base initialization, so the options built here replace whatever the
		// options field held at that point.
		allowAlter();
	}

	/**
	 * Checks whether the specified URL is a Apache Kafka URL.
	 */
	public static boolean isKafkaUrl(String url) {
		// Matches any non-empty URL that contains "kafka" in any letter case; for example
		// "jdbc:apachekafka:..." returns true, while null or "" returns false.
		return !ConfigUtils.isNullOrEmpty(url) && (ConfigUtils.containsIgnoreCase(url, "kafka") || ConfigUtils.containsIgnoreCase(url, "cdata.jdbc.apachekafka.ApacheKafkaDriver"));
	}

	/**
	 * Marks the driver needs altering column data type.
	 */
	private void allowAlter() {

		// A fresh options object is built, so options that were set earlier are not carried over.
		options = createOptions();

		options.allowAlter = true;

		String[] supportedStatements = options.supportedStatements;
		// The array is one slot longer than the current list; for example three supported
		// statements become four, with "ALTER" in the last slot.
		String[] alterStatements = new String[supportedStatements.length + 1];
		System.arraycopy(supportedStatements, 0, alterStatements, 0, supportedStatements.length);
		alterStatements[alterStatements.length - 1] = "ALTER";
		options.supportedStatements = alterStatements;

		options.strictMode = false;

		options.supportsDdl = true;
	}

	/**
	 * Returns the SQL for the query block.
	 */
	@Override
	public String toSql(QueryBlock queryBlock) throws Exception {
		if (queryBlock instanceof SelectQuery && ((SelectQuery) queryBlock).getSource() instanceof SubqueryExpression) {
			SubqueryExpression sourceQuery = (SubqueryExpression) (((SelectQuery) queryBlock).getSource());
			QueryTerm term = queryBlock.getTableSource();
			// The null last argument asks describe for the table's columns without narrowing to
			// one name.
			ColumnInfo[] columns = describe(term.getCatalog(), term.getSchema(), term.getName(), (String) null);
			SelectQuery query = new SelectQuery(null);
			query.setTableSource(term);
			ObjectList field = new ObjectList<>();
			for (ColumnInfo columnInfo : columns) {
				// Offset, Timestamp and Partition are left out of the select list, compared
				// ignoring case.
				if (!ConfigUtils.equalsIgnoreCase(columnInfo.getName(), "Offset") && !ConfigUtils.equalsIgnoreCase(columnInfo.getName(), "Timestamp") && !ConfigUtils.equalsIgnoreCase(columnInfo.getName(), "Partition")) {
					field.add(ColumnConverter.convert(columnInfo));
				}
			}
			// The subquery's ORDER BY expressions are appended after the table columns, so they
			// appear in the generated select list.
			for (ExpressionContext sortItem : sourceQuery.getQuery().getOrderBy()) {
				field.add(sortItem);
			}
			query.setColumns(field);
			return super.toSql(query);
		}
		else {
			return super.toSql(queryBlock);
		}
	}

	/**
	 * The caller's column options are never modified: flags 8, 0x20, 4 and 0x10 are cleared only
	 * on the copy, and a level-2 report is raised whenever flag 1 is set.
	 */
	@Override
	public TableDiffOptions configureColumn(ExecutionContext context, QueryTerm term, TableDiffOptions column) throws Exception {

		TableDiffOptions tempColumnOptions = column.copy();
		if (tempColumnOptions.hasFlag(1)) {
			tempColumnOptions.flags &= ~8;
			tempColumnOptions.flags &= ~0x20;
			tempColumnOptions.flags &= ~4;
			tempColumnOptions.flags &= ~0x10;
			report(2, Messages.COLUMN_ALTER.resolve(getMessageContext()), "The column data type/size/drop/name alteration are disabled.", new Object[0]);
		}

		return super.configureColumn(context, term, tempColumnOptions);
	}
}
