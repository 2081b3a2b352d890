// Stand-in for PhotoPicker's me.iwf.photopicker.PhotoPreview: only its request code is used, by
// the callers' onActivityResult.
package me.iwf.photopicker;

public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    private PhotoPreview() {
    }
}
