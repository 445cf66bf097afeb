/*
 * Parcelable creator for ProgressBarStyle. It rebuilds each object by handing the Parcel to the
 * style's Parcel constructor and allocates empty arrays of the requested size.
 */
package app.maker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;

public final class ProgressBarStyleCreator implements Parcelable.Creator<ProgressBarStyle> {
    @Override
    public ProgressBarStyle createFromParcel(Parcel parcel) {
        return new ProgressBarStyle(parcel);
    }
    @Override
    public ProgressBarStyle[] newArray(int size) {
        return new ProgressBarStyle[size];
    }
}
