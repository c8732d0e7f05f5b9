/*
 * Takes a TableBatch to act on; apply may throw any exception.
 */
package BranoZo;

public interface BatchFilter {

    void apply(TableBatch batch) throws Exception;
}
