package BranoZo;

/**
 * What a dialect's target database supports: its operations and the URL settings that are file paths.
 */
public class DialectFeatures {

	public String[] operations;
	public String[] urlProperties;
	public boolean enabled;
}
