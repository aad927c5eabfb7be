package app.task;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.internal.ads.a02;
import com.google.android.gms.internal.ads.a12;
import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.a32;
import com.google.android.gms.internal.ads.a62;
import com.google.android.gms.internal.ads.b02;
import com.google.android.gms.internal.ads.b12;
import com.google.android.gms.internal.ads.b32;
import com.google.android.gms.internal.ads.b82;
import com.google.android.gms.internal.ads.bw;
import com.google.android.gms.internal.ads.cd0;
import com.google.android.gms.internal.ads.d1_2;
import com.google.android.gms.internal.ads.d20;
import com.google.android.gms.internal.ads.d52;
import com.google.android.gms.internal.ads.d5_2;
import com.google.android.gms.internal.ads.e7_2;
import com.google.android.gms.internal.ads.ej1;
import com.google.android.gms.internal.ads.ex1;
import com.google.android.gms.internal.ads.f72;
import com.google.android.gms.internal.ads.f7_2;
import com.google.android.gms.internal.ads.g32;
import com.google.android.gms.internal.ads.gy1;
import com.google.android.gms.internal.ads.ia2;
import com.google.android.gms.internal.ads.j92;
import com.google.android.gms.internal.ads.k72;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.l60;
import com.google.android.gms.internal.ads.m8_2;
import com.google.android.gms.internal.ads.n12;
import com.google.android.gms.internal.ads.o02;
import com.google.android.gms.internal.ads.o32;
import com.google.android.gms.internal.ads.od;
import com.google.android.gms.internal.ads.om0;
import com.google.android.gms.internal.ads.p02;
import com.google.android.gms.internal.ads.p22;
import com.google.android.gms.internal.ads.p72;
import com.google.android.gms.internal.ads.pw1;
import com.google.android.gms.internal.ads.q62;
import com.google.android.gms.internal.ads.qd0;
import com.google.android.gms.internal.ads.qm2;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.ads.r1_2;
import com.google.android.gms.internal.ads.r22;
import com.google.android.gms.internal.ads.r62;
import com.google.android.gms.internal.ads.rw1;
import com.google.android.gms.internal.ads.s22;
import com.google.android.gms.internal.ads.t32;
import com.google.android.gms.internal.ads.t82;
import com.google.android.gms.internal.ads.t92;
import com.google.android.gms.internal.ads.ti0;
import com.google.android.gms.internal.ads.uz1;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.v32;
import com.google.android.gms.internal.ads.v82;
import com.google.android.gms.internal.ads.vb0;
import com.google.android.gms.internal.ads.vb2;
import com.google.android.gms.internal.ads.wb2;
import com.google.android.gms.internal.ads.xn;
import com.google.android.gms.internal.ads.xw1;
import com.google.android.gms.internal.ads.y12;
import com.google.android.gms.internal.ads.z42;
import com.google.android.gms.internal.ads.zq1;
import com.google.android.gms.internal.measurement.r9;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executor;

import javax.crypto.Mac;

import app.common.DebugFlags;
import n4.x1_2;
import n4.z1_2;

import org.json.JSONObject;

/**
 * Holds static helpers for file and stream I/O, byte decoding and number conversion, plus one
 * implementation of many interfaces whose methods mostly return fixed answers. The static
 * instances are separate shared objects.
 */
public class Logger
        implements r0_2, e7_2, com.google.android.gms.internal.ads.o_2, d1_2, b82,
        om0, bw, v12, s22, p22, y12, qm2, g6.f_2, x1_2 {

    // Enables error output in logException.
    public static boolean debugLogging = false;
    public static int fileVersion = 2;
    public static final ti0 instanceL = new ti0(0);
    public static final Logger instanceS = new Logger();
    public static final qd0 instanceU = new qd0(2);
    public static final vb0 instanceW = new vb0(2);
    public static final Logger instanceV = new Logger();
    public static final ej1 instanceX = new ej1(0);
    public static final Logger instanceY = new Logger();
    public static final Logger instanceZ = new Logger();
    public static final Logger instanceA = new Logger();
    public static final Logger instanceB = new Logger();
    public static final vb2 instanceC = new vb2();
    public static final wb2 instanceD = new wb2();
    public static final Logger instanceE = new Logger();
    public static final Logger instanceG = new Logger();
    public static final boolean[] instanceH = new boolean[3];

    /**
     * The widget's A entries come in begin/end pairs per axis, so axis 0 uses entries 0 and 1 and
     * axis 1 uses entries 2 and 3. The begin node hangs off widget.D.s.a at offset, and the end
     * node hangs off the begin node at widget.h(axis).
     */
    public static void linkDimension(r.e_2 widget, int axis, int offset) {
        int beginIndex = axis * 2;
        int endIndex = beginIndex + 1;
        r.k_2 beginNode = widget.A[beginIndex].a;
        beginNode.f = widget.D.s.a;
        beginNode.g = offset;
        beginNode.b = 1;
        r.k_2 endNode = widget.A[endIndex].a;
        endNode.f = beginNode;
        endNode.g = widget.h(axis);
        widget.A[endIndex].a.b = 1;
    }

    /**
     * Truncates and overwrites the file. getBytes uses the platform default charset. Returns false
     * on IOException, which can leave the file truncated or partly written. Both streams are
     * closed either way.
     */
    public static boolean writeStringToFile(File file, String str) {
        byte[] bytes = str.getBytes();
        InputStream inputStream = new ByteArrayInputStream(bytes);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            if (!DebugFlags.inCompany) {
            }
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Looks only for <external storage>/Android/obb/<package>/main.<mainVersion>.<package>.obb.
     * Returns null if storage is not mounted, the folder is missing, mainVersion is 0 or less, or
     * the file is absent.
     */
    public static c2.a_2 obbFile(Context context, int mainVersion) throws IOException {
        String packageName = context.getPackageName();
        Vector<String> vector = new Vector<>();
        if (Environment.getExternalStorageState().equals("mounted")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory.toString() + "/Android/obb/" + packageName);
            if (file.exists() && mainVersion > 0) {
                String path = d5_2.b(new StringBuilder().append(file).append(File.separator).append("main.")
                        .append(mainVersion).append("."), packageName, ".obb");
                if (new File(path).isFile()) {
                    vector.add(path);
                }
            }
        }
        // The vector holds at most one path here, so the loop builds the object from that path
        // alone. Later paths would be added through a().
        int size = vector.size();
        String[] paths = new String[size];
        vector.toArray(paths);
        c2.a_2 expansionFile = null;
        for (int index = 0; index < size; index++) {
            if (expansionFile == null) {
                expansionFile = new c2.a_2(paths[index]);
            } else {
                expansionFile.a(paths[index]);
            }
        }
        return expansionFile;
    }

    // Reads a signed 2.30 fixed-point number.
    public static double readFixed30(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        // The bytes are read big-endian. The masks strip sign extension from the lower three
        // bytes, so only byte 0 carries the sign. Dividing by 2^30 gives, for example, 40 00 00 00
        // -> 1.0 and C0 00 00 00 -> -1.0.
        return ((bytes[3] & 255) | (bytes[0] << 24 & (-16777216)) | (bytes[1] << 16 & 16711680) | (65280 & (bytes[2] << 8))) / 1.073741824E9d;
    }

    public static int toIntChecked(long value) {
        int result = (int) value;
        // Narrowing and comparing back detects out-of-range input. For example, 2147483648L casts
        // to -2147483648, which is not equal, so the check gets false.
        zq1.f(value, "Out of range: %s", result == value);
        return result;
    }

    public static String escapeBytes(com.google.android.gms.internal.play_billing.v bytes) {
        // The capacity equals the byte count, and escapes grow it as needed.
        StringBuilder builder = new StringBuilder(bytes.i());
        for (int index = 0; index < bytes.i(); index++) {
            int value = bytes.g(index);
            if (value == 34) {
                builder.append("\\\"");
            } else if (value == 39) {
                builder.append("\\'");
            } else if (value != 92) {
                switch (value) {
                    case 7:
                        builder.append("\\a");
                        break;
                    case 8:
                        builder.append("\\b");
                        break;
                    case 9:
                        builder.append("\\t");
                        break;
                    case 10:
                        builder.append("\\n");
                        break;
                    case 11:
                        builder.append("\\v");
                        break;
                    case 12:
                        builder.append("\\f");
                        break;
                    case 13:
                        builder.append("\\r");
                        break;
                    default:
                        if (value < 32 || value > 126) {
                            builder.append('\\');
                            // Other non-printable values become a backslash and three octal digits
                            // from the low eight bits. For example, 200 becomes \310.
                            builder.append((char) (((value >>> 6) & 3) + 48));
                            builder.append((char) (((value >>> 3) & 7) + 48));
                            value = (value & 7) + 48;
                        }
                        builder.append((char) value);
                        break;
                }
            } else {
                builder.append("\\\\");
            }
        }
        return builder.toString();
    }

    public static void decodeUtf8Quad(byte first, byte second, byte third, byte fourth, char[] chars, int offset) throws ia2 {
        // Lead and second bytes are combined in one shift test that rejects overlong four-byte
        // forms and code points above U+10FFFF.
        if (isInvalidTrailByte(second) || (second + 112 + (first << 28)) >> 30 != 0 || isInvalidTrailByte(third) || isInvalidTrailByte(fourth)) {
            throw ia2.b();
        }
        int codePoint = ((first & 7) << 18) | ((second & 63) << 12) | ((third & 63) << 6) | (fourth & 63);
        // Code points from four-byte sequences lie above U+FFFF, so they become a surrogate pair.
        // For U+1F600, the high unit is (0x1F600 >>> 10) + 55232 = 0xD83D and the low unit is
        // 0x200 + 56320 = 0xDE00.
        chars[offset] = (char) ((codePoint >>> 10) + 55232);
        chars[offset + 1] = (char) ((codePoint & 1023) + 56320);
    }

    public static void addTagCallback(u5.a_2 future, String str) {
        xw1.t0(future, new cd0(3, str), l60.f);
    }

    // Reads a signed 16.16 fixed-point number.
    public static double readFixed16(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        return ((bytes[3] & 255) | (bytes[0] << 24 & (-16777216)) | (bytes[1] << 16 & 16711680) | (65280 & (bytes[2] << 8))) / 65536.0d;
    }

    public static void decodeUtf8Triple(byte first, byte second, byte third, char[] chars, int offset) throws ia2 {
        // E0 followed by a byte below A0 is an overlong form. ED followed by A0 or more would
        // encode a surrogate, U+D800..U+DFFF. Both are rejected.
        if (isInvalidTrailByte(second) || ((first == -32 && second < -96) || ((first == -19 && second >= -96) || isInvalidTrailByte(third)))) {
            throw ia2.b();
        }
        // For example, E2 82 AC gives (2 << 12) | (2 << 6) | 0x2C = U+20AC.
        chars[offset] = (char) (((first & 15) << 12) | ((second & 63) << 6) | (third & 63));
    }

    public static int clampToInt(long value) {
        // Saturates instead of wrapping: 3000000000L gives 2147483647.
        return value > 2147483647L ? Integer.MAX_VALUE : value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }

    public static Executor wrapExecutor(Executor executor, rw1 future) {
        // Fails fast with NullPointerException on a null executor.
        executor.getClass();
        // pw1.INSTANCE is returned as is; every other executor is wrapped together with the
        // future.
        return executor == pw1.INSTANCE ? executor : new ex1(executor, future);
    }

    public static long readUInt32(ByteBuffer byteBuffer) {
        long value = byteBuffer.getInt();
        // getInt is signed, so adding 2^32 maps FF FF FF FF from -1 to 4294967295. The buffer's
        // byte order applies.
        return value < 0 ? value + 4294967296L : value;
    }

    public static long readUInt64(ByteBuffer byteBuffer) {
        long high = readUInt32(byteBuffer) << 32;
        // A high word of 2^31 or more shifts into a negative long, so values at or above 2^63
        // throw. At that point only the first four bytes have been consumed.
        if (high >= 0) {
            return readUInt32(byteBuffer) + high;
        }
        throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
    }

    public static boolean isInvalidTrailByte(byte value) {
        // UTF-8 continuation bytes are 0x80..0xBF, which is -128..-65 as a signed byte. Anything
        // above -65 is not one.
        return value > -65;
    }

    public static final e0.c_2 wrapHolder(r8.e_2 holder) {
        return new e0.c_2<>(holder);
    }

    /**
     * Null is ignored and IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                if (!DebugFlags.inCompany) {
                }
            }
        }
    }

    /**
     * Null is ignored and any Exception from disconnect is swallowed.
     */
    public static void disconnectQuietly(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                if (!DebugFlags.inCompany) {
                }
            }
        }
    }

    public static void logException(String str, Exception exc) {
        if (debugLogging) {
            Log.e(str, od.g(exc));
        }
    }

    /**
     * The first string must be the same length as the second or exactly one longer, for example
     * "ace" with "bd" gives "abcde". Anything else throws, and null throws NullPointerException.
     */
    public static String interleave(String str, String str2) {
        if (str.length() - str2.length() >= 0 && str.length() - str2.length() <= 1) {
            StringBuilder builder = new StringBuilder(str.length() + str2.length());
            for (int index = 0; index < str.length(); index++) {
                builder.append(str.charAt(index));
                if (str2.length() > index) {
                    builder.append(str2.charAt(index));
                }
            }
            return builder.toString();
        }
        throw new IllegalArgumentException("Invalid input received");
    }

    /**
     * Returns true only if the axis behaviour is 3, G is 0, and the axis's own three fields (e, h,
     * i for axis 0; f, k, l otherwise) are all 0.
     */
    public static boolean isUnconstrainedAxis(int axis, r.e_2 widget) {
        int[] behaviours = widget.C;
        if (behaviours[axis] != 3) {
            return false;
        }
        if (widget.G != 0.0f) {
            int otherBehaviour = behaviours[axis != 0 ? 0 : 1];
            return false;
        }
        if (axis == 0) {
            if (widget.e != 0) {
                return false;
            }
            if (widget.h == 0 && widget.i == 0) {
                return true;
            }
            return false;
        } else if (widget.f != 0) {
            return false;
        } else {
            if (widget.k == 0 && widget.l == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * A null charset name means the platform default. An unknown name throws from Charset.forName
     * uncaught. Every line, including the last, ends with "\n", so "\r\n" endings come back as
     * "\n". Returns null on IOException.
     */
    public static String readStreamToString(InputStream inputStream, String str) {
        BufferedReader bufferedReader = null;
        try {
            Charset charset = str == null ? Charset.defaultCharset() : Charset.forName(str);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuffer.append(readLine);
                    stringBuffer.append("\n");
                } else {
                    return stringBuffer.toString();
                }
            }
        } catch (IOException e) {
            if (!DebugFlags.inCompany) {
            }
            return null;
        } finally {
            closeQuietly(bufferedReader);
        }
    }

    @Override
    public void d_5(Object target) {
        ((l3.a_2) target).e();
    }

    @Override
    public Object e(JSONObject jSONObject) {
        return new d20(jSONObject);
    }

    @Override
    public Object f(String str, Provider provider) throws NoSuchAlgorithmException {
        // With a null provider, the first registered provider supporting the algorithm is used.
        return provider == null ? Mac.getInstance(str) : Mac.getInstance(str, provider);
    }

    @Override
    public boolean g(long position, long elapsed, boolean flag, boolean otherFlag) {
        return false;
    }

    @Override
    public boolean h(long earlyUs, boolean flag) {
        // True when more than 30 ms late and the flag is false.
        return earlyUs < -30000 && !flag;
    }

    @Override
    public boolean i(long earlyUs, long elapsedUs) {
        // True when more than 30 ms late and more than 100 ms have elapsed.
        return earlyUs < -30000 && elapsedUs > 100000;
    }

    @Override
    public f7_2 k(m8_2 format) {
        // This factory supports no format, so l returns false and this always throws.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public boolean l(m8_2 format) {
        return false;
    }

    @Override
    public int n(m8_2 format) {
        return 1;
    }

    @Override
    public long o(long value) {
        return value;
    }

    @Override
    public void q() {
    }

    @Override
    public void r(r1_2 output) {
    }

    @Override
    public com.google.android.gms.internal.ads.x1_2 s(int id, int type) {
        return new a1_2();
    }

    /**
     * All constructors ignore their argument.
     */
    public Logger() {
    }

    public Logger(int value) {
    }

    public Logger(Object value) {
    }

    @Override
    public Object a() {
        List entries = z1_2.a_5;
        return r9.s.a_9().y();
    }

    /**
     * The parameters proto is built first with the tag size, then embedded in the key proto next
     * to the raw key bytes. The output prefix comes from innerParameters.c and the id from A.
     */
    @Override
    public a32 b(a.a_2 parameters) throws GeneralSecurityException {
        o32 cmacParameters = (o32) parameters;
        r22 serialization = v32.a;
        t92 keyBuilder = z42.y();
        t92 paramsBuilder = d52.y();
        t32 innerParameters = cmacParameters.x;
        int tagSize = innerParameters.b;
        paramsBuilder.g();
        d52.B((d52) paramsBuilder.s, tagSize);
        d52 keyParams = (d52) paramsBuilder.e();
        keyBuilder.g();
        z42.F((z42) keyBuilder.s, keyParams);
        byte[] keyBytes = cmacParameters.y.o();
        t82 keyValue = v82.C(keyBytes, 0, keyBytes.length);
        keyBuilder.g();
        z42.E((z42) keyBuilder.s, keyValue);
        return a32.a("type.googleapis.com/google.crypto.tink.AesCmacKey", ((z42) keyBuilder.e()).b(), 2, v32.b(innerParameters.c), cmacParameters.A);
    }

    /**
     * Produces a KmsAead template holding only the key URI, with RAW output prefix.
     */
    @Override
    public b32 c(gy1 parameters) {
        o02 kmsParameters = (o02) parameters;
        r22 serialization = p02.a;
        q62 templateBuilder = r62.w();
        templateBuilder.i("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        t92 formatBuilder = f72.w();
        String keyUri = kmsParameters.a;
        formatBuilder.g();
        f72.C((f72) formatBuilder.s, keyUri);
        templateBuilder.j(((f72) formatBuilder.e()).b());
        templateBuilder.h(k72.RAW);
        return b32.b((r62) templateBuilder.e());
    }

    @Override
    public gy1 j(b32 serialized) throws GeneralSecurityException {
        r22 serialization = n12.a;
        r62 template = serialized.b;
        if (!template.D().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: "
                    .concat(String.valueOf(template.D())));
        }
        p72 keyFormat;
        try {
            keyFormat = p72.A(template.C(), j92.c);
        } catch (ia2 e) {
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
        }
        if (keyFormat.w() != 0) {
            throw new GeneralSecurityException("Only version 0 parameters are accepted");
        }
        a12 variant = n12.a(template.B());
        return new b12(variant);
    }

    @Override
    public a.a_2 m(g32 serialized) throws GeneralSecurityException {
        a32 keySerialization = (a32) serialized;
        r22 serialization = b02.a;
        if (!keySerialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivProtoSerialization.parseKey");
        }
        try {
            a62 protoKey = a62.A(keySerialization.c, j92.c);
            if (protoKey.w() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            xn parametersBuilder = new xn();
            parametersBuilder.a(protoKey.B().l());
            parametersBuilder.t = b02.a(keySerialization.e);
            a02 keyParameters = parametersBuilder.c();
            uz1 keyBuilder = new uz1();
            keyBuilder.a = keyParameters;
            keyBuilder.b = kb.j(protoKey.B().g());
            keyBuilder.c = keySerialization.f;
            return keyBuilder.a();
        } catch (ia2 e) {
            throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
        }
    }
}
