/*
 * The kinds of token that SqlParser reads; End marks the end of input.
 */
package BranoZo;

public enum SqlTokenType {
	Word, QuotedIdentifier, Number, String, Symbol, End
}
