/*
 * File-path helpers, all static. createFile makes a file, or a directory when the path ends with
 * the separator; it creates missing parents and can replace an existing entry, all under one
 * static lock. fileExists checks a path. getFileName takes the last path segment, with or without
 * its extension.
 */
package app.common;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class StringUtils {
  public final static Object lock = new Object();

  /**
   * When mustNewFile is false, an existing entry is kept. When it is true, the entry is deleted
   * and made again. IOException is ignored, so the caller gets no sign of success.
   */
  public static void createFile(final String filename, final boolean mustNewFile) {
    synchronized (lock) {
      final File file = new File(filename);
      final boolean isDir = filename.endsWith(File.separator);
      if (file.exists()) {
        if (!mustNewFile) {
          return;
        }
        // File.delete returns false for a directory that is not empty, so that directory stays in
        // place.
        file.delete();
      }
      final File folder = file.getParentFile();
      if (folder != null && !folder.exists()) {
        folder.mkdirs();
      }
      try {
        if (isDir) {
          file.mkdir();
        } else {
          file.createNewFile();
        }
      } catch (final IOException e) {
      }
    }
  }

  public static boolean fileExists(final String filepath) {
    return filepath != null && new File(filepath).exists();
  }

  /**
   * Example: "/a/b/c.txt" gives "c.txt" with extension true, and "c" with extension false.
   */
  public static String getFileName(String path, final boolean extension) {
    if (TextUtils.isEmpty(path)) {
      return "";
    }
    if (path.endsWith(File.separator)) {
      return "";
    }
    int i = path.lastIndexOf(File.separatorChar);
    if (i < 0 || i == path.length() - 1) {
      // no separator: the name starts at index 0
      i = -1;
    }
    int j;
    if (extension) {
      j = path.length();
    } else {
      j = path.lastIndexOf(".");
    }
    // When no dot follows the last separator, the whole name is kept. For "/a.b/c" without
    // extension, i is 4 and j is 2, so j is reset and the result is "c".
    if (j <= i) {
      j = path.length();
    }
    return path.substring(i + 1, j);
  }
}
