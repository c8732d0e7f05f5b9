package BranoZo;

import java.util.regex.Matcher;

/**
 * A matcher together with the text it runs over.
 */
public class TextMatcher {

    private final String input;
    private final Matcher matcher;

    public TextMatcher(String input, Matcher matcher) {
        this.input = input;
        this.matcher = matcher;
    }
}
