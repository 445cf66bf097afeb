/*
 * Crop panel: shows fixed aspect ratios in a horizontal list and sends each pick to the activity,
 * and shows the current crop size and scale as text. initViews builds the list and wires
 * CropAspectSelectListener. The controller pushes size updates through updateResolutionText, and
 * resetCrop clears the text.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.adapter.AspectRatioAdapter;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

import java.util.ArrayList;

public class CropPanel extends Panel {
    public View panelLayout;
    public TextView resolutionText;

    public CropPanel(MakeGifActivity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        panelLayout = activity.findViewById(R.id.layout_crop);
        resolutionText = panelLayout.findViewById(R.id.tv_resolution);
        RecyclerView recyclerView = panelLayout.findViewById(R.id.recyclerView);
        ArrayList<Pair<Integer, Integer>> aspects = createAspectRatios();
        AspectRatioAdapter adapter = new AspectRatioAdapter(aspects);
        adapter.setListener(new CropAspectSelectListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // With item animations off, the two row rebinds on a tap redraw in place without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public View getPanelView() {
        return panelLayout;
    }

    @Override
    public int getCloseId() {
        return R.id.crop_close;
    }

    @Override
    public void attach() {

        super.attach();
    }

    // (0, 0) stands for a free-form crop
    private ArrayList<Pair<Integer, Integer>> createAspectRatios() {
        ArrayList<Pair<Integer, Integer>> list = new ArrayList<>();
        list.add(new Pair<>(0, 0));
        list.add(new Pair<>(1, 1));
        list.add(new Pair<>(16, 9));
        list.add(new Pair<>(4, 3));
        list.add(new Pair<>(3, 2));
        list.add(new Pair<>(5, 4));
        list.add(new Pair<>(7, 5));
        return list;
    }

    /**
     * Asks the activity to reset its crop rectangle, then replaces the size label with a single
     * space.
     */
    public void resetCrop() {
        getActivity().resetCropRect();
        resolutionText.setText(" ");
    }

    public void updateResolutionText(float scale, float coef, int width, int height) {
        // Width is scaled by scale, height by coef, and the percent is their product. Example:
        // scale 0.5, coef 0.8 and 1000 x 600 give "500 x 480 (40%)". The int casts truncate toward
        // zero.
        int percent = (int) (scale * coef * 100);
        String text = (int) (width * scale) + " x " + (int) (height * coef) + " (" + percent + "%)";
        resolutionText.setText(text);
    }
}
