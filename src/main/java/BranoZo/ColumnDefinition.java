package BranoZo;

import java.util.TimeZone;

public class ColumnDefinition {

    /**
     * The zone that date and time values of the column are read in; null for the default zone.
     */
    public TimeZone timeZone;
}
