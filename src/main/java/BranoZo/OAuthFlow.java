package BranoZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * The steps of an OAuth 2.0 authorization-code flow: the authorization URL, and the exchange of
 * a code or a refresh token for tokens at the token URL.
 */
final class OAuthFlow {

	private OAuthFlow() {
	}

	/**
	 * Adds a row whose Url is the authorization URL with the client, the callback, the code
	 * response type and the extra parameters.
	 */
	static void run(OAuthSettings settings, ProcedureCall call, boolean exchange) throws CatalogException {
		Map<Object, Object> query = new TreeMap<Object, Object>(settings.getParams());
		query.put("client_id", required(settings.clientId, "OAuthClientId"));
		query.put("redirect_uri", settings.callbackUrl);
		query.put("response_type", "code");
		StringBuilder url = new StringBuilder(settings.authorizationUrl);
		query.forEach((name, value) -> url.append(url.indexOf("?") < 0 ? "?" : "&").append(name).append('=').append(ConfigUtils.urlEncode(String.valueOf(value))));
		call.createResultRow().set("Url", url.toString());
		call.addResultRow();
	}

	/**
	 * Gets tokens at the token URL: with the refresh token for the "refresh" grant, else with the
	 * verifier as the authorization code. Mode 1, the desktop flow, needs the verifier given.
	 */
	static void runWithMode(OAuthSettings settings, ProcedureCall call, boolean exchange, int mode) throws CatalogException {
		JsonBuilder body = new JsonBuilder();
		body.set("/json/client_id", required(settings.clientId, "OAuthClientId"), JsonValueType.STRING);
		body.set("/json/client_secret", required(settings.clientSecret, "OAuthClientSecret"), JsonValueType.STRING);
		if ("refresh".equals(settings.getGrantType())) {
			body.set("/json/grant_type", "refresh_token", JsonValueType.STRING);
			body.set("/json/refresh_token", required(settings.getRefreshToken(), "OAuthRefreshToken"), JsonValueType.STRING);
		} else {
			body.set("/json/grant_type", "authorization_code", JsonValueType.STRING);
			body.set("/json/code", required(settings.verifier, "Verifier"), JsonValueType.STRING);
			body.set("/json/redirect_uri", settings.callbackUrl, JsonValueType.STRING);
		}
		Request request = new Request(settings.tokenUrl);
		request.headers.put("Accept", "application/json");
		RequestBuilder.registerFields(request, new String[] { "access_token", "refresh_token", "client_secret", "code" });
		settings.requestBuilder.setRequest(request);
		settings.requestBuilder.setBody(body.toString());
		JsonBuilder reply = new JsonBuilder();
		try {
			reply.setText(settings.requestBuilder.execute("POST"));
		} finally {
			settings.requestBuilder.close();
		}
		reply.parse();
		settings.setTokens(value(reply, "access_token"), value(reply, "refresh_token"), value(reply, "expires_in"));
	}

	private static String value(JsonBuilder reply, String field) {
		reply.select("/json/" + field);
		return reply.getValue();
	}

	private static String required(String value, String name) throws CatalogException {
		if (ConfigUtils.isNullOrEmpty(value)) {
			throw ExceptionHelper.create("The OAuth flow needs a value for [{0}].", name);
		}
		return value;
	}
}
