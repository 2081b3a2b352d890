/*
 * Opens the product list from the portrait "more" panel or the landscape menu and recommends the
 * second product. The test checks the type 1003 frame the other chat member receives and the card
 * the room shows, then injects a 1003 from that member and checks its card too. Prices travel as
 * integers in hundredths of a yuan and show in yuan. The static helpers onWifiWithLecturer, popup
 * and texts are reused by LiveJobsTest and MenuShareNetworkJobTest.
 */
package com.fentaro.livettxn.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 14: the product list pops up and a recommended product goes to the room as a card (1003). */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobTest {

    @Test
    public void portraitRecommendSendsACardThatEveryMemberSees() throws Exception {
        RoomRun.Chat lecturer = onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", false, "20001");
        AppRun.click(room.findViewById(R.id.img_more));
        AppRun.click(room.findViewById(R.id.ll_product));

        recommendSecondAndReceiveAnother(room, lecturer);
    }

    @Test
    public void landscapeRecommendFromTheMenuSendsACardThatEveryMemberSees() throws Exception {
        RoomRun.Chat lecturer = onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", true, "20001");
        AppRun.click(room.findViewById(R.id.iv_menu));
        AppRun.click(popup(room).findViewById(R.id.tv_recommand));

        recommendSecondAndReceiveAnother(room, lecturer);
    }

    /**
     * The popup lists the products; sending the second one toasts and reaches the other member as a
     * 1003 frame and this room as a card. A card another member sends shows too, prices in yuan.
     */
    private static void recommendSecondAndReceiveAnother(Activity room, RoomRun.Chat lecturer) {
        View popup = popup(room);
        assertTrue(texts(popup).containsAll(Arrays.asList("推荐商品", "理财入门训练营", "基金进阶课")));
        RecyclerView list = popup.findViewById(R.id.recyler_waiting_used);
        // The row at index 1 is 基金进阶课, product 30002, which the card below must carry.
        AppRun.click(list.getChildAt(1).findViewById(R.id.tv_live_send));

        assertEquals("发送成功", AppRun.toast());
        AppRun.waitUntil("the card at the other member", () -> !lecturer.ofType(1003).isEmpty());
        JSONObject card = JSON.parseObject(lecturer.ofType(1003).get(0).getString("msg"));
        assertEquals("30002", card.getString("productId"));
        assertEquals("基金进阶课", card.getString("productName"));
        // 9900 and 19900 hundredths show below as ¥99 and ¥199, with whole prices dropping their
        // decimals.
        assertEquals(9900, card.getIntValue("currentPrice"));
        assertEquals(19900, card.getIntValue("originPrice"));
        // shows needs the card's texts to be adjacent and in screen order, not just present
        // somewhere.
        AppRun.waitUntil("the own card", () -> shows(room, "基金进阶课", "¥99", "¥199", "去购买"));

        JSONObject other = new JSONObject();
        other.put("productName", "理财入门训练营");
        other.put("currentPrice", 12345);
        other.put("originPrice", 20000);
        other.put("productId", "30001");
        JSONObject frame = new JSONObject();
        frame.put("code", 2);
        frame.put("type", 1003);
        frame.put("liveId", "20001");
        // The frame is a room frame (code 2) sent as user 10001, the lecturer in this chat.
        frame.put("sendUserId", "10001");
        frame.put("msg", other.toJSONString());
        lecturer.send(frame.toJSONString());
        // 12345 becomes ¥123.45, while 20000 becomes ¥200 with no decimals.
        AppRun.waitUntil("the other member's card", () -> shows(room, "理财入门训练营", "¥123.45", "¥200", "去购买"));
    }

    /** Puts the device on Wi-Fi (no mobile-data prompt) and a lecturer into live 20001's chat. */
    static RoomRun.Chat onWifiWithLecturer() throws Exception {
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        AppRun.server();
        return RoomRun.Chat.join("13800000001", "20001");
    }

    /** The popup window shown last over the activity. */
    static View popup(Activity activity) {
        View popup = null;
        // All of the activity's window views are scanned, and the last shown one whose class name
        // contains PopupWindow wins.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window.isShown() && window.getClass().getName().contains("PopupWindow")) {
                popup = window;
            }
        }
        // If no popup is shown the test fails here instead of returning null.
        assertTrue("no popup shown", popup != null);
        return popup;
    }

    /** The texts shown in the view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The traversal is depth first in pre-order. A hidden view and its whole subtree add
        // nothing, and empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static boolean shows(Activity room, String... card) {
        // indexOfSubList returns -1 unless the card's texts appear as one adjacent run in the
        // room's texts.
        return Collections.indexOfSubList(AppRun.texts(room), Arrays.asList(card)) >= 0;
    }
}
