package BranoZo;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.TimeZone;

final class DateTimeConverter {

    private DateTimeConverter() {
    }

    /**
     * The instant of the local date and time in the zone; a null zone is the default zone.
     */
    static Timestamp toTimestamp(LocalDateTime value, TimeZone zone) {
        if (zone == null) {
            return Timestamp.valueOf(value);
        }
        return Timestamp.from(value.atZone(zone.toZoneId()).toInstant());
    }
}
