/*
 * Splits a query's WHERE clause into predicates pushed into a remote endpoint URL and filters left
 * for local evaluation. Walking the predicate calls addOperator and processRoot, which either
 * record a pushable predicate in ruleMap, keyed by column and value, or add it to filters.
 * resolveEndpoint then picks an endpoint from the table's other:endpoint list using those keys,
 * sets url, adds the sort, and stores the chosen position in sortIndex, which the per-endpoint
 * lookups in getSplitField index into. Catalog errors in applyPredicate and applySort are
 * accumulated in lastError instead of being thrown.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.HashMap;

public class FilteredQueryBuilder extends QueryBuilderBase {

    private final Properties2 owner;
    private final HashMap<ColumnKey, Expression> ruleMap = new HashMap<ColumnKey, Expression>();

    private String sortOrder;
    private int sortIndex;
    private Exception lastError;

    public FilteredQueryBuilder(
            Properties2 owner,
            TableSource tab,
            TableInfo table,
            QueryOptions context) {

        super(tab, context);
        this.owner = owner;
        this.table = table;
    }

    /**
     * The emptiness test on filters runs after resolveEndpoint, which has already appended one
     * entry for each ruleMap key.
     */
    @Override
    public boolean applyPredicate(Expression e) {

        try {
            boolean rc = walk(query.getWhere(), null, false);
            resolveEndpoint();
            return rc && filters.isEmpty();
        }
        catch (CatalogException ex) {
            lastError = ExceptionHelper.accumulate(owner, lastError, ex);
        }

        return false;
    }

    @Override
    public boolean addOperator(
            Operator op,
            Operand left,
            Operand right,
            boolean invert,
            Expression f) throws CatalogException {

        // Each false result below means the predicate stays local; only a supported operator
        // reaches ruleMap under its right-hand value and returns true.
        if (invert) {
            /* Inverted predicates are always applied in the local query */
            addFilter(f);
            return false;
        }

        /* Get the left column name */
        ColumnInfo lcol = left.getColumn();
        String lcname = lcol.getName();

        /* Get the list of supported operators */
        String sops = lcol.getProperty("other:supportedoperators");
        if (ConfigUtils.isNullOrEmpty(sops)) {
            addFilter(f);
            return false;
        }

        if (!ConfigParser.supportsOperator(sops, op)) {

            // An IN on a column whose operators exclude IN can still be pushed when
            // buildOperatorRule allows the column: it is keyed with a null value and the operand
            // of the IN is kept as a local filter.
            if (f instanceof InExpression
                    && op == Operator.IN
                    && buildOperatorRule(lcname) != null) {

                ruleMap.put(new ColumnKey(lcname, null), f);
                addFilter(((InExpression)f).getOperand());
                return false;
            }

            /* Operator not supported on the column */
            addFilter(f);
            return false;
        }

        ruleMap.put(new ColumnKey(lcname, right.getValue()), f);
        return true;
    }

    /**
     * Always returns false, so a root is never counted as pushed; operands come from a single
     * column or an expression array, and items that are not columns are ignored.
     */
    @Override
    protected boolean processRoot(
            RootExpression root,
            boolean inverted) throws CatalogException {

        Expression[] operands = null;
        Expression r = root.getExpression();
        if (r instanceof ColumnExpression) {
            operands = new ColumnExpression[]{ (ColumnExpression)r
            };
        }
        else if (r instanceof ExpressionArray) {
            operands = ((ExpressionArray)r).getItems();
        }

        boolean matches = false;
        if (operands != null) {
            for (Expression operand : operands) {
                if (operand instanceof ColumnExpression) {

                    String name = ((ColumnExpression)operand).getName();

                    /* Is a rule built for the predicate */
                    if (buildOperatorRule(name) != null) {
                        ruleMap.put(new ColumnKey(name, null), root);
                        matches = true;
                    }
                }
            }
        }

        // When a rule exists the root's own filter stays local; otherwise the whole root does.
        if (matches) {
            addFilter(root.getFilter());
        }
        else {
            /* Apply the expression as a local filter */
            addFilter(root);
        }

        return false;
    }

    /**
     * Returns a rule only when the column supports EQUAL but not IN and is a key, named as
     * {column} in the table's endpoint text (ignoring case), or marked other:mirror. Example:
     * endpoint /users/{id} with column id supporting only equality gives a rule.
     */
    protected Object buildOperatorRule(String cname) throws CatalogException {

        /* Are predicates on the column supported */
        ColumnInfo col = columns.find(cname);
        String sops = col.getProperty("other:supportedoperators");
        if (!ConfigUtils.isNullOrEmpty(sops)) {
            boolean sEq = ConfigParser.supportsOperator(sops, Operator.EQUAL);
            boolean sIn = ConfigParser.supportsOperator(sops, Operator.IN);

            boolean goEq = col.isKey();

            boolean useEq = ConfigUtils.containsIgnoreCase(table.getProperty("other:endpoint"), "{" + cname + "}");

            boolean match = ConfigUtils.parseBoolean(col.getProperty("other:mirror"), false);

            return sEq && !sIn
                && (goEq || useEq || match)
                ? new OperatorRule(OperatorRule.Level.Ultimate)
                : null;
        }

        return null;
    }

    private void addFilter(Expression filter) {

        filters.add(new FilterEntry(filter, ClauseType.CRITERIA));
    }

    @Override
    public boolean applySort(ExpressionContext context) {

        // Only the first sort is taken, and only from a read-only context.
        if (sortOrder == null && context.isReadOnly()) {

            Metadata md = context.getMetadata();
            String cname = context.getName();

            try {
                String orderBy = columns.find(cname).getProperty("other:orderby");
                if (ConfigUtils.isNullOrEmpty(orderBy)) {
                    return false;
                }

                // Ascending gives a + prefix and anything else a - prefix, so a descending
                // other:orderby of created becomes -created.
                sortOrder = (md == Metadata.Asc ? "+" : "-") + orderBy;

                return true;
            }
            catch (CatalogException ex) {
                lastError = ExceptionHelper.accumulate(owner, lastError, ex);
            }
        }

        return false;
    }

    @Override
    protected void resolveEndpoint() throws CatalogException {

        /* Get table end points */
        String[] endpoints =
            ConfigUtils.split(
                table.getProperty("other:endpoint"),
                true,
                ",",
                true);

        /* Convert the map to list */
        ArrayList<ColumnKey> keys = new ArrayList<ColumnKey>(ruleMap.keySet());

        /* Select the most appropriate end point */
        int[] index = new int[1];
        // index is an out parameter: selectEndpoint writes the chosen endpoint's position into
        // index[0].
        String endpoint =
            ConfigParser.selectEndpoint(
                keys,
                endpoints,
                true,
                true,
                true,
                false,
                index,
                owner);
        sortIndex = index[0];

        /* Set the end point */
        url = RegionUrls.getApiUrl(owner, endpoint);

        /* Sort order */
        if (sortOrder != null) {
            appendParam("sort", sortOrder);
        }

        /* Populate the predicates */
        for (ColumnKey pair : keys) {
            // The pushed predicates are appended only after the endpoint is chosen from their
            // keys.
            filters.add(new FilterEntry(
                ruleMap.get(pair),
                ClauseType.CRITERIA));
        }
    }

    private void appendParam(
            String key,
            String value) {

        // The first parameter starts with ? and later ones with &, so limit 10 then offset 20 on
        // /items give /items?limit=10&offset=20.
        url += (url.contains("?") ? "&" : "?") + key + "=" + ConfigUtils.urlEncode(value);
    }

    protected String getRequestMethod() {

        return table.getProperty("other:requestmethod");
    }

    public boolean isPaginated() throws CatalogException {

        return ConfigUtils.parseBoolean(getSplitField("other:pagination"), false);
    }

    protected String getRepeatElementPath() {

        return getSplitField("other:repeatelementxpath");
    }

    /**
     * Uses the same comma split as the endpoint list, so these properties must list one entry per
     * endpoint in the same order for sortIndex to pick the matching one.
     */
    private String getSplitField(String key) {

        return ConfigUtils.split(
            table.getProperty(key),
            true,
            ",",
            true)[sortIndex];
    }

    protected void applyLimit(int limit) {

        // A limit set on the query itself wins; for example, a query limit of 5 with a requested
        // 100 gives limit=5, while -1 keeps the requested value.
        int q = query.getLimit();
        if (q != -1) {
            limit = q;
        }
        appendParam("limit", ConfigUtils.intToString(limit));
    }

    protected void applyOffset(int offset) {

        appendParam("offset", ConfigUtils.intToString(offset));
    }

    protected Exception getLastError() {

        return lastError;
    }

}
