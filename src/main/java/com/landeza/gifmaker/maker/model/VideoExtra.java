/*
 * Carries a start time, an end time and a frame count as one value that can be written to and
 * rebuilt from an Android Parcel. No checks are made that the end comes after the start or that
 * the count is positive.
 */
package com.landeza.gifmaker.maker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoExtra implements Parcelable {
    public long startTime;
    public long endTime;
    public int frameCount;

    public VideoExtra(long startTime, long endTime, int frameCount) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameCount = frameCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Field order must mirror writeToParcel exactly (long, long, int), or values land in the wrong
     * fields.
     */
    public VideoExtra(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        frameCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(frameCount);
    }

    public static final Creator<VideoExtra> CREATOR = new Creator<VideoExtra>() {
        // Android uses this static field to rebuild instances and arrays of them from a Parcel.
        @Override
        public VideoExtra createFromParcel(Parcel in) {
            return new VideoExtra(in);
        }

        @Override
        public VideoExtra[] newArray(int size) {
            return new VideoExtra[size];
        }
    };
}
