// Stand-in for the Aliyun live pusher's com.alivc.live.pusher.AlivcLivePushConfig: the settings
// handed to AlivcLivePusher.init.
package com.alivc.live.pusher;

/**
 * In this stub only toString reads these settings; the SDK's AlivcLivePushConfig also has getters
 * for them.
 */
public class AlivcLivePushConfig {

    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcBeautyLevelEnum beautyLevel = AlivcBeautyLevelEnum.BEAUTY_Professional;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL;
    private String pausePushImage;

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public void setBeautyLevel(AlivcBeautyLevelEnum beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public void setPausePushImage(String path) {
        this.pausePushImage = path;
    }

    @Override
    public String toString() {
        return "AlivcLivePushConfig{" + resolution + ", " + qualityMode + ", " + previewOrientation + ", "
                + beautyLevel + ", " + previewDisplayMode + ", pauseImage=" + pausePushImage + "}";
    }
}
