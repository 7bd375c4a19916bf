/*
 * Models a product with ids, name, price, times, image size and URLs, seller, favourite state,
 * comments and category names, and copies it through an Android Parcel. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, go through the parcelled fields in one
 * fixed sequence. Any field added, removed or retyped must therefore change both methods at the
 * same position. Three display fields, an ImageView and two heights, are never written, so a copy
 * read from a parcel has them null or 0.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {
    private static final String TAG = Product.class.getSimpleName();

    /**
     * None of these string constants takes part in the parcel format.
     */
    public static final String PRODUCT_CATEGORY_ID = "product_category_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_PRICE = "product_price";
    public static final String PRODUCT_IMAGE_URL = "product_image_url";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT = "product";
    public static final String USER_FAVOURITE_NUM = "user_favourite_num";
    public static final String PRODUCT_LIST = "product_list";
    public static final String PRODUCT_DETAIL = "product_detail";
    public static final String PRODUCT_DESC = "product_desc";
    public static final String PRODUCT_WAP_DETAIL_URL = "product_wap_detail_url";
    public static final String PRODUCT_IS_FAVOURITE = "product_is_favourite";
    public static final String PRODUCT_POSITION = "product_position";

    /**
     * From here through mProductCategoryNameList, the fields are declared in the same order in
     * which they are written to and read from a parcel.
     */
    private long mProductId;
    private long mStarId;
    private long mStarImageId;
    private long mProductCategoryId;
    private String mProductName;
    /**
     * Held as a double and carried with writeDouble and readDouble, so the value keeps its exact
     * binary form across the parcel.
     */
    private double mProductPrice;
    private long mProductNum;
    private String mProductValidThru;
    private String mProductListTime;
    private String mProductDeListTime;
    private String mProductPlace;
    private String mProductCreateTime;
    private String mProductModifiTime;
    private String mProductState;
    private String mProductWapDetailUrl;
    /**
     * Width and height are parcelled as ints, unlike mImageRealHeight below, which is not
     * parcelled.
     */
    private int mProductImageWidth;
    private int mProductImageHeight;
    private long mProductVolume;
    private String mProductImageUrl;
    private String mSellerNickName;
    private boolean mIsFavourite;

    private List<Comment> mCommentList;
    private String mProductDesc;
    private long mUserFavouriteNum;
    private long mUserCommentNum;

    private ArrayList<String> mProductCategoryNameList;

    // 本地
    private ImageView mImageView;
    /**
     * This height and the one below are not parcelled, like mImageView, so they read back as 0 on
     * a copy made from a parcel.
     */
    private long mImageColumnHeight;
    private int mImageRealHeight;

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The ImageView reference lives only in this object and is not written to a parcel.
     */
    public void setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public long getImageColumnHeight() {
        return mImageColumnHeight;
    }

    public void setImageColumnHeight(long mImageColumnHeight) {
        this.mImageColumnHeight = mImageColumnHeight;
    }

    public int getImageRealHeight() {
        return mImageRealHeight;
    }

    public void setImageRealHeight(int mImageRealHeight) {
        this.mImageRealHeight = mImageRealHeight;
    }

    /**
     * Leaves every field at its default of 0, false or null; values are filled in through the
     * setters.
     */
    public Product() {
        // empty
    }

    public int getProductImageWidth() {
        return mProductImageWidth;
    }

    public void setProductImageWidth(int mProductImageWidth) {
        this.mProductImageWidth = mProductImageWidth;
    }

    public int getProductImageHeight() {
        return mProductImageHeight;
    }

    public void setProductImageHeight(int mProductImageHeight) {
        this.mProductImageHeight = mProductImageHeight;
    }

    public ArrayList<String> getProductCategoryNameList() {
        return mProductCategoryNameList;
    }

    public void setProductCategoryNameList(ArrayList<String> mProductCategoryNameList) {
        this.mProductCategoryNameList = mProductCategoryNameList;
    }

    public long getUserFavouriteNum() {
        return mUserFavouriteNum;
    }

    public void setUserFavouriteNum(long mUserFavouriteNum) {
        this.mUserFavouriteNum = mUserFavouriteNum;
    }

    public long getUserCommentNum() {
        return mUserCommentNum;
    }

    public void setUserCommentNum(long mUserCommentNum) {
        this.mUserCommentNum = mUserCommentNum;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public List<Comment> getCommentList() {
        return mCommentList;
    }

    /**
     * The list is stored by reference as given. A null or empty list here is written to a parcel
     * as a count of 0.
     */
    public void setCommentList(List<Comment> mCommentList) {
        this.mCommentList = mCommentList;
    }

    public String getProductState() {
        return mProductState;
    }

    public void setProductState(String mProductState) {
        this.mProductState = mProductState;
    }

    public String getProductWapDetailUrl() {
        return mProductWapDetailUrl;
    }

    public void setProductWapDetailUrl(String mProductWapDetailUrl) {
        this.mProductWapDetailUrl = mProductWapDetailUrl;
    }

    public long getProductVolume() {
        return mProductVolume;
    }

    public void setProductVolume(long mProductVolume) {
        this.mProductVolume = mProductVolume;
    }

    public String getProductImageUrl() {
        return mProductImageUrl;
    }

    public void setProductImageUrl(String mProductImageUrl) {
        this.mProductImageUrl = mProductImageUrl;
    }

    public String getSellerNickName() {
        return mSellerNickName;
    }

    public void setSellerNickName(String mSellerNickName) {
        this.mSellerNickName = mSellerNickName;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long mProductId) {
        this.mProductId = mProductId;
    }

    public long getStarId() {
        return mStarId;
    }

    public void setStarId(long mStarId) {
        this.mStarId = mStarId;
    }

    public long getStarImageId() {
        return mStarImageId;
    }

    public void setStarImageId(long mStarImageId) {
        this.mStarImageId = mStarImageId;
    }

    public long getProductCategoryId() {
        return mProductCategoryId;
    }

    public void setProductCategoryId(long mProductCategoryId) {
        this.mProductCategoryId = mProductCategoryId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public double getProductPrice() {
        return mProductPrice;
    }

    public void setProductPrice(double mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public long getProductNum() {
        return mProductNum;
    }

    public void setProductNum(long mProductNum) {
        this.mProductNum = mProductNum;
    }

    public String getProductValidThru() {
        return mProductValidThru;
    }

    public void setProductValidThru(String mProductValidThru) {
        this.mProductValidThru = mProductValidThru;
    }

    public String getProductListTime() {
        return mProductListTime;
    }

    public void setProductListTime(String mProductListTime) {
        this.mProductListTime = mProductListTime;
    }

    public String getProductDeListTime() {
        return mProductDeListTime;
    }

    public void setProductDeListTime(String mProductDeListTime) {
        this.mProductDeListTime = mProductDeListTime;
    }

    public String getProductPlace() {
        return mProductPlace;
    }

    public void setProductPlace(String mProductPlace) {
        this.mProductPlace = mProductPlace;
    }

    public String getProductCreateTime() {
        return mProductCreateTime;
    }

    public void setProductCreateTime(String mProductCreateTime) {
        this.mProductCreateTime = mProductCreateTime;
    }

    public String getProductModifiTime() {
        return mProductModifiTime;
    }

    public void setProductModifiTime(String mProductModifiTime) {
        this.mProductModifiTime = mProductModifiTime;
    }

    public boolean getIsFavourite() {
        return mIsFavourite;
    }

    public void setIsFavourite(boolean mIsFavourite) {
        this.mIsFavourite = mIsFavourite;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the parcel format, and each write must line up with a read in the private
     * constructor. For example, the fifth value is the name string and the sixth is the price
     * double, so swapping two writes of different types corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mProductId);
        out.writeLong(mStarId);
        out.writeLong(mStarImageId);
        out.writeLong(mProductCategoryId);
        out.writeString(mProductName);
        out.writeDouble(mProductPrice);
        out.writeLong(mProductNum);
        out.writeString(mProductValidThru);
        out.writeString(mProductListTime);
        out.writeString(mProductDeListTime);
        out.writeString(mProductPlace);
        out.writeString(mProductCreateTime);
        out.writeString(mProductModifiTime);
        out.writeString(mProductState);
        out.writeString(mProductWapDetailUrl);
        out.writeInt(mProductImageWidth);
        out.writeInt(mProductImageHeight);
        out.writeLong(mProductVolume);
        out.writeString(mProductImageUrl);
        out.writeString(mSellerNickName);
        // The flag is stored as byte 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        out.writeByte((byte) (mIsFavourite ? 1 : 0));
        // Comments go as a count and then each comment parcelable, and null and empty lists both
        // write 0. With two comments, the parcel holds 2, then the two items, then the description
        // string.
        if (mCommentList != null && mCommentList.size() > 0) {
            int commentListSize = mCommentList.size();
            out.writeInt(commentListSize);
            for (int i = 0; i < commentListSize; i++) {
                out.writeParcelable(mCommentList.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }
        // The description and the two counters follow the comment list, so a wrong comment count
        // on either side would shift them.
        out.writeString(mProductDesc);
        out.writeLong(mUserFavouriteNum);
        out.writeLong(mUserCommentNum);
        // Category names are written as plain strings after their count. A null name inside the
        // list is written as a null string and read back as null.
        if (mProductCategoryNameList != null && mProductCategoryNameList.size() > 0) {
            int productCategoryNameListSize = mProductCategoryNameList.size();
            out.writeInt(productCategoryNameListSize);
            for (int i = 0; i < productCategoryNameListSize; i++) {
                String productCategoryName = mProductCategoryNameList.get(i);
                out.writeString(productCategoryName);
            }
        } else {
            out.writeInt(0);
        }
    }

    /**
     * The Parcelable machinery looks up this field to rebuild Product objects and typed arrays of
     * them; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them. The ImageView and the two
     * height fields keep their defaults of null and 0.
     */
    private Product(Parcel in) {
        mProductId = in.readLong();
        mStarId = in.readLong();
        mStarImageId = in.readLong();
        mProductCategoryId = in.readLong();
        mProductName = in.readString();
        mProductPrice = in.readDouble();
        mProductNum = in.readLong();
        mProductValidThru = in.readString();
        mProductListTime = in.readString();
        mProductDeListTime = in.readString();
        mProductPlace = in.readString();
        mProductCreateTime = in.readString();
        mProductModifiTime = in.readString();
        mProductState = in.readString();
        mProductWapDetailUrl = in.readString();
        mProductImageWidth = in.readInt();
        mProductImageHeight = in.readInt();
        mProductVolume = in.readLong();
        mProductImageUrl = in.readString();
        mSellerNickName = in.readString();
        // Any byte other than 1 reads as false, matching the 1/0 encoding used when writing.
        mIsFavourite = in.readByte() == 1;
        int commentListSize = in.readInt();
        // A count of 0 leaves mCommentList null rather than empty, so getCommentList needs a null
        // check after unparcelling. Each comment is resolved through the Comment class loader.
        if (commentListSize > 0) {
            mCommentList = new ArrayList<Comment>();
            for (int i = 0; i < commentListSize; i++) {
                Comment comment = in.readParcelable(Comment.class.getClassLoader());
                mCommentList.add(comment);
            }
        } else {
            mCommentList = null;
        }

        mProductDesc = in.readString();
        mUserFavouriteNum = in.readLong();
        mUserCommentNum = in.readLong();
        int productCategoryNameListSize = in.readInt();
        // As with comments, an empty or absent category list comes back as null, not as an empty
        // list.
        if (productCategoryNameListSize > 0) {
            mProductCategoryNameList = new ArrayList<String>();
            for (int i = 0; i < productCategoryNameListSize; i++) {
                String categoryName = in.readString();
                mProductCategoryNameList.add(categoryName);
            }
        } else {
            mProductCategoryNameList = null;
        }
    }

}
