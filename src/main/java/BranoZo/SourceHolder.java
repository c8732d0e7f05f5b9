/*
 * Gives access to the source expression of the object that implements it.
 */
package BranoZo;

public interface SourceHolder {

	Expression getSource();
}
