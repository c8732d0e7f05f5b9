/*
 * Types a value can take when set into a JSON builder; STRING is the only one.
 */
package BranoZo;

public enum JsonValueType {
	STRING
}
