package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.landeza.gifmaker.maker.model.VideoExtra;

import host.media.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The GIF editor: frames from images, a GIF or a video; play/pause; the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {

    private static Uri png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Lets the loader, the frame thread and the main looper work, the clock running, until done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static String counter(EzGifMakerActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString();
    }

    /** Starts the editor, lays it out and waits for the first frame in the preview. */
    private static EzGifMakerActivity open(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), EzGifMakerActivity.class);
        EzGifMakerActivity activity = Robolectric.buildActivity(EzGifMakerActivity.class, intent).setup().get();
        HomeScreenTest.layOut(activity);
        runUntil(() -> counter(activity).startsWith("1/"));
        return activity;
    }

    private static EzGifMakerActivity openImages() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(png("a.png", Color.RED));
        uris.add(png("b.png", Color.GREEN));
        uris.add(png("c.png", Color.BLUE));
        return open(new Intent().putParcelableArrayListExtra("images", uris));
    }

    @Test
    public void threeImagesPlayAndPause() throws Exception {
        EzGifMakerActivity activity = openImages();
        assertEquals("1/3", counter(activity));

        activity.findViewById(R.id.iv_play).performClick();
        runUntil(() -> counter(activity).equals("3/3"));
        assertEquals("3/3", counter(activity));

        activity.findViewById(R.id.iv_play).performClick();
        runUntil(() -> false);
        assertEquals("3/3", counter(activity));
    }

    @Test
    public void gifOpensWithItsFrames() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        File gif = TestMedia.gif(new File(folder, "GIF"), "four.gif", 120, 80, 100,
                0xff0000, 0x00ff00, 0x0000ff, 0xffff00);
        DeviceMedia.install(folder);
        EzGifMakerActivity activity = open(new Intent().putExtra("gif", DeviceMedia.uriOf(gif)));
        assertEquals("1/4", counter(activity));
    }

    @Test
    public void videoTrimmedToOneSecondGivesTenFrames() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        File video = TestMedia.mp4(new File(folder, "Movies"), "two.mp4", 160, 96, 10, 0xff0000, 0x0000ff);
        DeviceMedia.install(folder);
        EzGifMakerActivity activity = open(new Intent().putExtra("video", DeviceMedia.uriOf(video))
                .putExtra("video_extra", new VideoExtra(500, 1500, 10)));
        assertEquals("1/10", counter(activity));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        EzGifMakerActivity activity = openImages();
        activity.findViewById(R.id.back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
