/*
 * Signals a read-only item, with code rsb:item and a fixed message.
 */
package BranoZo;

public class ReadOnlyException extends EngineException {

	public ReadOnlyException() {
		super("rsb:item", "The item is read-only.");
	}
}
