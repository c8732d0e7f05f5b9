/*
 * Records a start time from System.nanoTime, taken on construction and again on each reset.
 */
package BranoZo;

public class Stopwatch {

    private long startNanos;

    public Stopwatch() {
        reset();
    }

    public void reset() {
        startNanos = System.nanoTime();
    }
}
