// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcResolutionEnum:
// the push resolution (only the one the app sets).
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_540P
}
