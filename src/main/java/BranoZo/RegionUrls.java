package BranoZo;

/**
 * The hosts of the region's services; the URL setting, when set, is the base of them all.
 */
final class RegionUrls {

	private RegionUrls() {
	}

	static String getAuthUrl(Properties2 properties, String path) throws CatalogException {
		return base(properties, "https://auth.anaplan.com") + path;
	}

	/**
	 * The API URL of the path; an absolute URL stays as it is.
	 */
	static String getApiUrl(Properties2 properties, String pathOrUrl) throws CatalogException {
		return pathOrUrl.matches("(?i)https?://.*") ? pathOrUrl : base(properties, "https://api.anaplan.com") + pathOrUrl;
	}

	/**
	 * The URL of the path on the application host, where the OAuth pages are.
	 */
	static String resolve(Properties2 properties, String path) throws CatalogException {
		return base(properties, "https://us1a.app.anaplan.com") + path;
	}

	private static String base(Properties2 properties, String usHost) throws CatalogException {
		String url = properties.getProperty("URL");
		if (!ConfigUtils.isNullOrEmpty(url)) {
			return ConfigUtils.trimChars(url.trim(), "/");
		}
		String region = ConfigUtils.coalesce(properties.getProperty("Region"), "US1");
		if (!region.equalsIgnoreCase("US1")) {
			throw ExceptionHelper.create("The specified value: [{0}] is not valid for property: [{1}].", region, "region");
		}
		return usHost;
	}
}
