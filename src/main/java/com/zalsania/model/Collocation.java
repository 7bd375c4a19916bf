/*
 * Holds one collocation record (identifiers, price, listing and timing strings, image size and
 * URL, favourite and comment counts, plus lists of comments, category names and products) and
 * carries it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, must handle the same fields in the same order, because a
 * Parcel stores bare values with no field names. Each list travels as a count followed by its
 * items, and a null or empty list comes back as null. The waterfall layout values, the icon type
 * and the ImageView live in memory only and are not parcelled, so a restored copy has them at 0 or
 * null.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Collocation implements Parcelable {

    /**
     * Plain string constants exposed to callers; nothing in this class reads them, so changing a
     * value changes the key for every piece of code that uses it.
     */
    public static final String COLLOCATION = "collocation";

    /**
     * 这个字段是用来记录搭配的类型，类型分为3种，风格、星座和单品 风格的搭配说明搭配属于某个风格; 星座的搭配说明搭配属于星座专题;
     * 单品的搭配说明搭配属于某一个单品的搭配
     */
    public static final String COLLOCATION_LAYOUT_CATEGORY = "collocationlayoutcategory";
    public static final String COLLOCATION_ID = "collocation_id";

    /**
     * 这个字段用来记录风格、星座搭配; 值为风格搭配是风格的id; 星座搭配是星座的id
     */
    public static final String COLLOCATION_CATEGORY_ID = "collocation_category_id";
    public static final String COLLOCATION_NAME = "collocation_name";
    public static final String COLLOCATION_PRICE = "collocation_price";
    public static final String COLLOCATION_DESC = "collocation_desc";
    public static final String COLLOCATION_WAP_DETAIL_URL = "collocation_wap_detail_url";
    public static final String COLLOCATION_MODEL_NAME = "collocation_model_name";
    public static final String COLLOCATION_IMAGE_URL = "collocation_image_url";
    public static final String COLLOCATION_IMAGE_WIDTH = "collocationImageWidth";
    public static final String COLLOCATION_IMAGE_HEIGHT = "collocationImageHeight";
    public static final String USER_FAVOURITE_NUM = "user_favourite_num";

    /**
     * 是否被当前用户收藏
     */
    public static final String COLLOCATION_IS_FAVOURITE = "collocation_is_favourite";
    public static final String COLLOCATION_LIST = "collocation_list";
    public static final String COLLOCATION_POSITION = "collocation_position";
    public static final String PAGE_COUNT = "page_count";
    public static final String PRODUCT_LIST = "product_list";
    public static final String COLLOCATION_IS_LIST_CLEAN = "collocation_list_clean";
    private static final String TAG = Collocation.class.getSimpleName();

    /**
     * Parcelled near the tail, right after mCollocationModelName and before
     * mCollocationLayoutCategory.
     */
    private int mCollocationProductTypes;
    private long mCollocationId;
    private long mCollocationCategoryId;
    private String mCollocationName;
    private double mCollocationPrice;
    private long mCollocationNum;
    private String mCollocationValidThru;
    private String mCollocationListTime;
    private String mCollocationDeListTime;
    private String mCollocationPlace;
    private String mCollocationCreateTime;
    private String mCollocationModifiTime;
    private String mCollocationState;
    private String mCollocationWapDetailUrl;
    private int mCollocationImageWidth;
    private int mCollocationImageHeight;
    private long mCollocationVolume;
    private String mCollocationImageUrl;
    private String mSellerNickName;
    /**
     * Travels through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean mIsFavourite;
    /**
     * A null list and an empty list both go out as a count of 0 and are read back as null, so code
     * calling getCommentList on a restored object must handle null.
     */
    private List<Comment> mCommentList;
    private String mCollocationDesc;
    private long mUserFavouriteNum;
    private long mUserCommentNum;
    /**
     * Like mCommentList, an empty product list becomes null after a parcel round trip.
     */
    private ArrayList<Product> mProductList;
    private String mCollocationModelName;

    // 瀑布流用到的参数，需要进行网络请求的原始图片的真实高度
    private int mImageRealHeight;
    // 瀑布流用到的参数，是两列的瀑布流当前列的高度
    private long mImageColumnHeight;
    // 搭配所要布局的区域
    private ImageView mImageView;
    // 搭配的图片是否是风格/星座/单品组合的图片
    public static final int COLLOCATION_STYLE_TYPE = 1;
    public static final int COLLOCATION_STAR_TYPE = 2;
    public static final int COLLOCATION_PRODUCT_TYPE = 3;
    // 当前image的类型
    private int mCollocationIconType;
    /**
     * The last value written to and read from the parcel, as a long.
     */
    private long mCollocationLayoutCategory;
    private int collocationImageWidth;

    /**
     * The icon type is not parcelled, so a restored Collocation returns 0 here, which matches none
     * of the type constants 1, 2 or 3.
     */
    public int getCollocationIconType() {
        return mCollocationIconType;
    }

    public void setCollocationIconType(final int collocationIconType) {
        this.mCollocationIconType = collocationIconType;
    }

    public long getCollocationLayoutCategory() {
        return mCollocationLayoutCategory;
    }

    public void setCollocationLayoutCategory(final long collocationLayoutCategory) {
        this.mCollocationLayoutCategory = collocationLayoutCategory;
    }

    /**
     * Reads the same mCollocationImageWidth field as getCollocationImageWidth, so either getter
     * sees what either width setter stored.
     */
    public int getmCollocationImageWidth() {
        return mCollocationImageWidth;
    }

    public void setmCollocationImageWidth(int mCollocationImageWidth) {
        this.mCollocationImageWidth = mCollocationImageWidth;
    }

    public String getCollocationModelName() {
        return mCollocationModelName;
    }

    public void setCollocationModelName(final String collocationModelName) {
        this.mCollocationModelName = collocationModelName;
    }

    public int getCollocationProductTypes() {
        return mCollocationProductTypes;
    }

    public void setCollocationProductTypes(int collocationProductTypes) {
        this.mCollocationProductTypes = collocationProductTypes;
    }

    /**
     * The view is held only by reference and never written to the parcel, so a restored
     * Collocation returns null here until setImageView is called again.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(final ImageView imageView) {
        this.mImageView = imageView;
    }

    /**
     * Not parcelled; a restored Collocation reads 0 here, and getImageRealHeight also reads 0.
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

    public long getCollocationId() {
        return mCollocationId;
    }

    public void setCollocationId(final long collocationId) {
        this.mCollocationId = collocationId;
    }

    public long getCollocationCategoryId() {
        return mCollocationCategoryId;
    }

    public void setCollocationCategoryId(final long collocationCategoryId) {
        this.mCollocationCategoryId = collocationCategoryId;
    }

    public String getCollocationName() {
        return mCollocationName;
    }

    public void setCollocationName(final String collocationName) {
        this.mCollocationName = collocationName;
    }

    public double getCollocationPrice() {
        return mCollocationPrice;
    }

    public void setCollocationPrice(final double collocationPrice) {
        this.mCollocationPrice = collocationPrice;
    }

    public long getCollocationNum() {
        return mCollocationNum;
    }

    public void setCollocationNum(final long collocationNum) {
        this.mCollocationNum = collocationNum;
    }

    public String getCollocationValidThru() {
        return mCollocationValidThru;
    }

    public void setCollocationValidThru(final String collocationValidThru) {
        this.mCollocationValidThru = collocationValidThru;
    }

    public String getCollocationListTime() {
        return mCollocationListTime;
    }

    public void setCollocationListTime(final String collocationListTime) {
        this.mCollocationListTime = collocationListTime;
    }

    public String getCollocationDeListTime() {
        return mCollocationDeListTime;
    }

    public void setCollocationDeListTime(final String collocationDeListTime) {
        this.mCollocationDeListTime = collocationDeListTime;
    }

    public String getCollocationPlace() {
        return mCollocationPlace;
    }

    public void setCollocationPlace(final String collocationPlace) {
        this.mCollocationPlace = collocationPlace;
    }

    public String getCollocationCreateTime() {
        return mCollocationCreateTime;
    }

    public void setCollocationCreateTime(final String collocationCreateTime) {
        this.mCollocationCreateTime = collocationCreateTime;
    }

    public String getCollocationModifiTime() {
        return mCollocationModifiTime;
    }

    public void setCollocationModifiTime(final String collocationModifiTime) {
        this.mCollocationModifiTime = collocationModifiTime;
    }

    public String getCollocationState() {
        return mCollocationState;
    }

    public void setCollocationState(final String collocationState) {
        this.mCollocationState = collocationState;
    }

    public String getCollocationWapDetailUrl() {
        return mCollocationWapDetailUrl;
    }

    public void setCollocationWapDetailUrl(final String collocationWapDetailUrl) {
        this.mCollocationWapDetailUrl = collocationWapDetailUrl;
    }

    public long getCollocationVolume() {
        return mCollocationVolume;
    }

    public void setCollocationVolume(final long collocationVolume) {
        this.mCollocationVolume = collocationVolume;
    }

    public String getCollocationImageUrl() {
        return mCollocationImageUrl;
    }

    public void setCollocationImageUrl(final String collocationImageUrl) {
        this.mCollocationImageUrl = collocationImageUrl;
    }

    public int getCollocationImageWidth() {
        return mCollocationImageWidth;
    }

    public void setCollocationImageWidth(final int collocationImageWidth) {
        this.mCollocationImageWidth = collocationImageWidth;
    }

    public int getCollocationImageHeight() {
        return mCollocationImageHeight;
    }

    public void setCollocationImageHeight(final int collocationImageHeight) {
        this.mCollocationImageHeight = collocationImageHeight;
    }

    public String getSellerNickName() {
        return mSellerNickName;
    }

    public void setSellerNickName(final String sellerNickName) {
        this.mSellerNickName = sellerNickName;
    }

    public boolean getIsFavourite() {
        return mIsFavourite;
    }

    public void setIsFavourite(final boolean isFavourite) {
        this.mIsFavourite = isFavourite;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * object and by the next writeToParcel.
     */
    public List<Comment> getCommentList() {
        return mCommentList;
    }

    public void setCommentList(final List<Comment> commentList) {
        this.mCommentList = commentList;
    }

    public String getCollocationDesc() {
        return mCollocationDesc;
    }

    public void setCollocationDesc(final String collocationDesc) {
        this.mCollocationDesc = collocationDesc;
    }

    public long getUserFavouriteNum() {
        return mUserFavouriteNum;
    }

    public void setUserFavouriteNum(final long userFavouriteNum) {
        this.mUserFavouriteNum = userFavouriteNum;
    }

    public long getUserCommentNum() {
        return mUserCommentNum;
    }

    public void setUserCommentNum(final long userCommentNum) {
        this.mUserCommentNum = userCommentNum;
    }

    /**
     * Parcelled as a count plus that many strings, right after mUserCommentNum; as with the other
     * lists, null and empty both come back as null.
     */
    private ArrayList<String> mCollocationCategoryNameList;

    public ArrayList<String> getCollocationCategoryNameList() {
        return mCollocationCategoryNameList;
    }

    public void setCollocationCategoryNameList(final ArrayList<String> collocationCategoryNameList) {
        this.mCollocationCategoryNameList = collocationCategoryNameList;
    }

    public ArrayList<Product> getProductList() {
        return mProductList;
    }

    public void setProductList(final ArrayList<Product> productList) {
        this.mProductList = productList;
    }

    /*
     * provide mtheods which implementing type Parcelable.Creator
     * <T>,ensuring create instance of Collocation
     */
    public static final Creator<Collocation> CREATOR = new Creator<Collocation>() {

        // Android looks up this public static CREATOR field to rebuild a Collocation;
        // createFromParcel passes the Parcel to the private constructor, which reads the fields
        // back in write order.
        @Override
        public Collocation createFromParcel(final Parcel in) {
            return new Collocation(in);
        }

        // Lets the framework allocate a typed array when Collocation values are unparcelled as an
        // array; every slot starts as null.
        @Override
        public Collocation[] newArray(final int size) {
            return new Collocation[size];
        }
    };

    /**
     * Leaves every field at its default: numbers 0, the favourite flag false, and strings, lists
     * and the view null.
     */
    public Collocation() {
        super();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalars first, then the comment list, three more scalars, the category-name list,
     * the product list and three trailing values. The private constructor must read them in
     * exactly this order, so a new field has to go at the same position in both methods, or every
     * later read shifts onto the wrong bytes.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeLong(mCollocationId);
        out.writeLong(mCollocationCategoryId);
        out.writeString(mCollocationName);
        out.writeDouble(mCollocationPrice);
        out.writeLong(mCollocationNum);
        out.writeString(mCollocationValidThru);
        out.writeString(mCollocationListTime);
        out.writeString(mCollocationDeListTime);
        out.writeString(mCollocationPlace);
        out.writeString(mCollocationCreateTime);
        out.writeString(mCollocationModifiTime);
        out.writeString(mCollocationState);
        out.writeString(mCollocationWapDetailUrl);
        out.writeInt(mCollocationImageWidth);
        out.writeInt(mCollocationImageHeight);
        out.writeLong(mCollocationVolume);
        out.writeString(mCollocationImageUrl);
        out.writeString(mSellerNickName);
        // Only the byte 1 is read back as true.
        out.writeByte((byte) (mIsFavourite ? 1 : 0));
        // The count goes first so the reader knows how many parcelables follow. For example, a
        // list of three comments writes 3 followed by three parcelables, while a null or empty
        // list writes just 0.
        int size = 0;
        if (mCommentList != null && mCommentList.size() > 0) {
            size = mCommentList.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                Comment comment = mCommentList.get(i);
                // writeParcelable writes the class name before the object, so the reader can find
                // Comment's CREATOR; a null element is written as a null marker and read back as
                // null.
                out.writeParcelable(comment, flags);
            }
        } else {
            out.writeInt(size);
        }
        out.writeString(mCollocationDesc);
        out.writeLong(mUserFavouriteNum);
        out.writeLong(mUserCommentNum);

        // 写入 商品种类
        int collocationCategoryNameSize = 0;
        // Uses the same count-then-items scheme as the comments, here with plain strings.
        if (mCollocationCategoryNameList != null && mCollocationCategoryNameList.size() > 0) {
            collocationCategoryNameSize = mCollocationCategoryNameList.size();
            out.writeInt(collocationCategoryNameSize);
            for (int i = 0; i < collocationCategoryNameSize; i++) {
                out.writeString(mCollocationCategoryNameList.get(i));
            }
        } else {
            out.writeInt(collocationCategoryNameSize);
        }

        // 商品
        int productListSize = 0;
        // Uses the same scheme for products, each one written through Product's own writeToParcel
        // with the same flags.
        if (mProductList != null && mProductList.size() > 0) {
            productListSize = mProductList.size();
            out.writeInt(productListSize);
            for (int i = 0; i < productListSize; i++) {
                Product product = mProductList.get(i);
                out.writeParcelable(product, flags);
            }
        } else {
            out.writeInt(productListSize);
        }
        // These three tail values come after all the variable-length lists, so a count that does
        // not match its items above would misalign them.
        out.writeString(mCollocationModelName);
        out.writeInt(mCollocationProductTypes);
        out.writeLong(mCollocationLayoutCategory);
    }

    /**
     * Must mirror writeToParcel exactly: each read takes the next value in order, and reading a
     * long where an int was written shifts everything after it.
     */
    private Collocation(final Parcel in) {
        mCollocationId = in.readLong();
        mCollocationCategoryId = in.readLong();
        mCollocationName = in.readString();
        mCollocationPrice = in.readDouble();
        mCollocationNum = in.readLong();
        mCollocationValidThru = in.readString();
        mCollocationListTime = in.readString();
        mCollocationDeListTime = in.readString();
        mCollocationPlace = in.readString();
        mCollocationCreateTime = in.readString();
        mCollocationModifiTime = in.readString();
        mCollocationState = in.readString();
        mCollocationWapDetailUrl = in.readString();
        mCollocationImageWidth = in.readInt();
        mCollocationImageHeight = in.readInt();
        mCollocationVolume = in.readLong();
        mCollocationImageUrl = in.readString();
        mSellerNickName = in.readString();
        // Any byte other than 1 gives false.
        mIsFavourite = in.readByte() == 1;
        int size = in.readInt();
        // A count of 0 leaves the list null rather than creating an empty one.
        if (size > 0) {
            mCommentList = new ArrayList<Comment>();

            for (int i = 0; i < size; i++) {
                // Comment's class loader is passed so the Parcel can resolve the class name
                // written in the stream and reach its CREATOR.
                Comment comment = in.readParcelable(Comment.class
                        .getClassLoader());
                mCommentList.add(comment);
            }
        } else {
            mCommentList = null;
        }
        mCollocationDesc = in.readString();
        mUserFavouriteNum = in.readLong();
        mUserCommentNum = in.readLong();

        // 读取 商品种类
        int collocationCategoryNameSize = in.readInt();
        // Mirrors the category-name block written after mUserCommentNum; a count of 0 leaves the
        // list null.
        if (collocationCategoryNameSize > 0) {
            mCollocationCategoryNameList = new ArrayList<String>();
            for (int i = 0; i < collocationCategoryNameSize; i++) {
                String collocationCategoryName = in.readString();
                mCollocationCategoryNameList.add(collocationCategoryName);
            }

        } else {
            mCollocationCategoryNameList = null;
        }

        int productListSize = in.readInt();
        if (productListSize > 0) {
            mProductList = new ArrayList<Product>();

            for (int i = 0; i < productListSize; i++) {
                // Product's class loader plays the same role here as Comment's does above.
                Product product = in.readParcelable(Product.class.getClassLoader());
                mProductList.add(product);
            }
        } else {
            mProductList = null;
        }
        mCollocationModelName = in.readString();
        mCollocationProductTypes = in.readInt();
        // The final read, matching the final write in writeToParcel.
        mCollocationLayoutCategory = in.readLong();
    }

}
