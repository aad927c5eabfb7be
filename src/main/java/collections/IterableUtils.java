/*
 * Turns any Iterable into a List, choosing by size between a shared empty list, a singleton list
 * and an ArrayList. Collections are sized directly; other iterables are first drained into an
 * ArrayList through copyInto, which adds each element in iteration order.
 */
package collections;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IterableUtils extends CollectionsBase {
    public static final void copyInto(Iterable iterable, AbstractCollection abstractCollection) {
        k8.e_2.e(iterable, "<this>");
        for (Object add : iterable) {
            abstractCollection.add(add);
        }
    }

    public static final <T> List<T> toList(Iterable<? extends T> iterable) {
        k8.e_2.e(iterable, "<this>");
        boolean isCollection = iterable instanceof Collection;
        // Returned unchanged whenever the source has no elements.
        List list = c8.i_2.r;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            int size = collection.size();
            if (size != 0) {
                if (size != 1) {
                    list = new ArrayList(collection);
                } else {
                    List singletonList;
                    // For a List the single element is read with get(0), avoiding an iterator.
                    if (iterable instanceof List) {
                        singletonList = Collections.singletonList(((List) iterable).get(0));
                    } else {
                        singletonList = Collections.singletonList(iterable.iterator().next());
                    }
                    k8.e_2.d(singletonList, "singletonList(element)");
                    list = singletonList;
                }
            }
            return list;
        }
        ArrayList arrayList;
        if (isCollection) {
            arrayList = new ArrayList((Collection) iterable);
        } else {
            // A non-collection iterable is iterated once; its size is only known after copying.
            arrayList = new ArrayList();
            copyInto(iterable, arrayList);
        }
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                // With two or more elements the freshly built ArrayList itself is returned.
                list = arrayList;
            } else {
                list = Collections.singletonList(arrayList.get(0));
                k8.e_2.d(list, "singletonList(element)");
            }
        }
        return list;
    }
}
