/*
 * Packs several unrelated roles into one object. The int kind decides how the untyped slots first
 * and second are read, and each method casts them to the types its role needs, so calling a method
 * on a mismatched kind throws a ClassCastException. Kind 3 builds an in-memory Base64 encoder
 * whose text toString collects once. bindArgs treats second as an argument array. resolveValue
 * either wraps first in a CachedValue (kind 6) or looks up a string key through a process-wide
 * cache in k4_2's static fields, falling back to a content query.
 */
package binding;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64OutputStream;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.b60;
import com.google.android.gms.internal.ads.gu1;
import com.google.android.gms.internal.ads.hd1;
import com.google.android.gms.internal.ads.mr0;
import com.google.android.gms.internal.ads.qn;
import com.google.android.gms.internal.ads.tj2;
import com.google.android.gms.internal.ads.y50;
import com.google.android.gms.internal.ads.yq0;
import com.google.android.gms.internal.ads.zp;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.t4_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lookup.CachedValue;
import lookup.ContentKey;
import lookup.KeyRegistry;
import lookup.ResolverContext;
import lookup.ValueSource;
import statement.StatementBinder;

import org.json.JSONObject;

public final class KindTaggedHolder implements ArgsBinder, zp, hd1, ValueSource {
    public int kind;
    public Object first;
    public Object second;

    /**
     * Only kind 3 allocates anything: a byte buffer starting at 4096 bytes, wrapped by a Base64
     * encoder that writes into it. Every other kind leaves both slots null.
     */
    public KindTaggedHolder(int kind) {
        this.kind = kind;
        if (kind != 3) {
            return;
        }
        this.first = new ByteArrayOutputStream(4096);
        this.second = new Base64OutputStream((ByteArrayOutputStream) this.first, 10);
    }

    public KindTaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 7 stores the key in first and the provider in second, which is the layout the default
     * branch of resolveValue reads.
     */
    public KindTaggedHolder(t4_2 provider, String key) {
        this.kind = 7;
        this.second = provider;
        this.first = key;
    }

    /**
     * Kind 0 with second null, so bindArgs binds nothing and getKey returns the key.
     */
    public KindTaggedHolder(String key) {
        this(0, key, null);
    }

    /**
     * Kind 2 pairs a string key in first with a value in second.
     */
    public KindTaggedHolder(String key, ac value) {
        this.kind = 2;
        this.first = key;
        this.second = value;
    }

    /**
     * Reads second as Object[] and binds each element at its 1-based position, choosing the binder
     * method by runtime type; a null array binds nothing. For example, {null, 5, "x"} gives
     * bindNull(1), bindLong(2, 5), bindString(3, "x").
     */
    @Override 
    public final void bindArgs(StatementBinder statement) {
        Object[] args = (Object[]) this.second;
        if (args != null) {
            int len = args.length;
            int i = 0;
            int j = 0;
            while (j < len) {
                // Parameters are numbered from 1, so element j goes to index j + 1; i keeps the
                // last index used.
                int index = i + 1;
                Object value = args[j];
                long longValue2;
                if (value == null) {
                    statement.bindNull(index);
                } else if (value instanceof byte[]) {
                    statement.bindBlob((byte[]) value, index);
                } else if (value instanceof Float) {
                    statement.bindDouble(index, ((Float) value).doubleValue());
                } else if (value instanceof Double) {
                    statement.bindDouble(index, ((Double) value).doubleValue());
                } else if (value instanceof Long) {
                    statement.bindLong(index, ((Long) value).longValue());
                } else if (value instanceof Integer) {
                    statement.bindLong(index, ((Integer) value).longValue());
                } else if (value instanceof Short) {
                    statement.bindLong(index, ((Short) value).longValue());
                } else if (value instanceof Byte) {
                    statement.bindLong(index, ((Byte) value).longValue());
                } else if (value instanceof String) {
                    statement.bindString(index, (String) value);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as integers: true binds 1 and false binds 0.
                    longValue2 = ((Boolean) value).booleanValue() ? 1 : 0;
                    statement.bindLong(index, longValue2);
                } else {
                    // Any other type, such as a Character, stops the loop with this exception
                    // after the earlier elements have already been bound.
                    throw new IllegalArgumentException("Cannot bind " + value + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                j++;
                i = index;
            }
        }
    }

    /**
     * This method, b(), e() and c() assume first holds an mr0 and delegate to it, so constructing
     * with another kind makes them throw ClassCastException.
     */
    @Override 
    public final JSONObject a() {
        return ((mr0) this.first).o();
    }

    @Override 
    public final JSONObject b() {
        return ((mr0) this.first).p();
    }

    /**
     * Needs obj to be a tj2 and second to be a y50, and passes second to n on obj.
     */
    @Override 
    public final void d_5(Object obj) {
        ((tj2) obj).n((y50) this.second);
    }

    /**
     * Kind 6 wraps first, read as a ResolverContext, with the registry's content key. All other
     * kinds treat first as the lookup key and second as a t4_2 provider, and return the string
     * stored for that key, or null.
     */
    @Override 
    public final Object resolveValue() {
        switch (this.kind) {
            case 6:
                ContentKey key = KeyRegistry.contentKey;
                qn.n(key);
                return new CachedValue((ResolverContext) this.first, key);
            default:
                t4_2 provider = (t4_2) this.second;
                String str = (String) this.first;
                ContentResolver contentResolver = provider.a_5.getContentResolver();
                Uri contentUri = k4_2.a;
                Object obj;
                // The shared cache lives in static fields of k4_2, so every state check happens
                // under a lock on that class.
                synchronized (k4_2.class) {
                    // First use creates the key map, clears the flag d, makes a fresh token object
                    // and registers an observer on the content URI and its descendants.
                    if (k4_2.e == null) {
                        k4_2.d.set(false);
                        k4_2.e = new HashMap(16, 1.0f);
                        k4_2.j = new Object();
                        contentResolver.registerContentObserver(k4_2.a, true, new i4_2());
                    } else if (k4_2.d.getAndSet(false)) {
                        k4_2.e.clear();
                        k4_2.f.clear();
                        k4_2.g.clear();
                        k4_2.h.clear();
                        k4_2.i.clear();
                        k4_2.j = new Object();
                    }
                    // The current token is captured under the lock and later handed to k4_2.a
                    // along with the result.
                    obj = k4_2.j;
                    // containsKey tells a cached null apart from a missing key, so a key known to
                    // have no value returns null without querying again.
                    if (k4_2.e.containsKey(str)) {
                        String str2 = (String) k4_2.e.get(str);
                        return str2 != null ? str2 : null;
                    }
                    // Requires the key array to be initialised.
                    int length = k4_2.k.length;
                }
                // The query runs outside the lock, with the key as its only selection argument.
                Cursor query = contentResolver.query(k4_2.a, null, null, new String[]{str}, null);
                if (query != null) {
                    String str2;
                    try {
                        if (query.moveToFirst()) {
                            // The value is read from column 1 of the first row.
                            str2 = query.getString(1);
                        } else {
                            // No row means no value: null is recorded for the key and returned,
                            // and the finally block still closes the cursor.
                            k4_2.a(obj, str, null);
                            return null;
                        }
                    } finally {
                        query.close();
                    }
                    if (str2 != null && str2.equals(null)) {
                        str2 = null;
                    }
                    // The result, null or not, is recorded with the token captured earlier before
                    // it is returned.
                    k4_2.a(obj, str, str2);
                    if (str2 != null) {
                        return str2;
                    }
                    return null;
                }
                // A null cursor returns null without recording anything, so the next call queries
                // again.
                return null;
        }
    }

    /**
     * Casts first to String; the key constructors for kinds 0, 2 and 7 put the key there.
     */
    @Override 
    public final String getKey() {
        return (String) this.first;
    }

    @Override 
    public final void e(MotionEvent motionEvent) {
        ((mr0) this.first).onTouch(null, motionEvent);
    }

    /**
     * If first's r() map is non-null, calls onClick on first, with second as the ViewGroup, as
     * soon as any key from yq0.G maps to a non-null value; otherwise does nothing.
     */
    @Override 
    public final void c() {
        Map map = ((mr0) this.first).r();
        if (map != null) {
            gu1 keys = yq0.G;
            int size = keys.u;
            for (int i = 0; i < size; i++) {
                // The loop returns after the first match, so onClick runs at most once per call.
                if (map.get((String) keys.get(i)) != null) {
                    ((mr0) this.first).onClick((ViewGroup) this.second);
                    return;
                }
            }
        }
    }

    /**
     * For kind 3, returns the Base64 text gathered so far and then clears both slots, so the
     * encoder can be read only once. Other kinds use Object.toString.
     */
    @Override 
    public final String toString() {
        switch (this.kind) {
            case 3:
                String str;
                // The encoder is closed first so it flushes its final encoded bytes into the
                // buffer before the buffer is read.
                try {
                    ((Base64OutputStream) this.second).close();
                } catch (IOException e) {
                    b60.e("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.first).close();
                    // ByteArrayOutputStream.close has no effect, so the buffer is still readable;
                    // toString decodes it with the platform default charset.
                    str = ((ByteArrayOutputStream) this.first).toString();
                } catch (IOException e2) {
                    b60.e("HashManager: Unable to convert to Base64.", e2);
                    str = "";
                } finally {
                    // Clearing runs on success and failure alike, so any later use of these slots
                    // finds null.
                    this.first = null;
                    this.second = null;
                }
                return str;
            default:
                return super.toString();
        }
    }
}
