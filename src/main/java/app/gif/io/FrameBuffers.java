/*
 * Stores frames as raw pixel dumps on disk and reads them back. saveScaledBitmap scales a bitmap
 * to fit the bounds, copies its pixels into a byte array and writes it with writeBytesToFile.
 * readBytesFromFile later returns the whole file, which ImageListLoader copies into an ARGB_8888
 * bitmap of the saved width and height. The files hold no header, so width and height travel only
 * in FrameData.
 */
package app.gif.io;

import android.graphics.Bitmap;

import app.editor.image.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FrameBuffers {

    /**
     * Fits the bitmap inside maxWidth x maxHeight keeping the aspect ratio, writes its raw pixels
     * to file, and returns the size and path, or null when the file could not be written.
     */
    public static FrameData saveScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight, File file) {
        // Zero or negative bounds would give a zero scale, so they must come from a view that has
        // been measured.
        if (maxWidth <= 0 || maxHeight <= 0) {
            throw new RuntimeException("需要在view初始化，确定了宽高后加载");
        }

        // 按canvas缩放比例缩放图片
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        // E.g. 2000x1000 into 1080x1080 gives scaleW 0.54, scaleH 1.08 and a minimum of 0.54, so
        // the result is 1080x540; a 500x500 image in the same bounds is enlarged to 1080x1080.
        float scaleW = maxWidth * 1.0f / bitmapW * 1.0f;
        float scaleH = maxHeight * 1.0f / bitmapH * 1.0f;

        float scale = Math.min(scaleW, scaleH); // 所有图片都会容纳在canvas内部，可能有多的空间

        // The cast truncates, so a very thin image can round one side down to 0, which
        // createScaledBitmap rejects with an exception.
        int scaledW = (int) (bitmapW * scale);
        int scaledH = (int) (bitmapH * scale);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        // copyPixelsToBuffer writes the pixels in the scaled bitmap's own config, and the whole
        // backing array is then written out.
        ByteBuffer buffer = ByteBuffer.allocate(scaled.getAllocationByteCount());

        scaled.copyPixelsToBuffer(buffer);

        String path = writeBytesToFile(buffer.array(), file);


        return path == null ? null : new FrameData(scaledW, scaledH, path);
    }

    public static String writeBytesToFile(byte[] array, File file) {
        // The file is created or overwritten; failures reach only Logger, whose methods print
        // nothing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(array);

            out.flush();
        } catch (FileNotFoundException e) {
            Logger.logError("writeToFile failed: " + e.getLocalizedMessage());
            return null;
        } catch (IOException e) {
            Logger.logError("writeToFile failed: " + e.getLocalizedMessage());
            return null;
        }
        // Null when writing failed, so a missing or short file is never handed on as a frame.
        return file.getAbsolutePath();
    }

    public static byte[] readBytesFromFile(String path) {

        FileInputStream inputStream = null;
        FileChannel channel = null;
        try {
            inputStream = new FileInputStream(path);
            channel = inputStream.getChannel();

            // The buffer is sized to the file, so read returns 0 once it is full and -1 at the end
            // of the file; either stops the loop.
            int len = (int) channel.size();

            ByteBuffer buffer = ByteBuffer.allocate(len);
            while (channel.read(buffer) > 0) {
            }

            return buffer.array();
        } catch (IOException e) {
            // Any IOException, including a missing file, ends with null after both handles opened
            // so far are closed.
            Logger.logError("readFromFile: " + e.getMessage());
        } finally {
            if (null != channel) {
                try {
                    channel.close();
                } catch (IOException e) {
                    Logger.logError("readFromFile: " + e.getMessage());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.logError("readFromFile: " + e.getMessage());
                }
            }
        }

        return null;
    }

}
