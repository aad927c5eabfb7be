/*
 * Streams values as JSON through an Android JsonWriter, acting as the context that object and
 * value encoders write into. appendValue picks the output by testing the value in a fixed order:
 * null, Number, arrays, Collection, Map, then an object encoder for the exact class, then a value
 * encoder, then enum name, and finally the fallback encoder. Containers recurse element by
 * element. Named fields go through appendField, which honours ignoreNullValues. Every write must
 * happen while the context is open, and some writes check this first with checkOpen.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements encoders.ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter jsonWriter;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean ignoreNullValues;
    public boolean open = true;

    public JsonValueWriter(BufferedWriter bufferedWriter, HashMap objectEncoderMap,
                    HashMap valueEncoderMap, ThrowingObjectEncoder objectEncoder2, boolean ignore) {
        this.jsonWriter = new JsonWriter(bufferedWriter);
        this.objectEncoders = objectEncoderMap;
        this.valueEncoders = valueEncoderMap;
        this.fallbackEncoder = objectEncoder2;
        this.ignoreNullValues = ignore;
    }


    @Override
    public final encoders.ObjectEncoderContext add(encoders.FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Field values go through appendField, so the null-dropping rule applies to them.
        return appendField(obj, fieldDescriptor.name);
    }

    @Override
    public final encoders.ObjectEncoderContext add(encoders.FieldDescriptor fieldDescriptor, long value) throws IOException {
        // A primitive long can never be null, so the name and number are always written and
        // appendField is not used.
        final String name = fieldDescriptor.name;
        checkOpen();
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        checkOpen();
        jsonWriter.value(value);
        return this;
    }


    /**
     * Throws IllegalStateException once open is false, before anything is written.
     */
    public final void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }


    /**
     * Returns this so calls can be chained; writes exactly one JSON value, which may be nested.
     */
    public final JsonValueWriter appendValue(Object object) throws IOException {

        JsonWriter jsonWriter = this.jsonWriter;

        if (object == null) {
            jsonWriter.nullValue();
            return this;
        }

        // Numbers are tested before any encoder lookup, so an encoder registered for Integer is
        // never used: 5 is written as 5.
        if (object instanceof Number) {
            jsonWriter.value((Number) object);
            return this;
        }


        if (object.getClass().isArray()) {

            // byte arrays go out as one Base64 string without line breaks
            if (object instanceof byte[]) {
                byte[] value = (byte[]) object;
                checkOpen();
                jsonWriter.value(Base64.encodeToString(value, 2));
                return this;
            }

            // Any other array becomes a JSON array. Primitive elements are written directly, while
            // Number and Object elements recurse, so a null element becomes null.
            jsonWriter.beginArray();

            if (object instanceof int[]) {
                for (int v : (int[]) object) {
                    jsonWriter.value(v);
                }
            } else if (object instanceof long[]) {
                for (long v : (long[]) object) {
                    checkOpen();
                    jsonWriter.value(v);
                }
            } else if (object instanceof double[]) {
                for (double v : (double[]) object) {
                    jsonWriter.value(v);
                }
            } else if (object instanceof boolean[]) {
                for (boolean v : (boolean[]) object) {
                    jsonWriter.value(v);
                }
            } else if (object instanceof Number[]) {
                for (Number v : (Number[]) object) {
                    appendValue(v);
                }
            } else {
                for (Object v : (Object[]) object) {
                    appendValue(v);
                }
            }
            jsonWriter.endArray();
            return this;
        }


        // Elements come out in the collection's iteration order.
        if (object instanceof Collection) {
            final Collection<?> collection = (Collection) object;
            jsonWriter.beginArray();
            for (Object v : collection) {
                appendValue(v);
            }
            jsonWriter.endArray();
            return this;
        }

        // Map entries become object members through appendField, so with ignoreNullValues set,
        // entries whose value is null are left out.
        if (object instanceof Map) {
            final Map map = (Map) object;
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String stringKey = (String) key;
                    appendField(entry.getValue(), stringKey);
                } catch (ClassCastException exception) {
                    // A non-String key, such as Integer 1, stops encoding with an
                    // EncodingException that wraps the ClassCastException.
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), exception);
                }
            }
            jsonWriter.endObject();
            return this;
        }


        Class cls = object.getClass();

        // Lookup uses the exact runtime class, so a subclass of a registered class is not matched.
        // The encoder's output is wrapped in braces, so the encoder only adds fields.
        ObjectEncoder<?> objectEncoder = this.objectEncoders.get(cls);
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            ((ObjectEncoder) objectEncoder).encode(object, this);
            jsonWriter.endObject();
            return this;
        }

        Class cls2 = object.getClass();

        // A value encoder writes a single bare value with no wrapping; DateEncoder, for example,
        // writes one string through add(String).
        ValueEncoder<?> valueEncoder = valueEncoders.get(cls2);
        if (valueEncoder != null) {
            ((ValueEncoder) valueEncoder).encode(object, this);
            return this;
        }


        // Enums are tested after both lookups, so an encoder registered for an enum class takes
        // precedence over its name, e.g. "RED".
        if (object instanceof Enum) {
            String str = ((Enum) object).name();
            checkOpen();
            jsonWriter.value(str);
            return this;
        }


        // The fallback gets an opened object; ThrowingObjectEncoder throws before writing
        // anything.
        jsonWriter.beginObject();
        this.fallbackEncoder.encode(object, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * Writes a member name followed by its value, so it must be called while a JSON object is
     * open.
     */
    public final JsonValueWriter appendField(Object value, String name) throws IOException {
        final JsonWriter jsonWriter = this.jsonWriter;


        // null fields are left out entirely when ignoreNullValues is set
        if (ignoreNullValues) {

            if (value == null)
                return this;

            checkOpen();
            jsonWriter.name(name);

            return appendValue(value);

        }

        checkOpen();

        jsonWriter.name(name);

        // When nulls are kept, the member is written with an explicit null value.
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        return appendValue(value);
    }


}
