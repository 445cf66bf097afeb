package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The editor's toolbar tools, each on three frames from a folder; a PNG of the screen after each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private final File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");

    private EzGifMakerActivity openThreeImages() throws Exception {
        ArrayList<Uri> list = new ArrayList<>();
        int[] colors = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < colors.length; i++) {
            list.add(Uri.fromFile(TestMedia.image(folder, i + ".png", 200, 150, colors[i])));
        }
        return EditorScreenTest.open(new Intent().putParcelableArrayListExtra("images", list));
    }

    /** Lets panel animations, dialogs and the player run a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Writes the screen to target/tools/NAME.png to look at. */
    private static void shot(EzGifMakerActivity activity, String name) throws Exception {
        HomeScreenTest.layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        File out = new File("target/tools");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static String text(EzGifMakerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the speed label, types the delay and confirms. */
    private static void customDelay(EzGifMakerActivity activity, String ms) {
        activity.findViewById(R.id.tv_speed).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(ms);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void speedByBarAndByCustomDelay() throws Exception {
        EzGifMakerActivity activity = openThreeImages();
        activity.findViewById(R.id.action_speed).performClick();
        settle();
        // the bar runs 0..198: level L gives (L + 2) / 100 s
        ((SeekBar) activity.findViewById(R.id.sb_speed)).setProgress(98);
        assertEquals(1000, activity.delayTime);
        assertEquals("1.0s", text(activity, R.id.tv_speed));

        for (String invalid : new String[]{"", "0"}) {
            customDelay(activity, invalid);
            assertEquals(activity.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
            assertEquals(1000, activity.delayTime);
        }
        customDelay(activity, "150");
        assertEquals(150, activity.delayTime);
        assertEquals("0.15s", text(activity, R.id.tv_speed));
        shot(activity, "speed");
    }
}
