/*
 * An IOException subtype that adds no fields or methods.
 */
package BranoZo;

import java.io.IOException;

public class FileAccessException extends IOException {
}
