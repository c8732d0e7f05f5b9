package BranoZo;

/**
 * Settings that the operands of a compound query share.
 */
public class QuerySettings {
}
