package BranoZo;

/**
 * Marks a frame: a unit of a protocol stream or the host of a component.
 */
public interface Frame {
}
