/*
 * Drives the OAuth procedures end to end against a local stub API. A JDBC connection is opened
 * only to obtain its Properties2, and each procedure then runs through QueryExecutor with
 * name/value string arguments. The tests fetch an authorization URL, let the stub approve it to
 * get a code, trade the code for tokens and refresh them. They also check the errors for a reused
 * code, a wrong client secret and a missing verifier.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AnaplanApiServer;

class OAuthTest {

    private AnaplanApiServer api;
    private Properties2 p;

    @BeforeEach
    void start() throws Exception {
        api = new AnaplanApiServer();
        // Every URL below is built from getPort, so requests reach whichever port the stub is
        // listening on.
        api.start(0);
        p = connect("secret1");
    }

    @AfterEach
    void stop() {
        api.stop();
    }

    /**
     * Opens a connection only to read its settings, and keeps the Properties2 after the connection
     * closes. The secret is a parameter so that a second client with a bad secret can be made.
     */
    private Properties2 connect(String secret) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=OAuth;OAuthClientId=client1;OAuthClientSecret=" + secret
            + ";URL=http://127.0.0.1:" + api.getPort())) {
            return c.unwrap(Properties2.class);
        }
    }

    /**
     * args holds name/value pairs, so its length must be even. Each pair becomes one string-typed
     * argument of a single procedure call, and only the first record of the result is returned;
     * for example, ("State", "s 1") gives the argument State = s 1.
     */
    private static DataRecord exec(Properties2 p, String procedure, String... args) throws CatalogException {
        ObjectList<ColumnExpression> arguments = new ObjectList<ColumnExpression>();
        QueryTerm term = QueryTerm.builder(null, null, procedure).build();
        for (int i = 0; i < args.length; i += 2) {
            arguments.add(new ColumnExpression(term, args[i], new TypedValue(DataType.STRING, args[i + 1])));
        }
        return QueryExecutor.execute(new QueryRequest(new ProcedureCall(term, arguments, null)), p)[0];
    }

    /**
     * Skips everything up to the first '?' and returns the first parameter whose name matches
     * exactly, URL-decoded once, or null when none does.
     */
    private static String query(String url, String name) {
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Test
    void authorizationUrlCarriesClientCallbackAndState() throws Exception {
        String url = exec(p, "GetOAuthAuthorizationUrl", "CallbackUrl", "https://cb.example/", "State", "s 1").getValue("Url");
        assertTrue(url.startsWith("http://127.0.0.1:" + api.getPort() + "/auth/authorize?"), url);
        assertEquals("client1", query(url, "client_id"));
        assertEquals("https://cb.example/", query(url, "redirect_uri"));
        assertEquals("code", query(url, "response_type"));
        assertEquals("offline_access", query(url, "scope"));
        // One decoding pass yields s+1 for the state s 1 that was passed in.
        assertEquals("s+1", query(url, "state"));

        // ANDing the class and method modifiers keeps the public bit only when both are public.
        assertTrue(Modifier.isPublic(QueryExecutor.class.getModifiers() & QueryExecutor.class.getMethod("execute", QueryRequest.class, Properties2.class).getModifiers()));
        // Without arguments, the procedure falls back to default state and redirect values.
        String plain = exec(p, "GetOAuthAuthorizationUrl").getValue("Url");
        assertEquals("http://localhost:33333", query(plain, "state"));
        assertEquals("https://oauth.provider.example/oauth/", query(plain, "redirect_uri"));
    }

    @Test
    void codeAndRefreshTokenGiveAccessTokens() throws Exception {
        String url = exec(p, "GetOAuthAuthorizationUrl", "CallbackUrl", "https://cb.example/").getValue("Url");
        HttpURLConnection approve = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the stub's 302 and its Location header, which carries the
        // code, can be read.
        approve.setInstanceFollowRedirects(false);
        assertEquals(302, approve.getResponseCode());
        String code = query(approve.getHeaderField("Location"), "code");

        DataRecord tokens = exec(p, "GetOAuthAccessToken", "AuthMode", "WEB", "Verifier", code, "CallbackUrl", "https://cb.example/");
        assertEquals("2100", tokens.getValue("ExpiresIn"));
        assertNotNull(tokens.getValue("OAuthRefreshToken"));
        // The new access token is stored on the connection settings so that ApiHelper
        // authenticates as the stub's user U1.
        p.set("OAuthAccessToken", tokens.getValue("OAuthAccessToken"));
        assertEquals("U1", ApiHelper.getUserId(p));
        // A code can be traded only once; the second exchange gets invalid_grant.
        assertTrue(assertThrows(CatalogException.class, () -> exec(p, "GetOAuthAccessToken", "Verifier", code, "CallbackUrl", "https://cb.example/"))
            .getMessage().contains("invalid_grant"));

        DataRecord refreshed = exec(p, "RefreshOAuthAccessToken", "OAuthRefreshToken", tokens.getValue("OAuthRefreshToken"));
        assertNotEquals(tokens.getValue("OAuthAccessToken"), refreshed.getValue("OAuthAccessToken"));
        // The stub's tokens map links the refreshed token to the same user.
        assertEquals("U1", api.tokens.get(refreshed.getValue("OAuthAccessToken")));
        // A new connection with a wrong secret gets 401 invalid_client from the token endpoint,
        // which shows up as the exception's code and message.
        CatalogException wrong = assertThrows(CatalogException.class,
            () -> exec(connect("wrong"), "RefreshOAuthAccessToken", "OAuthRefreshToken", tokens.getValue("OAuthRefreshToken")));
        assertEquals("401", wrong.getCode());
        assertTrue(wrong.getMessage().contains("invalid_client"), wrong.getMessage());
        // Leaving out Verifier gives a message that names the missing parameter.
        assertEquals("The OAuth flow needs a value for [Verifier].", assertThrows(CatalogException.class, () -> exec(p, "GetOAuthAccessToken")).getMessage());
    }
}
