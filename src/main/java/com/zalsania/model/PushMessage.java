/*
 * Carries one push message, made of an id, type, title and content, through an Android Parcel.
 * writeToParcel writes the four values in that order, and the private Parcel constructor, reached
 * through CREATOR, reads them in the same order.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {
    public static final String PUSH_MESSAGE = "push_message";
    private long mPushMessageId;
    private String mPushMessageType;
    private String mPushMessageTitle;
    private String mPushMessageContent;

    public String getPushMessageTitle() {
        return mPushMessageTitle;
    }

    public void setPushMessageTitle(String pushMessageTitle) {
        this.mPushMessageTitle = pushMessageTitle;
    }

    public long getPushMessageId() {
        return mPushMessageId;
    }

    public void setPushMessageId(long mPushMessageId) {
        this.mPushMessageId = mPushMessageId;
    }

    public String getPushMessageType() {
        return mPushMessageType;
    }

    public void setPushMessageType(String mPushMessageType) {
        this.mPushMessageType = mPushMessageType;
    }

    public String getPushMessageContent() {
        return mPushMessageContent;
    }

    public void setPushMessageContent(String mPushMessageContent) {
        this.mPushMessageContent = mPushMessageContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id goes first as a long, then the three strings. Reordering a write without the matching
     * read would put, for example, the title text into the type field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mPushMessageId);
        out.writeString(mPushMessageType);
        out.writeString(mPushMessageTitle);
        out.writeString(mPushMessageContent);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * Reads the long id and then the three strings. A null string written by writeString reads
     * back as null.
     */
    private PushMessage(Parcel in) {
        mPushMessageId = in.readLong();
        mPushMessageType = in.readString();
        mPushMessageTitle = in.readString();
        mPushMessageContent = in.readString();
    }

    /**
     * Creates an empty message with id 0 and null strings, to be filled in through the setters.
     */
    public PushMessage() {
        // 无参构造函数
    }
    
}
