package BranoZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters tables with a specified name prefix out of the batch.
 * 
 * Tables whose names start with any of the prefixes are excluded from the filtered batch.
 * All other tables are kept.
 */

public class PrefixExclusionFilter implements BatchFilter {
	private String[] prefixes = null;

	public PrefixExclusionFilter() {
	}

	public void setPrefixes(String[] prefixes) {
		this.prefixes = prefixes;
	}

	@Override
	public void apply(TableBatch targetBatch) throws Exception {
		// With no prefixes set, filteredTables is left untouched.
		if(prefixes == null) return;

		List newlist = new ArrayList();
		for(TableInfo table : targetBatch.tables) {
			boolean ignore = false;
			for(String prefix : prefixes) {
				// Matching is case-sensitive, and an empty prefix excludes every table.
				if(table.getName().startsWith(prefix)) {
					ignore = true;
					break;					
				}
			}
			
			if(!ignore)
				newlist.add(table);
		}		
		// Only filteredTables is replaced; the tables array is not changed.
		targetBatch.filteredTables = (TableInfo[])newlist.toArray(new TableInfo[0]);
	}
}
