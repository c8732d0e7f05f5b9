package BranoZo;

public final class ExpressionNode extends AliasedNode implements SourceHolder {

    private final SubQuery source;

    public ExpressionNode(SubQuery source) {
        this(null, false, source);
    }

    public ExpressionNode(
            String alias,
            SubQuery source) {
        this(alias, true, source);
    }

    public ExpressionNode(
            String alias,
            boolean ex,
            SubQuery source) {
        super(alias, alias, ex);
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
