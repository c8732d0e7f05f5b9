package BranoZo;

/**
 * The helper of an Access connection.
 */
public class AccessConnectionHelper extends ConnectionHelper {
}
