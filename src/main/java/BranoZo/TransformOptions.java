package BranoZo;

/**
 * How a reply becomes rows.
 */
public class TransformOptions {
}
