/*
 * Marker type that nodes accept; it declares no visit methods.
 */
package BranoZo;

public interface NodeVisitor {
}
