/*
 * Computes clip-space quads and texture coordinates for two camera images that share one view.
 * getVertex gives the prioritized camera the whole view or its left or top half. The other camera
 * gets either the remaining half or a small inset, which getPorVertex derives from bigScreenSize
 * and smallScreenRect. getTexture picks a horizontal crop ratio for the layout and then builds
 * portrait or landscape coordinates, flipping the true branch unless mirror is set. width and
 * height feed the default inset and the square-mode crop ratio.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Rect;
import android.util.Size;

public class MultiVerticesAndTexture {

    public static final float Big_Vertices[] = {
            -1, -1,
            1, -1,
            -1, 1,
            1, 1,
    };

    public static final float Left_Vertices[] = {
            -1, -1,
            0, -1,
            -1, 1,
            0, 1,
    };

    public static final float Top_Vertices[] = {
            -1, 0,
            1, 0,
            -1, 1,
            1, 1,
    };

    public static final float ProBack_TextureVertices[] = {
            1, 1,
            1, 0,
            0, 1,
            0, 0,
    };

    public static final float ProFront_TextureVertices[] = {
            0, 1,
            0, 0,
            1, 1,
            1, 0,
    };

    public static final float ProFront_Mirror_TextureVertices[] = {
            0, 0,
            0, 1,
            1, 0,
            1, 1,
    };


    public static final float LandBack_TextureVertices[] = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };

    public static final float LandFront_TextureVertices[] = {
            1, 1,
            0, 1,
            1, 0,
            0, 0,
    };

    public static final float LandFront_Mirror_TextureVertices[] = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };


    /**
     * Source dimensions; they seed the default inset in resetScreen and set the crop ratio in
     * square mode.
     */
    protected float width = 0;
    protected float height = 0;
    protected Size bigScreenSize = null;
    /**
     * Read as insets rather than corners: left and top are distances from the left and top edges,
     * and right and bottom are distances from the right and bottom edges, in bigScreenSize units.
     */
    protected Rect smallScreenRect = null;

    public float Move_Vertices[] = {
            0.4f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.4f, -0.4f,   // top left
            1.0f, -0.4f   // top right
    };

    public float Move_ProSquare_Vertices[] = {
            0.4f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.4f, -0.6625f,   // top left
            1.0f, -0.6625f   // top right
    };

    public float Move_LandSquare_Vertices[] = {
            0.6625f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.6625f, -0.4f,   // top left
            1.0f, -0.4f   // top right
    };

    /**
     * Returned as-is by getVertex, so any change to these arrays changes every later result.
     */
    public float Right_Vertices[] = {
            0, -1,
            1, -1,
            0, 1,
            1, 1,
    };

    public float Bottom_Vertices[] = {
            -1, -1,
            1, -1,
            -1, 0,
            1, 0,
    };

    public MultiVerticesAndTexture(float width, float height) {
        this.width = width;
        this.height = height;
        bigScreenSize = new Size( (int)width, (int)height);
        // For 1080x1920 this is Rect(756, 1344, 0, 0): a 324 by 576 box touching the bottom-right
        // corner, 30% of each side.
        smallScreenRect = new Rect( (int)(width - 0.3 * width), (int)(height - 0.3 * height), 0, 0);
    }


    /**
     * 获取顶点坐标
     * @param isRear 是否为前置摄像头， true：前置  false：后置
     * @param cameraState 多摄模式
     * @param cameraShow 显示摄像头优先级
     * @param rotate 设备方向, 2 为横屏
     * @return 顶点坐标
     */
    public float[] getVertex(boolean isRear, MultiCameraState cameraState, MultiCameraShow cameraShow, int rotate) {
        // Split mode ignores the inset; the prioritized camera takes the left half in orientation
        // 2 and the top half otherwise.
        if(cameraState == MultiCameraState.BISECTIONSTATE) {
            if(rotate == 2) {
                return (cameraShow == MultiCameraShow.MultiCameraShowFront && isRear == true) || (cameraShow == MultiCameraShow.MultiCameraShowBack && isRear == false) ? Left_Vertices : Right_Vertices;
            }
            else {
                return (cameraShow == MultiCameraShow.MultiCameraShowFront && isRear == true) || (cameraShow == MultiCameraShow.MultiCameraShowBack && isRear == false) ? Top_Vertices : Bottom_Vertices;
            }
        } else {
            // True for the prioritized camera: isRear true with MultiCameraShowFront, or isRear
            // false with MultiCameraShowBack.
            if((cameraShow == MultiCameraShow.MultiCameraShowFront && isRear == true) || (cameraShow == MultiCameraShow.MultiCameraShowBack && isRear == false)) {
                return Big_Vertices;
            }else {
                // A zero-width bigScreenSize, as the constructor makes from zero sizes, is rebuilt
                // from the current width and height before use.
                if(bigScreenSize.getWidth() == 0) {
                    resetScreen();
                }
                return getPorVertex(bigScreenSize, smallScreenRect, cameraState);
            }
        }
    }

    /**
     * Overwrites anything passed to setBigScreenSize or setSmallScreenRect with the default 30%
     * bottom-right inset.
     */
    public void resetScreen() {
        bigScreenSize = new Size( (int)(width), (int)(height));
        smallScreenRect = new Rect( (int)(width - 0.3 * width), (int)(height -0.3 * height), 0, 0);
    }

    private float[] getPorVertex(Size bigScreenSize, Rect smallScreenRect, MultiCameraState cameraState) {
        // The local named left takes the vertical inset rect.top, and top takes the horizontal
        // inset rect.left; these names stay swapped through the whole method.
        float left = smallScreenRect.top;
        float top = smallScreenRect.left;
        float right = smallScreenRect.right;
        float bottom = smallScreenRect.bottom;

        // Negative insets count as zero.
        if(left < 0)  left = 0;
        if(top < 0) top = 0;
        if(right < 0) right = 0;
        if(bottom < 0) bottom = 0;

        float viewWidth = bigScreenSize.getWidth();
        float viewHeight = bigScreenSize.getHeight();

        // Inset box size in pixels; for the default rectangle this is 1080-756-0 = 324 wide and
        // 1920-1344-0 = 576 tall.
        float smallWidth = bigScreenSize.getWidth() - top - right;
        float smallHegiht = bigScreenSize.getHeight() - left - bottom;

        if(cameraState == MultiCameraState.SMALLSCREENSQUARESTATE) {
            // Square mode trims the longer side to match the shorter and shifts the box so its
            // right or bottom edge stays put; 324x576 becomes 324x324, with left moving from 1344
            // to 1344+252 = 1596.
            if(Math.abs(smallWidth - smallHegiht) > 1.0) {
                if(smallWidth > smallHegiht) {
                    float diff = smallWidth - smallHegiht;
                    smallWidth -= diff;
                    top += diff;
                } else {
                    float diff = smallHegiht - smallWidth;
                    smallHegiht -= diff;
                    left += diff;
                }
            }
        }
        else if(cameraState == MultiCameraState.SMALLSCREENOBLONGSTATE) {
            // Oblong mode only acts on a box within one pixel of square, stretching it to the
            // view's aspect ratio toward the left or top; a 324x324 box in 1080x1920 grows to
            // 324x576, with left reduced by 252.
            if (Math.abs(smallWidth - smallHegiht) < 1.0) {
                if(viewWidth > viewHeight) {
                    float tempRatio = viewWidth/ viewHeight;
                    float width = smallHegiht * tempRatio;
                    float leftoff = width - smallHegiht;
                    top -= leftoff;
                    smallWidth = width;
                }
                else {
                    float tempRatio = viewHeight/ viewWidth;
                    float height = smallWidth * tempRatio;
                    float topoff = height - smallWidth;
                    left -= topoff;
                    smallHegiht = height;
                }
            }
        }

        // Pulls the box back inside the view while keeping its size; a box larger than the view
        // ends up with a negative offset, which the clamps below set to zero.
        if(top + smallWidth > viewWidth) {
            top = viewWidth - smallWidth;
        }
        if(left + smallHegiht > viewHeight) {
            left = viewHeight - smallHegiht;
        }

        if(left < 0) {
            left = 0;
        }
        if(top < 0) {
            top = 0;
        }

        // Maps pixel offsets to clip space as 1 - offset/half; for the default oblong box, x =
        // (540-756)/540 = -0.4, _x = -1, y = -0.4 and _y = -1, which gives Move_Vertices.
        float smallHalfWidth = viewWidth / 2;
        float smallHalfHeight = viewHeight / 2;
        float x = (smallHalfWidth - top) / smallHalfWidth;
        float y = (smallHalfHeight - left) / smallHalfHeight;
        float _x = (smallHalfWidth - top - smallWidth) / smallHalfWidth;
        float _y = (smallHalfHeight - left - smallHegiht) / smallHalfHeight;

        // Strip order is bottom-left, bottom-right, top-left, top-right, as in the fixed arrays; x
        // and _x are negated because they were measured from the left edge.
        float[] smallVertices = new float[]{
                -x, _y,
                -_x, _y,
                -x, y,
                -_x, y,
        };
        return smallVertices;
    }

    /**
     * 获取纹理坐标
     * @param isRear 是否为前置摄像头， true：前置  false：后置
     * @param mirror 前置摄像头是否需要镜像
     * @param cameraState 多摄模式
     * @param cameraShow 显示摄像头优先级
     * @param rotate 设备方向, 2 为横屏
     * @return 纹理坐标
     */
    public float[] getTexture(boolean isRear, boolean mirror, MultiCameraState cameraState, MultiCameraShow cameraShow, int rotate) {

        // ratioY never changes from 1, so offsetY is always 0 and topY is always 1; only the
        // horizontal crop varies.
        float ratioX = 1;
        float ratioY = 1;

        switch (cameraState) {
            case BISECTIONSTATE:
                // Each half fills half the view, so half the texture is kept: offsetX is 0.25,
                // sampling s from 0.25 to 0.75.
                ratioX = 0.5f;
                break;
            case SMALLSCREENSQUARESTATE:
                // The prioritized full-screen camera keeps the whole texture; the inset keeps the
                // short-to-long side ratio, e.g. 1080/1920 = 0.5625, sampling s from 0.21875 to
                // 0.78125. Oblong mode leaves the ratio at 1.
                if((cameraShow == MultiCameraShow.MultiCameraShowFront && isRear == true) || (cameraShow == MultiCameraShow.MultiCameraShowBack && isRear == false)) {
                }
                else {
                    if(width > height) {
                        ratioX = height/width;
                    }
                    else {
                        ratioX = width/height;
                    }
                }
                break;
        }

        if(rotate == 2) {
            return getLandTexture(ratioX, ratioY, isRear, mirror);
        } else {
            return getPorTexture(ratioX, ratioY, isRear, mirror);
        }
    }

    public Size getBigScreenSize() {
        return bigScreenSize;
    }

    public void setBigScreenSize(Size bigScreenSize) {
        this.bigScreenSize = bigScreenSize;
    }

    public Rect getSmallScreenRect() {
        return smallScreenRect;
    }

    public void setSmallScreenRect(Rect smallScreenRect) {
        this.smallScreenRect = smallScreenRect;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Stores the value only; the inset keeps its old size until resetScreen runs or getVertex sees
     * a zero-width bigScreenSize.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * In landscape, s runs along screen x, so the crop trims left and right. The false branch and
     * the mirrored true branch are identical; without mirror, the true branch swaps s to flip the
     * image horizontally.
     */
    private float[] getLandTexture(float ratioX, float ratioY, boolean isRear, boolean mirror) {
        float offsetY = (1 - ratioY)/2;
        float offsetX = (1 - ratioX)/2;
        float topY = offsetY + ratioY;

        if(!isRear) {
            float[] rearTexture = new float[]{
                    //纹理坐标
                    offsetX, topY,
                    1 - offsetX, topY,
                    offsetX, offsetY + 0,
                    1 - offsetX, offsetY + 0,
            };
            return rearTexture;
        }else {
            if(mirror) {
                float[] frontTexture = new float[]{
                        offsetX, topY,
                        1 - offsetX, topY,
                        offsetX, offsetY + 0,
                        1 - offsetX, offsetY + 0,
                };
                return frontTexture;
            }
            else {
                float[] frontTexture = new float[]{
                        // 纹理坐标
                        1 - offsetX, topY,
                        offsetX, topY,
                        1 - offsetX, offsetY + 0,
                        offsetX, offsetY + 0,
                };
                return frontTexture;
            }
        }
    }



    /**
     * Builds the same coordinate sets as getLandTexture for the same arguments.
     */
    private float[] getLandVertex(float ratioX, float ratioY, boolean isRear, boolean mirror) {
        float offsetY = (1 - ratioY)/2;
        float offsetX = (1 - ratioX)/2;

        float topY = offsetY + ratioY;

        if(!isRear) {
            float[] rearTexture = new float[]{
                    //纹理坐标
                    offsetX, topY,
                    1 - offsetX, topY,
                    offsetX, offsetY + 0,
                    1 - offsetX, offsetY + 0,
            };
            return rearTexture;
        }else {
            if(mirror) {
                float[] frontTexture = new float[]{
                        offsetX, topY,
                        1 - offsetX, topY,
                        offsetX, offsetY + 0,
                        1 - offsetX, offsetY + 0,
                };
                return frontTexture;
            }
            else
            {
                float[] frontTexture = new float[]{
                        // 纹理坐标
                        1 - offsetX, topY,
                        offsetX, topY,
                        1 - offsetX, offsetY + 0,
                        offsetX, offsetY + 0,
                };
                return frontTexture;
            }
        }
    }

    /**
     * In portrait, neighbouring strip corners across the screen differ in t, so s and the crop run
     * along the screen's vertical axis. At ratio 1 the three branches equal
     * ProBack_TextureVertices, ProFront_Mirror_TextureVertices and ProFront_TextureVertices, in
     * that order.
     */
    private float[] getPorTexture(float ratioX, float ratioY, boolean isRear, boolean mirror) {
        float offsetY = (1 - ratioY)/2;
        float offsetX = (1 - ratioX)/2;

        float topY = offsetY + ratioY;

        if(!isRear) {
            float[] rearTexture = new float[]{
                    //纹理坐标
                    1 - offsetX, topY,
                    1 - offsetX, offsetY + 0,
                    offsetX, topY,
                    offsetX, offsetY + 0
            };
            return rearTexture;
        }else {
            if(mirror) {
                float[] frontTexture = new float[]{
                        offsetX, offsetY + 0,
                        offsetX, topY,
                        1 - offsetX, offsetY + 0,
                        1 - offsetX, topY
                };
                return frontTexture;
            }
            else {
                float[] frontTexture = new float[]{
                        offsetX, topY,
                        offsetX, offsetY + 0,
                        1 - offsetX,  topY,
                        1 - offsetX,  offsetY + 0
                };
                return frontTexture;
            }
        }
    }
}
