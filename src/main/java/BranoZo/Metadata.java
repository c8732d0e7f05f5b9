package BranoZo;

/**
 * The direction of a sort.
 */
public enum Metadata {
	Asc, Desc
}
