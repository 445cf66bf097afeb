/*
 * Runs on the view's UI thread at each poll. It reads the timeline's current frame index, collects
 * every sticker whose frame range contains it in list order, and gives that list to the view as
 * the visible set.
 */
package app.editor.image;

import android.util.Log;

import app.maker.model.FrameRange;

import com.landeza.gifmaker.maker.sticker.StickerView;

import java.util.ArrayList;

public class UiUpdateTask implements Runnable {

    public final StickerWatcher helper;

    public UiUpdateTask(StickerWatcher watcher) {
        this.helper = watcher;
    }

    @Override
    public void run() {
        long currentIndex = StickerWatcher.getTimeline(helper).getCurrentIndex();
        StickerView stickerView = StickerWatcher.getStickerView(helper);

        if (stickerView == null) {
            return;
        }

        if (StickerWatcher.getItems(helper) == null) {
            return;
        }

        ArrayList stickers = new ArrayList<>();

        // 只显示当前帧落在区间内的贴纸
        //noinspection unchecked
        ArrayList<FrameRange> ranges = StickerWatcher.getItems(helper);
        for (FrameRange range : ranges) {
            int from = range.index;
            int to = range.endIndex;
            // Both ends are inclusive: a range 3..5 shows its sticker at frames 3, 4 and 5 but not
            // 6; when nothing matches, an empty list is passed.
            if (currentIndex >= from && currentIndex <= to) {
                stickers.add(range.sticker);
            }
        }
        Log.d(StickerWatcher.TAG, "updateUiRunnable currentIndex: " + currentIndex + " 显示的内容: " + stickers.size());
        stickerView.setVisibleStickers(stickers);

    }
}
