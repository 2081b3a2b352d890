package com.fentaro.livettxn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What the start and the tests share: the server stand-in with Host pointed at it, the launcher
 * activity, the main looper run while the app waits on the network, and the screen read as text
 * and drawn as a picture.
 */
public final class AppRun {

    private static StubServer server;

    private static Application serverApp;

    private AppRun() {
    }

    /**
     * Starts the server stand-in on a free loopback port, a fresh one with its seed data for each
     * test's application, and points Host at it.
     */
    public static synchronized StubServer server() {
        if (serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
            serverApp = RuntimeEnvironment.getApplication();
            freshProcess();
        }
        Host.HOST = server.baseUrl();
        Host.HOST_UPGRADE = server.baseUrl();
        Host.wsUrl = server.wsUrl();
        return server;
    }

    /** Opens the activity that the manifest names as the launcher, as the home screen would. */
    public static Activity launch() throws ClassNotFoundException {
        server();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(300);
        return activity;
    }

    /**
     * Robolectric keeps one process for all tests but starts each test's clock afresh: AppUtil's
     * tap guard would take a test's first taps as fast repeats of the last test's, and the event
     * bus would still deliver to the last test's screens.
     */
    private static void freshProcess() {
        try {
            for (String name : new String[] {"sLastClickTime", "sLastClickTime3"}) {
                Field field = AppUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setLong(null, Long.MIN_VALUE / 2);
            }
            Field subscribers = EventBus.class.getDeclaredField("mSubscriberMap");
            subscribers.setAccessible(true);
            synchronized (EventBus.getDefault()) {
                ((Map<?, ?>) subscribers.get(EventBus.getDefault())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores what a successful login stores (LoginActivity.loginSuccess), so the start opens home. */
    public static String signIn(String phone) {
        String token = server().login(phone);
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("isLogin", true);
        return token;
    }

    /** Makes the active network of the type (-1: none, mobile is 4G) and broadcasts the change. */
    public static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(100);
    }

    /** Opens the activity that the app started last, as Android would. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle(300);
        return activity;
    }

    /** Taps the view as a user would, then lets the app run. */
    public static void click(View view) {
        idle(1000);
        view.performClick();
        idle(50);
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, its clock following the real one, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(20);
        }
    }

    /** Lets the given milliseconds pass on the main looper and on the wall clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(Math.min(millis, 20));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts shown in the activity and in the dialog over it, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity, and the dialog over it dimmed as Android shows it, into target/NAME.png. */
    public static File picture(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                    (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
