package BranoZo;

import java.util.TimeZone;

public class ColumnDefinition {

    public String name;

    /**
     * Whether the column is part of the primary key.
     */
    public boolean isKey;
    /**
     * The database type that the column is created with.
     */
    public String typeName;

    /**
     * The zone that date and time values of the column are read in; null for the default zone.
     */
    public TimeZone timeZone;
}
