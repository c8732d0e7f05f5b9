package BranoZo;

import java.util.HashMap;
import java.util.Map;

public class TableInfo {

    private String name;
    private final Map<String, String> properties = new HashMap<String, String>();

    public TableInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A property of the table's definition, such as "other:endpoint"; null when not set.
     */
    public String getProperty(String property) {
        return properties.get(property);
    }

    void setProperty(String property, String value) {
        properties.put(property, value);
    }
}
