/*
 * Parcelable creator that rebuilds VideoExtra through its Parcel constructor and allocates empty
 * VideoExtra arrays of the requested size.
 */
package app.maker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeza.gifmaker.maker.model.VideoExtra;

public final class VideoExtraCreator implements Parcelable.Creator<VideoExtra> {
    @Override
    public VideoExtra createFromParcel(Parcel source) {
        return new VideoExtra(source);
    }

    @Override
    public VideoExtra[] newArray(int size) {
        return new VideoExtra[size];
    }
}
