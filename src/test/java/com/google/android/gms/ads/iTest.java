package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.internal.aec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class iTest {

    private final List<i.a> reached = new ArrayList<>();
    private final aec controller = callbacks -> reached.add(callbacks.a());

    @Test
    public void callbacksReachTheControllerOnceBothAreSetInEitherOrder() {
        i.a first = new i.a();
        i callbacksFirst = new i();
        callbacksFirst.a(first);
        assertTrue(reached.isEmpty());
        callbacksFirst.a(controller);
        assertEquals(List.of(first), reached);
        assertSame(controller, callbacksFirst.a());

        i.a second = new i.a();
        i controllerFirst = new i();
        controllerFirst.a(controller);
        assertEquals(1, reached.size());
        controllerFirst.a(second);
        assertEquals(List.of(first, second), reached);

        i.a third = new i.a();
        i nullController = new i();
        nullController.a(third);
        nullController.a((aec) null);
        assertEquals(2, reached.size());
        nullController.a(controller);
        assertEquals(List.of(first, second, third), reached);
    }

    @Test
    public void nullCallbacksThrowWithTheMessage() {
        try {
            new i().a((i.a) null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("VideoLifecycleCallbacks may not be null.", e.getMessage());
        }
    }
}
