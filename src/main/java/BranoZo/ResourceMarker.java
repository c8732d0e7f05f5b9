/*
 * Extends Frame and adds no members.
 */
package BranoZo;

public interface ResourceMarker extends Frame {
}
