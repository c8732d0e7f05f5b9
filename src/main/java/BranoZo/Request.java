package BranoZo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An API request: its URL, headers and the JSON fields whose values the log hides.
 */
public class Request {

	final String url;
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	String[] maskedFields = new String[0];

	Request(String url) {
		this.url = url;
	}

	public void setAuthorization(String authorization) {
		headers.put("Authorization", authorization);
	}
}
