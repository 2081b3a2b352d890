/*
 * Launches the app from a fresh start and checks the first-visit path. The application registers
 * its receivers, and the login screen opens with a privacy notice. The notice's link opens the
 * agreement screen, and its button closes the notice without a second notice appearing on the next
 * launch.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;

import com.fentaro.livettxn.applacation.MyApplication;
import com.fentaro.livettxn.ui.activity.LoginActivity;
import com.fentaro.livettxn.ui.activity.PrivacyActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {


    @Test
    public void firstVisitOpensLoginWithPrivacyNoticeWhoseLinkOpensTheAgreement() throws Exception {
        Activity activity = AppRun.launch();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.getContext() != null);
        // Both actions must be handled by receivers registered with the application at run time.
        assertTrue(listens(app, ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(listens(app, "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.edit_phone).isShown());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        AppRun.click(notice.findViewById(R.id.tv_private));
        // Tapping the link dismisses the notice before the agreement screen starts.
        assertFalse(notice.isShowing());
        Activity privacy = AppRun.next();
        assertTrue(privacy instanceof PrivacyActivity);
        List<String> texts = AppRun.texts(privacy);
        // The agreement screen's first text is its title, and the second is the body beginning
        // with its first section.
        assertEquals("服务于隐私", texts.get(0));
        assertTrue(texts.get(1).startsWith("一、总则\n1、"));
        AppRun.click(privacy.findViewById(R.id.left_image));
        // The back image finishes the agreement screen.
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void theNoticeShowsOnTheFirstVisitOnlyAndItsButtonClosesIt() throws Exception {
        AppRun.launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.click(notice.findViewById(R.id.tv_btn));
        assertFalse(notice.isShowing());

        Activity again = AppRun.launch();
        assertTrue(again.findViewById(R.id.edit_phone).isShown());
        // Shown dialogs are counted across both launches, so a total of one means the second
        // launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Returns true at the first registered receiver whose filter has the action, and false when
     * none does or none is registered.
     */
    private static boolean listens(Application app, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }
}
