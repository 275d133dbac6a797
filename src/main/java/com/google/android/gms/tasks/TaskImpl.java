package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Completion is one-shot: complete is set under lock and never reset, so only the first result
 * or exception is kept.
 */
final class TaskImpl<TResult>
  extends Task<TResult>
{
  /**
   * complete, exception and result are only touched while holding lock.
   */
  private boolean complete;
  private Exception exception;
  private final Object lock = new Object();
  private final TaskListenerQueue<TResult> listenerQueue = new TaskListenerQueue<>();
  private TResult result;
  
  private final void checkNotComplete()
  {
    Preconditions.checkState(!complete, "Task is already complete");
  }
  
  public final void setException(Exception exception)
  {
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (lock)
    {
      checkNotComplete();
      complete = true;
      this.exception = exception;
    }
    // Runs after the lock is released, once complete and exception are fixed.
    listenerQueue.flush(this);
  }
  
  public final void setResult(TResult result)
  {
    synchronized (lock)
    {
      checkNotComplete();
      complete = true;
      this.result = result;
    }
    listenerQueue.flush(this);
  }
  
  /**
   * Unlike setException, an already complete task returns false here and keeps its stored outcome.
   */
  public final boolean trySetException(Exception exception)
  {
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (lock)
    {
      if (complete) {
        return false;
      }
      complete = true;
      this.exception = exception;
    }
    listenerQueue.flush(this);
    return true;
  }
  
  public final boolean trySetResult(TResult result)
  {
    synchronized (lock)
    {
      if (complete) {
        return false;
      }
      complete = true;
      this.result = result;
    }
    listenerQueue.flush(this);
    return true;
  }
}
