// Stand-in for the Aliyun player's com.aliyun.player.nativeclass.PlayerConfig: the buffering and
// network settings, public fields in milliseconds as the app writes them.
package com.aliyun.player.nativeclass;

public class PlayerConfig {

    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
}
