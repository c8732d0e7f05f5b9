package BranoZo;

/**
 * A named table.
 */
public interface Table {

	String getName();
}
