/*
 * Splits a path string into segments once in setPath, then hands them out in order through
 * nextToken and hasMoreTokens, which share a cursor that setPath resets. Before any setPath call,
 * hasMoreTokens is false and nextToken returns null.
 */
package BranoZo;

import java.util.Vector;

class PathTokenizer
{
    
    private Vector<String> tokens;
    
    /**
     * Position of the next segment to return.
     */
    private int index;
    
    public PathTokenizer() {
        tokens = null;
        index = 0;
    }
    
    public void setPath(final String s) {
        tokens = tokenize(s);
        index = 0;
    }
    
    public String nextToken() {
        if (tokens != null && hasMoreTokens()) {
            return tokens.elementAt(index++);
        }
        return null;
    }
    
    public boolean hasMoreTokens() {
        return tokens != null && index < tokens.size();
    }
    
    // Splits a path such as a.b['c'][0] into its segments; a double dot yields a ".." segment.
    private static Vector<String> tokenize(final String s) {
        final Vector vector = new Vector();
        int i = 0;
        final int length = s.length();
        // Previous character; the starting '0' matches no delimiter case.
        char c = '0';
        if (length <= 0) {
            return vector;
        }
        for (int j = 0; j < length; ++j) {
            final char current = s.charAt(j);
            switch (current) {
                case '.': {
                    if (c == '.') {
                        // The text between two adjacent dots is empty, so only the ".." marker is
                        // added.
                        vector.addElement("..");
                    }
                    else if (j - i > 0) {
                        vector.addElement(ConfigUtils.substring(s, i, j));
                    }
                    i = j + 1;
                    break;
                }
                case '[': {
                    if (j - i > 0) {
                        vector.addElement(ConfigUtils.substring(s, i, j));
                    }
                    // The start stays on the bracket so the closing case can keep or strip it.
                    i = j;
                    break;
                }
                case ']': {
                    // A quote before the bracket marks a quoted key: two characters are skipped at
                    // the start and one is dropped at the end, so ['c'] yields c; otherwise the
                    // brackets are kept, so [0] yields [0].
                    if (c == '\'') {
                        vector.addElement(ConfigUtils.substring(s, i + 2, j - 1));
                    }
                    else {
                        vector.addElement(ConfigUtils.substring(s, i, j + 1));
                    }
                    i = j + 1;
                    break;
                }
            }
            c = current;
        }
        // Adds a trailing name after the last delimiter, such as b in a.b.
        if (i < length) {
            vector.addElement(ConfigUtils.substring(s, i));
        }
        return vector;
    }
}
