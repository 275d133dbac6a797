// Stand-in for the Play services task base class that com.google.android.gms.c.f completes.
package com.google.android.gms.c;

public abstract class a_2<TResult> {
}
