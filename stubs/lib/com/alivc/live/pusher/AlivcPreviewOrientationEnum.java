// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcPreviewOrientationEnum:
// the camera preview orientation.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE_HOME_RIGHT
}
