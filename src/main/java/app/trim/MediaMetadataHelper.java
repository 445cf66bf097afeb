/*
 * Collects a video's duration, rotation, size, bit rate, frame rate and key-frame interval for a
 * Uri into a VideoMetaData. MediaMetadataRetriever is tried first, and if it cannot open the
 * source the method returns null. Otherwise its values are parsed with parseDuration and parseInt,
 * defaulting to 0, and the retriever is released. MediaExtractor then fills only the fields still
 * at or below zero from the video tracks. Extractor failures are logged, and the partly filled
 * result is still returned.
 */
package app.trim;

import androidx.annotation.Nullable;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MediaMetadataHelper {

    public static final String TAG = "MediaMetadataHelper";

    @Nullable
    public static VideoMetaData extractMediaInfo(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // This is the only step whose failure makes the method return null. The retriever is
            // released first, inside its own try so that a second failure cannot escape.
            retriever.setDataSource(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            try {
                retriever.release();
            } catch (Exception releaseError) {
                releaseError.printStackTrace();
            }
            return null;
        }


        VideoMetaData metaData = new VideoMetaData();
        metaData.uri = uri;
        // Missing or non-numeric keys give 0, which marks the field as unknown so the track loop
        // below may fill it. frameRate and iFrameRate are not written here; the loop is the only
        // place in this method that sets them.
        metaData.duration = parseDuration(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
        metaData.rotation = parseInt(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
        metaData.width = parseInt(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
        metaData.height = parseInt(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
        metaData.bitRate = parseInt(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_BITRATE), 0);
        try {
            // Released before the extractor opens, so the two readers never hold the source at the
            // same time.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Values the retriever did not provide are taken from the video track format
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            int trackCount = extractor.getTrackCount();
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Non-video tracks are skipped. Each field takes its value from the first video
                // track that offers a positive one, because later tracks only fill fields still at
                // or below zero.
                if (!mime.startsWith("video/")) {
                    continue;
                }

                if (metaData.frameRate <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        int frameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                        if (frameRate > 0) {
                            metaData.frameRate = frameRate;
                        }
                    }
                }

                if (metaData.duration <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        // The track format gives µs; duration is kept in ms.
                        long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                        // Example: 5,500,000 µs becomes 5500 ms, while anything under 1000 µs
                        // truncates to 0 and is rejected here.
                        if (duration > 0) {
                            metaData.duration = duration;
                        }
                    }
                }

                if (metaData.width <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_WIDTH)) {
                        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        if (width > 0) {
                            metaData.width = width;
                        }
                    }
                }

                if (metaData.height <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        if (height > 0) {
                            metaData.height = height;
                        }
                    }
                }

                if (metaData.iFrameRate <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                        float iFrameRate = mediaFormat.getFloat(MediaFormat.KEY_I_FRAME_INTERVAL);
                        if (iFrameRate > 0) {
                            metaData.iFrameRate = iFrameRate;
                        }
                    }
                }

                if (metaData.bitRate <= 0) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        int bitRate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                        if (bitRate > 0) {
                            metaData.bitRate = bitRate;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early, but the fields gathered so far are kept and
            // returned.
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } finally {
            // Released whether the loop finished or threw.
            extractor.release();
        }

        return metaData;
    }

    public static long parseDuration(@Nullable String string, long defaultValue) {
        // Null or empty text returns the default without parsing.
        if (TextUtils.isEmpty(string)) {
            return defaultValue;
        }

        try {
            // Example: "4200" gives 4200, while "4200.5" or "abc" throws NumberFormatException and
            // returns the default.
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int parseInt(@Nullable String string, int defaultValue) {
        if (TextUtils.isEmpty(string)) {
            return defaultValue;
        }

        try {
            // The result is unboxed to int. Text with a leading space, or a value beyond int
            // range, also falls back to the default.
            return Integer.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
