/*
 * A query kind; UNKNOWN is its only constant.
 */
package BranoZo;

public enum QueryType {
	UNKNOWN
}
