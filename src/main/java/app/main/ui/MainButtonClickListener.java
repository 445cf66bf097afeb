/*
 * Passes every click on the view it is attached to into MainActivity's open-settings routine, for
 * the activity given at construction.
 */
package app.main.ui;

import android.view.View;

import com.landeza.gifmaker.main.MainActivity;

public class MainButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainButtonClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.runOpenSettings(activity);
    }
}
