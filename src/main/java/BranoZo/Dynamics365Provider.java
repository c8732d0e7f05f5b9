/*
 * Remoting driver that runs the base initialization and then replaces its options with newly
 * created ones marked provider-specific. It also recognizes driver class names with a
 * case-insensitive substring test.
 */
package BranoZo;

public class Dynamics365Provider extends RemotingDriver
{
	public Dynamics365Provider(ConnectionSettings2 props)
	{
		super(props);
	}

	@Override
	public String getProductName() { return "Dynamics365"; }

	@Override
	protected void initialize(boolean checkConnection) throws Exception
	{
		super.initialize(checkConnection);
		// Runs after the base initialization, so these options replace whatever the base step set.
		initDefaults();
	}

	public static boolean isDynamics365Driver(String className)
	{
		// A null or empty class name returns false before any substring test.
		return !ConfigUtils.isNullOrEmpty(className) &&
		(
			ConfigUtils.containsIgnoreCase(className, "Dynamics365") ||
			ConfigUtils.containsIgnoreCase(className, "cdata.jdbc.dynamics365.Dynamics365Driver")
		);
	}

	private void initDefaults()
	{
		options = createOptions();
		options.providerSpecific = true;
	}
}
