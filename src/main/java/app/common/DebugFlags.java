/*
 * Works out once, when the class loads, whether a marker file exists on external storage; any
 * error while building the path gives false.
 */
package app.common;

import android.os.Environment;

public final class DebugFlags {
  public static final boolean inCompany;

  static {
    boolean flag = false;
    try {
      flag = StringUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/.acmeapps/.isInCompany");
    } catch (Exception ignore) {
    }
    inCompany = flag;
  }
}
