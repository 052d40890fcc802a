/*
 * Static GL helpers used by the filters: direct float buffers for vertex data, Bitmap upload into
 * a texture, shader compile and link, and framebuffers each backed by an RGBA texture. Every call
 * needs a current GL context on the calling thread. Framebuffers made here are passed around as a
 * two-entry array, framebuffer at index 0 and texture at index 1, which GLImageFilter,
 * GLDisplayFilter and deleteFramebuffer all read by position.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers: buffers, textures, programs, framebuffers. Call on a thread with a current context.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, four bytes per float.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        // Rewound so GL reads from the first coordinate.
        fb.position(0);
        return fb;
    }

    /**
     * Uploads the bitmap into texture oldTexId, or into a new texture when oldTexId is not a
     * texture (e.g. -1); returns the texture.
     */
    public static int createTexture(Bitmap bitmap, int oldTexId) {
        int texId = oldTexId;
        // An id of zero or below, or one that is no longer a texture, gets a fresh texture; a
        // valid id is refilled in place.
        if (texId <= 0 || !GLES20.glIsTexture(texId)) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            texId = tex[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        setTexParameters(GLES20.GL_TEXTURE_2D);
        // Replaces the texture's size and contents with the bitmap's.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texId;
    }

    static void setTexParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping to the edge is also what lets non-power-of-two textures sample in GLES 2.0.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is logged and the program id is still returned.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        // Flagging the shaders for deletion frees them once the program is deleted; the linked
        // program keeps working.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile failure is only logged; the shader id still goes on to createProgram.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** A framebuffer with an RGBA texture of width x height: {framebuffer, texture}. */
    static int[] createFramebuffer(int width, int height) {
        int[] fb = new int[1];
        int[] tex = new int[1];
        createSampler2DFrameBuff(fb, tex, width, height);
        // Order matters: index 0 framebuffer, index 1 texture.
        return new int[]{fb[0], tex[0]};
    }

    /** One framebuffer per entry, each with an RGBA texture of width x height attached. */
    public static void createSampler2DFrameBuff(int[] frameBuffers, int[] frameBufferTextures, int width, int height) {
        // The loop runs over frameBuffers.length, so frameBufferTextures must be at least as long.
        GLES20.glGenFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES20.glGenTextures(frameBufferTextures.length, frameBufferTextures, 0);
        for (int i = 0; i < frameBuffers.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Null data allocates storage without filling it, so contents stay undefined until
            // drawn.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            setTexParameters(GLES20.GL_TEXTURE_2D);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        // Bindings are reset so the caller's later draws do not land in the new framebuffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    static void deleteFramebuffer(int[] fbo) {
        if (fbo != null) {
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            // Offset 1 picks the texture id out of the pair.
            GLES20.glDeleteTextures(1, fbo, 1);
        }
    }
}
