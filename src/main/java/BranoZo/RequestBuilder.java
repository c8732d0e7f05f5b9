package BranoZo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Sends a request to the API and reads its reply.
 */
public class RequestBuilder {

	private static final Logger LOGGER = Logger.getLogger(RequestBuilder.class.getName());

	private final Properties2 properties;
	private Request request;
	private final TransformOptions options;
	private String body;
	private HttpURLConnection connection;
	private RequestHeader responseHeader;

	public RequestBuilder(Properties2 properties, Request request, TransformOptions options) {
		this.properties = properties;
		this.request = request;
		this.options = options;
	}

	/**
	 * A JSON request to the URL; with the Basic scheme it carries the user's credentials.
	 */
	public static Request createRequest(Properties2 properties, String url) {
		Request request = new Request(url);
		request.headers.put("Accept", "application/json");
		if (ConfigUtils.equalsIgnoreCase(properties.getProperty("AuthScheme"), "Basic")) {
			String credentials = ConfigUtils.nullToEmpty(properties.getProperty("User")) + ":" + ConfigUtils.nullToEmpty(properties.getProperty("Password"));
			request.setAuthorization("Basic " + ConfigUtils.base64Encode(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		return request;
	}

	/**
	 * A builder without a request or authorization, for the calls that get tokens.
	 */
	public static RequestBuilder build(Properties2 properties, Object options) {
		return new RequestBuilder(properties, null, (TransformOptions) options);
	}

	/**
	 * The request the builder sends next.
	 */
	void setRequest(Request request) {
		this.request = request;
	}

	/**
	 * Names the JSON fields whose values the log hides.
	 */
	public static void registerFields(Request request, String[] fields) {
		request.maskedFields = fields;
	}

	/**
	 * Authorizes an API request: the OAuth access token as a bearer token, else the API token.
	 */
	public static void configureRequest(Properties2 properties, Request request) throws CatalogException {
		if (ConfigUtils.equalsIgnoreCase(properties.getProperty("AuthScheme"), "OAuth")) {
			request.setAuthorization("Bearer " + PropertyHelper.getRequired(properties, "OAuthAccessToken"));
		} else {
			request.setAuthorization("AnaplanAuthToken " + ApiHelper.getAuthToken(properties));
		}
	}

	/**
	 * The JSON body; null sends none.
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Sends the request with the method and returns the reply's text; an error status throws an
	 * ApiException with the reply's message.
	 */
	public String execute(String method) throws CatalogException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		execute(method, reply);
		String text = reply.toString(StandardCharsets.UTF_8);
		LOGGER.fine(() -> method + " " + request.url + ": " + mask(text));
		if (options != null) {
			options.transform(text);
		}
		return text;
	}

	/**
	 * Sends the request and copies the reply's bytes to the stream.
	 */
	void execute(String method, OutputStream target) throws CatalogException {
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setRequestMethod(method);
			int timeout = Integer.parseInt(ConfigUtils.coalesce(properties.getProperty("Timeout"), "60").trim()) * 1000;
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			responseHeader = new RequestHeader(status);
			if (status >= 400) {
				InputStream error = connection.getErrorStream();
				throw new ApiException(status, errorMessage(status, error == null ? "" : new String(error.readAllBytes(), StandardCharsets.UTF_8)));
			}
			try (InputStream in = connection.getInputStream()) {
				in.transferTo(target);
			}
		} catch (IOException e) {
			throw ExceptionHelper.wrap(e, "The request to [{0}] failed. {1}", request.url, ConfigUtils.getMessage(e));
		}
	}

	private static String errorMessage(int status, String reply) {
		JsonBuilder json = new JsonBuilder();
		json.setText(reply);
		try {
			json.parse();
			for (String path : new String[] { "/json/statusMessage", "/json/status/message", "/json/error" }) {
				if (json.select(path) != null && json.getValue() != null) {
					return "HTTP " + status + ": " + json.getValue();
				}
			}
		} catch (CatalogException e) {
			// not JSON: the reply's text is the message
		}
		return "HTTP " + status + ": " + reply;
	}

	private String mask(String text) {
		String masked = text;
		for (String field : request.maskedFields) {
			masked = masked.replaceAll("(\"" + field + "\"\\s*:\\s*\")[^\"]*", "$1****");
		}
		return masked;
	}

	/**
	 * The status of the reply, once the request is sent.
	 */
	public RequestHeader getResponseHeader() {
		return responseHeader;
	}

	public void close() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
