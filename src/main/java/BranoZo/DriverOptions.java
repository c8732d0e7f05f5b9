package BranoZo;

/**
 * What a remoting driver's back end takes: the statements it runs, whether columns may be altered
 * and DDL run, whether an unsupported change fails, and the provider's own behaviour.
 */
public class DriverOptions {

	public boolean allowAlter;
	public String[] supportedStatements;
	public boolean strictMode;
	public boolean supportsDdl;
	public boolean providerSpecific;
}
