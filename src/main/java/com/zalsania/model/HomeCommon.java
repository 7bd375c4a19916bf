/*
 * Holds four lists of model objects and copies them through an Android Parcel. writeToParcel
 * writes each list as an int count followed by its elements, in the fixed order subject, star,
 * style, hot. The private Parcel constructor, reached through CREATOR, reads them back in that
 * same order. A change to the order or format on one side must be made on the other as well, or
 * every later list is read from the wrong position.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeCommon implements Parcelable {
    public static final String HOME_COMMON = "home_common";
    /**
     * Declared as a List, but it is rebuilt as an ArrayList only when the parcel holds at least
     * one subject. Null and empty both arrive as null after a round trip.
     */
    public List<Subject> mSubjectList;
    public ArrayList<Collocation> mStarList;
    public ArrayList<CollocationCategory> mStyleList;
    public ArrayList<CollocationCategory> mHotList;

    public HomeCommon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null list and an empty list both write a count of 0, so the reader cannot tell them
        // apart. For example, three subjects write 3 and then three parcelables, each tagged with
        // its class name by writeParcelable.
        if (mSubjectList != null && mSubjectList.size() > 0) {
            int subjectListSize = mSubjectList.size();
            out.writeInt(subjectListSize);
            for (int i = 0; i < subjectListSize; i++) {
                out.writeParcelable(mSubjectList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }

        if (mStarList != null && mStarList.size() > 0) {
            int starListSize = mStarList.size();
            out.writeInt(starListSize);
            for (int i = 0; i < starListSize; i++) {
                out.writeParcelable(mStarList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }

        if (mStyleList != null && mStyleList.size() > 0) {
            int styleListSize = mStyleList.size();
            out.writeInt(styleListSize);
            for (int i = 0; i < styleListSize; i++) {
                out.writeParcelable(mStyleList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }

        if (mHotList != null && mHotList.size() > 0) {
            int hotListSize = mHotList.size();
            out.writeInt(hotListSize);
            for (int i = 0; i < hotListSize; i++) {
                out.writeParcelable(mHotList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }

    }

    public static final Parcelable.Creator<HomeCommon> CREATOR = new Parcelable.Creator<HomeCommon>() {
        @Override
        public HomeCommon createFromParcel(Parcel source) {
            return new HomeCommon(source);
        }

        @Override
        public HomeCommon[] newArray(int size) {
            return new HomeCommon[size];
        }
    };

    private HomeCommon(Parcel in) {
        int subjectListSize = in.readInt();
        // A count of 0 leaves the list null rather than empty, so callers must null-check every
        // list after unparcelling. The element class's loader lets readParcelable resolve the
        // class name written for each item.
        if (subjectListSize > 0) {
            mSubjectList = new ArrayList<Subject>();
            for (int i = 0; i < subjectListSize; i++) {
                Subject subject = in.readParcelable(Subject.class.getClassLoader());
                mSubjectList.add(subject);
            }
        } else {
            mSubjectList = null;
        }

        int starListSize = in.readInt();
        if (starListSize > 0) {
            mStarList = new ArrayList<Collocation>();
            for (int i = 0; i < starListSize; i++) {
                Collocation starCollocation = in.readParcelable(Collocation.class.getClassLoader());
                mStarList.add(starCollocation);
            }
        } else {
            mStarList = null;
        }

        int styleListSize = in.readInt();
        if (styleListSize > 0) {
            mStyleList = new ArrayList<CollocationCategory>();
            for (int i = 0; i < styleListSize; i++) {
                CollocationCategory styleCollocationCategory = in.readParcelable(CollocationCategory.class.getClassLoader());
                mStyleList.add(styleCollocationCategory);
            }
        } else {
            mStyleList = null;
        }

        int hotListSize = in.readInt();
        // This is the last block read, matching the last block written. The hot list has the same
        // element type as the style list, so only their position in the parcel separates them.
        if (hotListSize > 0) {
            mHotList = new ArrayList<CollocationCategory>();
            for (int i = 0; i < hotListSize; i++) {
                CollocationCategory hotCollocationCategory = in.readParcelable(CollocationCategory.class.getClassLoader());
                mHotList.add(hotCollocationCategory);
            }
        } else {
            mHotList = null;
        }

    }
}
