/*
 * Growable int list backed by an array, where only the first count slots hold values.
 */
package chart.projection;

/**
 * int primitive 를 담을 수 있는 resizing list 이다.
 */
public class IntList {

    private int count, capacity;
    private int[] elements;

    public IntList() {
        this(4);
    }

    public IntList(int newCapacity) {
        capacity = newCapacity;
        elements = new int[capacity];
    }

    private int[] copyArray(int[] to, int[] from) {
        int n = from.length;
        for (int i = 0; i < n; i++)
            to[i] = from[i];
        return to;
    }

    private void ensureCapacity() {
        if (count >= capacity) {
            // Growth is to (count + 1) * 2: a full list of 4 becomes 10 slots on the fifth add,
            // and capacity 0 becomes 2 on the first add.
            capacity = (count + 1) * 2;
            elements = copyArray(new int[capacity], elements);
        }
    }

    public void add(int value) {
        ensureCapacity();
        elements[count++] = value;
    }

    public int[] toArray() {
        int[] to = new int[size()];
        for (int i = 0, n = count; i < n; i++)
            to[i] = get(i);
        return to;
    }

    public int size() {
        return count;
    }

    public int get(int index) {
        // An index at or past size returns Integer.MIN_VALUE instead of throwing; a negative index
        // still throws ArrayIndexOutOfBoundsException.
        return index >= count ? Integer.MIN_VALUE : elements[index];
    }

}
