/*
 * Pairs a string with a list of Star objects and parcels them: the string first, then a star count
 * and each star. The private Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Letter implements Parcelable {
    public static final String LETTER_HASH_MAP = "letter_hash_map";
    public static final int STAR_LIST_FAILED = 0;
    public static final int STAR_LIST_SUCCESS = 1;
    public static final int STAR_LIST_CANCLE = 2;
    public static final int STAR_LIST_NO_DATA = 3;
    public static final String STAR_LIST = "star_list";
    private String letter;
    private ArrayList<Star> starList;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ArrayList<Star> getStarList() {
        return starList;
    }

    public void setStarList(ArrayList<Star> starList) {
        this.starList = starList;
    }

    public Letter() {
        // empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(letter);
        // Null and empty lists both write a count of 0, so the reader cannot tell them apart.
        if (starList != null && starList.size() > 0) {
            int starListSize = starList.size();
            out.writeInt(starListSize);
            for (int i = 0; i < starListSize; i++) {
                out.writeParcelable(starList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }
    }

    public static final Parcelable.Creator<Letter> CREATOR = new Parcelable.Creator<Letter>() {
        @Override
        public Letter createFromParcel(Parcel source) {
            return new Letter(source);
        }

        @Override
        public Letter[] newArray(int size) {
            return new Letter[size];
        }
    };

    private Letter(Parcel in) {
        letter = in.readString();
        int starListSize = in.readInt();
        // A count of 0 gives a null list, not an empty one, so getStarList can return null for a
        // letter that had an empty list before parcelling. Each star is read with the Star class
        // loader so that readParcelable can resolve the class name written for it.
        if (starListSize > 0) {
            starList = new ArrayList<Star>();
            for (int i = 0; i < starListSize; i++) {
                Star star = in.readParcelable(Star.class.getClassLoader());
                starList.add(star);
            }
        } else {
            starList = null;
        }
    }

}
