package BranoZo;

/**
 * The helper of a dialect's connection.
 */
public class ConnectionHelper {
}
