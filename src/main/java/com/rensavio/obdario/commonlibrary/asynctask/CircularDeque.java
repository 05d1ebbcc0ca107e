/*
 * Growable ring buffer of non-null elements, used as a double-ended queue. The array length stays
 * a power of two, so indexes wrap with a mask of length minus one. Empty slots hold null, which
 * the poll methods use to detect an empty deque. head indexes the first element and tail the slot
 * after the last; when an add makes them meet, the array doubles at once, so head == tail means
 * empty.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

public class CircularDeque<E> {
    private static final int MIN_INITIAL_CAPACITY = 8;
    private transient E[] elements;
    private transient int head;
    private transient int tail;

    public CircularDeque() {
        this.elements = (E[]) new Object[16];
    }

    /**
     * Rounds numElements up to the next power of two above it, with a minimum of 8. Example: 8
     * smears to 15 and becomes 16, and 100 becomes 128; if the sum overflows to negative, it is
     * halved to 2^30.
     */
    private void allocateElements(int numElements) {
        int initialCapacity = 8;
        if (numElements >= initialCapacity) {
            initialCapacity = numElements;
            initialCapacity |= initialCapacity >>> 1;
            initialCapacity |= initialCapacity >>> 2;
            initialCapacity |= initialCapacity >>> 4;
            initialCapacity |= initialCapacity >>> 8;
            initialCapacity = (initialCapacity | (initialCapacity >>> 16)) + 1;
            if (initialCapacity < 0) {
                initialCapacity >>>= 1;
            }
        }
        this.elements = (E[]) new Object[initialCapacity];
    }

    /**
     * Unrolls the full ring into an array twice as long. Example: with length 8 and head 5, slots
     * 5..7 go to 0..2 and slots 0..4 go to 3..7; head becomes 0 and tail becomes 8.
     */
    private void doubleCapacity() {
        int p = this.head;
        E[] a = this.elements;
        int n = a.length;
        int r = n - p;
        int newCapacity = n << 1;
        if (newCapacity < 0) {
            throw new IllegalStateException("Sorry, deque too big");
        }
        Object[] os = new Object[newCapacity];
        System.arraycopy(a, p, os, 0, r);
        System.arraycopy(this.elements, 0, os, r, p);
        this.elements = (E[]) os;
        this.head = 0;
        this.tail = n;
    }

    public void addLast(E e) {
        if (e == null) {
            throw new NullPointerException("e == null");
        }
        this.elements[this.tail] = e;
        this.tail = (this.tail + 1) & (this.elements.length - 1);
        if (this.tail == this.head) {
            doubleCapacity();
        }
    }

    public boolean offer(E e) {
        return offerLast(e);
    }

    public boolean push(E e) {
        addFirst(e);
        return true;
    }

    public void addFirst(E e) {
        if (e == null) {
            throw new NullPointerException("e == null");
        }
        // Moves head back one slot with wrap-around; from 0 in an 8-slot array it becomes 7.
        this.elements[this.head = (this.head - 1) & (this.elements.length - 1)] = e;
        if (this.head == this.tail) {
            doubleCapacity();
        }
    }

    public E pollLast() {
        int t = (this.tail - 1) & (this.elements.length - 1);
        E result = this.elements[t];
        // In an empty deque the slot before tail is null, so null is returned and nothing changes.
        if (result == null) {
            return null;
        }
        this.elements[t] = null;
        this.tail = t;
        return result;
    }

    public int size() {
        // Masking turns a negative difference into the wrapped count: head 6, tail 2 and length 8
        // give (2 - 6) & 7 = 4.
        return (this.tail - this.head) & (this.elements.length - 1);
    }

    public CircularDeque(int initialCapacity) {
        allocateElements(initialCapacity);
    }

    public E pollFirst() {
        int h = this.head;
        E result = this.elements[h];
        if (result == null) {
            return null;
        }
        this.elements[h] = null;
        this.head = (h + 1) & (this.elements.length - 1);
        return result;
    }

    public E removeFirst() {
        return pollFirst();
    }

    public boolean offerLast(E e) {
        addLast(e);
        return true;
    }
}
