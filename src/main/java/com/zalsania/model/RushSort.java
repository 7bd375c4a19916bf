/*
 * Plain holder for one title-bar sort entry: an int id, a display name and a checked flag, each
 * reachable through its public field or through the matching getter and setter.
 */
package com.zalsania.model;

/**
 * 抢购页面标题栏排序对象
 */
public class RushSort {

    /**
     * Two fixed int values, 0 and 1, not referenced inside this class.
     */
    public static final int LATEST_RELEASE = 0;
    public static final int ENDING = 1;

    public int mRushSortId; // 抢购标题栏ID
    public String mRushSortName; // 抢购标题栏名字
    public boolean mIsChecked;

    public boolean isIsChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public int getRushSortId() {
        return mRushSortId;
    }

    public void setRushSortId(int mRushSortId) {
        this.mRushSortId = mRushSortId;
    }

    public String getRushSortName() {
        return mRushSortName;
    }

    public void setRushSortName(String mRushSortName) {
        this.mRushSortName = mRushSortName;
    }
}
