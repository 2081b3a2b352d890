// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcLivePusher (camera preview and
// stream push). No camera is opened and nothing is sent: each call moves getCurrentStatus() along
// as the device does and the listeners are called back on the main looper, as the SDK calls them.
// A call made in a state that does not allow it throws IllegalStateException, as in the SDK.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

public class AlivcLivePusher {

    private static final String TAG = "AlivcLivePusher";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushStats mStatus = AlivcLivePushStats.IDLE;
    // The state a pause left, so that resume goes back to it.
    private AlivcLivePushStats mPausedFrom;
    // Bumped by every call that changes the state, so that a pending push start does not
    // overwrite a later state.
    private int mGeneration;
    // Bumped by startPreview, stopPreview and destroy: a pending preview start belongs to one.
    private int mPreviewSession;
    private String mPushUrl;
    private boolean mFrontCamera = true;

    private AlivcLivePushInfoListener mInfoListener;
    /**
     * The error, network and BGM listeners are only stored here, and destroy clears them; this
     * stub never calls them, while the SDK reports errors, connection events and background music
     * events through them.
     */
    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private AlivcLivePushBGMListener mBGMListener;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        checkStatus("init", AlivcLivePushStats.IDLE);
        Log.d(TAG, "init " + config);
        moveTo(AlivcLivePushStats.INIT);
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        mInfoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        mErrorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        mNetworkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        mBGMListener = listener;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return mStatus;
    }

    public void startPreview(SurfaceView surfaceView) {
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView must not be null");
        }
        checkStatus("startPreview", AlivcLivePushStats.INIT);
        moveTo(AlivcLivePushStats.PREVIEING);
        final int session = ++mPreviewSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mPreviewSession) {
                    return;
                }
                // A push may have started while the camera was opening: it keeps its state.
                if (mStatus == AlivcLivePushStats.PREVIEING) {
                    mStatus = AlivcLivePushStats.PREVIEWED;
                }
                if (mInfoListener != null) {
                    mInfoListener.onPreviewStarted(AlivcLivePusher.this);
                    mInfoListener.onFirstFramePreviewed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void stopPreview() {
        checkStatus("stopPreview", AlivcLivePushStats.PREVIEING, AlivcLivePushStats.PREVIEWED);
        moveTo(AlivcLivePushStats.INIT);
        mPreviewSession++;
        postInfo(new InfoCall() {
            @Override
            public void call(AlivcLivePushInfoListener listener) {
                listener.onPreviewStoped(AlivcLivePusher.this);
            }
        });
    }

    public void startPush(String url) {
        checkStatus("startPush", AlivcLivePushStats.PREVIEING, AlivcLivePushStats.PREVIEWED);
        mPushUrl = url;
        Log.d(TAG, "startPush " + url);
        final int generation = moveTo(AlivcLivePushStats.PUSHING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                moveTo(AlivcLivePushStats.PUSHED);
                if (mInfoListener != null) {
                    mInfoListener.onPushStarted(AlivcLivePusher.this);
                    mInfoListener.onFirstAVFramePushed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void stopPush() {
        boolean pausedPush = mStatus == AlivcLivePushStats.PAUSED && isPushState(mPausedFrom);
        if (!pausedPush) {
            checkStatus("stopPush", AlivcLivePushStats.PUSHING, AlivcLivePushStats.PUSHED);
        }
        Log.d(TAG, "stopPush " + mPushUrl);
        moveTo(AlivcLivePushStats.PREVIEWED);
        postInfo(new InfoCall() {
            @Override
            public void call(AlivcLivePushInfoListener listener) {
                listener.onPushStoped(AlivcLivePusher.this);
            }
        });
    }

    public void pause() {
        checkStatus("pause", AlivcLivePushStats.PREVIEWED, AlivcLivePushStats.PUSHING,
                AlivcLivePushStats.PUSHED);
        mPausedFrom = mStatus;
        moveTo(AlivcLivePushStats.PAUSED);
        if (isPushState(mPausedFrom)) {
            postInfo(new InfoCall() {
                @Override
                public void call(AlivcLivePushInfoListener listener) {
                    listener.onPushPauesed(AlivcLivePusher.this);
                }
            });
        }
    }

    public void resume() {
        checkStatus("resume", AlivcLivePushStats.PAUSED);
        if (isPushState(mPausedFrom)) {
            moveTo(AlivcLivePushStats.PUSHED);
            postInfo(new InfoCall() {
                @Override
                public void call(AlivcLivePushInfoListener listener) {
                    listener.onPushResumed(AlivcLivePusher.this);
                }
            });
        } else {
            moveTo(AlivcLivePushStats.PREVIEWED);
        }
    }

    /**
     * Only a flag flips here; the SDK switches capture between the front and back cameras.
     */
    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        Log.d(TAG, "switchCamera, front " + mFrontCamera);
    }

    public void destroy() {
        moveTo(AlivcLivePushStats.IDLE);
        mPreviewSession++;
        mInfoListener = null;
        mErrorListener = null;
        mNetworkListener = null;
        mBGMListener = null;
    }

    private int moveTo(AlivcLivePushStats status) {
        mStatus = status;
        return ++mGeneration;
    }

    private void checkStatus(String call, AlivcLivePushStats... allowed) {
        for (AlivcLivePushStats status : allowed) {
            if (mStatus == status) {
                return;
            }
        }
        throw new IllegalStateException(call + " is not allowed in state " + mStatus);
    }

    private static boolean isPushState(AlivcLivePushStats status) {
        return status == AlivcLivePushStats.PUSHING || status == AlivcLivePushStats.PUSHED;
    }

    /** Posts a call to the info listener of the moment it runs; none after destroy. */
    private void postInfo(final InfoCall infoCall) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    infoCall.call(mInfoListener);
                }
            }
        });
    }

    private interface InfoCall {
        void call(AlivcLivePushInfoListener listener);
    }
}
