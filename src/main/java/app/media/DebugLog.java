package app.media;

import android.util.Log;

public class DebugLog {

    public static final String TAG = "GifMaker";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }
}
