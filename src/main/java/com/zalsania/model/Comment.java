/*
 * Holds one comment: the ids of the comment, its user and its product, the text and a description,
 * the posting User and a creation time, and moves it through a Parcel. writeToParcel writes the
 * three ids, then the User, then the text and description, and the private constructor reads them
 * back in that order through CREATOR. The creation time is not parcelled, so a restored comment
 * returns null from getCommentCreateTime.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {

    private long mCommentId;
    private long mUserId;
    private long mProductId;
    private String mCommentContent;
    private String mCommentDesc;
    /**
     * A null user is written by writeParcelable as a null marker and read back as null.
     */
    private User mUser;
    private String mCommentCreateTime;

    public String getCommentCreateTime() {
        return mCommentCreateTime;
    }

    public void setCommentCreateTime(String commentCreateTime) {
        this.mCommentCreateTime = commentCreateTime;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public long getCommentId() {
        return mCommentId;
    }

    public void setCommentId(long commentId) {
        this.mCommentId = commentId;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        this.mProductId = productId;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public void setCommentContent(String commentContent) {
        this.mCommentContent = commentContent;
    }

    public String getCommentDesc() {
        return mCommentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.mCommentDesc = commentDesc;
    }

    /*
    * provide mtheods which implementing type Parcelable.Creator <T>,ensuring
    * create instance of Comment
    */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {

        // Reached when Collocation reads its comment list with Comment's class loader and the
        // Parcel resolves this CREATOR.
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public Comment() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mCommentId);
        out.writeLong(mUserId);
        out.writeLong(mProductId);
        out.writeParcelable(mUser, flags);
        out.writeString(mCommentContent);
        out.writeString(mCommentDesc);
    }

    /**
     * User's class loader lets the Parcel resolve the class name written by writeParcelable and
     * find User's CREATOR; the read order must match writeToParcel.
     */
    private Comment(Parcel in) {
        mCommentId = in.readLong();
        mUserId = in.readLong();
        mProductId = in.readLong();
        mUser = in.readParcelable(User.class.getClassLoader());
        mCommentContent = in.readString();
        mCommentDesc = in.readString();
    }
}
