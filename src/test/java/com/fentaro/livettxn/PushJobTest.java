/*
 * Drives the app's push receiver under Robolectric. It sends the push SDK's broadcast actions to
 * the app and reads back what the receiver logs under the tag JIGUANG-Example. It then asks the
 * package manager how PushService is declared. The helper push sends each intent to this package
 * and idles, and receiverLog collects the logged messages once all six broadcasts have been sent.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.fentaro.livettxn.receiver.PushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Action names are this prefix plus a suffix: JPUSH + "CONNECTION" gives
     * cn.jpush.android.intent.CONNECTION.
     */
    private static final String JPUSH = "cn.jpush.android.intent.";

    @Test
    public void receiverHandlesEachPushBroadcastAndPushServiceIsDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push(new Intent(JPUSH + "REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        push(new Intent(JPUSH + "MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "开播提醒")
                .putExtra("cn.jpush.android.EXTRA", "{\"liveId\":\"20001\"}"));
        push(new Intent(JPUSH + "NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        push(new Intent(JPUSH + "NOTIFICATION_OPENED"));
        push(new Intent(JPUSH + "CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        push(new Intent(JPUSH + "CONNECTION"));

        List<String> lines = receiverLog();
        assertTrue(lines.contains("[MyReceiver] 接收Registration Id : reg-1"));
        assertTrue(lines.contains("[MyReceiver] 接收到推送下来的自定义消息: 开播提醒"));
        // The extra JSON is matched loosely: the test only needs some line containing its key and
        // value written as liveId - 20001.
        assertTrue(lines.stream().anyMatch(l -> l.contains("value: [liveId - 20001]")));
        assertTrue(lines.contains("[MyReceiver] 接收到推送下来的通知的ID: 7"));
        assertTrue(lines.contains("[MyReceiver] 用户点击打开了通知"));
        // No space separates the tag from the action in this expected line.
        assertTrue(lines.contains("[MyReceiver]" + JPUSH + "CONNECTION connected state change to true"));
        // The intent without extras is handled too: a missing state reads as disconnected.
        assertTrue(lines.contains("[MyReceiver]" + JPUSH + "CONNECTION connected state change to false"));

        // getServiceInfo throws NameNotFoundException when the service is not declared, and the
        // service's process must be the package name plus :pushcore.
        ServiceInfo service = app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
        assertEquals(app.getPackageName() + ":pushcore", service.processName);
        // When the bind action is limited to this package, it must resolve to PushService.
        Intent bind = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(),
                app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
    }

    /** Sends the broadcast as the push service does: to this app, in its category. */
    private static void push(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers, and the category is the package
        // name.
        app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        AppRun.idle(10);
    }

    private static List<String> receiverLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
