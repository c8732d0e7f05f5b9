package BranoZo;

/**
 * Base interface for stream sources.
 */
 public interface StreamSource extends DataProvider {
  
}
