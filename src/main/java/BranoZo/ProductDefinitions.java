package BranoZo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection property definitions of each product, read once from every
 * BranoZo/property-definitions.txt on the class path. A missing or malformed file leaves the
 * class usable: bad rows are skipped, and a missing section gives a null reader.
 */
public final class ProductDefinitions {

	static final String RESOURCE = "BranoZo/property-definitions.txt";

	private static final Map<String, List<String[]>> sections = new LinkedHashMap<String, List<String[]>>();

	/**
	 * "jdbc" first, then the other section names in the order they are read, lowercased.
	 */
	public static final String[] prefixes;

	static {
		sections.put("jdbc", null);
		try {
			Enumeration<URL> files = ProductDefinitions.class.getClassLoader().getResources(RESOURCE);
			while (files.hasMoreElements()) {
				read(files.nextElement());
			}
		} catch (Exception e) {
			// The definitions found so far are kept.
		}
		prefixes = sections.keySet().toArray(new String[0]);
	}

	private ProductDefinitions() {
	}

	private static void read(URL file) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(file.openStream(), StandardCharsets.UTF_8))) {
			List<String[]> rows = null;
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("[") && line.trim().endsWith("]")) {
					String name = line.trim().substring(1, line.trim().length() - 1).toLowerCase();
					rows = sections.get(name);
					if (rows == null) {
						sections.put(name, rows = new ArrayList<String[]>());
					}
				} else if (rows != null && !line.trim().isEmpty() && !line.startsWith("#") && !line.startsWith("\t")) {
					rows.add(line.split("\t", -1));
				}
			}
		}
	}

	/**
	 * A new reader over the product's definitions, or null when there are none.
	 */
	public static PropertyDefinitionReader getReader(String product) {
		List<String[]> rows = sections.get(product.toLowerCase());
		return rows == null ? null : new PropertyDefinitionReader(rows);
	}
}
