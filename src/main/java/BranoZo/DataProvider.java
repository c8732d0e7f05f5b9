/*
 * An empty interface; implementing it marks a type without requiring methods.
 */
package BranoZo;

public interface DataProvider {
}
