package app.callback;

import androidx.annotation.Nullable;

import android.content.Intent;

import app.model.MainItem;

import java.util.List;

/**
 * The home screen's menu actions, plus the list of items it supplies.
 */
public interface MainActivityCallback {

    void openImagePicker();

    void openGifPicker();

    void openVideoCapture();

    void openVideoPicker();

    List<MainItem> getItems();

    /**
     * The result data may be null.
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
