/*
 * Shows a titled progress bar with a progress text, an optional message and a cancel button.
 * Setters may run before or after onCreate: each stores its string in a field and writes it to the
 * view if that view exists. onCreate then applies any stored non-empty strings once the layout is
 * bound. The cancel button only notifies the ProgressListener.
 */
package app.gif.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeza.gifmaker.maker.R;

public class ProgressDialog extends Dialog {
    public ProgressListener listener;
    /**
     * Cached texts, applied in onCreate, that let callers configure the dialog before show().
     */
    public String title;
    public String message;
    public String progress;
    public String cancelLabel;
    public TextView titleText;
    public TextView progressText;
    public TextView messageText;
    public ProgressBar progressBar;
    public Button cancelButton;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ProgressListener getListener(ProgressDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);

        progressText = findViewById(R.id.progress);
        messageText = findViewById(R.id.message);
        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.title);
        cancelButton = findViewById(R.id.cancel_action);

        // An empty or null stored string leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        if (!TextUtils.isEmpty(progress)) {
            progressText.setText(progress);
        }

        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelButton.setText(cancelLabel);
        }

        cancelButton.setOnClickListener(new ProgressCancelListener(this));
    }

    @Override
    public void setTitle(int titleId) {
        // Routes a string resource into the custom title view instead of calling the superclass,
        // so the window title is not set.
        setTitleText(getContext().getString(titleId));
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        // An empty message leaves the view's visibility and text as they were; nothing hides it
        // again.
        if (messageText != null && !TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }

    public void setProgressText(String text) {
        this.progress = text;
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    public void setProgress(int progress) {
        // Calls made before onCreate or while hidden are dropped, and unlike the text setters the
        // value is not cached. The number itself becomes the progress text, so 42 shows as "42".
        if (progressText == null || progressBar == null || !isShowing()) {
            return;
        }
        progressText.setText(String.valueOf(progress));
        progressBar.setProgress(progress);
    }

    public void setTitleText(String text) {
        this.title = text;
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setCancelLabel(String label) {
        this.cancelLabel = label;
        if (cancelButton != null) {
            cancelButton.setText(label);
        }
    }

    public interface ProgressListener {
        void onCancel(ProgressDialog dialog);
    }
}
