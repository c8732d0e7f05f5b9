/*
 * A marker type with no members; the rewriter stores these nodes in its ancestor path.
 */
package BranoZo;

public interface SqlNodeMarker {
  
}
