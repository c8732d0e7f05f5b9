package BranoZo;

/**
 * A message table: the text of a message in a language.
 */
public interface MessageProvider {

	String localize(String language, String originalMessage);
}
