/*
 * Sends any click on its view to the held share screen's onBackPressed, so the button acts like
 * the system back key.
 */
package app.gifmaker.ui;

import android.view.View;

import com.landeza.gifmaker.GifShareActivity;

public class BackClickListener implements View.OnClickListener {

    public final GifShareActivity activity;

    public BackClickListener(GifShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
