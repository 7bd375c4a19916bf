/*
 * Holds one flash-sale product as plain fields with getters and setters, and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and the
 * private Parcel constructor rebuilds them. CREATOR is the only caller of that constructor, so the
 * write and read sides must agree field for field. Prices and discount are doubles, and the start
 * and end times stay as unparsed strings; nothing in the class checks these values or ties them to
 * each other.
 */
package com.zalsania.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购
 */
public class RushProduct implements Parcelable {

    /**
     * Public string constants that nothing in this class uses; any code that looks values up by
     * key must match these exact literals.
     */
    public static final String RUSH_PRODUCT = "rush_product";
    public static final String RUSH_PRODUCT_LIST = "rush_product_list";
    public static final String RUSH_PRODUCT_POSITION = "rush_product_position";

    private long mRushProductId;  //抢购ID
    private long mRushProductShopId; // 抢购商品的店铺ID
    private long mRushProductCategoryId;  // 抢购商品的分类ID
    private String mRushProductName; //抢购商品名称
    private String mRushProductDesc; // 抢购商品描述
    private double mRushProductCurrentPrice; // 抢购商品当前的价格
    private double mRushProductMarketPrice;  // 抢购商品的市场价格
    private double mRushProductDiscount;  // 抢购商品的折扣
    private String mRushProductImageUrl; // 抢购商品的图片
    private String mRushProductWapDetailUrl; // 抢购商品的详细页面
    private String mRushProductStartTime; // 抢购商品的开始时间
    private String mRushProductEndTime; // 抢购商品的结束时间
    private boolean mIsExemptionPostage; // 是否包邮
    /**
     * May be null: the default constructor leaves it null, and the Parcel constructor sets it to
     * null when the count it reads is zero, so callers of getRushProductServiceList must allow for
     * null.
     */
    private List<String> mRushProductServiceList; // 抢购商铺的服务列表

    /**
     * Returns the free-postage flag; across a Parcel round trip it travels as the int 1 or 0 and
     * comes back true only for 1.
     */
    public boolean isIsExemptionPostage() {
        return mIsExemptionPostage;
    }

    public void setIsExemptionPostage(boolean mIsExemptionPostage) {
        this.mIsExemptionPostage = mIsExemptionPostage;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes made through it alter this
     * object; the setter likewise keeps the caller's reference.
     */
    public List<String> getRushProductServiceList() {
        return mRushProductServiceList;
    }

    public void setRushProductServiceList(List<String> mRushProductServiceList) {
        this.mRushProductServiceList = mRushProductServiceList;
    }

    public double getRushProductDiscount() {
        return mRushProductDiscount;
    }

    public void setRushProductDiscount(double mRushProductDiscount) {
        this.mRushProductDiscount = mRushProductDiscount;
    }

    public long getRushProductId() {
        return mRushProductId;
    }

    public void setRushProductId(long mRushProductId) {
        this.mRushProductId = mRushProductId;
    }

    public long getRushProductShopId() {
        return mRushProductShopId;
    }

    public void setRushProductShopId(long mRushProductShopId) {
        this.mRushProductShopId = mRushProductShopId;
    }

    public long getRushProductCategoryId() {
        return mRushProductCategoryId;
    }

    public void setRushProductCategoryId(long mRushProductCategoryId) {
        this.mRushProductCategoryId = mRushProductCategoryId;
    }

    public String getRushProductName() {
        return mRushProductName;
    }

    public void setRushProductName(String mRushProductName) {
        this.mRushProductName = mRushProductName;
    }

    public String getRushProductDesc() {
        return mRushProductDesc;
    }

    public void setRushProductDesc(String mRushProductDesc) {
        this.mRushProductDesc = mRushProductDesc;
    }

    public double getRushProductCurrentPrice() {
        return mRushProductCurrentPrice;
    }

    public void setRushProductCurrentPrice(double mRushProductCurrentPrice) {
        this.mRushProductCurrentPrice = mRushProductCurrentPrice;
    }

    public double getRushProductMarketPrice() {
        return mRushProductMarketPrice;
    }

    public void setRushProductMarketPrice(double mRushProductMarketPrice) {
        this.mRushProductMarketPrice = mRushProductMarketPrice;
    }

    public String getRushProductImageUrl() {
        return mRushProductImageUrl;
    }

    public void setRushProductImageUrl(String mRushProductImageUrl) {
        this.mRushProductImageUrl = mRushProductImageUrl;
    }

    public String getRushProductWapDetailUrl() {
        return mRushProductWapDetailUrl;
    }

    public void setRushProductWapDetailUrl(String mRushProductWapDetailUrl) {
        this.mRushProductWapDetailUrl = mRushProductWapDetailUrl;
    }

    public String getRushProductStartTime() {
        return mRushProductStartTime;
    }

    public void setRushProductStartTime(String mRushProductStartTime) {
        this.mRushProductStartTime = mRushProductStartTime;
    }

    public String getRushProductEndTime() {
        return mRushProductEndTime;
    }

    public void setRushProductEndTime(String mRushProductEndTime) {
        this.mRushProductEndTime = mRushProductEndTime;
    }


    /**
     * Leaves every field at its Java default: ids and prices 0, strings and the service list null,
     * and the postage flag false.
     */
    public RushProduct() {

    }
    /**
     * Returns 0, telling Android the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is fixed and differs from field declaration order: the three ids, the six
     * strings, the three prices, the free-postage flag, then the service list. The private Parcel
     * constructor reads in exactly this order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mRushProductId);
        out.writeLong(mRushProductShopId);
        out.writeLong(mRushProductCategoryId);
        out.writeString(mRushProductName);
        out.writeString(mRushProductDesc);
        out.writeString(mRushProductImageUrl);
        out.writeString(mRushProductWapDetailUrl);
        out.writeString(mRushProductStartTime);
        out.writeString(mRushProductEndTime);
        out.writeDouble(mRushProductCurrentPrice);
        out.writeDouble(mRushProductMarketPrice);
        out.writeDouble(mRushProductDiscount);
        out.writeInt(mIsExemptionPostage ? 1 : 0);

        // A count is written before the strings so the reader knows how many to take, and a null
        // list and an empty list both write 0. For example, a three-service list writes 3 and then
        // three strings, while an empty list writes only 0.
        int rushProductServiceCount = 0;
        if (mRushProductServiceList != null && mRushProductServiceList.size() > 0) {
            rushProductServiceCount = mRushProductServiceList.size();
            out.writeInt(rushProductServiceCount);
            for (int i = 0; i < rushProductServiceCount; i++) {
                // writeString also accepts null, so null entries in the list come back as null
                // entries.
                out.writeString(mRushProductServiceList.get(i));
            }
        } else {
            out.writeInt(rushProductServiceCount);
        }



    }

    private RushProduct(Parcel in) {
        mRushProductId = in.readLong();
        mRushProductShopId = in.readLong();
        mRushProductCategoryId = in.readLong();
        mRushProductName = in.readString();
        mRushProductDesc = in.readString();
        mRushProductImageUrl = in.readString();
        mRushProductWapDetailUrl = in.readString();
        mRushProductStartTime = in.readString();
        mRushProductEndTime = in.readString();
        mRushProductCurrentPrice = in.readDouble();
        mRushProductMarketPrice = in.readDouble();
        mRushProductDiscount = in.readDouble();
        // Any int other than 1 reads back as false; writeToParcel only ever writes 1 or 0.
        mIsExemptionPostage = in.readInt() == 1;
        // Reads the count written last. A count of 0 leaves the list null rather than empty, so an
        // empty list sent through a Parcel arrives as null.
        int rushProductServiceCount = in.readInt();
        if (rushProductServiceCount > 0) {
            // A new ArrayList is built on each read, so the rebuilt object never shares a list
            // with the one that was written.
            mRushProductServiceList = new ArrayList<String>();
            for (int i = 0; i < rushProductServiceCount; i++) {
                String rushProductService = in.readString();
                mRushProductServiceList.add(rushProductService);
            }
        } else {
            mRushProductServiceList = null;
        }

    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<RushProduct> CREATOR = new Creator<RushProduct>() {
        @Override
        public RushProduct createFromParcel(Parcel parcel) {
            return new RushProduct(parcel);
        }

        @Override
        public RushProduct[] newArray(int size) {
            return new RushProduct[size];
        }
    };
}
