package BranoZo;

/**
 * The call a procedure runs and the output its rows go to.
 */
public class ProcedureContext {

	private final ProcedureOutput output;
	private final ProcedureCall call;

	public ProcedureContext(ProcedureOutput output, ProcedureCall call) {
		this.output = output;
		this.call = call;
	}

	public ProcedureOutput getOutput() {
		return output;
	}

	public ProcedureCall getCall() {
		return call;
	}
}
