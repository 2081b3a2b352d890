package com.fentaro.livettxn.room;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's requests when the server has gone away (the device still online): the failure the
 * room shows is the connection's, for a whole-envelope request and for a data request alike.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUnreachableJobTest {

    @Test
    public void roomRequestsToAServerGoneShowTheConnectionFailure() throws Exception {
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        Activity room = RoomRun.enter(CoursewareJobTest.ASSISTANT, false, CoursewareJobTest.LIVE);
        AppRun.server().stop();

        // The muted users list (HttpStatusInterceptorNormal).
        CoursewareJobTest.menu(room, R.id.ll_manage_users, R.id.tv_manage);
        waitForConnectionFailure();

        // The room opened again: its detail (HttpStatusInterceptor).
        ShadowToast.reset();
        RoomRun.open(room.getIntent());
        waitForConnectionFailure();
    }

    private static void waitForConnectionFailure() {
        AppRun.waitUntil("the connection failure shown", () -> AppRun.toast() != null
                && AppRun.toast().startsWith("Failed to connect to /127.0.0.1:"));
    }
}
