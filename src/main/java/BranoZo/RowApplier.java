package BranoZo;

/**
 * Interface for applying rows.
 * 
 */
interface RowApplier {

	
	/**
	 * Performs the apply operation for the given context
	 * @param context The {@link ExecutionContext} for the execution
	 * @throws EngineException if an error occurs
	 */
	public void apply(ExecutionContext context, boolean allowUpsert) throws EngineException;
}
