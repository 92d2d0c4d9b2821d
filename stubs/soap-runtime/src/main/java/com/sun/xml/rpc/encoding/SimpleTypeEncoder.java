package com.sun.xml.rpc.encoding;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Replacement for the SOAP runtime: converts a value of an XML Schema simple type to and from its
 * text form.
 */
public abstract class SimpleTypeEncoder {
    public abstract String objectToString(Object obj);

    public abstract Object stringToObject(String text) throws Exception;

    public static final SimpleTypeEncoder STRING = new SimpleTypeEncoder() {
        public String objectToString(Object obj) {
            return (String) obj;
        }

        public Object stringToObject(String text) {
            return text;
        }
    };

    public static final SimpleTypeEncoder INT = new SimpleTypeEncoder() {
        public String objectToString(Object obj) {
            return ((Integer) obj).toString();
        }

        public Object stringToObject(String text) {
            return Integer.valueOf(text.trim());
        }
    };

    public static final SimpleTypeEncoder FLOAT = new SimpleTypeEncoder() {
        public String objectToString(Object obj) {
            float value = (Float) obj;
            return Float.isNaN(value) ? "NaN" : Float.isInfinite(value) ? (value > 0 ? "INF" : "-INF") : Float.toString(value);
        }

        public Object stringToObject(String text) {
            String value = text.trim();
            // Float.valueOf also accepts Java-only text that is not valid xsd:float, such as
            // "1.5f", hexadecimal "0x1p3" or "Infinity", so this reads more than XML Schema
            // allows.
            return "INF".equals(value) ? Float.POSITIVE_INFINITY : "-INF".equals(value) ? Float.NEGATIVE_INFINITY : Float.valueOf(value);
        }
    };

    /** xsd:dateTime, written in UTC; read with any offset, or as UTC when it has none. */
    public static final SimpleTypeEncoder DATE_TIME = new SimpleTypeEncoder() {
        public String objectToString(Object obj) {
            return Instant.ofEpochMilli(((Date) obj).getTime()).toString();
        }

        public Object stringToObject(String text) {
            TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text.trim(), OffsetDateTime::from, LocalDateTime::from);
            Instant instant = parsed instanceof OffsetDateTime ? ((OffsetDateTime) parsed).toInstant() : ((LocalDateTime) parsed).toInstant(ZoneOffset.UTC);
            return new Date(instant.toEpochMilli());
        }
    };
}
