/*
 * Marker interface that adds no members to Renderable.
 */
package BranoZo;

public interface Drawable extends Renderable {
}
