/*
 * An empty interface that declares no methods and only marks types.
 */
package BranoZo;

public interface ExecutionScope {
}
