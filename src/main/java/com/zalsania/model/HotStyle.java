package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotStyle implements Parcelable {
    public static final String HOT_STYLE_LIST = "hot_style_list";
    private String hotStyleName;
    private long hotStyleId;
    private String imageUrl;

    public long getHotStyleId() {
        return hotStyleId;
    }

    public void setHotStyleId(long hotStyleId) {
        this.hotStyleId = hotStyleId;
    }

    public String getHotStyleName() {
        return hotStyleName;
    }

    public void setHotStyleName(String hotStyleName) {
        this.hotStyleName = hotStyleName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HotStyle() {
        // empty
    }

    /**
     * Only the name and the image URL are written, name first, and the constructor below must read
     * them in the same order. hotStyleId is not carried, so a copy read from a parcel has it at
     * 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(hotStyleName);
        out.writeString(imageUrl);
    }

    public static final Parcelable.Creator<HotStyle> CREATOR = new Parcelable.Creator<HotStyle>() {
        @Override
        public HotStyle createFromParcel(Parcel source) {
            return new HotStyle(source);
        }

        @Override
        public HotStyle[] newArray(int size) {
            return new HotStyle[size];
        }
    };

    private HotStyle(Parcel in) {
        hotStyleName = in.readString();
        imageUrl = in.readString();
    }
}
