package BranoZo;

/**
 * The base of the navigable node trees.
 */
class BaseNode {
}
