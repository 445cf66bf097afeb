package app.gif.editor;

import app.gif.dialogs.ParamsPanel;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Passes the chosen export name, quality and scale to the activity.
 */
public class ParamsPanelCallbacks implements ParamsPanel.ParamsListener {
    public final MakeGifActivity activity;

    public ParamsPanelCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParamsSelected(String name, int quality, float scale) {
        MakeGifActivity.runStartEncoding(activity, name, quality, scale);
    }
}
