/*
 * Feeds the activity's fragment list to a ViewPager, one page per fragment. Each page's title
 * comes from the matching slot of the titles array.
 */
package app.picker.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.github.picker.AbsPickerActivity;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    public final AbsPickerActivity activity;
    public final String[] titles;

    public PreviewPagerAdapter(AbsPickerActivity activity, FragmentManager fragmentManager, int behavior, String[] titles) {
        super(fragmentManager, behavior);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages, so the pager shows nothing rather than
        // failing.
        return AbsPickerActivity.getFragments(activity) == null ? 0 : AbsPickerActivity.getFragments(activity).size();
    }

    @Override
    public Fragment getItem(int position) {
        return AbsPickerActivity.getFragments(activity).get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as getCount returns; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
