/*
 * Holds one process-wide static HashMap with Object keys and values.
 */
package app.common;

import java.util.HashMap;

public final class MapRegistry {
  public final static HashMap<Object, Object> registry = new HashMap<>();

}
