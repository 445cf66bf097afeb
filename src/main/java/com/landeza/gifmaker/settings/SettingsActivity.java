/*
 * Shows the settings screen: a header with a back button and a title, and a SettingsFragment in
 * frag_container.
 */
package com.landeza.gifmaker.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.settings.SettingsBackListener;
import app.settings.SettingsFragment;

import com.landeza.gifmaker.R;
import com.landeza.gifmaker.core.BaseActivity;

public class SettingsActivity extends BaseActivity {

    private void setupHeader(String title) {
        // The back button's listener is built with this activity.
        this.findViewById(R.id.back).setOnClickListener(new SettingsBackListener(this));
        TextView titleView = this.findViewById(R.id.title);
        titleView.setText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupHeader, since it looks up back and title in it.
        setContentView(R.layout.activity_settings);

        setupHeader(getString(R.string.settings));

        // The settings fragment is placed into frag_container on the first create; after a
        // restore from savedInstanceState the restored one stays.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frag_container, new SettingsFragment())
                    .commit();
        }
    }
}
