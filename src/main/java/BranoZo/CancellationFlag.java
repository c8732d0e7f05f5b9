/*
 * Holds a volatile cancelled flag that cancel() sets; the shown code never clears it.
 */
package BranoZo;

public class CancellationFlag {

	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}
}
