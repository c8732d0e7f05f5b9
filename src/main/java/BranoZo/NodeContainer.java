/*
 * Marker for what may be a node's parent; it declares no methods.
 */
package BranoZo;

public interface NodeContainer {
}
