/*
 * Reads GLSL shader sources from raw resources as UTF-8 text, compiles a vertex and a fragment
 * shader, and links them into one GL program. link drives read and compile, and every failure path
 * returns 0 after deleting the GL objects made so far, so callers need only test for 0.
 */
package app.gl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.opengl.GLES20;

/** Reads the GLSL shaders kept as raw resources and links them into a program. */
final class ShaderSource {

    private ShaderSource() {
    }

    static String read(Context context, int rawId) {
        // The stream is closed by try-with-resources; an IOException yields null, which link
        // treats as failure.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means compilation failed, so the shader is deleted and 0 returned for link
        // to check.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The linked program of the two shaders; 0 when they do not compile or link. */
    static int link(Context context, int vertexId, int fragmentId) {
        String vs = read(context, vertexId);
        String fs = read(context, fragmentId);
        if (vs == null || fs == null) {
            return 0;
        }
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vs);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fs);
        if (vertex == 0 || fragment == 0) {
            // GL ignores deleting object 0, so both names can be passed whichever one failed.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The attached shaders are only flagged for deletion here and are freed along with the
        // program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
