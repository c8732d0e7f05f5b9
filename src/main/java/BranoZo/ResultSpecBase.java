/*
 * An empty interface that declares no methods; it only names a type.
 */
package BranoZo;

public interface ResultSpecBase {
}
