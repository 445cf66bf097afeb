/*
 * Holds the colors and corner radius used to style a progress bar, and flattens them into an
 * Android Parcel so the style can be passed between components. Its fields are public and also
 * have setters, so any holder can change a shared instance in place. Writing and reading must use
 * the same field order.
 */
package com.landeza.gifmaker.maker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressBarStyle implements Parcelable {
    public int primaryColor;
    public int secondaryColor;
    public float cornerRadius;

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The corner radius is not a parameter here and always starts at 8; use setCornerRadius to
     * change it afterwards.
     */
    public ProgressBarStyle(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        cornerRadius = 8;
    }

    /**
     * Reads an int, an int, then a float, matching the order writeToParcel writes them; changing
     * one side without the other would assign values to the wrong fields.
     */
    public ProgressBarStyle(Parcel in) {
        primaryColor = in.readInt();
        secondaryColor = in.readInt();
        cornerRadius = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryColor);
        dest.writeInt(secondaryColor);
        dest.writeFloat(cornerRadius);
    }

    /**
     * Android's Parcelable handling looks up this static field by name to rebuild instances,
     * through the Parcel constructor.
     */
    public static final Creator<ProgressBarStyle> CREATOR = new Creator<ProgressBarStyle>() {
        @Override
        public ProgressBarStyle createFromParcel(Parcel in) {
            return new ProgressBarStyle(in);
        }

        @Override
        public ProgressBarStyle[] newArray(int size) {
            return new ProgressBarStyle[size];
        }
    };

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
