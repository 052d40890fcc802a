/*
 * Synchronized queue of PooledObject tasks. submit hands each task to the subclass's process
 * method, which decides how it joins the list, and then wakes any waiters. take blocks up to a
 * timeout for an entry, while tryTake returns at once. Both remove from the head, and clear
 * releases every queued object.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import com.cydarex.qkrecorduploadsdk.pool.PooledObject;

import java.util.LinkedList;
import java.util.List;

public abstract class TaskQueue {
    protected List<PooledObject> tasks = new LinkedList<PooledObject>();

    public final synchronized PooledObject take(long timeoutMills) {
        return takeWithWait(timeoutMills);
    }

    protected abstract void process(PooledObject task);

    protected void recycleAll(List<PooledObject> buffers) {
        while (!buffers.isEmpty()) {
            // Removing before release empties the list even if the list is the live task list.
            PooledObject task = buffers.remove(0);
            task.release();
        }
    }

    protected PooledObject takeWithWait(long timeoutMills) {
        if (tasks.isEmpty()) {
            try {
                // wait releases the monitor so submit can add a task. The list is checked once
                // afterwards, so a timeout or spurious wakeup returns null. A timeout of 0 waits
                // until notified.
                wait(timeoutMills);
            } catch (Exception e) {
            }
        }
        if (!tasks.isEmpty()) {
            return tasks.remove(0);
        }
        return null;
    }

    public final synchronized void clear() {
        recycleAll(tasks);
    }

    public final synchronized void submit(PooledObject task) {
        process(task);
        notifyAll();
    }

    public final synchronized PooledObject tryTake() {
        return takeNow();
    }

    protected PooledObject takeNow() {
        if (tasks.isEmpty()) {
            return null;
        }
        return tasks.remove(0);
    }
}
