package app.gif.editor;

import app.gif.editor.panel.ParamsPanel;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Passes parameter changes, with their tag, kind and value, to the activity.
 */
public class ParamsPanelCallbacks implements ParamsPanel.ParamsListener {
    public final MakeGifActivity activity;

    public ParamsPanelCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParamsChanged(String tag, int kind, float value) {
        MakeGifActivity.applyParam(activity, tag, kind, value);
    }
}
