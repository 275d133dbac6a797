package com.google.android.gms.c;

import com.google.android.gms.common.internal.ac;

/**
 * Completion is one-shot: c becomes true under lock a and is never reset, so only the first result
 * or exception is kept.
 */
final class f<TResult>
  extends a_2<TResult>
{
  /**
   * c, e and d are only touched while holding a.
   */
  private boolean c;
  private Exception e;
  private final Object a = new Object();
  private final e_2<TResult> b = new e_2<>();
  private TResult d;
  
  private final void a()
  {
    ac.a(!c, "Task is already complete");
  }
  
  public final void a(Exception exception)
  {
    ac.a(exception, "Exception must not be null");
    synchronized (a)
    {
      a();
      c = true;
      e = exception;
    }
    // Runs after the lock is released, once c and e are fixed.
    b.a(this);
  }
  
  public final void a(TResult result)
  {
    synchronized (a)
    {
      a();
      c = true;
      d = result;
    }
    b.a(this);
  }
  
  /**
   * Unlike a(Exception), an already complete task returns false here and keeps its stored outcome.
   */
  public final boolean b(Exception exception)
  {
    ac.a(exception, "Exception must not be null");
    synchronized (a)
    {
      if (c) {
        return false;
      }
      c = true;
      e = exception;
    }
    b.a(this);
    return true;
  }
  
  public final boolean b(TResult result)
  {
    synchronized (a)
    {
      if (c) {
        return false;
      }
      c = true;
      d = result;
    }
    b.a(this);
    return true;
  }
}
