/*
 * Holds the per-type tables for JSON encoding: object encoders and value encoders keyed by class,
 * plus a fallback encoder and a flag for dropping null values. Each class is kept in at most one
 * table, because adding it to one removes it from the other. The defaults put String, Boolean and
 * Date in the value table. Any type without an entry goes to the fallback, which throws.
 */
package app.json;

import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class JsonEncoderConfig implements config.EncoderConfig<JsonEncoderConfig> {
    public static final ThrowingObjectEncoder defaultEncoder = new ThrowingObjectEncoder();
    public static final StringEncoder stringEncoder = new StringEncoder();
    public static final BooleanEncoder booleanEncoder = new BooleanEncoder();
    public static final DateEncoder dateEncoder = new DateEncoder();
    public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ThrowingObjectEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public JsonEncoderConfig() {
        objectEncoders = new HashMap<>();
        valueEncoders = new HashMap<>();
        fallbackEncoder = defaultEncoder;
        // By default null values are kept.
        ignoreNullValues = false;
        valueEncoders.put(String.class, stringEncoder);
        // The removes find nothing in a new config, but they follow the one-table rule for each
        // class.
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, booleanEncoder);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, dateEncoder);
        objectEncoders.remove(Date.class);
    }


    /**
     * Replaces any earlier object encoder for the class and drops any value encoder for it, then
     * returns this so calls can be chained.
     */
    public final config.EncoderConfig registerEncoder(Class clazzType, ObjectEncoder objectEncoder) {
        objectEncoders.put(clazzType, objectEncoder);
        valueEncoders.remove(clazzType);
        return this;
    }


    public static final class DateEncoder implements ValueEncoder {
        /**
         * Millisecond precision, always in UTC: a Date at epoch zero becomes
         * "1970-01-01T00:00:00.000Z".
         */
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object object, Object objectContext) throws IOException {
            Date date = (Date) object;
            ValueEncoderContext valueEncoderContext = (ValueEncoderContext) objectContext;
            valueEncoderContext.add(dateFormat.format(date));
        }
    }


}
