/*
 * Logging entry points called by the frame loading code; callers still build their message
 * strings, but nothing is written anywhere.
 */
package app.editor.image;

/**
 * 日志输出已关闭，各方法不做任何事
 */
public class Logger {
    public static final String TAG = "MakerLog";
    public static final boolean DEBUG = false;

    public static void logInfo(String s) {
    }

    public static void logError(String s) {
    }

    public static void logWarning(String s) {
    }
}
