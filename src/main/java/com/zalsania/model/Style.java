/*
 * Carries a style's name and picture url as a Parcelable; writeToParcel and the private Parcel
 * constructor, reached through CREATOR, must keep the same order of the two strings.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 风格: a style's name and its picture.
 */
public class Style implements Parcelable {
    private String styleName;
    private String imageUrl;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Style() {
        // empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The name is written first and the url second; reading them the other way round would
        // swap the two fields.
        out.writeString(styleName);
        out.writeString(imageUrl);
    }

    public static final Parcelable.Creator<Style> CREATOR = new Parcelable.Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };

    /**
     * Both fields may come back null if they were null when written.
     */
    private Style(Parcel in) {
        styleName = in.readString();
        imageUrl = in.readString();
    }
}
