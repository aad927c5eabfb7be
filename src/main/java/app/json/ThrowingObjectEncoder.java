/*
 * Fallback object encoder that always throws EncodingException naming the value's canonical class.
 */
package app.json;

public final class ThrowingObjectEncoder implements encoders.ObjectEncoder {
    @Override
    public final void encode(Object m, Object d) {
        throw new encoders.EncodingException("Couldn't find encoder for type " + m.getClass().getCanonicalName());
    }
}
