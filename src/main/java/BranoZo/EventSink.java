package BranoZo;

/**
 * Base interface for objects which can process events or warnings.
 */
public interface EventSink {
  /**
   * Reports an error.
   * @param type the type of the error
   * @param message The message associated with this error
   */
  void reportError(int type, String message);

  /** Reports a status message.
   * @param code identifier for the type of the status message
   * @param message Message to be reported
   * @param level Level number.
   */
  void reportStatus(String code, String message, int level);
  
  /** Reports information.
   * @param code identifier for the type of the information being reported
   * @param message User message to be reported
   */
  void reportInfo(String code, String message);
}
