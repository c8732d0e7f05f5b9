/*
 * Adds nothing to ResultSpecBase; it only gives that contract this name.
 */
package BranoZo;

public interface ResultSpec extends ResultSpecBase {

}
