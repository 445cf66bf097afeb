/*
 * Holds the package string that names the permission bridge.
 */
package app.gifmaker.ui;

public final class BridgeConstants {

    public static final class BridgeNames {
        public static final String BRIDGE_PACKAGE = "com.video.gif.gifmaker.andpermission.bridge";
    }
}
