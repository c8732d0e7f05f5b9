/*
 * Checks script lookup in the default schema catalog and in one that does not exist. Known names
 * return script text, and unknown, empty or null names return null.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SchemaCatalogTest {

    @Test
    void looksUpScriptsAndViewRows() throws Exception {
        SchemaCatalog catalog = SchemaCatalog.getDefault();
        String script = catalog.getScript("information_exports.rsd");
        assertTrue(script.contains("title=\"Exports\""), script);
        assertTrue(catalog.hasScript("SYS_TABLES.rsd"));
        // The default catalog lists ten rows, and the first field of every row is VIEW.
        assertEquals(10, catalog.getRows().size());
        for (String[] row : catalog.getRows()) {
            assertEquals("VIEW", row[0]);
        }
        assertNull(catalog.getScript("nothing.rsd"));
        assertNull(catalog.getScript(""));
        assertNull(catalog.getScript(null));
    }

    @Test
    void unknownCatalogHasNoScripts() throws Exception {
        assertFalse(SchemaCatalog.hasCatalog("Other"));
        // Asking for an unknown catalog still returns an object, with no scripts and no rows.
        SchemaCatalog other = SchemaCatalog.getCatalog("Other");
        assertEquals(0, other.getScriptNames().length);
        assertTrue(other.getRows().isEmpty());
        assertNull(other.getScript("information_exports.rsd"));
    }
}
