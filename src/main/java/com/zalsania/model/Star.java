/*
 * Carries a star between components as a Parcelable: writeToParcel writes the id, name, logo and
 * letter, and the private Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 明星: id, name, logo and the letter it is listed under.
 */
public class Star implements Parcelable {
    private long starId;
    private String name;
    private String logo;
    private String letter;

    public long getStarId() {
        return starId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public Star() {
        // empty
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as long then three strings; the Parcel constructor must read them in this exact
        // order and with the same types, or every later field comes back shifted.
        out.writeLong(starId);
        out.writeString(name);
        out.writeString(logo);
        out.writeString(letter);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild a Star and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Star> CREATOR = new Parcelable.Creator<Star>() {
        @Override
        public Star createFromParcel(Parcel source) {
            return new Star(source);
        }

        @Override
        public Star[] newArray(int size) {
            return new Star[size];
        }
    };

    /**
     * Private, so a Star can only be rebuilt from a Parcel through CREATOR.
     */
    private Star(Parcel in) {
        starId = in.readLong();
        name = in.readString();
        logo = in.readString();
        letter = in.readString();
    }
}
