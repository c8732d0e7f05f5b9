/*
 * A CatalogException subtype built from a source name and a message.
 */
package BranoZo;

public class EngineException extends CatalogException {

    public EngineException(String source, String message) {
        super(source, message);
    }
}
