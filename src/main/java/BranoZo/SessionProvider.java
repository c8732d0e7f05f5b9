package BranoZo;

/**
 * Provides authentication and sessions for a connection.
 */
public interface SessionProvider {
  /**
   * Sets the authentication information.
   * @param user The username we are setting the authentication headers for.
   * @param password The password we are using to get the authentication headers.
   * @param authenticationHeaders The authentication headers.
   * @throws CatalogException
   */
  public void setAuthentication(String user, String password, String authenticationHeaders)
    throws CatalogException;

  /**
   * Opens a session for the given pool URL; the idle timeout is in seconds.
   */
  public Session openSession(String poolUrl, int poolIdleTimeoutSec)
  throws CatalogException;
  
}
