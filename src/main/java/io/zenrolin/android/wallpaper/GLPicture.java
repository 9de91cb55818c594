package io.zenrolin.android.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One wallpaper picture as a GLES 2 texture, drawn as a quad that fills the viewport. All methods
 * must run on the GL thread with the renderer's context current. The bitmap is only read while the
 * texture is uploaded; it is not kept.
 */
class GLPicture {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "  gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n" +
            "}\n";

    // Shared by all pictures of the current GL context; rebuilt by initGL for each new context.
    private static int program;
    private static int positionHandle;
    private static int texCoordHandle;
    private static int mvpMatrixHandle;
    private static int alphaHandle;
    private static int textureHandle;

    /**
     * The point of the picture, in bitmap pixels, that lies at the top left corner of the
     * viewport. The deck view places its copy of the bitmap at minus this point.
     */
    final FloatPoint origin = new FloatPoint(0f, 0f);

    private final int width;
    private final int height;
    private int textureId;

    // x, y, z, u, v for each corner: top left, bottom left, top right, bottom right
    private final float[] vertices = new float[20];
    private final FloatBuffer vertexBuffer;
    private final float[] projectionMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    /**
     * Compiles and links the shader program. Called from onSurfaceCreated, once per GL context.
     */
    static void initGL() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Logger.logError("GLPicture", new Exception("Unable to link program: " + GLES20.glGetProgramInfoLog(program)));
        }

        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Logger.logError("GLPicture", new Exception("Unable to compile shader: " + GLES20.glGetShaderInfoLog(shader)));
        }
        return shader;
    }

    /**
     * Uploads the bitmap into a new texture.
     */
    GLPicture(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping is required for textures whose sides are no power of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Scales the picture so that it covers the viewport and places it. Horizontally, scale 0.0
     * shows the left edge of the picture and 1.0 its right edge; vertically it is centred.
     */
    void calculateViewport(Context context, int viewportWidth, int viewportHeight, float scale) {
        if (viewportWidth <= 0 || viewportHeight <= 0 || width <= 0 || height <= 0) {
            ZenroLinApplication.getInstance(context).trackEvent("GLPicture", String.format("[calculateViewport] skipped: viewport=%dx%d, picture=%dx%d", viewportWidth, viewportHeight, width, height));
            return;
        }

        // Screen pixels per bitmap pixel; 1.0 for pictures already scaled to the screen.
        float factor = Math.max((float) viewportWidth / width, (float) viewportHeight / height);
        float drawnWidth = width * factor;
        float drawnHeight = height * factor;

        float left = -scale * (drawnWidth - viewportWidth);
        float top = -(drawnHeight - viewportHeight) / 2f;

        origin.x = -left / factor;
        origin.y = -top / factor;

        // The renderer's camera looks along +z, which mirrors x; world x is therefore the negated
        // screen x, and world y the negated screen y (screen y grows downwards).
        setVertex(0, left, top, 0f, 0f);
        setVertex(1, left, top + drawnHeight, 0f, 1f);
        setVertex(2, left + drawnWidth, top, 1f, 0f);
        setVertex(3, left + drawnWidth, top + drawnHeight, 1f, 1f);
        vertexBuffer.position(0);
        vertexBuffer.put(vertices);

        // After the view matrix, eye x is the screen x and eye y the negated screen y.
        Matrix.orthoM(projectionMatrix, 0, 0f, viewportWidth, -viewportHeight, 0f, 1f, 10f);
    }

    private void setVertex(int index, float screenX, float screenY, float u, float v) {
        int i = index * 5;
        vertices[i] = -screenX;
        vertices[i + 1] = -screenY;
        vertices[i + 2] = 0f;
        vertices[i + 3] = u;
        vertices[i + 4] = v;
    }

    /**
     * Draws the picture with the given opacity.
     */
    void draw(float[] viewMatrix, float alpha) {
        if (textureId == 0) {
            return;
        }

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        GLES20.glUseProgram(program);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(alphaHandle, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    /**
     * Frees the texture. The picture draws nothing afterwards.
     */
    void deleteTextures() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
