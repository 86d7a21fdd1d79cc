// Stand-in for the PhotoPicker library's PhotoPicker: no gallery or camera here; start() opens the stand-in picker for a result.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * The album is asked for under request code 233 and the camera under 101. The picked file comes
 * back as the result: the album's under "SELECTED_PHOTOS" (a string list), the camera's under
 * "CAMEAR_PATH"; a run supplies it, as PhotoPickerActivity itself picks nothing.
 */
public class PhotoPicker {

    private static final int REQUEST_CODE = 233;
    private static final int REQUEST_CODE_CAMERA = 101;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private boolean openCamera;

        /** With no gallery, the camera tile, photo count and preview change nothing. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class),
                    openCamera ? REQUEST_CODE_CAMERA : REQUEST_CODE);
        }
    }
}
