/*
 * Wraps one entry holding a Letter, a Star and an int type, and makes the whole entry Parcelable.
 * All three fields are public and also reachable through getters and setters. The class never
 * checks mType against which reference is set, so callers decide which field to read.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Star基本信息
 */
public class StarCommon implements Parcelable {

    public static final String STAR_COMMON_LIST = "star_common_list";
    // 行类型: a letter heading, or a star under it
    public static final int TYPE_LETTER = 0;
    public static final int TYPE_STAR = 1;

    public int mType;
    public Star mStar;
    public Letter mLetter;

    public Letter getLetter() {
        return mLetter;
    }

    public void setLetter(Letter letter) {
        this.mLetter = letter;
    }

    public Star getStar() {
        return mStar;
    }

    public void setStar(Star star) {
        this.mStar = star;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public StarCommon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the type first, then the letter, then the star, and the constructor reads them in
        // that same order. writeParcelable also records null, so an entry with only one of the two
        // references set still round-trips.
        out.writeInt(mType);
        out.writeParcelable(mLetter, flags);
        out.writeParcelable(mStar, flags);
    }

    private StarCommon(Parcel in) {
        mType = in.readInt();
        mLetter = in.readParcelable(Letter.class.getClassLoader());
        mStar = in.readParcelable(Star.class.getClassLoader());
    }

    public static final Parcelable.Creator<StarCommon> CREATOR = new Parcelable.Creator<StarCommon>() {

        @Override
        public StarCommon createFromParcel(Parcel source) {
            return new StarCommon(source);  //using parcelable constructor
        }

        @Override
        public StarCommon[] newArray(int size) {
            return new StarCommon[size];
        }
    };
}
