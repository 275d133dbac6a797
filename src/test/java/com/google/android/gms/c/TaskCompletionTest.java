package com.google.android.gms.c;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

public class TaskCompletionTest {

    @Test
    public void onlyTheFirstOutcomeIsKept() throws Exception {
        f<String> task = new f<>();
        task.a("first");
        assertThrows(IllegalStateException.class, () -> task.a("second"));
        assertThrows(IllegalStateException.class, () -> task.a(new Exception("late")));
        assertFalse(task.b("third"));
        assertFalse(task.b(new Exception("late")));
        Field result = f.class.getDeclaredField("d");
        result.setAccessible(true);
        assertEquals("first", result.get(task));
    }
}
