/*
 * Combines a left and a right table expression into one node, in which table lookups, columns and
 * table lists all come from the left side, while visitors walk both sides. The references of each
 * side are added to the inherited references list when that side is given: the left side through
 * the constructor and the right side through setRight. Clones copy both sides and the order-by
 * list, but share the settings.
 */
package BranoZo;

public class CompositeTable extends TableExpression {
    // properties
    private ObjectList<ExpressionContext> items = new ObjectList<ExpressionContext>();
    private QuerySettings settings;
    private TableExpression left;
    private TableExpression right;

    public void setSettings(QuerySettings settings) {
        this.settings = settings;
    }

    public QuerySettings getSettings() {
        return this.settings;
    }

    public void setRight(final TableExpression _right) {
        this.right = _right;
        // The right side's references are appended without clearing the list, so calling setRight
        // twice keeps the references of the earlier right side as well.
        if (this.right != null && this.right.getReferences() != null)
            for (Reference ref : this.right.getReferences())
                references.add(ref);
    }

    public TableExpression getLeft() {
        return this.left;
    }

    public TableExpression getRight() {
        return this.right;
    }

    public CompositeTable(final TableExpression left, final SqlBuilder dataProvider) {
        super(dataProvider);
        this.left = left;
        // A null left side, or one with no references, adds nothing. This lets clone build an
        // empty instance before copyFrom fills it.
        if (this.left != null && this.left.getReferences() != null)
            for (Reference ref : this.left.getReferences())
                references.add(ref);
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception {
        // The left side is visited before the right side, and each is visited only when it is set.
        if (this.left != null)
            this.left.accept(visitor);
        if (this.right != null)
            this.right.accept(visitor);
    }

    @Override
    public QueryTerm findTable(String catalogName) {
        return this.left.findTable(catalogName);
    }

    @Override
    public ObjectList<Column> getColumns() {
        return this.getLeft().getColumns();
    }

    @Override
    public ObjectList<QueryTerm> getTables() {
        return this.left.getTables();
    }

    @Override
    public QueryTerm getTableSource() {
        return this.left.getTableSource();
    }

    @Override
    public void setTables(ObjectList<QueryTerm> tables) {
        this.getLeft().setTables(tables);
    }

    @Override
    public void setOrderBy(ObjectList<ExpressionContext> items) {
        this.items = items;
    }

    @Override
    public ObjectList<ExpressionContext> getOrderBy() {
        // A null list, which can follow setOrderBy(null) or a copy of a null list, yields a fresh
        // empty list that is not stored in the field.
        if (this.items == null)
            return new ObjectList<ExpressionContext>();
        return this.items;
    }

    @Override
    public Object clone() {
        CompositeTable clone = new CompositeTable(null, null);
        clone.copyFrom(this);
        return clone;
    }

    @Override
    protected void copyFrom(QueryBlock other) {
        super.copyFrom(other);
        CompositeTable otherTemplate = (CompositeTable) other;
        this.items = otherTemplate.items == null ? null : (ObjectList<ExpressionContext>) otherTemplate.items.clone();
        // The settings object is shared with the source, whereas items, left and right each get
        // their own clone.
        this.settings = otherTemplate.settings;
        this.left = otherTemplate.left == null ? null : (TableExpression) otherTemplate.left.clone();
        this.right = otherTemplate.right == null ? null : (TableExpression) otherTemplate.right.clone();
    }
}
