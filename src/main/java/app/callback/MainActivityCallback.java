package app.callback;

import androidx.annotation.Nullable;

import android.content.Intent;

import app.model.MainItem;

import java.util.List;

/**
 * Forwards host activity events to a delegate, plus the list of items it supplies.
 */
public interface MainActivityCallback {

    void onStart();

    void onStop();

    void onPause();

    void onDestroy();

    List<MainItem> getItems();

    /**
     * The result data may be null.
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
