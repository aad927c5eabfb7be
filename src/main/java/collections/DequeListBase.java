/*
 * Implements indexed removal and size for a circular-array deque by casting itself to
 * ArrayDequeImpl and working on its elements, head and size fields directly, so every instance
 * must be an ArrayDequeImpl. Removal takes one of three paths: the last element is cleared in
 * place, the first goes through removeFirst, and a middle element is overwritten by shifting
 * whichever side is shorter one slot toward it.
 */
package collections;

import com.google.android.gms.internal.ads.nl1;

import java.util.AbstractList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class DequeListBase<E> extends AbstractList<E> implements List<E> {
    @Override
    public final E remove(int index) {
        ArrayDequeImpl arrayDequeImpl = (ArrayDequeImpl) this;
        int i2 = arrayDequeImpl.size;
        if (index < 0 || index >= i2) {
            throw new IndexOutOfBoundsException(nl1.b("index: ", index, ", size: ", i2));
        }
        Object removeFirst;
        // Removing the last element only clears its slot and shrinks size; head stays where it is.
        if (index == arrayDequeImpl.size() - 1) {
            if (arrayDequeImpl.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            int head = arrayDequeImpl.head;
            int i = arrayDequeImpl.wrapIndex(arrayDequeImpl.size() - 1 + head);
            Object[] objArr = arrayDequeImpl.elements;
            removeFirst = objArr[i];
            objArr[i] = null;
            arrayDequeImpl.size--;
        } else if (index == 0) {
            removeFirst = arrayDequeImpl.removeFirst();
        } else {
            // Physical slot of the logical index, wrapped around the array end.
            int i = arrayDequeImpl.wrapIndex(arrayDequeImpl.head + index);
            Object[] objArr2 = arrayDequeImpl.elements;
            removeFirst = objArr2[i];
            // Shift the shorter side of the deque over the removed slot
            if (index < arrayDequeImpl.size >> 1) {
                int head = arrayDequeImpl.head;
                // The front run head..i-1 is contiguous, so one right shift by one slot covers it;
                // e.g. head=5, i=7 moves slots 5,6 into 6,7.
                if (i >= head) {
                    ArrayCopyUtils.copyRange(head + 1, head, i, objArr2, objArr2);
                } else {
                    // The front run wraps: shift 0..i-1 right, carry the last array slot into slot
                    // 0, then shift head..length-2 right.
                    ArrayCopyUtils.copyRange(1, 0, i, objArr2, objArr2);
                    Object[] objArr3 = arrayDequeImpl.elements;
                    objArr3[0] = objArr3[objArr3.length - 1];
                    int head1 = arrayDequeImpl.head;
                    ArrayCopyUtils.copyRange(head1 + 1, head1, objArr3.length - 1, objArr3, objArr3);
                }
                // After the shift the old head slot is a duplicate; it is nulled and head advances
                // one slot.
                Object[] objArr4 = arrayDequeImpl.elements;
                int head2 = arrayDequeImpl.head;
                objArr4[head2] = null;
                arrayDequeImpl.head = arrayDequeImpl.incrementIndex(head2);
            } else {
                int head = arrayDequeImpl.head;
                int last = arrayDequeImpl.wrapIndex(arrayDequeImpl.size() - 1 + head);
                Object[] objArr5 = arrayDequeImpl.elements;
                int next = i + 1;
                // The back run i+1..last is contiguous, so it moves left by one in a single copy.
                if (i <= last) {
                    ArrayCopyUtils.copyRange(i, next, last + 1, objArr5, objArr5);
                } else {
                    // The back run wraps: shift i+1..end left, carry slot 0 into the last array
                    // slot, then shift 1..last left.
                    ArrayCopyUtils.copyRange(i, next, objArr5.length, objArr5, objArr5);
                    Object[] objArr6 = arrayDequeImpl.elements;
                    objArr6[objArr6.length - 1] = objArr6[0];
                    ArrayCopyUtils.copyRange(0, 1, last + 1, objArr6, objArr6);
                }
                // The vacated tail slot is nulled so the array keeps no stale reference.
                arrayDequeImpl.elements[last] = null;
            }
            arrayDequeImpl.size--;
        }
        return (E) removeFirst;
    }

    @Override
    public final int size() {
        return ((ArrayDequeImpl) this).size;
    }
}
