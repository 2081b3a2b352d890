// Stand-in for netdetector's com.tianma.netdetector.lib.NetStateChangeObserver: told by
// NetStateChangeReceiver when the network goes away or comes up.
package com.tianma.netdetector.lib;

public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
