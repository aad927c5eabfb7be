/*
 * Copies objArr[i2, i3) into objArr2 starting at index i; the count is i3 - i2.
 */
package collections;

import arrays.ArraysBase;

public class ArrayCopyUtils extends ArraysBase {
    public static final void copyRange(int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
        k8.e_2.e(objArr, "<this>");
        k8.e_2.e(objArr2, "destination");
        System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
    }
}
