/*
 * Runs OAuth 2.0 operations as a stored procedure. buildOAuthConfig merges the call parameters
 * with the procedure properties into OAuthSettings and sets the endpoints, client data and
 * callback. execute then either runs the authorization-URL flow or runs a token flow and returns
 * the access token, refresh token and expiry as one result row. Any operation name other than
 * GetOAuthAuthorizationUrl takes the token path.
 */
package BranoZo;

import java.util.Hashtable;

/**
 * The OAuth stored procedure can be used to implement an OAuth flow.
 * 
 * The GetOAuthAuthorizationUrl operation can be used to retrieve the Authorization Url.
 * The GetOAuthAccessToken operation exchanges the verifier for an OAuth Access Token.
 * The RefreshOAuthAccessToken operation can be used to refresh the OAuth Access Token.
 */
public class OAuthProcedure implements ProcedureHandler {

  @Override
  public void execute(Properties2 procProperties, QueryInfo queryInfo,
      ProcedureContext ctx) throws CatalogException {
    ProcedureCall conn = ctx.getCall();

    String operation = conn.getParameter("operationName");

    // Settings are built before branching because both paths need the endpoints, client ID and
    // request builder.
    OAuthSettings oauth = buildOAuthConfig(procProperties, conn, operation);
    
    if (ConfigUtils.isEqual("GetOAuthAuthorizationUrl", operation)) {
      // GetOAuthAuthorizationUrl
      OAuthFlow.run(oauth, conn, false);
    } else {
      // GetOAuthAccessToken or RefreshOAuthAccessToken
      if(ConfigUtils.isEqual(oauth.getGrantType(), "refresh") || ConfigUtils.isEqual(conn.getParameter("authmode"), "WEB")) {
        // Refresh or WEB auth mode
        OAuthFlow.runWithMode(oauth, conn, true, 0); 
      } else {
        // GetOAuthAccessToken
        OAuthFlow.runWithMode(oauth, conn, true, 1);       
      }
  
      // The row is filled after the flow runs, so it reads the tokens and expiry from oauth once
      // the flow has finished.
      PropertySet resultTable = conn.createResultRow();      
      resultTable.set("oauthaccesstoken", oauth.getAccessToken());      
      resultTable.set("oauthrefreshtoken", oauth.getRefreshToken());    
      resultTable.set("expiresin", ConfigUtils.toText(oauth.getExpiresIn()));
      conn.addResultRow();
    }
  }  
  
  private static OAuthSettings buildOAuthConfig(Properties2 procProperties, ProcedureCall conn, String operation) throws CatalogException {
    PropertySet props = PropertyConverter.toPropertySet(conn.getParameters());

    // Copy the connection properties into the procedure properties.
    ConfigParser.copyProperties(props, procProperties);
        
    OAuthSettings oauth = OAuthSettings.fromProperties(props);

    oauth.setRequestBuilder(RequestBuilder.build(procProperties, null));
    
    String oauthClientId = procProperties.getProperty("oauthclientid");
    
    oauth.setVersion("2.0");
    oauth.setClientId(oauthClientId);
    
    oauth.setAuthorizationUrl(RegionUrls.resolve(procProperties, "/auth/authorize"));
    oauth.setTokenUrl(RegionUrls.resolve(procProperties, "/oauth/token"));

    // A refresh needs only the client secret and the refresh token passed as a parameter; no
    // scope, state or callback is set.
    if (ConfigUtils.isEqual("RefreshOAuthAccessToken", operation)) {
      oauth.setClientSecret(procProperties.getProperty("oauthclientsecret"));
      oauth.setGrantType("refresh");
      oauth.setRefreshToken(props.get("oauthrefreshtoken"));
    } else {
      // Request offline access
      Hashtable oauthparams = oauth.getParams();
      oauthparams.put("scope", "offline_access");
      
      String callback = ConfigUtils.coalesce(props.get("CallbackUrl"), 
          procProperties.getProperty("CallbackUrl"));
      
      // A callback that uses plain http, or any callback when useStateCallback is on, is moved
      // into the state parameter. The request callback then becomes the default provider URL.
      if (!ConfigUtils.isNullOrEmpty(callback) && (oauth.useStateCallback() || ConfigUtils.startsWith(callback, "http://", true))) {
          oauthparams.put("state", callback);
          callback = "https://oauth.provider.example/oauth/";              
      } else {
          callback = ConfigUtils.coalesce(callback, "https://oauth.provider.example/oauth/");              
           
          // With the default callback and no state parameter, state gets a local default. With a
          // custom callback, state is URL-encoded and sent only if given.
          if (ConfigUtils.isEqual(callback, "https://oauth.provider.example/oauth/")) {
              oauthparams.put("state", ConfigUtils.coalesce(props.get("state"), "http://localhost:33333"));
          } else {
            String state = props.get("state");
            if (!ConfigUtils.isNullOrEmpty(state))
                oauthparams.put("state", ConfigUtils.urlEncode(state));
          }
      }
      
      oauth.setCallbackUrl(callback);
      
      // Only the access-token exchange sends the secret and verifier. The verifier parameter takes
      // precedence over the oauthverifier property.
      if (ConfigUtils.isEqual("GetOAuthAccessToken", operation)) {
        oauth.setClientSecret(procProperties.getProperty("oauthclientsecret"));
        String verifier = ConfigUtils.coalesce(props.get("verifier"), procProperties.getProperty("oauthverifier"));
        oauth.setVerifier(verifier);
      }
    }
    return oauth;
  }
}
