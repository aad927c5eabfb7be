/*
 * Declares a generic mapper that writes a T into ContentValues or a string array, plus bind and
 * clear operations defined by implementations.
 */
package app.common;

import android.content.ContentValues;

public interface ContentMapper<T> {
  void bind(Object object);

  void clear();

  void fillValues(ContentValues values, T t);

  String[] toStringArray(T t);
}
