/*
 * Static helpers that read image sizes, decode and downsample bitmaps from file paths or content
 * URIs, correct for the MediaStore orientation column, and crop, letterbox, rotate or filter
 * bitmaps. The URI decoders first call getExifOrientation, then decode bounds only, then open a
 * new stream for the pixel decode, since each decode reads its stream through. loadBitmap chains a
 * plain or sampled decode into fitBitmap, and decodeBitmap chains orientation, bounds, a sampled
 * decode and rotation. Many failures surface as a null result rather than an exception. No state
 * is kept here; a GPUImage, when used, is passed in by the caller.
 */
package app.editor.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class PixelUtils {
    public static final String EMPTY = "";

    /**
     * Returns a new bitmap with the same config and mutability, or null for null input; the source
     * is left as it is.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
    }

    /**
     * Reads only the file header, so no pixels are allocated. Returns null for a null or empty
     * path; if the file can't be decoded, BitmapFactory leaves both entries at -1.
     */
    public static int[] getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Gives the displayed size: the stream size with width and height swapped when the orientation
     * column says 90 or 270. For example, a stored 4000x3000 photo at 90 comes back as {3000,
     * 4000}. Returns null when the stream size can't be read; an unknown orientation (-1) keeps
     * the stored order.
     */
    public static int[] getImageSizeFromUri(ContentResolver resolver, Uri originalUri) {
        int[] size;
        int orientation = PixelUtils.getExifOrientation(resolver, originalUri);
        int[] sizeFromStream = getImageSizeFromStream(resolver, originalUri);
        if (sizeFromStream == null || sizeFromStream.length != 2) {
            return null;
        }
        if (orientation == 90 || orientation == 270) {
            size = new int[2];
            size[0] = sizeFromStream[1];
            size[1] = sizeFromStream[0];
        } else {
            size = sizeFromStream;
        }
        return size;
    }

    /**
     * Reads the orientation column, in degrees, from the first row the resolver returns for uri.
     * Stays -1 when resolver or uri is null, the cursor is null or empty, or reading the column
     * throws; any cursor that was returned is closed.
     */
    public static int getExifOrientation(ContentResolver contentResolver, Uri uri) {
        int orientation = -1;
        if (!(contentResolver == null || uri == null)) {
            Cursor query = contentResolver.query(uri, new String[]{"orientation"}, null, null, null);
            if (query == null) {
                Logger.logWarning("queryUriDisplayName get a empty cursor.");
            } else {
                try {
                    if (query.moveToFirst()) {
                        orientation = query.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    query.close();
                }
            }
        }
        return orientation;
    }

    /**
     * Center-crops to a size x size square. OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the
     * input, so callers must not use bitmap afterwards.
     */
    public static Bitmap extractSquareThumbnail(Bitmap bitmap, int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Header-only decode; try-with-resources closes the stream. Returns null on null arguments or
     * an IOException while opening or closing, and an undecodable stream gives {-1, -1}.
     */
    public static int[] getImageSizeFromStream(ContentResolver resolver, Uri uri) {
        if (uri == null || resolver == null) {
            return null;
        }
        try (InputStream inputStream = resolver.openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rotates only when the orientation column is 90 or 270; other values, including -1 and 180,
     * leave the decoded bitmap as it is. Any exception, including one from a null resolver or uri,
     * or a failed decode reaching rotateBitmap, gives null.
     */
    public static Bitmap loadBitmapFromUri(ContentResolver resolver, Uri uri) {
        int orientation = getExifOrientation(resolver, uri);
        Bitmap bitmap;
        try (InputStream inputStream = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (orientation == 90 || orientation == 270) {
                bitmap = rotateBitmap(bitmap, orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public Bitmap decodeFile(String filename, int orientation) {
        return BitmapFactory.decodeFile(filename);
    }

    public static Bitmap decodeFile(String filename) {
        return BitmapFactory.decodeFile(filename);
    }

    /**
     * Two-pass decode: bounds first, then the pixels with inSampleSize taken from the larger
     * overflow ratio.
     */
    public static Bitmap decodeSampledBitmap(String filename, int maxX, int maxY) {

        // Find dimension of file:

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // <-- means load only bounds, not whole bitmap in memory
        BitmapFactory.decodeFile(filename, options);

        // Calculate sample rate
        int sampleSize = 1;
        // Sampling starts only when a side exceeds its limit. For example, 4000x3000 with a
        // 1000x1000 limit gives ratios 4.0 and 3.0, so sampleSize is 4; 2500x1000 gives 2.5, which
        // rounds up to 3.
        if (options.outWidth > maxX || options.outHeight > maxY) {
            float rH = (float) options.outWidth / maxX;
            float rW = (float) options.outHeight / maxY;
            Log.d("", "rH: " + rH + "  rW: " + rW);
            sampleSize = (int) Math.ceil(Math.max(rW, rH));
        }

        Log.d("", "inSampleSize: " + sampleSize);
        options.inSampleSize = sampleSize;
        // Must be reset, or the second decode would again return only bounds and a null bitmap.
        options.inJustDecodeBounds = false;

        // Decode file and return an image that is properly sized for this purpose:
        return BitmapFactory.decodeFile(filename, options);

    }

    /**
     * Fits the file's size inside width x height, keeping the aspect ratio, by dividing both sides
     * by the larger ratio. For example, 4000x3000 into 1000x1000 gives rate 4 and {1000, 750}.
     * Smaller images are scaled up: 500x250 gives rate 0.5 and {1000, 500}. Results are truncated
     * to ints.
     */
    public static int[] scaledImageSize(String filename, int width, int height) {
        int[] size = getImageSize(filename);
        if (size == null) {
            return null;
        }
        float scaledRate = Math.max(size[1] * 1.0f / (height * 1.0f), size[0] * 1.0f / (width * 1.0f));
        int toW = (int) (size[0] / scaledRate);
        int toH = (int) (size[1] / scaledRate);
        return new int[]{toW, toH};
    }

    /**
     * Same arithmetic as scaledImageSize, applied to the stream size, which ignores the
     * orientation column.
     */
    public static int[] scaledImageSizeFromUri(ContentResolver resolver, Uri imageUri, int width, int height) {
        int[] size = getImageSizeFromStream(resolver, imageUri);
        if (size == null) {
            return null;
        }
        float scaledRate = Math.max(size[1] * 1.0f / (height * 1.0f), size[0] * 1.0f / (width * 1.0f));
        int toW = (int) (size[0] / scaledRate);
        int toH = (int) (size[1] / scaledRate);
        return new int[]{toW, toH};
    }

    /**
     * URI form of the two-pass sampled decode; any exception, such as a failed open, gives null.
     */
    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri, int maxX, int maxY) {

        // Find dimension of file:
        InputStream inputStream;
        Bitmap bitmap;
        try {
            inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // <-- means load only bounds, not whole bitmap in memory
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // Calculate sample rate
            int sampleSize = 1;
            if (options.outWidth > maxX || options.outHeight > maxY) {
                float rH = (float) options.outWidth / maxX;
                float rW = (float) options.outHeight / maxY;
                Log.d("", "rH: " + rH + "  rW: " + rW);
                sampleSize = (int) Math.ceil(Math.max(rW, rH));
            }

            Log.d("", "inSampleSize: " + sampleSize);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            // A fresh stream is needed because the bounds pass read the first one and closed it.
            inputStream = resolver.openInputStream(uri);
            // Decode file and return an image that is properly sized for this purpose:
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Decodes the file, sampled toward width x height when needScale is set, then letterboxes it
     * on black to exactly width x height through fitBitmap.
     */
    public static Bitmap loadBitmap(String fileName, int width, int height, boolean needScale) {
        Bitmap bitmap;
        if (needScale) {
            bitmap = decodeSampledBitmap(fileName, width, height);
        } else {
            bitmap = BitmapFactory.decodeFile(fileName);
        }

        return fitBitmap(bitmap, width, height, Color.BLACK);
    }

    /**
     * Same as the path version; an IOException in the plain decode gives null, which fitBitmap
     * passes through.
     */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri, int width, int height, boolean needScale) {
        Bitmap bitmap;
        if (needScale) {
            bitmap = decodeSampledBitmap(resolver, uri, width, height);
        } else {
            try (InputStream inputStream = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return fitBitmap(bitmap, width, height, Color.BLACK);
    }

    /**
     * Returns the input itself when it is null, when the target size is not positive, or when the
     * size already matches. Otherwise it draws the whole bitmap into the rectangle from
     * RectFitter.fitRect, on a new ARGB_8888 bitmap filled with backgroundColor. The input is not
     * recycled, so the caller holds both bitmaps.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height, int backgroundColor) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int imgW = bitmap.getWidth();
        int imgH = bitmap.getHeight();
        if (imgW == width && imgH == height) {
            return bitmap;
        }

        RectF rect = RectFitter.fitRect(imgW, imgH, width, height);
        Rect imageRect = new Rect(0, 0, imgW, imgH);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, imageRect, rect, null);

        return result;
    }

    /**
     * position holds fractions of the bitmap's size, not pixels. For example, on 200x100, (0.25,
     * 0.1, 0.75, 0.9) gives left 50, top 10, width 100 and height 80. Null arguments and the full
     * 0..1 rectangle return the input itself.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, RectF position) {

        Bitmap result = bitmap;

        if (bitmap == null || position == null) {
            return result;
        }

        if (position.left == 0 && position.right == 1 && position.top == 0 && position.bottom == 1) {
            return result;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pixLeft = (int) (position.left * width);
        int pixTop = (int) (position.top * height);
        int pixWidth = (int) ((position.right - position.left) * width);
        int pixHeight = (int) ((position.bottom - position.top) * height);
        result = Bitmap.createBitmap(bitmap, pixLeft, pixTop, pixWidth, pixHeight);

        return result;
    }

    /**
     * The filter stays set on the passed GPUImage after this call. Returns null if either the
     * filter or the GPUImage is null.
     */
    public static Bitmap applyFilter(Bitmap source, GPUImage gpuImage, GPUImageFilter filter) {
        if (filter == null || gpuImage == null) {
            return null;
        }

        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(source, false);
    }

    //图像旋转
    public static Bitmap rotateBitmap(Bitmap origin, float degree) {
        // createBitmap with this matrix sizes the result to the rotated bounds, so 90 degrees on
        // 400x300 gives 300x400; filtering smooths the resampled pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        // With Integer.MAX_VALUE as the limit, the size check always passes, so the image is never
        // sampled down.
        return decodeBitmap(context, uri, Integer.MAX_VALUE);
    }

    /**
     * Returns null whenever getExifOrientation gives -1. Otherwise it reads the bounds, decodes
     * the pixels with sampling if either side exceeds maxWH, and then rotates the result.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWH) {

        ContentResolver resolver = context.getContentResolver();
        int orientation = PixelUtils.getExifOrientation(context.getContentResolver(), uri);
        if (orientation < 0) {
            return null;
        }

        // Left at 0 if the bounds pass fails, which sends the second pass down the unsampled
        // branch.
        int imageW = 0, imageH = 0;
        InputStream inputStream = null;

        try {
            inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // <-- means load only bounds, not whole bitmap in memory
            BitmapFactory.decodeStream(inputStream, null, options);
            // Swapped for 90 and 270 so that the limit check sees the displayed size.
            if (orientation == 90 || orientation == 270) {
                imageW = options.outHeight;
                imageH = options.outWidth;
            } else {
                imageW = options.outWidth;
                imageH = options.outHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Bitmap bitmap = null;
        inputStream = null;

        try {
            inputStream = resolver.openInputStream(uri);
            if (imageW <= maxWH && imageH <= maxWH) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                // The factor is the larger side ratio truncated to an int. For example, 3000x2000
                // with maxWH 1024 gives 2.93, so inSampleSize is 2.
                float scale = Math.max(1f * imageW / maxWH, 1f * imageH / maxWH);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = (int)scale;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any positive orientation, including 180, is applied here, unlike in loadBitmapFromUri; 0
        // leaves the bitmap untouched.
        if (bitmap != null && orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }
}
