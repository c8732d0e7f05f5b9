package BranoZo;

/**
 * The options a request plan is made with; the API plans take none.
 */
public class QueryOptions {
}
