package com.tf.write.model;

import java.util.concurrent.locks.ReentrantLock;

/** The selection of a document, with a lock for searches that run in the background. */
public class SelectionModel extends Selection {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
