/*
 * Holds one collocation category (its id, name and image URL) together with display-only data: an
 * icon type, the image width and height, the waterfall heights and the ImageView it is drawn into.
 * Only the id, name and image URL are parcelled, in that order, by writeToParcel, and they are
 * read back by the private constructor through CREATOR. Every other field returns to 0 or null on
 * a restored copy.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class CollocationCategory implements Parcelable {

    public static final String COLLOCATION_CATEGORY_LIST = "collocation_category_list";
    public static final String COLLOCATION_CATEGORY = "collocation_category";
    public static final String COLLOCATION_CATEGORY_ID = "collocation_category_id";
    public static final String COLLOCATION_CATEGORY_NAME = "collocation_category_name";
    public static final String COLLOCATION_CATEGORY_IMAGE_URL = "collocation_category_image_url";
    public static final String COLLOCATION_CATEGORY_POSITION = "collocation_category_position";

    // 记录当前icon的图片类型

    private int mCollocationCategoryIconType;

    private long collocationCategoryId;
    private String collocationCategoryName;
    private String collocationCategoryImageUrl;

    /**
     * Not parcelled, so a category restored from a Parcel reports 0.
     */
    public int getCollocationCategoryIconType() {
        return mCollocationCategoryIconType;
    }

    public void setCollocationCategoryIconType(final int collocationCategoryIconType) {
        this.mCollocationCategoryIconType = collocationCategoryIconType;
    }

    /**
     * Width and height are not parcelled either and read 0 after a round trip.
     */
    private int collocationCategoryImageWidth;

    public int getCollocationCategoryImageWidth() {
        return collocationCategoryImageWidth;
    }

    public void setCollocationCategoryImageWidth(final int collocationCategoryImageWidth) {
        this.collocationCategoryImageWidth = collocationCategoryImageWidth;
    }

    private int collocationCategoryImageHeight;

    public int getCollocationCategoryImageHeight() {
        return collocationCategoryImageHeight;
    }

    public void setCollocationCategoryImageHeight(final int collocationCategoryImageHeight) {
        this.collocationCategoryImageHeight = collocationCategoryImageHeight;
    }

    // 瀑布流用到的参数，需要进行网络请求的原始图片的真实高度
    private int mImageRealHeight;
    // 瀑布流用到的参数，是两列的瀑布流当前列的高度
    private long mImageColumnHeight;

    // 搭配所要布局的区域
    private ImageView mImageView;

    /**
     * The waterfall heights are kept in memory only and are 0 on a restored category.
     */
    public long getImageColumnHeight() {
        return mImageColumnHeight;
    }

    public void setImageColumnHeight(final long imageColumnHeight) {
        this.mImageColumnHeight = imageColumnHeight;
    }

    public int getImageRealHeight() {
        return mImageRealHeight;
    }

    public void setImageRealHeight(final int imageRealHeight) {
        this.mImageRealHeight = imageRealHeight;
    }

    /**
     * Held by reference only; a restored category returns null here until the view is set again.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(final ImageView imageView) {
        this.mImageView = imageView;
    }

    /*
     * provide mtheods which implementing type Parcelable.Creator
     * <T>,ensuring create instance of CollocationCategory
     */
    public static final Creator<CollocationCategory> CREATOR = new Creator<CollocationCategory>() {

        // Android reads this CREATOR field to rebuild categories from a Parcel, handing the Parcel
        // to the private constructor.
        @Override
        public CollocationCategory createFromParcel(final Parcel in) {
            return new CollocationCategory(in);
        }

        // Allocates a typed array whose slots all start as null.
        @Override
        public CollocationCategory[] newArray(final int size) {
            return new CollocationCategory[size];
        }
    };

    /**
     * All fields start at 0 or null.
     */
    public CollocationCategory() {
        super();
    }

    public long getCollocationCategoryId() {
        return collocationCategoryId;
    }

    public void setCollocationCategoryId(final long collocationCategoryId) {
        this.collocationCategoryId = collocationCategoryId;
    }

    public String getCollocationCategoryName() {
        return collocationCategoryName;
    }

    public void setCollocationCategoryName(final String collocationCategoryName) {
        this.collocationCategoryName = collocationCategoryName;
    }

    public String getCollocationCategoryImageUrl() {
        return collocationCategoryImageUrl;
    }

    public void setCollocationCategoryImageUrl(final String collocationCategoryImageUrl) {
        this.collocationCategoryImageUrl = collocationCategoryImageUrl;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only three values, a long and then two strings, and does not read the flag argument;
     * a null name or URL is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flag) {
        out.writeLong(collocationCategoryId);
        out.writeString(collocationCategoryName);
        out.writeString(collocationCategoryImageUrl);
    }

    /**
     * Reads in the same order as writeToParcel: the id as a long, then the name, then the image
     * URL.
     */
    private CollocationCategory(final Parcel in) {
        collocationCategoryId = in.readLong();
        collocationCategoryName = in.readString();
        collocationCategoryImageUrl = in.readString();
    }

}
