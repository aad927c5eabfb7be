package net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.task.Logger;

/**
 * Downloads a url to a file; true when the whole file arrived. The download goes to a temporary
 * file first, so a broken download never leaves a partial file under the final name.
 */
public final class UrlCheckRequest implements Callable<Boolean> {
    public final String url;
    public final String filePath;

    public UrlCheckRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public Boolean call() {
        if (url == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File temp = new File(filePath + ".tmp");
        HttpURLConnection connection = null;
        OutputStream output = null;
        try {
            file.getParentFile().mkdirs();
            connection = open(url);
            output = new FileOutputStream(temp);
            copy(connection.getInputStream(), output);
            output.close();
            output = null;
            return temp.renameTo(file);
        } catch (Exception e) {
            Logger.logException("UrlCheckRequest", e);
            temp.delete();
            return false;
        } finally {
            Logger.closeQuietly(output);
            Logger.disconnectQuietly(connection);
        }
    }

    /**
     * The body of a GET request as UTF-8 text, or null when it breaks off; a status other than 200
     * throws.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            return Logger.readStreamToString(connection.getInputStream(), "UTF-8");
        } finally {
            Logger.disconnectQuietly(connection);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
        } finally {
            Logger.closeQuietly(input);
        }
    }
}
