package com.veldevia.dbx_lib.utils;

import java.util.LinkedList;

/**
 * Queue that holds at most capacity elements.
 * When an added element makes it exceed the capacity, the oldest elements are removed from its head.
 */

public class FixedSizeQueue<T> extends LinkedList<T> {
    public final int capacity;

    public FixedSizeQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T element) {
        boolean added = super.add(element);
        // Only add trims; other inherited insertion methods can grow the list past capacity. With
        // capacity 3, a fourth add drops the head. With capacity 0 or less, every element is
        // removed, yet add still returns true.
        while (size() > capacity) {
            super.remove(0);
        }
        return added;
    }
}
