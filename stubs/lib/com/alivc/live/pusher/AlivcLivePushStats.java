// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcLivePushStats: the pusher's
// states, as returned by AlivcLivePusher.getCurrentStatus().
package com.alivc.live.pusher;

public enum AlivcLivePushStats {
    IDLE,
    INIT,
    PREVIEING,
    PREVIEWED,
    PUSHING,
    PUSHED,
    PAUSED,
    ERROR
}
