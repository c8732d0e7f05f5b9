/*
 * Checks how AnaplanDriver recognises URLs and builds connection settings. The settings come from
 * the driver's own defaults, the caller's Properties and the URL. Further tests cover the runtime
 * key, rejection of unknown or malformed entries, the property descriptions the driver reports,
 * and ConnectionPropertyProvider reading a connection file.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnaplanDriverTest {

    /**
     * Takes alternating keys and values. An odd count makes pairs[i + 1] run past the end and
     * throw.
     */
    private static Properties props(String... pairs) {
        Properties p = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            p.put(pairs[i], pairs[i + 1]);
        }
        return p;
    }

    @Test
    void driverManagerFindsDriverAndAcceptsItsUrls() throws Exception {
        // Looking the driver up through DriverManager shows it is registered.
        AnaplanDriver driver = (AnaplanDriver) DriverManager.getDriver("jdbc:anaplan:");
        // The prefix is matched without regard to case, and an extra leading or inner segment is
        // also accepted. Null, empty and foreign URLs are refused.
        assertTrue(driver.acceptsURL("JDBC:Anaplan:User=a"));
        assertTrue(driver.acceptsURL("jdbc:cdata:anaplan:User=a"));
        assertTrue(driver.acceptsURL("Demo:jdbc:anaplan:User=a"));
        assertFalse(driver.acceptsURL(null));
        assertFalse(driver.acceptsURL(""));
        assertFalse(driver.acceptsURL("jdbc:other:x"));
        // With this system property set, the plain prefix is refused. It is cleared in finally so
        // it does not leak into other tests.
        System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
        try {
            assertFalse(driver.acceptsURL("jdbc:anaplan:"));
        } finally {
            System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
        }
    }

    @Test
    void connectMergesDefinitionsCallerAndUrlSettings() throws Exception {
        Properties caller = props("User", "alice", "Password", "secret", "OAuth_Client Id", "cid", "Region", "US2");
        // The URL's Region wins over the caller's value. Spaces around keys and values are
        // trimmed. A quoted value can hold a semicolon, and a doubled quote stands for one quote,
        // so 'x;''y' reads as x;'y.
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic; Region = EU1 ;BulkTimeout=3;Other='x;''y'", caller)) {
            Properties2 s = c.unwrap(Properties2.class);
            // Lookups ignore case, and the caller's key "OAuth_Client Id" is found as
            // oauthclientid.
            assertEquals("Basic", s.getProperty("authscheme"));
            assertEquals("EU1", s.getProperty("Region"));
            assertEquals("alice", s.getProperty("User"));
            assertEquals("cid", s.getProperty("oauthclientid"));
            assertEquals("3", s.getProperty("BulkTimeout"));
            // BulkPageSize, which nobody set, comes back as 5000. rtk is empty and
            // driverconfigonly is absent.
            assertEquals("5000", s.getProperty("BulkPageSize"));
            assertEquals("x;'y", s.getProperty("Other"));
            assertEquals("", s.getProperty("rtk"));
            assertNull(s.getProperty("driverconfigonly"));
            assertTrue(c.isValid(0));
            c.close();
            assertTrue(c.isClosed());
        }
    }

    @Test
    void runtimeKeyAndConfigUrl() throws Exception {
        // RTK is static, so it is reset in finally. A URL that gives RTK keeps its own value,
        // while the config: form takes the stored one and turns DriverConfigOnly on.
        AnaplanDriver.RTK = "stored";
        try (Connection given = DriverManager.getConnection("jdbc:anaplan:RTK=own;Region=EU3", new Properties());
             Connection config = DriverManager.getConnection("jdbc:cdata:anaplan:config:Region=EU4", new Properties())) {
            assertEquals("own", given.unwrap(Properties2.class).getProperty("rtk"));
            assertEquals("stored", config.unwrap(Properties2.class).getProperty("rtk"));
            assertEquals("true", config.unwrap(Properties2.class).getProperty("DriverConfigOnly"));
        } finally {
            AnaplanDriver.RTK = null;
        }
    }

    @Test
    void unknownKeysAndMalformedSettingsFail() throws Exception {
        // An unknown key fails both from the caller and from the URL, and the URL error names the
        // key lowercase in brackets. An entry without '=' or with an unclosed quote also fails.
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:anaplan:Region=EU1", props("Colour", "red")));
        SQLException url = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:anaplan:Colour=red", new Properties()));
        assertTrue(url.getMessage().contains("[colour]"), url.getMessage());
        SQLException bad = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:anaplan:User", new Properties()));
        assertEquals("Invalid connection string entry: [User].", bad.getMessage());
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:anaplan:User='a", new Properties()));
        // With the novalidation prefix, unknown keys from both sources are accepted.
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:novalidation:Colour=red", props("Shade", "dark"))) {
            assertEquals("red", c.unwrap(Properties2.class).getProperty("colour"));
        }
    }

    @Test
    void propertyInfoFollowsTheBlocks() throws Exception {
        AnaplanDriver driver = new AnaplanDriver();
        // The URL's value fills in the matching entry. The expected names of the User and Password
        // entries end with a space.
        DriverPropertyInfo[] infos = driver.getPropertyInfo("jdbc:anaplan:region=EU2", null);
        assertEquals(71, infos.length);
        assertEquals("Region", infos[0].name);
        assertEquals("EU2", infos[0].value);
        assertEquals(18, infos[0].choices.length);
        assertEquals("User ", infos[2].name);
        assertTrue(infos[2].required);
        assertEquals("Password ", infos[3].name);
        assertTrue(infos[3].required);
        assertEquals("UserDefinedViews", infos[70].name);

        // The demo prefix gives a separate set of two entries. Only the first has choices, and it
        // is required.
        DriverPropertyInfo[] demo = driver.getPropertyInfo("demo:jdbc:anaplan:", null);
        assertEquals(2, demo.length);
        assertEquals("DemoHost", demo[0].name);
        assertArrayEquals(new String[] {"a", "b"}, demo[0].choices);
        assertTrue(demo[0].required);
        assertNull(demo[1].choices);
    }

    @Test
    void connectionPropertyProviderOverSettings(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("anaplan.conn");
        // The file path itself is the URL. The comment line is skipped, and an empty Location is
        // allowed.
        Files.write(file, List.of("# a connection file", "Region=EU1", "Location="));
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:" + file, new Properties())) {
            Properties2 settings = c.unwrap(Properties2.class);
            ConnectionPropertyProvider provider = new ConnectionPropertyProvider(settings);
            assertEquals("_connection", provider.getName());
            assertEquals(List.of("EU1"), provider.getValues("Region"));
            assertEquals(List.of(settings.getHashCodeString()), provider.getValues("_hashcode"));
            assertTrue(((String) provider.getValues("ConnectionObject").get(0)).startsWith("connection-"));
            // The default location resolves to the folder that holds the connection file.
            assertEquals(List.of(dir.toString()), provider.getValues("_defaultlocation"));
            assertNull(provider.getValues("nothing"));
            // setValue returns null for an ordinary setting and for _hashcode, but it stores the
            // other underscore name and returns its value.
            assertNull(provider.setValue("user", "bob"));
            assertNull(provider.setValue("_hashcode", "x"));
            assertEquals("v", provider.setValue("_tmp", "v"));
            assertEquals(List.of("v"), provider.getValues("_tmp"));
            // Names come back in lowercase, with connectionobject last.
            String[] names = provider.getNames();
            assertEquals("connectionobject", names[names.length - 1]);
            assertTrue(Arrays.asList(names).contains("region"));
        }
    }
}
