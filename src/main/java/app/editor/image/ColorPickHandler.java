/*
 * Touch handler for the color lens icon. When the finger lifts, it opens a color picker dialog
 * that starts at white, has an alpha slider and shows no presets. The dialog's listener is a
 * ColorPickCallback tied to this handler's StickerHelper and the touched view.
 */
package app.editor.image;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;

import app.sticker.touch.StickerTouchBase;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.sticker.StickerView;

public class ColorPickHandler extends StickerTouchBase {

    public final StickerHelper helper;

    public ColorPickHandler(StickerHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        super.onActionUp(stickerView, event);

        // The dialog needs a FragmentManager, so only a MakeGifActivity context can show it; any
        // other context only logs an error and no picker appears.
        if (StickerHelper.getContext(helper) instanceof MakeGifActivity) {
            FragmentManager fragmentManager = ((MakeGifActivity) StickerHelper.getContext(helper)).getSupportFragmentManager();
            ColorPickerDialog colorPickerDialog = ColorPickerDialog
                    .newBuilder()
                    .setColor(Color.WHITE)
                    .setAllowPresets(false)
                    .setShowAlphaSlider(true)
                    .create();
            colorPickerDialog.setColorPickerDialogListener(new ColorPickCallback(this, stickerView));
            colorPickerDialog.show(fragmentManager, "color_picker");
        } else {
            Log.e(StickerHelper.TAG, "Error: context should be a activity");
        }
    }
}
