package com.fentaro.livettxn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fentaro.livettxn.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstVisitOpensLoginWithPrivacyNoticeOverTheForm() throws Exception {
        Activity activity = AppRun.launch();

        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.edit_phone).isShown());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(notice.findViewById(R.id.tv_private).isShown());
    }
}
