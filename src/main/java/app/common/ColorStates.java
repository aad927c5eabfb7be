/*
 * Holds state-set arrays for enabled and disabled; the negated attribute matches views that are
 * not enabled.
 */
package app.common;

public final class ColorStates {
  public static final int[] disabledState = new int[] {-android.R.attr.state_enabled};
  public static final int[] enabledState = new int[] {android.R.attr.state_enabled};
}
