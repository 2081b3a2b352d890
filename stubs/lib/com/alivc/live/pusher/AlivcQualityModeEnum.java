// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcQualityModeEnum: the push quality mode.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST,
    QM_FLUENCY_FIRST
}
