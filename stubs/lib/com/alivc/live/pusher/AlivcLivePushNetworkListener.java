// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcLivePushNetworkListener: the
// stream connection events.
package com.alivc.live.pusher;

public interface AlivcLivePushNetworkListener {

    void onNetworkPoor(AlivcLivePusher pusher);

    void onNetworkRecovery(AlivcLivePusher pusher);

    void onReconnectStart(AlivcLivePusher pusher);

    void onReconnectFail(AlivcLivePusher pusher);

    void onReconnectSucceed(AlivcLivePusher pusher);

    void onSendDataTimeout(AlivcLivePusher pusher);

    void onConnectFail(AlivcLivePusher pusher);

    void onConnectionLost(AlivcLivePusher pusher);

    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);

    void onPacketsLost(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);
}
