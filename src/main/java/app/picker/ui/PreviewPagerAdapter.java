package app.picker.ui;

import a.b.H;
import a.l.a.m;
import a.l.a.z;

import androidx.fragment.app.Fragment;

import com.github.picker.AbsPickerActivity;

/**
 * Pages come from the activity's fragment list. Titles are looked up by the same position, so
 * there must be at least one title per fragment.
 */
public class PreviewPagerAdapter extends z {

    public final AbsPickerActivity activity;
    public final String[] titles;

    public PreviewPagerAdapter(AbsPickerActivity activity, m fragmentManager, int behavior, String[] titles) {
        super(fragmentManager, behavior);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int a() {
        return AbsPickerActivity.getFragments(activity) == null ? 0 : AbsPickerActivity.getFragments(activity).size();
    }

    @Override
    public Fragment c(int position) {
        // There is no null check here. A null list already makes the count above 0.
        return AbsPickerActivity.getFragments(activity).get(position);
    }

    @H
    @Override
    public CharSequence a(int position) {
        return titles[position];
    }

}
