package com.mintegral.msdk.widget;

import android.view.View;

/**
 * Stand-in for the ad SDK's click action (the SDK is not available here): a click runs perform().
 */
public abstract class WidgetAction implements View.OnClickListener {

    protected abstract void perform();

    @Override
    public void onClick(View v) {
        perform();
    }
}
