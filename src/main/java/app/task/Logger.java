/*
 * Provides static helpers for file and stream I/O, big-endian fixed-point and unsigned integer
 * decoding, long clamping and string interleaving. The I/O helpers report an IOException by
 * returning false or null, and they close resources through closeQuietly. The ByteBuffer readers
 * advance the buffer position, so calls must follow the field order of the data.
 */
package app.task;

import android.util.Log;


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

import app.common.DebugFlags;

/**
 * Holds static helpers for file and stream I/O, byte decoding and number conversion.
 */
public class Logger {

    // Enables error output in logException.
    public static boolean debugLogging = false;
    public static int fileVersion = 2;
    public static final boolean[] instanceH = new boolean[3];

    /**
     * Writes the default-charset bytes of text in 8 KB chunks, truncating any existing content;
     * returns false on IOException, and both streams are closed either way.
     */
    public static boolean writeStringToFile(File file, String text) {
        byte[] bytes = text.getBytes();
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

    // Reads a signed 2.30 fixed-point number.
    public static double readFixed30(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        // Treats the four bytes as a big-endian signed int divided by 2^30: bytes 40 00 00 00 give
        // 1.0, and C0 00 00 00 give -1.0.
        return ((bytes[3] & 255) | (bytes[0] << 24 & (-16777216)) | (bytes[1] << 16 & 16711680) | (65280 & (bytes[2] << 8))) / 1.073741824E9d;
    }

    // Reads a signed 16.16 fixed-point number.
    public static double readFixed16(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        // Uses the same assembly scaled by 2^16: bytes 00 01 80 00 give 98304 / 65536 = 1.5.
        return ((bytes[3] & 255) | (bytes[0] << 24 & (-16777216)) | (bytes[1] << 16 & 16711680) | (65280 & (bytes[2] << 8))) / 65536.0d;
    }

    public static int clampToInt(long value) {
        // Saturates rather than wraps: 3000000000 becomes Integer.MAX_VALUE instead of the
        // negative result of a plain cast.
        return value > 2147483647L ? Integer.MAX_VALUE : value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }

    public static long readUInt32(ByteBuffer byteBuffer) {
        long value = byteBuffer.getInt();
        // Adding 2^32 restores the unsigned value of a negative read, so -1 becomes 4294967295.
        return value < 0 ? value + 4294967296L : value;
    }

    public static long readUInt64(ByteBuffer byteBuffer) {
        // A high word of 2^31 or more overflows the shift into a negative long, which is the only
        // case that throws. High word 1 and low word 5 give 4294967301.
        long high = readUInt32(byteBuffer) << 32;
        if (high >= 0) {
            return readUInt32(byteBuffer) + high;
        }
        throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
    }

    public static boolean isInvalidTrailByte(byte value) {
        // UTF-8 continuation bytes 0x80-0xBF are -128..-65 as signed bytes, so any larger value
        // returns true.
        return value > -65;
    }

    /**
     * Accepts null and swallows close failures, so it can run in finally blocks without replacing
     * the method's result.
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

    /**
     * When debugLogging is not set, the exception is dropped silently.
     */
    public static void logException(String tag, Exception exc) {
        if (debugLogging) {
            Log.e(tag, Log.getStackTraceString(exc));
        }
    }

    public static String interleave(String str, String str2) {
        // str must be as long as str2 or exactly one longer; characters alternate starting with
        // str, so ace and bd give abcde.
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

    public static String readStreamToString(InputStream inputStream, String charsetName) {
        BufferedReader bufferedReader = null;
        try {
            // A null name selects the platform default; an unknown name throws an unchecked
            // exception from Charset.forName that is not caught here.
            Charset charset = charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // readLine strips each line terminator and a newline is re-added, so CRLF
                    // becomes LF and non-empty output always ends with a newline.
                    stringBuffer.append(readLine);
                    stringBuffer.append("\n");
                } else {
                    return stringBuffer.toString();
                }
            }
        } catch (IOException e) {
            if (!DebugFlags.inCompany) {
            }
            // Null marks a read failure, distinct from the empty string returned for an empty
            // stream.
            return null;
        } finally {
            closeQuietly(bufferedReader);
        }
    }

    public Logger() {
    }

    public Logger(int value) {
    }

    public Logger(Object value) {
    }

}
