/*
 * Builds and shows an AlertDialog for adding or editing a text sticker, with a text field and a
 * range slider whose bounds live in startValue and endValue. SeekTextUpdater updates those fields
 * and the info label as the thumbs move. AddTextClickListener reads them on confirm and reports to
 * callback, so setCallback should come before show.
 */
package app.editor.textsticker;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class TextStickerDialog {

    public final Context context;
    public final Resources resources;
    public final int maxValue;
    public TextStickerDialog.Listener callback;
    /**
     * Written by showWithValues and SeekTextUpdater; read by AddTextClickListener when an added
     * text is confirmed.
     */
    public int startValue, endValue;

    public TextStickerDialog(Context context, int maxValue) {
        this.context = context;
        this.maxValue = maxValue;
        this.resources = context.getResources();
    }


    public void setCallback(TextStickerDialog.Listener callback) {
        this.callback = callback;
    }

    public void show() {
        // The empty text makes the confirm button report onTextAdded rather than onTextEdited.
        showWithValues("", -1, -1);
    }

    public void showWithValues(String text, int startValue, int endValue) {

        View inflate = LayoutInflater.from(context).inflate(
                R.layout.dialog_gif_maker_add_text_sticker, null);

        EditText input = inflate.findViewById(R.id.et_text);
        TextView info = inflate.findViewById(R.id.info);
        MaterialRangeSeekBar rsb = inflate.findViewById(R.id.mrsb);

        rsb.setMax(maxValue);

        if (!TextUtils.isEmpty(text)) {
            input.setText(text);
            input.setSelection(text.length());
        }

        // Both values must be positive to be used. Otherwise the full range 0..maxValue is
        // preselected, so a start of 0 with an end of 5 still opens at 0..maxValue.
        if (startValue > 0 && endValue > 0) {
            this.startValue = startValue;
            this.endValue = endValue;
        } else {
            this.startValue = 0;
            this.endValue = maxValue;
        }

        rsb.setStartingMinMax(this.startValue, this.endValue);
        info.setText(formatRange(this.startValue, this.endValue));
        rsb.setRangeSliderListener(new SeekTextUpdater(this, info));

        // Not cancelable, so only the two buttons close it; the cancel button has no listener and
        // reports nothing.
        new AlertDialog.Builder(context)
                .setTitle(resources.getString(R.string.add_text))
                .setView(inflate)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new AddTextClickListener(this, input, text))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * One-based, so 0 and 9 show as "1 -- 10".
     */
    String formatRange(int start, int end) {
        return (start + 1) + " -- " + (end + 1);
    }

    /**
     * onTextAdded gets the trimmed text and the slider range; onTextEdited gets the text the
     * dialog opened with and the trimmed new text.
     */
    public interface Listener {
        void onTextAdded(String msg, int start, int end);

        void onTextEdited(String origin, String now);

    }
}
