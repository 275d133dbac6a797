// Stand-in for the Play services task base class that com.google.android.gms.tasks.TaskImpl completes.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
