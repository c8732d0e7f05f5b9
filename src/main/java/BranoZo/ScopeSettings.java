/*
 * A marker type with no members, so a class can implement it without adding any methods.
 */
package BranoZo;

public interface ScopeSettings {
}
