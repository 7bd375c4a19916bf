/*
 * Carries one topic record, an id and five strings, through getters and setters, and passes it
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The create time stays an unparsed string.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题
 */
public class Subject implements Parcelable {

    /**
     * String constants that nothing in this class uses.
     */
    public static final String SUBJECT_LIST = "subject_list";
    public static final String SUBJECT = "subject";

    private long mSubjectId;  // 专题ID
    private String mSubjectTitle; // 专题标题
    private String mSubjectDesc;  // 专题描述
    private String mSubjectImageUrl; // 专题图片URL
    private String mSubjectDetailUrl; // 专题详细页面
    private String mSubjectCreateTime; // 专题创建时间

    /**
     * Leaves the id at 0 and all five strings null.
     */
    public Subject() {

    }

    public String getSubjectDesc() {
        return mSubjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.mSubjectDesc = subjectDesc;
    }

    public long getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(long subjectId) {
        this.mSubjectId = subjectId;
    }

    public String getSubjectTitle() {
        return mSubjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.mSubjectTitle = subjectTitle;
    }

    public String getSubjectImageUrl() {
        return mSubjectImageUrl;
    }

    public void setSubjectImageUrl(String subjectImageUrl) {
        this.mSubjectImageUrl = subjectImageUrl;
    }

    public String getSubjectDetailUrl() {
        return mSubjectDetailUrl;
    }

    public void setSubjectDetailUrl(String subjectDetailUrl) {
        this.mSubjectDetailUrl = subjectDetailUrl;
    }

    public String getSubjectCreateTime() {
        return mSubjectCreateTime;
    }

    public void setSubjectCreateTime(String subjectCreateTime) {
        this.mSubjectCreateTime = subjectCreateTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The id goes first as a long and the five strings follow. The readString calls in the
        // constructor must match this sequence one for one, or each later field receives a shifted
        // value.
        out.writeLong(mSubjectId);
        out.writeString(mSubjectTitle);
        out.writeString(mSubjectDesc);
        out.writeString(mSubjectImageUrl);
        out.writeString(mSubjectDetailUrl);
        out.writeString(mSubjectCreateTime);
    }

    private Subject(Parcel in) {
        mSubjectId = in.readLong();
        mSubjectTitle = in.readString();
        mSubjectDesc = in.readString();
        mSubjectImageUrl = in.readString();
        mSubjectDetailUrl = in.readString();
        mSubjectCreateTime = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling; newArray returns a
     * null-filled array of the given size.
     */
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel parcel) {
            return new Subject(parcel);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
