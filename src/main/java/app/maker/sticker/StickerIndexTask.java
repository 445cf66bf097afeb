/*
 * Defers adding a sticker to a sticker view at a given index until run is called, holding the
 * view, the sticker and the index in final fields.
 */
package app.maker.sticker;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class StickerIndexTask implements Runnable {
   public final StickerView view;
   public final Sticker sticker;
   public final int index;
   public StickerIndexTask(StickerView view, Sticker sticker, int index) {
      this.view = view;
      this.sticker = sticker;
      this.index = index;
   }
   @Override
   public void run() {
      view.addStickerAt(sticker,index);
   }
}
