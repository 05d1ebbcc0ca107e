package com.obdario.common.asynctask;

/**
 * 用Object数组实现的双端队列（环形数组，容量为2的幂）。
 */

public class ObjectDeque<E> {


    /**
     * The element array.
     */
    private transient E[] elements;

    /**
     * Index of the first element in the deque.
     */
    private transient int head;

    /**
     * Index at which the next element is added at the tail.
     */
    private transient int tail;


    /**
     * The minimum capacity that we'll use for a newly created deque.
     * Must be a power of 2.
     */
    private static final int MIN_INITIAL_CAPACITY = 8;

    /** Constructs an empty deque. */
    public ObjectDeque() {
        // E[] cannot be created directly, so an Object[] is created and cast.
        this.elements = (E[]) new Object[1 << 4];
    }

    /**
     * Allocates the element array for the given number of elements.
     */
    private void allocateElements(int numElements) {
        // The capacity must stay a power of two so that "& (length - 1)" wraps indexes. Null marks
        // an empty slot, which is why null elements are rejected.
        int initialCapacity = MIN_INITIAL_CAPACITY;
        // Find the best power of two to hold elements.
        if (numElements >= initialCapacity) {
            initialCapacity = numElements;
            // The shifts copy the highest set bit into every lower bit, and the increment gives a
            // larger power of two. For example, 10 becomes 15 and then 16, and 8 also becomes 16.
            initialCapacity |= (initialCapacity >>>  1);
            initialCapacity |= (initialCapacity >>>  2);
            initialCapacity |= (initialCapacity >>>  4);
            initialCapacity |= (initialCapacity >>>  8);
            initialCapacity |= (initialCapacity >>> 16);
            initialCapacity++;

            // Counts of 2^30 or more overflow to a negative value, so the capacity is halved back
            // to 2^30.
            if (initialCapacity < 0)   // Too many elements, must back off
                initialCapacity >>>= 1;// Good luck allocating 2 ^ 30 elements
        }
        elements = (E[]) new Object[initialCapacity];
    }

    /**
     * 将elements内存增加一倍
     */
    private void doubleCapacity() {
        int p = head;
        int n = elements.length;
        // This is reached only when the array is full (head == tail). The part from head to the
        // end is copied first, then the wrapped part, so the order starts at 0. For example, with
        // n=8 and head=5, three elements are copied and then five, and tail becomes 8.
        int r = n - p; // number of elements to the right of p
        int newCapacity = n << 1;
        if (newCapacity < 0)
            throw new IllegalStateException("Sorry, deque too big");
        Object[] a = new Object[newCapacity];
        System.arraycopy(elements, p, a, 0, r);
        System.arraycopy(elements, 0, a, r, p);
        elements = (E[])a;
        head = 0;
        tail = n;
    }


    /**
     * 将指定元素添加到双端队列的尾部
     *
     * @param e the element to add
     */
    public void addLast(E e) {
        if (e == null)
            throw new NullPointerException("e == null");
        elements[tail] = e;
        // Growing as soon as tail meets head keeps head == tail meaning empty only.
        if ( (tail = (tail + 1) & (elements.length - 1)) == head)
            doubleCapacity();
    }

    /**
     * 将指定的元素添加到双端队列的末尾
     *
     * @param e the element to add
     * @return {@code true}
     */
    public boolean offer(E e) {
        return offerLast(e);
    }


    /**
     * 将指定元素添加到双端队列的头部
     *
     * @param e the element to add
     * @return {@code true}
     */

    public boolean offerFirst(E e) {
        addFirst(e);
        return true;
    }

    /**
     * 将指定元素添加到双端队列的头部
     *
     * @param e the element to add
     * @throws NullPointerException if the specified element is null
     */
    public void addFirst(E e) {
        if (e == null)
            throw new NullPointerException("e == null");
        int mask = elements.length - 1;
        // When head is 0, the mask wraps -1 to the last index.
        elements[head = (head - 1) & mask] = e;
        if (head == tail)
            doubleCapacity();
    }

    /**
     * Retrieves and removes the last element ,
     * or returns {@code null} if this deque is empty.
     * @return the tail of this deque, or {@code null} if this deque is empty
     */
    public E pollLast() {
        // A null slot before tail means the deque is empty.
        int t = (tail - 1) & (elements.length - 1);
        E result = elements[t];
        if (result == null)
            return null;
        elements[t] = null;
        tail = t;
        return result;
    }

    /**
     * Returns the number of elements in this deque.
     *
     * @return the number of elements in this deque
     */
    public int size() {
        // For example, with length 16, head 14 and tail 2, (2-14)&15 gives 4.
        return (tail - head) & (elements.length - 1);
    }

    /**
     * Constructs an empty deque with room for at least the given
     * number of elements.
     *
     * @param numElements the initial capacity of this deque
     */
    public ObjectDeque(int numElements) {
        allocateElements(numElements);
    }

    /**
     * 检索并移除双端队列的头元素，如果双端队列为空则返回null
     *
     * @return the head of this deque, or {@code null} if this deque is empty
     */
    public E pollFirst() {
        int h = head;
        E result = elements[h];
        // Element is null if deque empty
        if (result == null)
            return null;
        elements[h] = null;     // Must null out slot
        head = (h + 1) & (elements.length - 1);
        return result;
    }

    /**
     * @return the head of this deque, or {@code null} if this deque is empty
     */
    public E poll() {
        return pollFirst();
    }

    /**
     * 将指定的元素添加到双端队列的末尾
     *
     * @param e the element to add
     * @return {@code true}
     */
    public boolean offerLast(E e) {
        addLast(e);
        return true;
    }
}
