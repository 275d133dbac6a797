// Stand-in for the Play services task listener queue; this app queues no listeners, so there is nothing to tell.
package com.google.android.gms.c;

final class e_2<TResult> {
    /** Tells the queued listeners that the task completed. */
    void a(a_2<TResult> task) {
    }
}
