/*
 * Handles the dialog's confirm button. The trimmed input must be non-empty; if it is empty, a
 * toast is shown and nothing is reported. An empty originalText means the dialog was opened to add
 * text, so the text goes to onTextAdded with the dialog's current range. Otherwise onTextEdited
 * gets the old and new text. Nothing is reported when no callback is set.
 */
package app.editor.textsticker;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

public class AddTextClickListener implements DialogInterface.OnClickListener {
    public final TextStickerDialog dialog;
    public final EditText input;
    public final String originalText;

    public AddTextClickListener(TextStickerDialog editDialog, EditText editText, String origin) {
        dialog = editDialog;
        input = editText;
        originalText = origin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(dialog.context, "text can not be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        dialogInterface.dismiss();
        if (TextUtils.isEmpty(originalText)) {
            if (dialog.callback != null) {
                dialog.callback.onTextAdded(text, dialog.startValue, dialog.endValue);
            }
        } else {
            if (dialog.callback != null) {
                dialog.callback.onTextEdited(originalText, text);
            }
        }
    }
}
