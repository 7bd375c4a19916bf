/*
 * Holds one account's fields as private members with getters and setters, and passes them between
 * Android components as a Parcelable. writeToParcel flattens all eleven fields, and the private
 * Parcel constructor, reached through CREATOR, rebuilds them. The order they are written in
 * differs from the declaration order, so the two methods must be edited together. Nothing here
 * validates values, and until set, the numeric fields stay 0 and the strings stay null.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * Resolves to the simple class name when the class loads; nothing else in this class uses it.
     */
    public static final String TAG = User.class.getSimpleName();

    /**
     * String constants, one for each field. This class never reads them itself, so any code
     * matching them by key depends on these exact literal values.
     */
    public final static String USER_SERVER_ID = "user_server_id";
    public final static String USER_TYPE = "user_type";
    public final static String USER_TOKEN = "user_token";
    public final static String USER_EMAIL = "user_email";
    public final static String USER_NICK_NAME = "user_nick_name";
    public final static String USER_PASSWORD = "user_password";
    public final static String USER_SNS_NAME = "user_sns_name";
    public final static String USER_SNS_ID = "user_sns_id";
    public final static String USER_AVATAR_URL = "user_avatar_url";
    public final static String USER_FAVOURITE_NUM = "user_favourite_num";
    public final static String USER_FOLLOWER_NUM = "user_follower_num";

    private long mUserServerId;
    private int mUserType;
    private String mUserToken;
    private String mUserEmail;
    private String mUserNickName;
    private String mUserPassword;
    private String mUserSNSName;
    private long mUserSNSId;
    private String mUserAvatarUrl;
    private int mUserFavouriteNum;
    private int mUserFollowerNum;

    /**
     * Leaves every field at its Java default: 0 for ids, type and counts, and null for every
     * string.
     */
    public User() {

    }

    public long getUserServerId() {
        return mUserServerId;
    }

    public void setUserServerId(long mUserServerId) {
        this.mUserServerId = mUserServerId;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String mUserNickName) {
        this.mUserNickName = mUserNickName;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public void setUserPassword(String mUserPassword) {
        this.mUserPassword = mUserPassword;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
    }

    public String getUserAvatarUrl() {
        return mUserAvatarUrl;
    }

    public void setUserAvatarUrl(String mUserAvatarUrl) {
        this.mUserAvatarUrl = mUserAvatarUrl;
    }

    public String getUserSNSName() {
        return mUserSNSName;
    }

    public void setUserSNSName(String mUserSNSName) {
        this.mUserSNSName = mUserSNSName;
    }

    public long getUserSNSId() {
        return mUserSNSId;
    }

    public void setUserSNSId(long mUserSNSId) {
        this.mUserSNSId = mUserSNSId;
    }

    public int getUserFavouriteNum() {
        return mUserFavouriteNum;
    }

    public void setUserFavouriteNum(int mUserFavouriteNum) {
        this.mUserFavouriteNum = mUserFavouriteNum;
    }

    public int getUserFollowerNum() {
        return mUserFollowerNum;
    }

    public void setUserFollowerNum(int mUserFollowerNum) {
        this.mUserFollowerNum = mUserFollowerNum;
    }

    /**
     * Returns 0, telling Android the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order written: server id, type, token, nick name, password, email, SNS name, avatar URL,
        // SNS id, favourite count, follower count. Email comes after password and the SNS id after
        // the avatar URL, unlike the field declarations, so a reader that followed declaration
        // order would shift values.
        out.writeLong(mUserServerId);
        out.writeInt(mUserType);
        out.writeString(mUserToken);
        out.writeString(mUserNickName);
        out.writeString(mUserPassword);
        out.writeString(mUserEmail);
        out.writeString(mUserSNSName);
        out.writeString(mUserAvatarUrl);
        out.writeLong(mUserSNSId);
        out.writeInt(mUserFavouriteNum);
        out.writeInt(mUserFollowerNum);

    }

    // Read in the same order as writeToParcel writes
    private User(Parcel in) {
        mUserServerId = in.readLong();
        mUserType = in.readInt();
        mUserToken = in.readString();
        mUserNickName = in.readString();
        mUserPassword = in.readString();
        mUserEmail = in.readString();
        mUserSNSName = in.readString();
        mUserAvatarUrl = in.readString();
        mUserSNSId = in.readLong();
        mUserFavouriteNum = in.readInt();
        mUserFollowerNum = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a User; newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
