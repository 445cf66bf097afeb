package app.editor.image;

import android.view.MotionEvent;

import app.maker.model.FrameRange;
import app.maker.sticker.Sticker;
import app.sticker.touch.StickerTouchBase;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.sticker.StickerView;

import java.util.Iterator;

public class DeleteHandler extends StickerTouchBase {

    public final StickerHelper helper;

    public DeleteHandler(StickerHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        super.onActionUp(stickerView, event);
        // Attached to the close icon; after the base handling it removes whichever sticker is
        // current when the finger lifts, from the view and, with its frame range, from the text
        // list and the export.
        Sticker sticker = stickerView.getCurrentSticker();
        stickerView.removeCurrentSticker();
        if (StickerHelper.getContext(helper) instanceof MakeGifActivity) {
            MakeGifActivity activity = (MakeGifActivity) StickerHelper.getContext(helper);
            Iterator<FrameRange> ranges = activity.getStickerList().iterator();
            while (ranges.hasNext()) {
                if (ranges.next().sticker == sticker) {
                    ranges.remove();
                }
            }
            MakeGifActivity.accessPreviewController(activity).setTextMaxFrame(MakeGifActivity.accessPlayer(activity).getFrameCount() - 1);
        }
    }
}
