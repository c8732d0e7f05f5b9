/*
 * Callback that receives a message string and its parameter array for each event.
 */
package BranoZo;

public interface MessageCallback {
	void onEvent(String message, Object[] params);
}
