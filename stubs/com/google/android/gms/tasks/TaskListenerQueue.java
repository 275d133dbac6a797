// Stand-in for the Play services task listener queue; this app queues no listeners, so there is nothing to tell.
package com.google.android.gms.tasks;

final class TaskListenerQueue<TResult> {
    /** Tells the queued listeners that the task completed. */
    void flush(Task<TResult> task) {
    }
}
