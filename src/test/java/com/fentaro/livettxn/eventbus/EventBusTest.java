/*
 * Checks the tag-based EventBus with a plain object whose private methods subscribe to two tags. A
 * post reaches only the method with its tag. A post from another thread runs on the main thread
 * once its looper is idled, and unregistering stops delivery.
 */
package com.fentaro.livettxn.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Using a plain Application keeps the app's own application class from starting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Home {
        final List<String> refreshed = new ArrayList<>();
        final List<Thread> loginThreads = new ArrayList<>();

        @Subscriber(tag = "bus_test_refresh")
        private void refresh(String s) {
            refreshed.add(s);
        }

        @Subscriber(tag = "bus_test_login")
        private void tokenLogin(String s) {
            loginThreads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversByTagOnMainLooperUntilUnregistered() throws Exception {
        Home home = new Home();
        EventBus.getDefault().register(home);

        EventBus.getDefault().post("refresh", "bus_test_refresh");
        // No subscriber has this tag, so refreshed stays at one entry.
        EventBus.getDefault().post("x", "bus_test_other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.refreshed.size());
        assertEquals("refresh", home.refreshed.get(0));

        // as the HTTP interceptors post from OkHttp's threads
        Thread worker = new Thread(() -> EventBus.getDefault().post("", "bus_test_login"));
        worker.start();
        worker.join();
        // Delivery is queued on the main looper, so nothing has run yet when the worker ends.
        assertTrue(home.loginThreads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.loginThreads.size());
        assertSame(Looper.getMainLooper().getThread(), home.loginThreads.get(0));

        EventBus.getDefault().unregister(home);
        EventBus.getDefault().post("refresh", "bus_test_refresh");
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister the same post is not delivered, which leaves the earlier single entry.
        assertEquals(1, home.refreshed.size());
    }
}
