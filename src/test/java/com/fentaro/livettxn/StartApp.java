package com.fentaro.livettxn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in on a free loopback port, Host pointed at it, and the launcher
 * activity opened under Robolectric, the app's host here. It prints the texts on the screen and
 * saves a picture of it as target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppRun.launch();
        System.out.println("server stand-in: " + AppRun.server().baseUrl());
        System.out.println("screen: " + activity.getClass().getSimpleName());
        for (String text : AppRun.texts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("picture: " + AppRun.picture(activity, "start"));
    }
}
