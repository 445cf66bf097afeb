package com.landeza.gifmaker;

import android.widget.Toast;

import app.gifmaker.util.GifMakerTask;
import app.maker.model.GifOptions;
import app.maker.model.MakeResult;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * The app's GIF editor: MakeGifActivity with the encoder behind it.
 */
public class EzGifMakerActivity extends MakeGifActivity {

    @Override
    public void runEncoder(GifOptions options) {
        new GifMakerTask(this, options).execute();
    }

    /**
     * A made GIF opens the share screen; a failure shows its message.
     */
    public void handleMakeGifResult(MakeResult result) {
        if (result.isSuccess()) {
            GifShareActivity.start(this, result.getUri());
        } else {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
