// Part of the stand-in for the Aliyun player (com.aliyun.player): the AliPlayer that
// AliPlayerFactory creates. It decodes and draws nothing: setDataSource, prepare, start, pause,
// stop, reset and release move the state through the IPlayer values and the listeners are called
// back on the main looper, as the SDK calls them. Preparing without a source ends in the error state.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

class StandInAliPlayer implements AliPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = idle;
    private UrlSource mSource;
    private PlayerConfig mConfig = new PlayerConfig();
    private ScaleMode mScaleMode = ScaleMode.SCALE_ASPECT_FILL;
    private SurfaceHolder mDisplay;
    private int mTrackIndex = -1;
    // Bumped by prepare, stop, reset and release: a pending prepare belongs to one.
    private int mPrepareSession;
    private boolean mPreparing;
    private boolean mStartWanted;
    private boolean mRenderingStarted;
    private boolean mReleased;

    /**
     * This stub calls only the error, prepared, rendering-start and state-changed listeners; the
     * SDK also reports completion, loading, info, video size, seeks, subtitles, tracks and
     * snapshots through the others.
     */
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnPreparedListener mPreparedListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnRenderingStartListener mRenderingStartListener;
    private OnInfoListener mInfoListener;
    private OnLoadingStatusListener mLoadingStatusListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnSubtitleDisplayListener mSubtitleDisplayListener;
    private OnTrackChangedListener mTrackChangedListener;
    private OnStateChangedListener mStateChangedListener;
    private OnSnapShotListener mSnapShotListener;

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    /**
     * This is empty here. The SDK redraws the current frame, while this stub never draws anything
     * to the holder stored by setDisplay.
     */
    @Override
    public void redraw() {
    }

    @Override
    public void setDataSource(UrlSource source) {
        if (mReleased) {
            return;
        }
        mSource = source;
        moveTo(initalized);
    }

    @Override
    public PlayerConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    @Override
    public void selectTrack(int index) {
        // This only stores the index. The SDK switches the track and answers through
        // OnTrackChangedListener, which this stub never calls.
        mTrackIndex = index;
    }

    @Override
    public void prepare() {
        if (mReleased) {
            return;
        }
        final int session = ++mPrepareSession;
        mStartWanted = false;
        mRenderingStarted = false;
        // Only a null or empty URI fails here. The URL is never opened, so any other string
        // prepares successfully, unlike the SDK, which reports network and format errors through
        // OnErrorListener.
        if (mSource == null || TextUtils.isEmpty(mSource.getUri())) {
            mPreparing = false;
            moveTo(error);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mErrorListener != null) {
                        mErrorListener.onError(new ErrorInfo("no data source"));
                    }
                }
            });
            return;
        }
        mPreparing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mPrepareSession) {
                    return;
                }
                mPreparing = false;
                mState = prepared;
                stateChanged(prepared);
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
                if (mStartWanted) {
                    mState = started;
                    stateChanged(started);
                    renderingStart();
                }
            }
        });
    }

    @Override
    public void start() {
        if (mReleased) {
            return;
        }
        if (mPreparing) {
            mStartWanted = true;
        } else if (mState == prepared || mState == paused) {
            moveTo(started);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    renderingStart();
                }
            });
        }
    }

    @Override
    public void pause() {
        if (mReleased) {
            return;
        }
        if (mPreparing) {
            mStartWanted = false;
        } else if (mState == started) {
            moveTo(paused);
        }
    }

    @Override
    public void stop() {
        if (mReleased || (mState == idle && !mPreparing)) {
            return;
        }
        mPrepareSession++;
        mPreparing = false;
        moveTo(stopped);
    }

    @Override
    public void reset() {
        if (mReleased) {
            return;
        }
        mPrepareSession++;
        mPreparing = false;
        mSource = null;
        moveTo(idle);
    }

    @Override
    public void release() {
        mReleased = true;
        mPrepareSession++;
        mPreparing = false;
        mSource = null;
        mDisplay = null;
        mState = idle;
        mHandler.removeCallbacksAndMessages(null);
        mCompletionListener = null;
        mErrorListener = null;
        mPreparedListener = null;
        mVideoSizeChangedListener = null;
        mRenderingStartListener = null;
        mInfoListener = null;
        mLoadingStatusListener = null;
        mSeekCompleteListener = null;
        mSubtitleDisplayListener = null;
        mTrackChangedListener = null;
        mStateChangedListener = null;
        mSnapShotListener = null;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mRenderingStartListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        mLoadingStatusListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
        mSubtitleDisplayListener = listener;
    }

    @Override
    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        mTrackChangedListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    @Override
    public void setOnSnapShotListener(OnSnapShotListener listener) {
        mSnapShotListener = listener;
    }

    /** Changes the state now; the listener hears of it from the main looper. */
    private void moveTo(final int state) {
        mState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stateChanged(state);
            }
        });
    }

    private void stateChanged(int state) {
        if (mStateChangedListener != null) {
            mStateChangedListener.onStateChanged(state);
        }
    }

    /** The first frame after a prepare is drawn once. */
    private void renderingStart() {
        if (!mRenderingStarted && mState == started) {
            mRenderingStarted = true;
            if (mRenderingStartListener != null) {
                mRenderingStartListener.onRenderingStart();
            }
        }
    }
}
