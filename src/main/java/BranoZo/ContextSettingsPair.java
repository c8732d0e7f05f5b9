/*
 * Immutable holder that carries an execution scope and its settings together as one value.
 */
package BranoZo;

public final class ContextSettingsPair
{
    private final ExecutionScope context;
    private final ScopeSettings settings;
    public ContextSettingsPair(ExecutionScope context, ScopeSettings settings)
    {
        this.context = context;
        this.settings = settings;
    }
    public ExecutionScope getContext() {
        return this.context;
    }
    public ScopeSettings getSettings() {
        return this.settings;
    }
}
