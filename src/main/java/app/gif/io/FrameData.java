/*
 * Describes one saved frame: the pixel size needed to rebuild the bitmap, since the file at path
 * holds only raw pixels.
 */
package app.gif.io;

public class FrameData {
    public int width;
    public int height;
    public String path;

    public FrameData(int width, int height, String path) {
        this.width = width;
        this.height = height;
        this.path = path;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }
}
