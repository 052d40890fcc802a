/*
 * Static camera helpers. findFitSize picks the supported preview size closest in area to a target,
 * preferring the target's aspect ratio. Front and back cameras are opened by scanning camera
 * facings. setFocusArea turns a touch point into a single focus area and starts autofocus.
 */
package com.cydarex.qkrecorduploadsdk.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CameraUtils {

    /**
     * Returns null for a null or empty list. The target counts as 16:9 when width*9 equals
     * height*16; otherwise 4:3 sizes are preferred. If no size has that ratio, every size is
     * considered.
     */
    public static Camera.Size findFitSize(List<Camera.Size> sizeList, int screenWidth, int screenHeight) {
        Camera.Size bestSize;
        Camera.Size size;
        int targetArea;
        int newArea;

        QLog.d("getFitSize() called");
        if (null == sizeList || sizeList.isEmpty()) {
            return null;
        }

        // Prefer sizes with the requested aspect ratio (16:9, otherwise 4:3)
        ArrayList sizeEntryList = new ArrayList();
        if (screenWidth*9 == screenHeight*16) {
            Iterator<Camera.Size> iterator = sizeList.iterator();

            while(iterator.hasNext()) {
                size = iterator.next();
                if(size.width * 9 == size.height * 16) {
                    sizeEntryList.add(new SizeEntry(size));
                }
            }
        } else {
            Iterator<Camera.Size> iterator = sizeList.iterator();

            while(iterator.hasNext()) {
                size = iterator.next();
                if(size.width * 3 == size.height * 4) {
                    sizeEntryList.add(new SizeEntry(size));
                }
            }
        }

        if (sizeEntryList.isEmpty()) {
            Iterator<Camera.Size> iterator = sizeList.iterator();

            while(iterator.hasNext()) {
                size = iterator.next();
                sizeEntryList.add(new SizeEntry(size));
            }
        }

        // Sorted by area; stop at the size whose area is closest to the target
        Collections.sort(sizeEntryList);
        targetArea = screenWidth * screenHeight;
        bestSize = ((SizeEntry)sizeEntryList.get(sizeEntryList.size() - 1)).getSize();
        int minArea = Integer.MAX_VALUE;

        // Entries are in ascending area, so the walk stops at the first entry that does not
        // improve on the best distance and keeps the previous one. For a 1280x720 target (921600),
        // 960x540 is 403200 away and 1920x1080 is 1152000 away, so 960x540 wins. An exact area
        // match stops the walk at once.
        for(int index = 0; index < sizeEntryList.size(); ++index) {
            SizeEntry sizeEntry = (SizeEntry)sizeEntryList.get(index);
            newArea = Math.abs(sizeEntry.getWidth() * sizeEntry.getHeight() - targetArea);
            if(newArea == 0) {
                bestSize = sizeEntry.getSize();
                break;
            } else if(minArea > newArea) {
                minArea = newArea;
                bestSize = sizeEntry.getSize();
            } else {
                bestSize = ((SizeEntry)sizeEntryList.get(index - 1)).getSize();
                break;
            }
        }

        return bestSize;
    }

    public static Camera openBackCamera() {
        return openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the first camera with the given facing. Returns null when none matches or when
     * opening throws, for example because the camera is already in use.
     */
    private static Camera openCameraByFacing(int facing) {
        try {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for(int i = 0; i < cameraCount; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if(cameraInfo.facing == facing) {
                    return Camera.open(i);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Does nothing without a camera or when the device supports no focus areas. Failures while
     * setting parameters or starting focus are printed, not thrown.
     */
    public static void setFocusArea(Camera camera, float x, float y, int screenWidth, int screenHeight, Camera.AutoFocusCallback callback) {
        QLog.d("manulFocus() called");
        if (null == camera) {
            return;
        }

        Camera.Parameters parmeters = camera.getParameters();
        int mm = parmeters.getMaxNumFocusAreas();
        QLog.d("manulFocus() mm=" + mm);
        if (mm <= 0) {
            return;
        }

        ArrayList<Camera.Area> focusAreas = new ArrayList<>();
        // Map screen coordinates to the camera's -1000..1000 area space
        int areaX = (int) (x / (float) screenWidth * 2000.0F - 1000.0F);
        int areaY = (int) (y / (float) screenHeight * 2000.0F - 1000.0F);

        // A 40x40 box around the point, kept inside the area space, given the maximum weight 1000.
        areaX = Math.max(-980, Math.min(980, areaX));
        areaY = Math.max(-980, Math.min(980, areaY));
        Rect focusRect = new Rect(areaX - 20, areaY - 20,
                areaX + 20, areaY + 20);

        Camera.Area area = new Camera.Area(focusRect, 1000);
        focusAreas.add(area);

        try {
            parmeters.setFocusAreas(focusAreas);
            parmeters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parmeters);
            camera.autoFocus(callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Camera openFrontCamera() {
        return openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
}
