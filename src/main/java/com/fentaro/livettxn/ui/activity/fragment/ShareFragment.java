/*
 * Shows a dimmed share panel whose two buttons send a web page link to WeChat, as a chat message
 * or a Moments post, through the WeChat open SDK. show stores what to share and starts loading the
 * cover as a 120 px bitmap in the background. share builds the request from that body, uses the
 * bitmap as thumbnail only if it has already arrived, then hides the panel. Tapping the dim
 * background or cancel just hides it.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.utils.Constant;
import com.fentaro.livettxn.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share panel of the portrait live room, embedded and hidden until show. It shares the live's web
 * page to a WeChat chat or to Moments, with the cover as thumbnail once it has loaded.
 */
public class ShareFragment extends Fragment {

    /**
     * Width and height in pixels of the requested thumbnail bitmap.
     */
    private static final int THUMB_SIZE = 120;

    private View mRootView;
    private boolean mShow;
    private ShareBody mShareBody;
    /**
     * Set by the Glide callback and null until the cover arrives, so a share made earlier goes
     * without a thumbnail.
     */
    private Bitmap mThumb;
    private IWXAPI mApi;

    /**
     * What to share; the room fills the fields directly.
     */
    public static class ShareBody {
        public String desc;
        public String l_title;
        public String l_img;
        public String url;
        public int productType;
    }

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_share, container, false);
        mRootView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Tapping outside the buttons closes the panel; the buttons take their own clicks first.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mRootView.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneSession);
            }
        });
        mRootView.findViewById(R.id.share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        mRootView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mRootView.setVisibility(mShow ? View.VISIBLE : View.GONE);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    public void show(ShareBody shareBody) {
        mShareBody = shareBody;
        // Cleared so the previous live's cover is never sent with the new body.
        mThumb = null;
        mShow = true;
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        // Glide.with(this) needs the fragment attached, hence the activity check; without a cover
        // image the share has no thumbnail.
        if (shareBody != null && shareBody.l_img != null && getActivity() != null) {
            Glide.with(this).asBitmap().load(shareBody.l_img).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mThumb = resource;
                }
            });
        }
    }

    public void hide() {
        mShow = false;
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    private void share(int scene) {
        if (mShareBody == null || getActivity() == null) {
            return;
        }
        // Created and registered once, then reused by later shares.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(getActivity(), Constant.WECHAT_APP_ID, true);
            mApi.registerApp(Constant.WECHAT_APP_ID);
        }
        // Without WeChat installed a toast is shown and the panel stays open.
        if (!mApi.isWXAppInstalled()) {
            ToastUtils.showCenterToast("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareBody.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareBody.l_title;
        // Example: with desc null and title "Math class", "Math class" is sent as both title and
        // description.
        msg.description = mShareBody.desc != null ? mShareBody.desc : mShareBody.l_title;
        if (mThumb != null) {
            msg.setThumbImage(mThumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current milliseconds gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        mApi.sendReq(req);
        // Hides right after handing the request to WeChat, not after WeChat replies.
        hide();
    }
}
