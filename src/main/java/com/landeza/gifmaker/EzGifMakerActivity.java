package com.landeza.gifmaker;

import android.widget.Toast;

import app.maker.model.GifOptions;
import app.maker.model.MakeResult;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * The app's GIF editor: MakeGifActivity with the encoder behind it.
 */
public class EzGifMakerActivity extends MakeGifActivity {

    @Override
    public void runEncoder(GifOptions options) {
        // Encoding (GifMakerTask) is not in the build yet.
    }

    public void handleMakeGifResult(MakeResult result) {
        if (!result.isSuccess()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
