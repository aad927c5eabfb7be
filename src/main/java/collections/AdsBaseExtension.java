/*
 * Declares an empty subclass of m0_2 that adds no members.
 */
package collections;

import com.google.android.gms.internal.ads.m0_2;

public class AdsBaseExtension extends m0_2 {
}
