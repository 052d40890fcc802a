package com.cydarex.clientsdk.live;

import android.hardware.Camera;

import com.cydarex.qkrecorduploadsdk.camera.CameraUtils;

import java.util.List;

/**
 * The live SDK's camera helpers: the record SDK's CameraUtils under the names this package calls,
 * plus the camera count check, zoom and focus modes.
 */
public class CameraHelper extends CameraUtils {

    public static boolean switchCameraSupport() {
        return Camera.getNumberOfCameras() > 1;
    }

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        return findFitSize(sizes, width, height);
    }

    public static Camera getDefaultFrontFacingCameraInstance() {
        return openFrontCamera();
    }

    public static Camera getDefaultBackFacingCameraInstance() {
        return openBackCamera();
    }

    public static void manulFocus(Camera camera, float x, float y, int width, int height,
                                  Camera.AutoFocusCallback callback) {
        setFocusArea(camera, x, y, width, height, callback);
    }

    /**
     * Zooms by a pinch scale: 1 keeps the zoom, each 0.1 above or below moves a tenth of the
     * camera's zoom range in or out.
     */
    public static void setZoom(Camera camera, double zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int max = parameters.getMaxZoom();
        int value = (int) Math.round(parameters.getZoom() + (zoom - 1) * max);
        parameters.setZoom(Math.max(0, Math.min(max, value)));
        camera.setParameters(parameters);
    }

    public static List<String> getSupportedFocusModes(Camera camera) {
        return camera.getParameters().getSupportedFocusModes();
    }
}
