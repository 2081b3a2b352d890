// Stand-in for the Aliyun player's com.aliyun.player.IPlayer: the player calls, its state values,
// its scale modes and its listeners.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    /**
     * The SDK's IPlayer also defines completion as 6, between stopped and error; this stub leaves
     * that state out.
     */
    int error = 7;

    /**
     * The SDK's ScaleMode also offers SCALE_ASPECT_FIT and SCALE_TO_FILL; this stub declares only
     * SCALE_ASPECT_FILL.
     */
    enum ScaleMode {
        SCALE_ASPECT_FILL
    }

    void setScaleMode(ScaleMode scaleMode);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void setDataSource(UrlSource source);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void selectTrack(int index);

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener);

    void setOnTrackChangedListener(OnTrackChangedListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnSnapShotListener(OnSnapShotListener listener);

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSubtitleDisplayListener {
        void onSubtitleShow(long id, String data);

        void onSubtitleHide(long id);
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bm, int width, int height);
    }
}
