/*
 * Describes a category with an id, a name, a product count and a public checked flag. The first
 * three values are copied through an Android Parcel in the order id, name, count.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RushCategory implements Parcelable {
    public static final String RUSH_CATEGORY_LIST = "rush_category_list";
    private long mRushCategoryId;
    private String mRushCategoryName;
    private int mRushCategoryProductCount;
    /**
     * Public, and also reachable through isIsChecked and setIsChecked. It is not parcelled, so a
     * copy read from a parcel starts unchecked.
     */
    public boolean mIsChecked;

    public boolean isIsChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public long getRushCategoryId() {
        return mRushCategoryId;
    }

    public void setRushCategoryId(long mRushCategoryId) {
        this.mRushCategoryId = mRushCategoryId;
    }

    public String getRushCategoryName() {
        return mRushCategoryName;
    }

    public void setRushCategoryName(String mRushCategoryName) {
        this.mRushCategoryName = mRushCategoryName;
    }

    public int getRushCategoryProductCount() {
        return mRushCategoryProductCount;
    }

    public void setRushCategoryProductCount(int mRushCategoryProductCount) {
        this.mRushCategoryProductCount = mRushCategoryProductCount;
    }

    public RushCategory() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The checked flag is left out. The count goes as an int after the name string, and the
     * constructor below must read in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mRushCategoryId);
        out.writeString(mRushCategoryName);
        out.writeInt(mRushCategoryProductCount);
    }

    public static final Parcelable.Creator<RushCategory> CREATOR = new Parcelable.Creator<RushCategory>() {
        @Override
        public RushCategory createFromParcel(Parcel source) {
            return new RushCategory(source);
        }

        @Override
        public RushCategory[] newArray(int size) {
            return new RushCategory[size];
        }
    };

    /**
     * Reads long, string and int in the order written, while mIsChecked keeps its default of
     * false.
     */
    private RushCategory(Parcel in) {
        mRushCategoryId = in.readLong();
        mRushCategoryName = in.readString();
        mRushCategoryProductCount = in.readInt();
    }

}
