/*
 * An aliased node whose source is a subquery expression. The one-argument constructor leaves the
 * alias null and not explicit, the two-argument one marks it explicit, and both delegate to the
 * three-argument one, which passes the alias to both name slots of the base class. clone shares
 * the same source and then copies base state through copyFrom. The node never matches a name and
 * is never terminal.
 */
package BranoZo;

public final class ExpressionNode extends AliasedNode implements SourceHolder {

    private final SubqueryExpression source;

    public ExpressionNode(SubqueryExpression source) {
        this(null, false, source);
    }

    public ExpressionNode(
            String alias,
            SubqueryExpression source) {
        this(alias, true, source);
    }

    public ExpressionNode(
            String alias,
            boolean explicit,
            SubqueryExpression source) {
        super(alias, alias, explicit);
        this.source = source;
    }

    @Override
    public Expression getSource() {
        return source;
    }

    @Override
    public Object clone() {
        ExpressionNode clone =
                new ExpressionNode(
                        getAlias(),
                        isExplicit(),
                        source);

        clone.copyFrom(this);

        return clone;
    }

    @Override
    public boolean matches(String name) {
        return false;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.defaultKind();
    }

}
