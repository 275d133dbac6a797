/*
 * Checks that a TaskImpl keeps only its first outcome: once a result is set, later set calls
 * throw, try-set calls return false, and the stored result is unchanged.
 */
package com.google.android.gms.tasks;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

public class TaskCompletionTest {

    @Test
    public void onlyTheFirstOutcomeIsKept() throws Exception {
        TaskImpl<String> task = new TaskImpl<>();
        task.setResult("first");
        assertThrows(IllegalStateException.class, () -> task.setResult("second"));
        assertThrows(IllegalStateException.class, () -> task.setException(new Exception("late")));
        assertFalse(task.trySetResult("third"));
        assertFalse(task.trySetException(new Exception("late")));
        // The private field is read by its name, so renaming TaskImpl's result field makes this
        // test fail with NoSuchFieldException.
        Field result = TaskImpl.class.getDeclaredField("result");
        result.setAccessible(true);
        assertEquals("first", result.get(task));
    }
}
