/*
 * Checks that VideoController hands lifecycle callbacks to its controller only after both have
 * been set, in either order, that a null controller holds the callbacks back, and that null
 * callbacks are refused with a message. The test's controller is a lambda that appends
 * callbacks.a() to reached, so the list shows each handoff in order.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks;
import com.google.android.gms.internal.aec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VideoControllerTest {

    private final List<VideoLifecycleCallbacks> reached = new ArrayList<>();
    /**
     * reached is shared by all three controllers in the first test, so each assertion checks the
     * running total rather than a fresh count.
     */
    private final aec controller = callbacks -> reached.add(callbacks.a());

    @Test
    public void callbacksReachTheControllerOnceBothAreSetInEitherOrder() {
        VideoLifecycleCallbacks first = new VideoLifecycleCallbacks();
        VideoController callbacksFirst = new VideoController();
        callbacksFirst.setVideoLifecycleCallbacks(first);
        assertTrue(reached.isEmpty());
        callbacksFirst.setController(controller);
        assertEquals(List.of(first), reached);
        assertSame(controller, callbacksFirst.getController());

        VideoLifecycleCallbacks second = new VideoLifecycleCallbacks();
        VideoController controllerFirst = new VideoController();
        controllerFirst.setController(controller);
        assertEquals(1, reached.size());
        controllerFirst.setVideoLifecycleCallbacks(second);
        assertEquals(List.of(first, second), reached);

        VideoLifecycleCallbacks third = new VideoLifecycleCallbacks();
        VideoController nullController = new VideoController();
        nullController.setVideoLifecycleCallbacks(third);
        // Setting null must deliver nothing: the total stays at 2 until a real controller arrives,
        // and then the held callbacks reach it.
        nullController.setController(null);
        assertEquals(2, reached.size());
        nullController.setController(controller);
        assertEquals(List.of(first, second, third), reached);
    }

    @Test
    public void nullCallbacksThrowWithTheMessage() {
        try {
            new VideoController().setVideoLifecycleCallbacks(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("VideoLifecycleCallbacks may not be null.", e.getMessage());
        }
    }
}
