/*
 * Pairs an execution context with the properties of a statement's step. Both are fixed at
 * construction and only read afterwards.
 */
package BranoZo;

/**
 * The context and connection of a statement's step.
 */
public class StepContext {

	private final ExecutionContext context;
	private final Properties2 properties;

	public StepContext(ExecutionContext context, Properties2 properties) {
		this.context = context;
		this.properties = properties;
	}

	public ExecutionContext getContext() {
		return context;
	}

	public Properties2 getProperties() {
		return properties;
	}
}
