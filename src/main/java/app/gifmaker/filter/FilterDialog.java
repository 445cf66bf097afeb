/*
 * Shows a horizontal list of filters for one bitmap with a strength seek bar, and reports
 * selection, strength changes, confirm and cancel to a single Listener. Showing goes through
 * showForBitmap, which builds the views, a fresh adapter and any preset selection, then syncs the
 * controls. The separate click and seek listener classes reach this dialog's fields through the
 * static accessors at event time.
 */
package app.gifmaker.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gif.dialogs.BaseDialog;
import app.maker.model.FilterSetting;

import com.landeza.gifmaker.maker.R;

import java.util.List;

public class FilterDialog extends BaseDialog {
  /**
   * Null is allowed; the helper classes then drop their events instead of reporting them.
   */
  public Listener listener;
  public RecyclerView recyclerView;
  public TextView progressText;
  public SeekBar seekBar;
  /**
   * A preset that only takes effect when the next showForBitmap builds its adapter; setting it
   * afterwards does not change the list already shown.
   */
  public FilterSetting selectedFilter;
  /**
   * Recreated on each showForBitmap call, so it stays null until the first call.
   */
  public FilterAdapter adapter;

  public FilterDialog(@NonNull Context context) {
    super(context);
  }

  public static Listener getListener(FilterDialog dialog) {
    return dialog.listener;
  }

  public static TextView getProgressText(FilterDialog dialog) {
    return dialog.progressText;
  }

  public static FilterAdapter getAdapter(FilterDialog dialog) {
    return dialog.adapter;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_gif_maker_action_filter);
    // With cancelling off, a back press or an outside tap does nothing, so only the close and done
    // buttons end the dialog, and each reports to the listener.
    setCancelable(false);

    View close = findViewById(R.id.close);
    View done = findViewById(R.id.done);
    recyclerView = findViewById(R.id.recyclerView);
    seekBar = findViewById(R.id.seekBar);
    progressText = findViewById(R.id.progress);

    // The helpers keep this dialog rather than its listener, so a listener set after onCreate is
    // still reached.
    close.setOnClickListener(new CancelClickListener(this));
    done.setOnClickListener(new ConfirmClickListener(this));
    seekBar.setOnSeekBarChangeListener(new StrengthSeekListener(this));
  }

  public FilterDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public FilterDialog(@NonNull Context context, boolean cancelable,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  // The dialog is only shown through showForBitmap.
  @Override
  public void show() {
  }

  public void showForBitmap(Bitmap source) {
    // On the first showing, super.show() runs onCreate, which assigns the recyclerView, seekBar
    // and progressText used below.
    super.show();

    List<FilterSetting> items =
        FilterFactory.createFilterItems(getContext());
    adapter = new FilterAdapter(source, items);
    adapter.setSelectListener(new FilterItemClickListener(this));

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    recyclerView.setAdapter(adapter);
    // selectedFilter is passed in before getSelectedFilter is read back, so set it before showing
    // to restore a choice; without one the first entry stays selected.
    if (selectedFilter != null) {
      adapter.updateFilter(selectedFilter);
    }
    bindFilter(adapter.getSelectedFilter());

    if (listener != null) {
      // Reports the starting selection, so the listener sees a filter even if the user taps
      // nothing; to receive it, the listener must be set before this call.
      listener.onFilterSelected(adapter.getSelectedFilter());
    }
  }

  /**
   * Lets FilterItemClickListener resync the strength controls after a tap, because bindFilter is
   * private.
   */
  public static void refreshSelection(FilterDialog dialog, FilterSetting filter) {
    dialog.bindFilter(filter);
  }

  private void bindFilter(FilterSetting data) {
    if (data != null) {
      // A filter with no filterType has no strength to adjust, so both controls are hidden;
      // INVISIBLE keeps their space, so the layout does not shift.
      if (data.filterType == null) {
        progressText.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
      } else {
        progressText.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
      }
      // A changed value fires onProgressChanged, which rewrites the label, but not
      // onStopTrackingTouch, so no strength is reported from here.
      seekBar.setProgress(data.strength);
    }
  }

  public void setSelectedFilter(FilterSetting filter) {
    selectedFilter = filter;
  }

  public interface Listener {

    void onFilterSelected(FilterSetting filter);

    void onConfirm();

    void onCancel();
  }
}
