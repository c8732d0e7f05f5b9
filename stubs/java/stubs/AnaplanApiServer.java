/*
 * Stand-in for the Anaplan REST API (authentication, integration and SCIM services, and the OAuth
 * pages), which this machine cannot reach. A JDK HttpServer on 127.0.0.1 that keeps users,
 * workspaces, models, exports, export tasks, files and their chunks, and OAuth clients in memory;
 * it checks Basic credentials and certificate signatures, issues the tokens that the other
 * endpoints require, runs export tasks to their end, and exchanges OAuth codes and refresh tokens.
 * Start it with main(port) (0 picks a free port) or start/stop in tests.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AnaplanApiServer {

	/** A reply: its status and JSON body. */
	static final class Reply extends Exception {
		final int status;
		final Object body;

		Reply(int status, Object body) {
			super(null, null, false, false);
			this.status = status;
			this.body = body;
		}
	}

	static final class User {
		final String id, email, password;
		final List<String> workspaces;

		User(String id, String email, String password, String... workspaces) {
			this.id = id;
			this.email = email;
			this.password = password;
			this.workspaces = Arrays.asList(workspaces);
		}
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> workspaces = new LinkedHashMap<>();
	/** Model id to {name, workspace id}. */
	final Map<String, String[]> models = new LinkedHashMap<>();
	/** Registered certificates (DER, base64) to user id. */
	final Map<String, String> certificates = new ConcurrentHashMap<>();
	/** Model id to its exports: {id, name, type, format}. */
	final Map<String, List<String[]>> exports = new LinkedHashMap<>();
	/** Task id to {export id, state, polls}. */
	final Map<String, String[]> tasks = new ConcurrentHashMap<>();
	/** File id (the export id) to its content, once an export task completes. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** OAuth clients to their secrets; codes to {client, redirect URI, user}; refresh tokens to {client, user}. */
	final Map<String, String> oauthClients = new ConcurrentHashMap<>(Map.of("client1", "secret1"));
	final Map<String, String[]> codes = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>();
	/** The ids of the cancelled tasks and of the deleted files. */
	public final List<String> cancelled = new java.util.concurrent.CopyOnWriteArrayList<>(), deleted = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The size of a file chunk, the task polls before the task ends, and the state it ends in. */
	public int chunkSize = 1 << 20, taskPolls = 2;
	public String finalState = "COMPLETE";
	/** The data rows of each export's CSV. */
	public int csvRows = 12;
	/** Issued tokens to user id. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Each request handled, as "METHOD path?query". */
	public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	private HttpServer server;

	public AnaplanApiServer() {
		users.put("U1", new User("U1", "analyst@example.com", "pass1", "WS1", "WS2"));
		users.put("U2", new User("U2", "viewer@example.com", "pass2", "WS2"));
		workspaces.put("WS1", "Finance");
		workspaces.put("WS2", "Sales");
		workspaces.put("WS3", "Archive");
		models.put("M1", new String[] { "FP&A", "WS1" });
		models.put("M2", new String[] { "Budget", "WS1" });
		models.put("M3", new String[] { "Pipeline", "WS2" });
		exports.put("M1", List.of(new String[] { "116000000001", "Revenue.csv", "TABULAR_ALL_LINE_ITEMS", "text/csv" },
			new String[] { "116000000002", "Grid.csv", "GRID_CURRENT_PAGE", "text/csv" },
			new String[] { "116000000003", "Report.xls", "TABULAR_CURRENT_LINE_ITEM", "application/vnd.ms-excel" }));
	}

	public static void main(String[] args) throws IOException {
		AnaplanApiServer api = new AnaplanApiServer();
		api.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Anaplan API stand-in on http://127.0.0.1:" + api.getPort());
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Lets the certificate, given as PEM text, sign in as the user.
	 */
	public void registerCertificate(String pem, String userId) {
		certificates.put(pem.replaceAll("-----[A-Z ]+-----|\\s", ""), userId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		try {
			reply = route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), query(exchange.getRequestURI().getRawQuery()));
		} catch (Reply r) {
			reply = r;
		} catch (Exception e) {
			reply = new Reply(500, map("status", map("code", 500, "message", String.valueOf(e))));
		}
		byte[] body = reply.body instanceof byte[] ? (byte[]) reply.body : json(reply.body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply.body instanceof byte[] ? "application/octet-stream" : "application/json");
		exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	Reply route(HttpExchange exchange, String method, String path, Map<String, String> query) throws Exception {
		if (path.equals("/token/authenticate") && method.equals("POST")) {
			return new Reply(201, map("status", "SUCCESS", "statusMessage", "Login successful", "tokenInfo",
				map("tokenId", UUID.randomUUID().toString(), "tokenValue", issue(authenticate(exchange)), "refreshTokenId", UUID.randomUUID().toString())));
		}
		if (path.equals("/auth/authorize") && method.equals("GET")) {
			if (!oauthClients.containsKey(query.getOrDefault("client_id", "")) || !"code".equals(query.get("response_type"))) {
				throw new Reply(400, map("error", "invalid_request"));
			}
			String code = UUID.randomUUID().toString().replace("-", "");
			// Unlike the real Anaplan OAuth service, which signs the user in before redirecting,
			// this stub issues a code for user U1 at once, with no sign-in step.
			codes.put(code, new String[] { query.get("client_id"), query.get("redirect_uri"), "U1" });
			String redirect = query.get("redirect_uri") + (query.get("redirect_uri").contains("?") ? "&" : "?") + "code=" + code
				+ (query.containsKey("state") ? "&state=" + java.net.URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : "");
			exchange.getResponseHeaders().set("Location", redirect);
			return new Reply(302, new byte[0]);
		}
		if (path.equals("/oauth/token") && method.equals("POST")) {
			return token(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		User user = authorized(exchange);
		Matcher m;
		if (path.equals("/2/0/users/me")) {
			return ok(map("user", map("id", user.id, "email", user.email, "firstName", user.email.split("@")[0], "active", true)));
		}
		if ((m = match("/scim/1/0/v2/Users/([^/]+)", path)) != null) {
			if (!m.group(1).equals(user.id)) {
				throw new Reply(403, map("status", map("code", 403, "message", "Forbidden")));
			}
			List<Object> entitlements = new ArrayList<>();
			for (String ws : user.workspaces) {
				entitlements.add(map("value", ws, "display", workspaces.get(ws), "type", "WORKSPACE", "primary", false));
			}
			entitlements.add(map("value", "R1", "display", "Workspace Administrator", "type", "ROLE", "primary", false));
			return ok(map("id", user.id, "userName", user.email, "entitlements", entitlements));
		}
		if (path.equals("/2/0/workspaces")) {
			List<Object> list = new ArrayList<>();
			workspaces.forEach((id, name) -> list.add(workspace(id)));
			return page("workspaces", list, query);
		}
		if ((m = match("/2/0/workspaces/([^/]+)", path)) != null) {
			return ok(map("workspace", workspace(known(workspaces, m.group(1)))));
		}
		if ((m = match("/2/0(?:/workspaces/([^/]+))?/models", path)) != null) {
			List<Object> list = new ArrayList<>();
			for (String id : models.keySet()) {
				if (m.group(1) == null || m.group(1).equals(models.get(id)[1])) {
					list.add(model(id));
				}
			}
			return page("models", list, query);
		}
		if ((m = match("/2/0(?:/workspaces/[^/]+)?/models/([^/]+)/(exports|files)(?:/([^/]+))?(?:/(tasks|chunks))?(?:/([^/]+))?", path)) != null) {
			return modelItem(method, known(models, m.group(1)), m.group(2), m.group(3), m.group(4), m.group(5), query);
		}
		if ((m = match("/2/0(?:/workspaces/[^/]+)?/models/([^/]+)", path)) != null) {
			return ok(map("model", model(known(models, m.group(1)))));
		}
		throw new Reply(404, map("status", map("code", 404, "message", "Not found: " + path)));
	}

	/** The exports, tasks, files and chunks of a model. */
	private Reply modelItem(String method, String model, String kind, String id, String sub, String subId, Map<String, String> query) throws Reply {
		List<Object> list = new ArrayList<>();
		if (kind.equals("files")) {
			for (String[] export : exports.getOrDefault(model, List.of())) {
				if (files.containsKey(export[0])) {
					list.add(map("id", export[0], "name", export[1], "chunkCount", (files.get(export[0]).length + chunkSize - 1) / chunkSize, "format", export[3]));
				}
			}
			if (id == null) {
				return page("files", list, query);
			}
			byte[] content = files.get(known(files, id));
			if (method.equals("DELETE")) {
				deleted.add(id);
				files.put(id, new byte[0]);
				return new Reply(204, new byte[0]);
			}
			int chunk = subId == null ? -1 : Integer.parseInt(subId);
			return new Reply(200, chunk < 0 ? content : Arrays.copyOfRange(content, Math.min(chunk * chunkSize, content.length), Math.min((chunk + 1) * chunkSize, content.length)));
		}
		String[] export = null;
		for (String[] e : exports.getOrDefault(model, List.of())) {
			list.add(map("id", e[0], "name", e[1], "exportType", e[2], "exportFormat", e[3], "encoding", "UTF-8"));
			export = e[0].equals(id) ? e : export;
		}
		if (id == null) {
			return page("exports", list, query);
		}
		if (export == null) {
			throw new Reply(404, map("status", map("code", 404, "message", "Export not found: " + id)));
		}
		if (sub == null) {
			byte[] content = files.containsKey(export[0]) && files.get(export[0]).length > 0 ? files.get(export[0]) : csv();
			List<String> header = Arrays.asList(new String(content, StandardCharsets.UTF_8).split("\r?\n", 2)[0].split(","));
			return ok(map("exportMetadata", map("columnCount", header.size(), "exportFormat", export[3], "headerNames", header)));
		}
		if (subId == null && method.equals("POST")) {
			String taskId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			tasks.put(taskId, new String[] { export[0], "NOT_STARTED", "0" });
			return ok(map("task", map("taskId", taskId, "taskState", "NOT_STARTED")));
		}
		if (subId == null) {
			list.clear();
			for (Map.Entry<String, String[]> entry : tasks.entrySet()) {
				if (entry.getValue()[0].equals(export[0])) {
					list.add(map("taskId", entry.getKey(), "taskState", entry.getValue()[1]));
				}
			}
			return page("tasks", list, query);
		}
		String[] task = tasks.get(known(tasks, subId));
		if (method.equals("DELETE")) {
			cancelled.add(subId);
			task[1] = "CANCELLED";
		} else if (!task[1].equals("CANCELLED")) {
			int polls = Integer.parseInt(task[2]) + 1;
			task[2] = String.valueOf(polls);
			// The task state here follows only the count of polls and finalState, and a completed
			// task yields the generated CSV; the real service runs the export and reports its own
			// state.
			task[1] = polls >= taskPolls ? finalState : "IN_PROGRESS";
			if (task[1].equals("COMPLETE")) {
				files.putIfAbsent(task[0], csv());
				return ok(map("task", map("taskId", subId, "taskState", task[1], "result", map("successful", true, "objectId", task[0]))));
			}
		}
		return ok(map("task", map("taskId", subId, "taskState", task[1])));
	}

	/** The CSV of an export: a header and csvRows rows, with quoted fields and non-ASCII text. */
	byte[] csv() {
		StringBuilder csv = new StringBuilder("Region,Product,Month,Revenue\n");
		for (int i = 0; i < csvRows; i++) {
			csv.append(i % 3 == 0 ? "Zürich" : i % 3 == 1 ? "\"North, \"\"Upper\"\"\"" : "South").append(",P").append(i).append(",Jan,").append(i * 10).append('\n');
		}
		return csv.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String authenticate(HttpExchange exchange) throws Exception {
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (authorization.startsWith("Basic ")) {
			String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
			for (User user : users.values()) {
				if (user.email.equals(credentials[0]) && user.password.equals(credentials[1])) {
					return user.id;
				}
			}
		} else if (authorization.startsWith("CACertificate ")) {
			String userId = certificates.get(authorization.substring(14).trim());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (userId != null) {
				X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(authorization.substring(14).trim())));
				byte[] data = Base64.getDecoder().decode(field(body, "encodedData"));
				Signature signature = Signature.getInstance("SHA512withRSA");
				signature.initVerify(certificate.getPublicKey());
				signature.update(data);
				long seconds = new java.math.BigInteger(1, Arrays.copyOf(data, 8)).longValue();
				if (data.length >= 100 && Math.abs(System.currentTimeMillis() / 1000 - seconds) <= 300
						&& signature.verify(Base64.getDecoder().decode(field(body, "encodedSignedData")))) {
					return userId;
				}
			}
		}
		throw new Reply(401, map("status", "FAILURE_BAD_CREDENTIAL", "statusMessage", "Login failed"));
	}

	/** Exchanges an authorization code or a refresh token, from a JSON or form body, for tokens. */
	private Reply token(String body) throws Reply {
		Map<String, String> form = body.trim().startsWith("{") ? new LinkedHashMap<>() : query(body);
		for (String name : new String[] { "grant_type", "client_id", "client_secret", "code", "redirect_uri", "refresh_token" }) {
			form.putIfAbsent(name, field(body, name));
		}
		String client = form.get("client_id");
		if (client == null || !oauthClients.getOrDefault(client, "").equals(form.get("client_secret"))) {
			throw new Reply(401, map("error", "invalid_client"));
		}
		String[] grant = "authorization_code".equals(form.get("grant_type")) ? codes.remove(String.valueOf(form.get("code")))
			: "refresh_token".equals(form.get("grant_type")) ? refreshTokens.get(String.valueOf(form.get("refresh_token"))) : null;
		if (grant == null || !grant[0].equals(client) || (grant.length == 3 && !String.valueOf(grant[1]).equals(form.get("redirect_uri")))) {
			throw new Reply(400, map("error", "invalid_grant"));
		}
		String user = grant[grant.length - 1];
		String refresh = UUID.randomUUID().toString().replace("-", "");
		refreshTokens.put(refresh, new String[] { client, user });
		return ok(map("access_token", issue(user), "token_type", "bearer", "expires_in", 2100, "refresh_token", refresh, "scope", "offline_access"));
	}

	String issue(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	private User authorized(HttpExchange exchange) throws Reply {
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		// Tokens issued here never expire, although the token reply gives expires_in, whereas real
		// Anaplan tokens lapse after a set time.
		String userId = tokens.get(authorization.replaceFirst("^(AnaplanAuthToken|Bearer) ", ""));
		if (userId == null) {
			throw new Reply(401, map("status", map("code", 401, "message", "Unauthorized")));
		}
		return users.get(userId);
	}

	private Map<String, Object> workspace(String id) {
		return map("id", id, "name", workspaces.get(id), "active", true, "sizeAllowance", 1073741824, "currentSize", 1048576);
	}

	private Map<String, Object> model(String id) {
		String ws = models.get(id)[1];
		return map("id", id, "name", models.get(id)[0], "activeState", "UNLOCKED", "currentWorkspaceId", ws, "currentWorkspaceName", workspaces.get(ws),
			"categoryValues", new ArrayList<>());
	}

	private static Reply ok(Object body) {
		return new Reply(200, body);
	}

	/** The items from offset, at most limit of them, with the paging they came from. */
	static Reply page(String name, List<Object> items, Map<String, String> query) {
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(query.getOrDefault("limit", "5000"));
		List<Object> slice = items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
		return ok(map("meta", map("paging", map("currentPageSize", slice.size(), "offset", offset, "totalSize", items.size())), name, slice));
	}

	static String known(Map<String, ?> map, String id) throws Reply {
		if (!map.containsKey(id)) {
			throw new Reply(404, map("status", map("code", 404, "message", "Not found: " + id)));
		}
		return id;
	}

	static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> values = new LinkedHashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	/** The string field of a flat JSON object, or null. */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			((Map<?, ?>) value).forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
			return out.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			((List<?>) value).forEach(v -> out.append(out.length() > 1 ? "," : "").append(json(v)));
			return out.append(']').toString();
		}
		if (value instanceof String) {
			return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		return String.valueOf(value);
	}
}
