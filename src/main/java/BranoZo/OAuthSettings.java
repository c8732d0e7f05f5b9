package BranoZo;

import java.util.Hashtable;

/**
 * The settings of an OAuth 2.0 flow, and the tokens it gets.
 */
public class OAuthSettings {

	RequestBuilder requestBuilder;
	String version;
	String clientId;
	String clientSecret;
	String authorizationUrl;
	String tokenUrl;
	String callbackUrl;
	String verifier;
	String grantType;
	private final Hashtable params = new Hashtable();
	private boolean stateCallback;
	private String accessToken;
	private String refreshToken;
	private String expiresIn;

	/**
	 * Settings whose callback goes through the state when the given callback URL is on localhost,
	 * which the service does not take as a redirect URI.
	 */
	public static OAuthSettings fromProperties(PropertySet properties) {
		OAuthSettings settings = new OAuthSettings();
		settings.stateCallback = ConfigUtils.nullToEmpty(properties.get("CallbackUrl")).matches("(?i)https://(localhost|127\\.0\\.0\\.1)([:/].*)?");
		return settings;
	}

	public void setRequestBuilder(RequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setAuthorizationUrl(String authorizationUrl) {
		this.authorizationUrl = authorizationUrl;
	}

	public void setTokenUrl(String tokenUrl) {
		this.tokenUrl = tokenUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * The extra parameters of the authorization URL, such as scope and state.
	 */
	public Hashtable getParams() {
		return params;
	}

	public boolean useStateCallback() {
		return stateCallback;
	}

	/**
	 * Keeps the tokens that the token URL gave.
	 */
	void setTokens(String accessToken, String refreshToken, String expiresIn) {
		this.accessToken = accessToken;
		this.refreshToken = ConfigUtils.coalesce(refreshToken, this.refreshToken);
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
