// Stand-in for netdetector's com.tianma.netdetector.lib.NetworkType: the kind of the active network.
package com.tianma.netdetector.lib;

public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
