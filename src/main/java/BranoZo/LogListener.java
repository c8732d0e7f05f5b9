/*
 * Listener with three reporting forms: a numeric code with a message, a file/section/line
 * location, and a name/value pair.
 */
package BranoZo;

public interface LogListener
{
	void reportCode(int code, String message);
	void reportLocated(String file, String section, int line);
	void reportPair(String name, String value);
}
