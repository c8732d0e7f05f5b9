package BranoZo;

/**
 * The connection a provider or resolver works for.
 */
public class ConnectionInfo {
}
