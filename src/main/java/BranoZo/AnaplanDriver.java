/*
 * Implements java.sql.Driver for Anaplan URLs. acceptsURL accepts a URL that starts with either of
 * two base prefixes, optionally preceded by a product entry from ProductDefinitions.prefixes.
 * connect applies the same tests to split off a connection resource. It then normalizes and
 * validates the keys of the caller's Properties and of the URL's own settings, merges them over
 * defaults read from a definition reader, and passes the result to ConnectionRegistry to build an
 * AnaplanConnection. getPropertyInfo reports either a product's definition rows or a fixed list of
 * properties; each value comes from the URL, else the Properties, else a built-in default.
 * copyProperty, putProperty and knownPropertyNames serve connect's merge, PropertyInfo serves
 * getPropertyInfo, and every connect call reads the static RTK.
 */
package BranoZo;


import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The only state is static: the prefix array and the RTK fallback. Every instance therefore
 * behaves the same, and connect and getPropertyInfo build all their tables afresh on each call.
 */
public class AnaplanDriver extends BaseDriver implements Driver {
	/**
	 * Refers to the array held by ProductDefinitions.prefixes. Both URL loops in this class start
	 * at index 1, so the entry at index 0 is never tried as a prefix. Each later entry is matched
	 * as the entry plus a colon in front of either base prefix, and is passed to
	 * ProductDefinitions.getReader when it matches.
	 */
	private final static String[] prefixes = ProductDefinitions.prefixes;
	/**
	 * Runtime key used when the connection settings supply none.
	 */
	public static String RTK;

	public AnaplanDriver() throws SQLException {
		super();
	}

	/**
	 * Decides by prefix alone, ignoring case. Nothing after the prefix is checked, so a URL that
	 * is just the short prefix jdbc:anaplan: with nothing after it is still accepted. connect
	 * calls this first and returns null when it answers false.
	 */
	public boolean acceptsURL(String url) throws SQLException {
		// Read on every call rather than cached, so changing the system property affects the next
		// check. Boolean.parseBoolean yields true only for the text true in any case; anything
		// else, including the absent default, gives false.
		boolean useCDataPrefixOnly = Boolean.parseBoolean(ConfigUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
		// Null and empty URLs are rejected before the lowercasing below, so a null never reaches
		// toLowerCase.
		if (url == null || url.isEmpty())
			return false;
		
		// Lowercasing lets mixed-case forms such as JDBC:Anaplan:... match. The original string is
		// not needed because only true or false is returned.
		url = url.toLowerCase();
		
		// The longer base prefix is always accepted. The short prefix is accepted only while the
		// flag is false. Example: with the flag false, jdbc:anaplan:User=x returns true here. With
		// the flag true it falls through to the loop and, having no product entry in front, ends
		// false.
		if (url.startsWith("jdbc:cdata:anaplan:")
				|| (!useCDataPrefixOnly && url.startsWith("jdbc:anaplan:")))
			return true;

		// Product-prefixed forms are accepted with either base prefix whatever the flag says,
		// because the flag is not read inside this loop. Entries are compared as stored against
		// the lowercased URL, so only an entry written in lowercase can ever match.
		for (int i = 1; i < prefixes.length; i++) {
			if (url.startsWith(prefixes[i] + ":" + "jdbc:cdata:anaplan:")
					|| url.startsWith(prefixes[i] + ":" + "jdbc:anaplan:")) {
				return true;				
			}
		}

		return false;
	}

	/**
	 * Returns a new list on each call. Every name is lowercase with no spaces, the same form
	 * connect produces when it normalizes keys. connect uses the list twice: to widen the set of
	 * names validation accepts, and to copy these names from the caller's Properties into the
	 * merged settings with no default.
	 */
	private static ArrayList<String> knownPropertyNames() {
		ArrayList<String> knownPropertyNames = new ArrayList<String>();
		knownPropertyNames.add("allownormalizebitasbool");
		knownPropertyNames.add("allowreadonlycolumnsinupdate");
		knownPropertyNames.add("appendzerosuffixtodecimal");
		knownPropertyNames.add("booleanasbit");
		knownPropertyNames.add("booleancolumnsize");
		knownPropertyNames.add("cachecommandtimeout");
		knownPropertyNames.add("cachedbhaspoolingenabled");
		knownPropertyNames.add("cacheoptions");
		knownPropertyNames.add("cacheschema");
		knownPropertyNames.add("cachestatusconnection");
		knownPropertyNames.add("cachestatusprovider");
		knownPropertyNames.add("cachetransactionsize");
		knownPropertyNames.add("charset");
		knownPropertyNames.add("checkpromptmode");
		knownPropertyNames.add("class");
		knownPropertyNames.add("clientculture");
		knownPropertyNames.add("connecttimeout");
		knownPropertyNames.add("contentbidiformatstr");
		knownPropertyNames.add("convertdatetimetogmt");
		knownPropertyNames.add("culture");
		knownPropertyNames.add("customizeddefaultcatalogname");
		knownPropertyNames.add("customizeddefaultschemaname");
		knownPropertyNames.add("customizedlog");
		knownPropertyNames.add("database");
		knownPropertyNames.add("datestringformat");
		knownPropertyNames.add("datetimestringformat");
		knownPropertyNames.add("dbtable");
		knownPropertyNames.add("decimalroundingmode");
		knownPropertyNames.add("defaultbinarysize");
		knownPropertyNames.add("defaultcolumnsize");
		knownPropertyNames.add("defaultdecimalprecision");
		knownPropertyNames.add("defaultdecimalscale");
		knownPropertyNames.add("defaultlongvarcharcolumnsize");
		knownPropertyNames.add("defaulttimestampscale");
		knownPropertyNames.add("disabletelemetry");
		knownPropertyNames.add("driver");
		knownPropertyNames.add("driverconfigonly");
		knownPropertyNames.add("emptydatevalue");
		knownPropertyNames.add("enabledscripttypes");
		knownPropertyNames.add("enableexecspschemaonlyquery");
		knownPropertyNames.add("enableloosecriteriaevaluation");
		knownPropertyNames.add("enablemultipesyncs");
		knownPropertyNames.add("enablepowerbicriteriamodifier");
		knownPropertyNames.add("encalgo");
		knownPropertyNames.add("enciv");
		knownPropertyNames.add("enckey");
		knownPropertyNames.add("enckeylen");
		knownPropertyNames.add("excludeembeddedschemas");
		knownPropertyNames.add("executestoredprocforschema");
		knownPropertyNames.add("fetchsize");
		knownPropertyNames.add("hideconnectionstringinlog");
		knownPropertyNames.add("hidecustomerdatainexceptions");
		knownPropertyNames.add("hideproperties");
		knownPropertyNames.add("httpversion");
		knownPropertyNames.add("identifierquotestring");
		knownPropertyNames.add("ignoretypeerrors");
		knownPropertyNames.add("ignoretypes");
		knownPropertyNames.add("includespresultcolumns");
		knownPropertyNames.add("includesynonyms");
		knownPropertyNames.add("invariantdecimalstring");
		knownPropertyNames.add("jar");
		knownPropertyNames.add("javatruststorepassword");
		knownPropertyNames.add("javatruststorepath");
		knownPropertyNames.add("javatruststoreprovider");
		knownPropertyNames.add("javatruststoretype");
		knownPropertyNames.add("jdbcdriverclassname");
		knownPropertyNames.add("jdbcurl");
		knownPropertyNames.add("logprefix");
		knownPropertyNames.add("maxbinarysize");
		knownPropertyNames.add("maxkeycolumnsize");
		knownPropertyNames.add("maxprecision");
		knownPropertyNames.add("metadatabidiformatstr");
		knownPropertyNames.add("metadatasources");
		knownPropertyNames.add("minimumdatetime");
		knownPropertyNames.add("oauthencryptkey");
		knownPropertyNames.add("oauthgranttype");
		knownPropertyNames.add("oauthrefreshcontext");
		knownPropertyNames.add("odadriverclass");
		knownPropertyNames.add("odajndiname");
		knownPropertyNames.add("odapassword");
		knownPropertyNames.add("odapropertyconfigid");
		knownPropertyNames.add("odaurl");
		knownPropertyNames.add("odauser");
		knownPropertyNames.add("oemkey");
		knownPropertyNames.add("platformsslvalidatormode");
		knownPropertyNames.add("pli");
		knownPropertyNames.add("preferreddateformats");
		knownPropertyNames.add("preferredtimeformats");
		knownPropertyNames.add("preloaddatalocation");
		knownPropertyNames.add("prompt");
		knownPropertyNames.add("providerpermissions");
		knownPropertyNames.add("pwd");
		knownPropertyNames.add("query");
		knownPropertyNames.add("querycache");
		knownPropertyNames.add("queryenginemode");
		knownPropertyNames.add("readonly");
		knownPropertyNames.add("refreshmetadataonschemadiscovery");
		knownPropertyNames.add("remarksreporting");
		knownPropertyNames.add("replaceinvaliddateswithnull");
		knownPropertyNames.add("replaceinvalidvalueswithnull");
		knownPropertyNames.add("replicateignoredeletederrors");
		knownPropertyNames.add("replicateinterval");
		knownPropertyNames.add("replicatestartdate");
		knownPropertyNames.add("reportmetadataexceptions");
		knownPropertyNames.add("returncatalog");
		knownPropertyNames.add("returnschema");
		knownPropertyNames.add("returnviewsastables");
		knownPropertyNames.add("rowsetbuffer");
		knownPropertyNames.add("schemacacheduration");
		knownPropertyNames.add("selectmethod");
		// The dot survives normalization, which strips only spaces and underscores, so a caller
		// must pass this key with its dot for it to match.
		knownPropertyNames.add("serialization.format");
		knownPropertyNames.add("setbigstringtryclob");
		knownPropertyNames.add("sqldbmsname");
		knownPropertyNames.add("sslcert");
		knownPropertyNames.add("supportaccesslinkedmode");
		knownPropertyNames.add("supportenhancedsql");
		knownPropertyNames.add("supportnativedatatype");
		knownPropertyNames.add("supportscatalogsintabledefinitions");
		knownPropertyNames.add("supportsschemasintabledefinitions");
		knownPropertyNames.add("testpooledconnection");
		knownPropertyNames.add("throwskeynotfound");
		knownPropertyNames.add("timestringformat");
		knownPropertyNames.add("tokenstorecontext");
		knownPropertyNames.add("transactionasbatch");
		knownPropertyNames.add("uid");
		knownPropertyNames.add("url");
		knownPropertyNames.add("usecacheinaccesslinkedmode");
		knownPropertyNames.add("usecolumnlabelascolumnname");
		knownPropertyNames.add("useinternalsecurityapi");
		knownPropertyNames.add("useplatformsslvalidator");
		knownPropertyNames.add("useragent");
		knownPropertyNames.add("userid");
		knownPropertyNames.add("username");
		knownPropertyNames.add("userviewsschemaname");
		knownPropertyNames.add("validatestoredprocedureparameters");
		knownPropertyNames.add("webservertimeout");

		// A fresh ArrayList each time, so a caller may change the returned list without affecting
		// later calls.
		return knownPropertyNames;
	}

	/**
	 * Returns null for a URL this driver does not handle, as java.sql.Driver expects, which lets
	 * DriverManager try other drivers. Otherwise it takes these steps in order: split the URL into
	 * an optional product reader and a connection resource; normalize and validate the caller's
	 * keys; fill defaults from definition rows; overlay the URL's own settings; then have the
	 * registry build settings for a new AnaplanConnection.
	 */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
				
		// Names the validator accepts in addition to the general list merged in below; all are
		// lowercase with no spaces. The set is rebuilt on every connect call. Being a HashSet, it
		// ignores a name that is added twice.
		HashSet<String> knownProductAlteringProperties = new HashSet<String>();
		knownProductAlteringProperties.add("authscheme");
		knownProductAlteringProperties.add("autocache");
		knownProductAlteringProperties.add("browsableschemas");
		knownProductAlteringProperties.add("bulkpagesize");
		knownProductAlteringProperties.add("bulkpollinginterval");
		knownProductAlteringProperties.add("bulktimeout");
		knownProductAlteringProperties.add("cacheconnection");
		knownProductAlteringProperties.add("cachedriver");
		knownProductAlteringProperties.add("cachelocation");
		knownProductAlteringProperties.add("cachemetadata");
		knownProductAlteringProperties.add("cachetolerance");
		knownProductAlteringProperties.add("callbackurl");
		knownProductAlteringProperties.add("catalog");
		knownProductAlteringProperties.add("certificate");
		knownProductAlteringProperties.add("certificatepassword");
		knownProductAlteringProperties.add("certificatetype");
		knownProductAlteringProperties.add("connectionlifetime");
		knownProductAlteringProperties.add("connectonopen");
		knownProductAlteringProperties.add("firewallautodetect");
		knownProductAlteringProperties.add("firewallpassword");
		knownProductAlteringProperties.add("firewallport");
		knownProductAlteringProperties.add("firewallserver");
		knownProductAlteringProperties.add("firewalltype");
		knownProductAlteringProperties.add("firewalluser");
		knownProductAlteringProperties.add("initiateoauth");
		knownProductAlteringProperties.add("location");
		knownProductAlteringProperties.add("logfile");
		knownProductAlteringProperties.add("logmodules");
		knownProductAlteringProperties.add("maxlogfilecount");
		knownProductAlteringProperties.add("maxlogfilesize");
		knownProductAlteringProperties.add("maxrows");
		knownProductAlteringProperties.add("maxthreads");
		knownProductAlteringProperties.add("oauthaccesstoken");
		knownProductAlteringProperties.add("oauthclientid");
		knownProductAlteringProperties.add("oauthclientsecret");
		knownProductAlteringProperties.add("oauthexpiresin");
		knownProductAlteringProperties.add("oauthrefreshtoken");
		knownProductAlteringProperties.add("oauthsettingslocation");
		knownProductAlteringProperties.add("oauthtokentimestamp");
		knownProductAlteringProperties.add("oauthverifier");
		knownProductAlteringProperties.add("offline");
		knownProductAlteringProperties.add("other");
		knownProductAlteringProperties.add("pagesize");
		knownProductAlteringProperties.add("password");
		knownProductAlteringProperties.add("poolidletimeout");
		knownProductAlteringProperties.add("poolmaxsize");
		knownProductAlteringProperties.add("poolminsize");
		knownProductAlteringProperties.add("poolwaittime");
		knownProductAlteringProperties.add("privatekey");
		knownProductAlteringProperties.add("privatekeypassword");
		knownProductAlteringProperties.add("privatekeytype");
		knownProductAlteringProperties.add("proxyauthscheme");
		knownProductAlteringProperties.add("proxyautodetect");
		knownProductAlteringProperties.add("proxyexceptions");
		knownProductAlteringProperties.add("proxypassword");
		knownProductAlteringProperties.add("proxyport");
		knownProductAlteringProperties.add("proxyserver");
		knownProductAlteringProperties.add("proxyssltype");
		knownProductAlteringProperties.add("proxyuser");
		knownProductAlteringProperties.add("pseudocolumns");
		knownProductAlteringProperties.add("region");
		knownProductAlteringProperties.add("rtk");
		knownProductAlteringProperties.add("schema");
		knownProductAlteringProperties.add("sslservercert");
		knownProductAlteringProperties.add("tables");
		knownProductAlteringProperties.add("timeout");
		knownProductAlteringProperties.add("useconnectionpooling");
		knownProductAlteringProperties.add("user");
		knownProductAlteringProperties.add("userdefinedviews");
		knownProductAlteringProperties.add("verbosity");
		knownProductAlteringProperties.add("views");

		// After this loop the set is the union of both lists. Keys are compared exactly, so
		// incoming keys must be normalized to this same lowercase, space-free and underscore-free
		// form before they are checked.
		for (String s : knownPropertyNames()) {
			knownProductAlteringProperties.add(s);
		}

		// Stays null unless a product prefix matches below. Null later means the generic jdbc
		// definitions are used in non-strict mode and caller values are not copied straight into
		// allSettings.
		PropertyDefinitionReader definitionReader = null;
		// Stays empty when the URL carries nothing after its prefix. The empty string is still
		// used for the registry lookup and passed to resolveConnectionString.
		String connectionResource = "";
		boolean driverConfigOnly = false;
		// Tested before the plain long prefix, because every config: URL also starts with that
		// prefix and would otherwise keep config: in its resource. Example: a long-prefix URL
		// ending in config:myconn yields resource myconn and sets the config-only flag. A
		// short-prefix URL has no such form: jdbc:anaplan:config:x keeps config:x as its resource.
		if (url.toLowerCase().startsWith("jdbc:cdata:anaplan:config:")) {
			connectionResource = url.substring("jdbc:cdata:anaplan:config:".length());
			driverConfigOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:anaplan:")
				&& url.length() > "jdbc:cdata:anaplan:".length()) {
			// The substring is taken from the original URL, so the resource keeps its case while
			// the prefix test ignores case. The length check sends a bare prefix to the else
			// branch, where no product entry matches and the resource stays empty.
			connectionResource = url.substring("jdbc:cdata:anaplan:".length());
		} else if (url.toLowerCase().startsWith("jdbc:anaplan:")
				&& url.length() > "jdbc:anaplan:".length()) {
			// Reachable only while the prefix-only system property is false, because acceptsURL
			// has already refused short-prefix URLs otherwise.
			connectionResource = url.substring("jdbc:anaplan:".length());
		} else {
			String lowercaseUrl = url.toLowerCase();
			// Starts at index 1, as acceptsURL does. For each entry the short-prefix form is tried
			// before the long one, and the first match ends the loop with both the resource and
			// the product's reader set.
			for (int i = 1; i < prefixes.length; i++) {
				String prefixedNoVPrefix = prefixes[i] + ":" + "jdbc:anaplan:";
				String prefixedVPrefix = prefixes[i] + ":" + "jdbc:cdata:anaplan:";
				// Matching uses the lowercased copy, but the resource is cut from the original
				// URL, so values in it keep their case.
				if (lowercaseUrl.startsWith(prefixedNoVPrefix)) {
					connectionResource = url.substring(prefixedNoVPrefix.length());
					// This reader's rows are consumed later with next() and applied in strict
					// mode, meaning every row counts, not only the applicable ones.
					definitionReader = ProductDefinitions.getReader(prefixes[i]);
					break;
				}
				if (lowercaseUrl.startsWith(prefixedVPrefix)) {
					connectionResource = url.substring(prefixedVPrefix.length());
					definitionReader = ProductDefinitions.getReader(prefixes[i]);
					break;
				}
			}
		}
		// Validation is on by default. Only the literal text novalidation: at the very start of
		// the resource turns it off, and that test is case-sensitive. Example: the short prefix
		// followed by novalidation:User=x leaves the resource User=x and skips validateProperty
		// for every key from both sources.
		boolean validateArguments = true;
		if (connectionResource.startsWith("novalidation:")) {
			validateArguments = false;
			connectionResource = connectionResource.substring("novalidation:".length());
		}

		// Holds the caller's normalized Properties. This is the table later attached to the
		// connection handle, not the merged one.
		Properties settings = new Properties();
		// The full merged table given to the registry: caller values, definition defaults, the
		// URL's settings, and the RTK and config-only additions.
		Hashtable<String, Object> allSettings = new Hashtable<String, Object>();
		// Records only what the caller and the URL actually supplied, without any definition
		// defaults.
		Hashtable<String, Object> clientSettings = new Hashtable<String, Object>();

		// The caller's Properties and the definition defaults are applied only when the registry
		// has nothing for this resource. When it does have an entry, settings stays empty and
		// allSettings receives only the URL's keys plus the RTK and config-only additions.
		if (ConnectionRegistry.getInstance().lookup(connectionResource) == null) {
			// Walks the key set of the Properties' own table, so entries reachable only through a
			// defaults Properties object are not seen.
			Iterator<Object> passedSettings = info.keySet().iterator();
			while (passedSettings.hasNext()) {
				// Assumes String keys. A key of any other type throws ClassCastException here,
				// outside the try, so toSQLException does not convert it.
				String originalKey = ((String) passedSettings.next());
				// Normalization example: Proxy Server becomes proxyserver, and OAuth_Client_Id
				// becomes oauth_client_id here and oauthclientid once the underscores are removed
				// below.
				String key = originalKey.replace(" ", "").toLowerCase();
				// Keys that start with _persist_ keep their underscores and skip validation, so
				// they pass through under their lowercased, space-free name.
				if (!key.startsWith("_persist_")) {
					// Underscores are stripped before validation, so Proxy_Server and ProxyServer
					// are checked and stored as the same key.
					key = key.replace("_", "");
					if (validateArguments)
						validateProperty(knownProductAlteringProperties, key.toLowerCase());
				}
				// The value is read with the original key, because the normalized key may not
				// exist in info. Two keys that normalize to the same name collide, and whichever
				// the iterator visits last is kept.
				settings.put(key, info.get(originalKey));
				clientSettings.put(key, info.get(originalKey));
				// Only with a product reader do caller values go straight into allSettings,
				// including keys that no definition row lists. In the generic case caller values
				// reach allSettings only through the definition and known-name copies below.
				if (definitionReader != null) {
					putProperty(allSettings, key, settings.get(key));
				}
			}

			// In strict mode every definition row is applied. The generic jdbc reader runs
			// non-strict and contributes only rows whose isApplicable is true.
			boolean strict = true;
			if (definitionReader == null) {
				definitionReader = ProductDefinitions.getReader("jdbc");
				strict = false;
			}
			if (definitionReader == null) {
				// Thrown outside the try, so it reaches the caller as this SQLException directly.
				throw new SQLException("No property definitions found for product: jdbc");
			}

			// Rows are consumed in order. Field 0 gives the property name and field 3 its default,
			// and each row writes its lowercase name. A later row with the same name therefore
			// overwrites an earlier one.
			while (definitionReader.next()) {
				// The generic definitions only contribute entries marked as applicable
				if (!strict & !definitionReader.isApplicable()) {
					continue;
				}
				String key = definitionReader.getField(0);

				// Stored under the lowercase name, the same form as the normalized caller keys, so
				// a caller value replaces the row's default. Example: a row named Timeout with
				// default 60 and a caller key timeout=30 stores timeout=30. With no caller key it
				// stores 60.
				copyProperty(allSettings, key, settings, key.toLowerCase(), definitionReader.getField(3));
			}
			// Names from the general list are copied only when the caller supplied them, since the
			// default passed is null. In the generic case this is the only way caller values for
			// these names reach allSettings.
			for (String key : knownPropertyNames()) {
				copyProperty(allSettings, key, settings, key.toLowerCase(), null);
			}
		}
		// Everything up to the return sits inside this try, so any exception here, checked or not,
		// leaves as the SQLException built by DriverUtils.toSQLException.
		try {
			// The resource, possibly empty, is resolved into the string that parseProperties
			// reads. That resolved string, not the raw resource, is also passed to createSettings.
			String configName = DriverUtils.resolveConnectionString(connectionResource);
			Hashtable<String, String> config = ConfigParser.parseProperties(configName);
			Enumeration<String> keys = config.keys();
			while (keys.hasMoreElements()) {
				String originalKey = keys.nextElement();
				// URL values are trimmed, unlike caller Properties values, so a URL value written
				// with a leading space arrives without it.
				String value = config.get(originalKey).trim();
				// Uses the same normalization and validation as caller keys, and runs even when
				// the registry already held the resource.
				String key = originalKey.replace(" ", "").toLowerCase();
				if (!key.startsWith("_persist_")) {
					key = key.replace("_", "");
					if (validateArguments)
						validateProperty(knownProductAlteringProperties, key.toLowerCase());
				}
				// Written after the caller and definition values, so the URL wins on conflict.
				// Example: Properties user=a and URL User=b leave user=b in allSettings and
				// clientSettings, while settings, which is attached to the handle, still holds
				// user=a.
				allSettings.put(key, value);
				clientSettings.put(key, value);
			}
			// Checked after both sources are merged, so the static key fills in only when neither
			// supplied a non-empty rtk. An rtk that is present but empty counts as missing.
			if (AnaplanDriver.RTK != null) {
				if (allSettings.get("rtk") == null || allSettings.get("rtk").toString().isEmpty()) {
					allSettings.put("rtk", AnaplanDriver.RTK);
				}
			}
			// Set after the URL overlay, so for config: URLs any driverconfigonly value from the
			// caller or the URL is replaced by true. For other URLs a supplied value is left as
			// given.
			if (driverConfigOnly) {
				allSettings.put(("DriverConfigOnly".toLowerCase()), "true");
			}
			// The registry builds the settings object from the merged and client-supplied tables.
			// If the result is not a ConnectionSettings2, the cast fails and the catch turns the
			// failure into an SQLException.
			ConnectionSettings2 connectionSettings = (ConnectionSettings2) ConnectionRegistry
					.getInstance().createSettings("JDBC Driver", configName, allSettings, clientSettings);
			AnaplanConnection connection = new AnaplanConnection(connectionSettings);
			// Needs the connection already built: the handle behind it is unwrapped and given this
			// driver, the caller's normalized settings and the original URL with its case intact.
			ConnectionHandle handle = (ConnectionHandle) DriverUtils.unwrap(connection);
			handle.attachDriver(this, settings);
			handle.setUrl(url);

			return connection;
		} catch (Exception e) {
			throw DriverUtils.toSQLException(e);
		}
	}

	/**
	 * Fixed value; together with getMinorVersion the driver reports version 26.0 to java.sql
	 * callers.
	 */
	public int getMajorVersion() {
		return 26;
	}

	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Builds the property list shown to tools. For a product-prefixed URL the entries come
	 * straight from that product's definition rows. Otherwise a fixed list is built, each entry
	 * taking the URL's own value if present, else the info value under the lowercase name, else a
	 * built-in default. Unlike connect, it does not call acceptsURL and reads neither the registry
	 * nor the prefix-only system property.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// A null info becomes empty, so each block below falls back to the URL value or its
		// default.
		if (info == null) {
			info = new Properties();
		}
		String connectionResource = "";
		// url must be non-null, since toLowerCase here runs before anything else reads it. As in
		// connect, the resource is cut from the original URL and a bare prefix leaves it empty.
		if (url.toLowerCase().startsWith("jdbc:cdata:anaplan:")
				&& url.length() > "jdbc:cdata:anaplan:".length()) {	
			connectionResource = url.substring("jdbc:cdata:anaplan:".length());

		} else if (url.toLowerCase().startsWith("jdbc:anaplan:")
				&& url.length() > "jdbc:anaplan:".length()) {
			connectionResource = url.substring("jdbc:anaplan:".length());
		} else {
			String lowercaseUrl = url.toLowerCase();
			// Product-prefixed URLs return early with rows from their definition reader, so
			// neither info nor the URL's own settings affect the result.
			for (int i = 1; i < prefixes.length; i++) {
				if (lowercaseUrl.startsWith(prefixes[i] + ":" + "jdbc:anaplan:")
						|| lowercaseUrl.startsWith(prefixes[i] + ":" + "jdbc:cdata:anaplan:")) {
					return buildPropertyInfos(ProductDefinitions.getReader(prefixes[i]));
				}
			}
		}

		// Stays empty for a URL matching no prefix, which yields a list made only of info values
		// and defaults.
		Hashtable<String, String> settings = new Hashtable<String, String>();
		// A bare prefix also enters here with an empty resource, which is still resolved and
		// parsed.
		if (url
				!= null
				&& (url.toLowerCase().startsWith("jdbc:anaplan:") || 
							url.toLowerCase().startsWith("jdbc:cdata:anaplan:"))) {
			try {
				String configName = DriverUtils.resolveConnectionString(connectionResource);
				settings = ConfigParser.parseProperties(configName);
			} catch (Exception e) {
				// Resolution and parsing failures surface as the SQLException from toSQLException.
				throw DriverUtils.toSQLException(e);
			}
		}

		Enumeration<String> settingsKeys = settings.keys();
		// Maps each normalized URL key to a PropertyInfo named as the key was written. Unlike
		// connect, underscores are kept, so a URL key written Proxy_Server is stored as
		// proxy_server and matches no block. Entries that no block looks up never reach the
		// output.
		Hashtable<String, PropertyInfo> configuredProperties = new Hashtable<String, PropertyInfo>();
		while (settingsKeys.hasMoreElements()) {
			String key = settingsKeys.nextElement();
			String value = settings.get(key).trim();
			// Keys lose their spaces and are lowercased, as the blocks below look them up by
			// lowercase name. Values are trimmed.
			configuredProperties.put(key.replace(" ", "").toLowerCase(), new PropertyInfo(key, value, false, null, null));
		}

		// Collects one entry per block, in block order, which becomes the order of the returned
		// array.
		List<PropertyInfo> dpis = new ArrayList<PropertyInfo>();

		// region Property Info Initialization
		
		// Initialize region
		{
			// Each block below follows this pattern. name is the displayed name, and its lowercase
			// form is both the info key and the lookup key into configuredProperties. value
			// prefers the info value over the default, and required is passed on unchanged to
			// DriverPropertyInfo.required.
			String name = "Region";
			// Default value
			String defaultValue = "US1";
			// getProperty is case-sensitive, so only an info key spelled exactly region is seen. A
			// value under that key that is not a String also yields the default.
			String value = info.getProperty("region", defaultValue).toString();
			String description = "The region where your account's data is hosted.";
			String choices = "AE1,AP1,AU1,CA1,EU1,EU2,EU3,EU4,EU5,GB1,IN1,ID1,ME1,US1,US2,US5,US7,US9";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			// A region supplied in the URL wins over both info and the default. The stored URL
			// value is kept, and only name, description, required and choices are overwritten.
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				// Example: PEM_FILE,PEM_BLOB splits into two choices, which are kept. An empty
				// string splits into one empty element, which the check below turns into null.
				tmpDpi.choices = choices.split(",");
				
				// A length of one means a single choice or an empty choice string, and either is
				// reported as no choice list at all.
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				// Without a URL entry the info value or the default is used, and the same length
				// check follows.
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			// Added unconditionally, so every block contributes exactly one entry whatever the
			// inputs.
			dpis.add(tmpDpi);
		}
		// Initialize authscheme
		{
			// Three choices survive the length check. Nothing here tests the value against them,
			// so a URL or info value outside the list is reported as given.
			String name = "AuthScheme";
			// Default value
			String defaultValue = "OAuth";
			String value = info.getProperty("authscheme", defaultValue).toString();
			String description = "Specifies the type of authentication to use when connecting to Anaplan.";
			String choices = "Basic,Certificate,OAuth";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize user
		{
			// One of the entries marked required. Its empty choice string ends as null, and the
			// final loop reports this name with a trailing space.
			String name = "User";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("user", defaultValue).toString();
			String description = "Specifies the authenticating user's user ID.";
			String choices = "";
			boolean required = true;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize password
		{
			// Required, like User, and likewise renamed with a trailing space at the end. A
			// password from the URL or info is copied into the reported value unchanged.
			String name = "Password";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("password", defaultValue).toString();
			String description = "Specifies the authenticating user's password.";
			String choices = "";
			boolean required = true;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize certificate
		{
			// Empty default and no choices, so with neither a URL nor an info entry the reported
			// value is the empty string, not null.
			String name = "Certificate";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("certificate", defaultValue).toString();
			String description = "Specifies the certificate to use for certificate authentication.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize certificatetype
		{
			// Two choices are kept. Each block splits its own copy of the choice string, so this
			// array and the one PrivateKeyType builds are separate objects.
			String name = "CertificateType";
			// Default value
			String defaultValue = "PEM_FILE";
			String value = info.getProperty("certificatetype", defaultValue).toString();
			String description = "Specifies the format of the certificate.";
			String choices = "PEM_FILE,PEM_BLOB";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize certificatepassword
		{
			// Looked up only as certificatepassword. An info key with other casing or spacing,
			// such as Certificate Password, is not found here, unlike in connect, where keys are
			// normalized first.
			String name = "CertificatePassword";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("certificatepassword", defaultValue).toString();
			String description = "The password associated with the certificate.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize privatekey
		{
			// Free-text property: the empty choice string becomes null, so no list is offered for
			// it.
			String name = "PrivateKey";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("privatekey", defaultValue).toString();
			String description = "Specifies the private key to use for certificate authentication.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize privatekeytype
		{
			// Defaults like CertificateType, but the two are looked up separately, so a value
			// given for one never changes the other's reported value.
			String name = "PrivateKeyType";
			// Default value
			String defaultValue = "PEM_FILE";
			String value = info.getProperty("privatekeytype", defaultValue).toString();
			String description = "Specifies the format of the private key.";
			String choices = "PEM_FILE,PEM_BLOB";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize privatekeypassword
		{
			// Same free-text pattern as CertificatePassword; only the URL or the exact lowercase
			// info key can change the empty default.
			String name = "PrivateKeyPassword";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("privatekeypassword", defaultValue).toString();
			String description = "The password associated with the private key.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize initiateoauth
		{
			// Three choices. Values are not case-folded, so a URL value such as refresh in
			// lowercase is reported exactly as written.
			String name = "InitiateOAuth";
			// Default value
			String defaultValue = "OFF";
			String value = info.getProperty("initiateoauth", defaultValue).toString();
			String description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
			String choices = "OFF,REFRESH,GETANDREFRESH";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthclientid
		{
			// Free-text entry whose empty default stays an empty string when neither source
			// supplies it.
			String name = "OAuthClientId";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthclientid", defaultValue).toString();
			String description = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthclientsecret
		{
			// Reported in clear like every other value; the method makes no distinction between
			// secret and ordinary properties.
			String name = "OAuthClientSecret";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthclientsecret", defaultValue).toString();
			String description = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthaccesstoken
		{
			// required is fixed true here and does not depend on the AuthScheme value reported
			// above.
			String name = "OAuthAccessToken";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthaccesstoken", defaultValue).toString();
			String description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
			String choices = "";
			boolean required = true;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthsettingslocation
		{
			// The default path, including its %APPDATA% token, is reported literally; no
			// environment expansion happens in this method.
			String name = "OAuthSettingsLocation";
			// Default value
			String defaultValue = "%APPDATA%\\ExampleVendor\\Anaplan Data Provider\\OAuthSettings.txt";
			String value = info.getProperty("oauthsettingslocation", defaultValue).toString();
			String description = "Specifies the location of the settings file where OAuth values are saved.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize callbackurl
		{
			// The default is reported as a plain string; the URL text is not parsed or checked
			// here.
			String name = "CallbackURL";
			// Default value
			String defaultValue = "http://localhost:33333";
			String value = info.getProperty("callbackurl", defaultValue).toString();
			String description = "Identifies the URL users return to after authenticating to Anaplan via OAuth (Custom OAuth applications only).";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthverifier
		{
			// Free-text entry with an empty default.
			String name = "OAuthVerifier";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthverifier", defaultValue).toString();
			String description = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthrefreshtoken
		{
			// Free-text entry with an empty default.
			String name = "OAuthRefreshToken";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthrefreshtoken", defaultValue).toString();
			String description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthexpiresin
		{
			// Any numeric value is carried as a string and never parsed in this method.
			String name = "OAuthExpiresIn";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthexpiresin", defaultValue).toString();
			String description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize oauthtokentimestamp
		{
			// Also carried as text; a value from the URL or info is reported without conversion.
			String name = "OAuthTokenTimestamp";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("oauthtokentimestamp", defaultValue).toString();
			String description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize sslservercert
		{
			// Free-text entry; whatever text the URL or info supplies is reported unchanged.
			String name = "SSLServerCert";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("sslservercert", defaultValue).toString();
			String description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewallautodetect
		{
			// A boolean-like default with no choice list, so tools receive free text rather than a
			// True and False choice.
			String name = "FirewallAutoDetect";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("firewallautodetect", defaultValue).toString();
			String description = "TBD.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewalltype
		{
			// Four choices survive the length check.
			String name = "FirewallType";
			// Default value
			String defaultValue = "NONE";
			String value = info.getProperty("firewalltype", defaultValue).toString();
			String description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
			String choices = "NONE,TUNNEL,SOCKS4,SOCKS5";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewallserver
		{
			// Free-text entry with an empty default.
			String name = "FirewallServer";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("firewallserver", defaultValue).toString();
			String description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewallport
		{
			// The default is the string 0; it is never parsed, so a non-numeric URL value is
			// reported unchanged.
			String name = "FirewallPort";
			// Default value
			String defaultValue = "0";
			String value = info.getProperty("firewallport", defaultValue).toString();
			String description = "Specifies the TCP port to be used for a proxy-based firewall.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewalluser
		{
			// Free-text entry with an empty default.
			String name = "FirewallUser";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("firewalluser", defaultValue).toString();
			String description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize firewallpassword
		{
			// Free-text entry with an empty default, reported unchanged like every other value.
			String name = "FirewallPassword";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("firewallpassword", defaultValue).toString();
			String description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyautodetect
		{
			// Another boolean-like default reported as free text without choices.
			String name = "ProxyAutoDetect";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("proxyautodetect", defaultValue).toString();
			String description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyserver
		{
			// Free-text entry with an empty default.
			String name = "ProxyServer";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("proxyserver", defaultValue).toString();
			String description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyport
		{
			// Default carried as the string 80 and never parsed here.
			String name = "ProxyPort";
			// Default value
			String defaultValue = "80";
			String value = info.getProperty("proxyport", defaultValue).toString();
			String description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyauthscheme
		{
			// Five choices survive the length check; the default is one of them.
			String name = "ProxyAuthScheme";
			// Default value
			String defaultValue = "BASIC";
			String value = info.getProperty("proxyauthscheme", defaultValue).toString();
			String description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
			String choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyuser
		{
			// Free-text entry with an empty default.
			String name = "ProxyUser";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("proxyuser", defaultValue).toString();
			String description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxypassword
		{
			// Free-text entry with an empty default.
			String name = "ProxyPassword";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("proxypassword", defaultValue).toString();
			String description = "Specifies the password of the user specified in the ProxyUser connection property.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyssltype
		{
			// Four choices survive the length check.
			String name = "ProxySSLType";
			// Default value
			String defaultValue = "AUTO";
			String value = info.getProperty("proxyssltype", defaultValue).toString();
			String description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
			String choices = "AUTO,ALWAYS,NEVER,TUNNEL";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize proxyexceptions
		{
			// The value is itself a semicolon list, but choices stays empty, so nothing here
			// splits it.
			String name = "ProxyExceptions";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("proxyexceptions", defaultValue).toString();
			String description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize logfile
		{
			// Displayed as Logfile; its lowercase form, logfile, is the lookup key for both info
			// and the URL entries.
			String name = "Logfile";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("logfile", defaultValue).toString();
			String description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize verbosity
		{
			// The default is the string 1 and is not range-checked here.
			String name = "Verbosity";
			// Default value
			String defaultValue = "1";
			String value = info.getProperty("verbosity", defaultValue).toString();
			String description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize logmodules
		{
			// A semicolon list carried as one string; no choices are offered.
			String name = "LogModules";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("logmodules", defaultValue).toString();
			String description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize maxlogfilesize
		{
			// The default carries a unit and is reported unchanged; no size parsing occurs here.
			String name = "MaxLogFileSize";
			// Default value
			String defaultValue = "100MB";
			String value = info.getProperty("maxlogfilesize", defaultValue).toString();
			String description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize maxlogfilecount
		{
			// Default carried as a string and not interpreted in this method.
			String name = "MaxLogFileCount";
			// Default value
			String defaultValue = "-1";
			String value = info.getProperty("maxlogfilecount", defaultValue).toString();
			String description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize location
		{
			// The default path with its %APPDATA% token is reported literally.
			String name = "Location";
			// Default value
			String defaultValue = "%APPDATA%\\ExampleVendor\\Anaplan Data Provider\\Schema";
			String value = info.getProperty("location", defaultValue).toString();
			String description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize browsableschemas
		{
			// The value is a comma list, but because choices is empty, the commas in a URL value
			// are never split here.
			String name = "BrowsableSchemas";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("browsableschemas", defaultValue).toString();
			String description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize tables
		{
			// Same as BrowsableSchemas: a comma list kept as one string.
			String name = "Tables";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("tables", defaultValue).toString();
			String description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize views
		{
			// Same as Tables: a comma list kept as one string.
			String name = "Views";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("views", defaultValue).toString();
			String description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize catalog
		{
			// Free-text entry with an empty default.
			String name = "Catalog";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("catalog", defaultValue).toString();
			String description = "Restricts the schema to only include objects from the specified catalog.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize schema
		{
			// Free-text entry with an empty default.
			String name = "Schema";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("schema", defaultValue).toString();
			String description = "Restricts the schema to only include objects from the specified schema.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize autocache
		{
			// Boolean-like default reported as free text without choices.
			String name = "AutoCache";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("autocache", defaultValue).toString();
			String description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize cachedriver
		{
			// Free-text entry with an empty default.
			String name = "CacheDriver";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("cachedriver", defaultValue).toString();
			String description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize cacheconnection
		{
			// Free-text entry; a URL value is reported as the parser stored it after trimming.
			String name = "CacheConnection";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("cacheconnection", defaultValue).toString();
			String description = "Specifies the connection string for the specified cache database.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize cachelocation
		{
			// The default path with its %APPDATA% token is reported literally.
			String name = "CacheLocation";
			// Default value
			String defaultValue = "%APPDATA%\\ExampleVendor\\Anaplan Data Provider";
			String value = info.getProperty("cachelocation", defaultValue).toString();
			String description = "Specifies the path to the cache when caching to a file.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize cachetolerance
		{
			// Default carried as a string and not parsed here.
			String name = "CacheTolerance";
			// Default value
			String defaultValue = "600";
			String value = info.getProperty("cachetolerance", defaultValue).toString();
			String description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize offline
		{
			// Boolean-like default reported as free text without choices.
			String name = "Offline";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("offline", defaultValue).toString();
			String description = "Gets the data from the specified cache database instead of live Anaplan data.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize cachemetadata
		{
			// Boolean-like default reported as free text without choices.
			String name = "CacheMetadata";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("cachemetadata", defaultValue).toString();
			String description = "Determines whether the provider caches table metadata to a file-based cache database.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize bulktimeout
		{
			// Default carried as a string and not parsed here.
			String name = "BulkTimeout";
			// Default value
			String defaultValue = "25";
			String value = info.getProperty("bulktimeout", defaultValue).toString();
			String description = "Specifies how long, in minutes, the provider waits for a Anaplan asynchronous job to complete before returning an error.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize bulkpollinginterval
		{
			// Default carried as a string and not parsed here.
			String name = "BulkPollingInterval";
			// Default value
			String defaultValue = "60000";
			String value = info.getProperty("bulkpollinginterval", defaultValue).toString();
			String description = "Specifies the maximum time interval (in milliseconds) between status checks for asynchronous jobs.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize bulkpagesize
		{
			// Default carried as a string and not parsed here.
			String name = "BulkPageSize";
			// Default value
			String defaultValue = "5000";
			String value = info.getProperty("bulkpagesize", defaultValue).toString();
			String description = "Specifies the maximum number of records to process per page when reading asynchronous job results.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize connectionlifetime
		{
			// Default carried as a string and not parsed here.
			String name = "ConnectionLifeTime";
			// Default value
			String defaultValue = "0";
			String value = info.getProperty("connectionlifetime", defaultValue).toString();
			String description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize connectonopen
		{
			// Boolean-like default reported as free text without choices.
			String name = "ConnectOnOpen";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("connectonopen", defaultValue).toString();
			String description = "Specifies whether the provider establishes a connection to Anaplan immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize maxrows
		{
			// Default carried as a string and not interpreted in this method.
			String name = "MaxRows";
			// Default value
			String defaultValue = "-1";
			String value = info.getProperty("maxrows", defaultValue).toString();
			String description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize maxthreads
		{
			// Default carried as a string and not parsed here.
			String name = "MaxThreads";
			// Default value
			String defaultValue = "2";
			String value = info.getProperty("maxthreads", defaultValue).toString();
			String description = "Specifies the number of concurrent requests.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize other
		{
			// Free-text entry with an empty default.
			String name = "Other";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("other", defaultValue).toString();
			String description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize pagesize
		{
			// Displayed as Pagesize; the lookup key pagesize is the same name connect's validation
			// set contains.
			String name = "Pagesize";
			// Default value
			String defaultValue = "5000";
			String value = info.getProperty("pagesize", defaultValue).toString();
			String description = "Specifies the maximum number of records per page the provider returns when requesting data from Anaplan.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize poolidletimeout
		{
			// Default carried as a string and not parsed here.
			String name = "PoolIdleTimeout";
			// Default value
			String defaultValue = "60";
			String value = info.getProperty("poolidletimeout", defaultValue).toString();
			String description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize poolmaxsize
		{
			// Default carried as a string and not parsed here.
			String name = "PoolMaxSize";
			// Default value
			String defaultValue = "100";
			String value = info.getProperty("poolmaxsize", defaultValue).toString();
			String description = "Specifies the maximum number of connections allowed in the connection pool.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize poolminsize
		{
			// Default carried as a string; nothing compares it with PoolMaxSize.
			String name = "PoolMinSize";
			// Default value
			String defaultValue = "1";
			String value = info.getProperty("poolminsize", defaultValue).toString();
			String description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize poolwaittime
		{
			// Default carried as a string and not parsed here.
			String name = "PoolWaitTime";
			// Default value
			String defaultValue = "60";
			String value = info.getProperty("poolwaittime", defaultValue).toString();
			String description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize pseudocolumns
		{
			// A structured string kept whole; no choices are offered.
			String name = "PseudoColumns";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("pseudocolumns", defaultValue).toString();
			String description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize rtk
		{
			// Reports only the URL or info value. The static RTK fallback that connect applies is
			// not read here, so with neither source the value is empty.
			String name = "RTK";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("rtk", defaultValue).toString();
			String description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize timeout
		{
			// Default carried as a string and not parsed here.
			String name = "Timeout";
			// Default value
			String defaultValue = "60";
			String value = info.getProperty("timeout", defaultValue).toString();
			String description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize useconnectionpooling
		{
			// Boolean-like default reported as free text without choices.
			String name = "UseConnectionPooling";
			// Default value
			String defaultValue = "False";
			String value = info.getProperty("useconnectionpooling", defaultValue).toString();
			String description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// Initialize userdefinedviews
		{
			// The last block, so this is the final entry in the returned array.
			String name = "UserDefinedViews";
			// Default value
			String defaultValue = "";
			String value = info.getProperty("userdefinedviews", defaultValue).toString();
			String description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
			String choices = "";
			boolean required = false;
	
			// Reuse the configured property info if present, otherwise create a new one.
			PropertyInfo tmpDpi;
			String key = name.toLowerCase();
			if (configuredProperties.containsKey(key)) {
				tmpDpi = configuredProperties.get(key);
				tmpDpi.description = description;
				tmpDpi.name = name;
				tmpDpi.required = required;
				tmpDpi.choices = choices.split(",");
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			else{
				tmpDpi = new PropertyInfo(name, value, required, description, choices.split(","));
				
				if(tmpDpi.choices.length == 1) {
					tmpDpi.choices = null;
				}
			}
			dpis.add(tmpDpi);
		}
		// endregion Property Info Initialization

		List<DriverPropertyInfo> listDPI = new ArrayList<DriverPropertyInfo>();
		// Converts each holder into a java.sql.DriverPropertyInfo, keeping list order.
		for (int i = 0; i < dpis.size(); i++) {
			PropertyInfo dpi = dpis.get(i);
			String outputName = dpi.name;
			// Example: User becomes "User " and Password becomes "Password ". Since the blocks set
			// these names, these two entries always carry the trailing space.
			if (outputName.equalsIgnoreCase("user"))
				outputName = outputName + " ";
			else if (outputName.equalsIgnoreCase("password"))
				outputName = outputName + " ";
			listDPI
					.add(createPropertyInfo(outputName, dpi.value, dpi.required, dpi.description,
							dpi.choices));
		}
		// toArray with a zero-length seed array allocates an array of the right size and type.
		return listDPI.toArray(new DriverPropertyInfo[0]);
	}

	/**
	 * Turns definition rows into DriverPropertyInfo entries in row order. Field 0 is the name, 3
	 * the default, 5 the description, 4 the choice string and 6 the required flag. info and the
	 * URL's own settings play no part here.
	 */
	private DriverPropertyInfo[] buildPropertyInfos(PropertyDefinitionReader reader) {
		List<DriverPropertyInfo> dpis = new ArrayList<DriverPropertyInfo>();
		while (reader.next()) {
			// A choice string becomes an array only if it contains a comma. Example: A,B gives two
			// choices, while A or an empty string gives null, the same outcome as the length-one
			// rule in getPropertyInfo.
			String choices = reader.getField(4);
			// Field 6 counts as required only when it reads true, ignoring case; any other text,
			// including empty, gives false.
			dpis.add(createPropertyInfo(reader.getField(0), reader.getField(3), reader.getField(6).equalsIgnoreCase("true"), reader.getField(5), choices.indexOf(",") > -1 ? choices.split(",") : null));
		}	
		return dpis.toArray(new DriverPropertyInfo[dpis.size()]);
	}

	/**
	 * Copies one entry from the caller's normalized Properties into the settings table under the
	 * lowercase key. A stream value is stored as the same object, other present values become
	 * strings, and an absent key takes the default only when that default is non-null.
	 */
	private static void copyProperty(Hashtable<String, Object> configSettings, String configKey,
			Properties info, String key, String defaultValue) {
		// Read before the branches; null when the key is absent.
		Object value = info.get(key);
		// The CustomizedLog name keeps its raw object and never takes a default, even when a
		// default is given.
		if (ConfigUtils.equalsIgnoreCase("CustomizedLog", key)) {
			if (info.containsKey(key)) {
				configSettings.put(key, value);
			}
		} else if (value instanceof InputStream) {
			configSettings.put(key, value);
		} else if (info.containsKey(key)) {
			configSettings.put(key, value.toString());
		} else if (defaultValue != null) {
			configSettings.put(key, defaultValue);
		}
	}

	/**
	 * Unconditional counterpart of copyProperty, used for product-prefixed URLs: streams are kept
	 * as objects and anything else is converted with toString. value must be non-null; connect
	 * passes values it has just read back from Properties, which cannot hold null.
	 */
	private static void putProperty(Hashtable<String, Object> configSettings, String key,
			Object value) {
		if (value instanceof InputStream) {
			configSettings.put(key, value);
		} else {
			configSettings.put(key, value.toString());
		}
	}
	
	/**
	 * The name-only constructor receives a null value, after which every public field is set. A
	 * null default stays null rather than becoming a string.
	 */
	private DriverPropertyInfo createPropertyInfo(String name, String defaultValue,
			boolean required, String description, String[] choices) {
		DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
		dpi.value = (defaultValue != null ? defaultValue.toString() : null);
		dpi.required = required;
		dpi.description = description;
		dpi.choices = choices;
		return dpi;
	}

	/**
	 * Reports to java.sql callers that the driver does not claim full JDBC compliance.
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	/**
	 * Throws the unchecked UnsupportedOperationException rather than the declared
	 * SQLFeatureNotSupportedException, so a catch for the declared type does not intercept it.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Mutable holder used only inside getPropertyInfo. Entries built from URL settings are reused
	 * and overwritten by the blocks, then copied field by field into DriverPropertyInfo. As an
	 * inner class that is not static, each instance keeps a reference to the enclosing driver.
	 */
	class PropertyInfo {

		/**
		 * Starts as the key as written in the URL, or as the block's display name; the blocks
		 * overwrite it with their display name.
		 */
		public String name;
		/**
		 * Holds the URL value, else the info value, else the default, in that order of precedence.
		 */
		public String value;
		public boolean required;
		public String description;
		/**
		 * Null means no choice list; the blocks set null instead of keeping a single-element
		 * array.
		 */
		public String[] choices;

		public PropertyInfo(String name, String value, boolean required, String description,
				String[] choices) {
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
	}
}
