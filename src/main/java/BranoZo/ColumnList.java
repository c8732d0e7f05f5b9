package BranoZo;

import java.util.ArrayList;

/**
 * The columns of a table, found by name ignoring case.
 */
public class ColumnList extends ArrayList<ColumnInfo> {

	public String getName(int index) {
		return get(index).getName();
	}

	public ColumnInfo find(String name) throws CatalogException {
		for (ColumnInfo column : this) {
			if (column.getName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		throw ExceptionHelper.create("The column [{0}] does not exist.", name);
	}
}
