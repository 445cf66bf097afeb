/*
 * Holds fixed build metadata for the app: package name, build type, distribution channel, version
 * name and code, and a debug flag that is off.
 */
package app.gifmaker.ui;

public final class AppConstants {

    /** 包名 */
    public static final String PACKAGE_NAME = "com.video.gif.gifmaker";
    /** 构建类型(debug, release) */
    public static final String BUILD_TYPE = "release";
    /** 渠道 */
    public static final String CHANNEL = "google";
    /** 版本名称 */
    public static final String VERSION_NAME = "1.0.0";
    /** 版本代码 */
    public static final int VERSION_CODE = 1;

    /** 调试模式 */
    public static final boolean DEBUG = false;
}
