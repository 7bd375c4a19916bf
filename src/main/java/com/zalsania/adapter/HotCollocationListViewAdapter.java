/*
 * Drives the hot-collocation list, where each row shows a collocation's title, a favourite toggle
 * and up to five product images in one of two layouts chosen by the collocation's layout category.
 * setContentView binds a row, and when a collocation has no products yet it asks StyleExec for
 * them with mHandler as the callback. The handler's message 5 stores the returned products on the
 * matching collocation and calls notifyDataSetChanged, so the row is bound again with its images.
 * Tapping a product opens ProductDetailActivity. Tapping the favourite icon runs favouriteProduct,
 * which flips the flag, updates local storage, reports the like to the server when logged in, and
 * copies or deletes the local picture.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.Product;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductDetailActivity;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class HotCollocationListViewAdapter extends BaseAdapter {
    /**
     * This list is shared between binding and mHandler. The handler writes fetched products into
     * its elements by position.
     */
    private ArrayList<Collocation> mCollocationList = null;
    private Context mContext = null;
    private MainApplication mMainApplication = null;

    /**
     * Remembers the position whose products were last requested. The value -1 means nothing has
     * been requested, so the first product-less row always sends a request.
     */
    private int mLastPosition = -1;
    /**
     * Passed as the last argument of every product image download. It is public and read at each
     * bind, so a change takes effect on the next getView.
     */
    public boolean mIsDownLoad = true;
    private SharedPreferenceUtils preferenceUtils = new SharedPreferenceUtils();

    /**
     * These values are what getItemViewType returns, so a collocation's layout category must be 0
     * or 1 to pick one of the two layouts.
     */
    public static final int HOT_HORIZONTAL_TYPE = 1;
    public static final int HOT_VERTICAL_TYPE = 0;

    /**
     * ListView requires every value from getItemViewType to lie in 0 up to this count, exclusive.
     */
    private static final int HOT_TYPE_COUNT = 2;
    private static final String TAG = HotCollocationListViewAdapter.class.getSimpleName();    //获取当前的类，用于在日志

    private LayoutInflater mLayoutInflater;
    private HelperUtils mHelperUtils = new HelperUtils();

    private OnVisibleListOnClickListener mSetVisibleOnClickListener = null;

    /**
     * 刷新Adapter的监听器
     */
    public interface OnVisibleListOnClickListener {
        void onClick();
    }

    public HotCollocationListViewAdapter(Context context) {
        mContext = context;
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (mMainApplication == null) {
            mMainApplication = (MainApplication) mContext.getApplicationContext();
        }
    }

    public void setCollocationList(ArrayList<Collocation> collocationList) {
        this.mCollocationList = collocationList;
    }

    @Override
    public int getCount() {
        return (mCollocationList != null) ? mCollocationList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The collocation's layout category is narrowed to int and used directly as the view type.
        // A null list reports type 0.
        return (mCollocationList != null) ? (int) mCollocationList.get(position).getCollocationLayoutCategory() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the recycled views apart, so a vertical row is never rebound into a
        // horizontal layout or the reverse.
        return HOT_TYPE_COUNT;
    }

    public void setOnVisibleListItemClickListener(OnVisibleListOnClickListener setVisibleOnClickListener) {
        mSetVisibleOnClickListener = setVisibleOnClickListener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCollocationHolder hotCollocationHolder = null;
        if (convertView == null) {
            convertView = getContentView(position);
            hotCollocationHolder = getViewHolder(convertView, position);
            convertView.setTag(hotCollocationHolder);
        } else {
            // ListView hands back only views of the same type, so the cached holder matches the
            // layout. A vertical holder has no fifth image view.
            hotCollocationHolder = (HotCollocationHolder) convertView.getTag();
        }
        setContentView(hotCollocationHolder, position);
        return convertView;
    }

    /**
     * 获取数据视图
     *
     * @param hotCollocationHolder
     * @param position
     */
    public void setContentView(final HotCollocationHolder hotCollocationHolder, final int position) {
        final Collocation collocation = mCollocationList.get(position);
        if (collocation != null) {
            //设置搭配的标题内容
            hotCollocationHolder.mCollocationTitleTextView.setText(collocation.getCollocationName());

            //设置收藏图标的状态
            boolean isFavourite = collocation.getIsFavourite();
            // The icon is set on every bind because a recycled row may still show the previous
            // collocation's state.
            if (isFavourite) {
                hotCollocationHolder.mCollocationFavouriteSimpleImageView.setImageResource(R.drawable.favourite_selected_bg);
            } else {
                hotCollocationHolder.mCollocationFavouriteSimpleImageView.setImageResource(R.drawable.favourite_default_bg);
            }

            //设置相关商品图片内容: 先清空复用行的商品位，商品不足五个或尚未加载时不留上一个搭配的图片和点击
            ImageView[] productImageViews = {hotCollocationHolder.mSinglePictureImageView0, hotCollocationHolder.mSinglePictureImageView1,
                    hotCollocationHolder.mSinglePictureImageView2, hotCollocationHolder.mSinglePictureImageView3,
                    hotCollocationHolder.mSinglePictureImageView4};
            // The null check is needed because mSinglePictureImageView4 exists only in horizontal
            // rows.
            for (ImageView productImageView : productImageViews) {
                if (productImageView != null) {
                    productImageView.setImageDrawable(null);
                    productImageView.setOnClickListener(null);
                }
            }
            final ArrayList<Product> productList = collocation.getProductList();
            if (productList != null && productList.size() > 0) {
                // Products map to slots by index. Any product past index 4 hits the default branch
                // and is not shown, so with seven products only the first five appear.
                for (int i = 0; i < productList.size(); i++) {
                    final Product product = productList.get(i);
                    switch (i) {
                        case 0:
                            String productImageUrl0 = product.getProductImageUrl();
                            // The first product's image URL also becomes the collocation's image
                            // URL. favouriteProduct later copies or deletes the local picture by
                            // that URL.
                            collocation.setCollocationImageUrl(productImageUrl0);
                            mMainApplication.getImageDownloader().download(productImageUrl0, hotCollocationHolder.mSinglePictureImageView0, ImageView.ScaleType.CENTER_CROP, mIsDownLoad);
                            hotCollocationHolder.mSinglePictureImageView0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener captures this product and the whole list, so
                                    // the detail screen receives every product of the collocation
                                    // plus the id of the one tapped.
                                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                    intent.putParcelableArrayListExtra("product_list", productList);
                                    intent.putExtra("product_id", product.getProductId());
                                    intent.putExtra("product_category_id", product.getProductCategoryId());
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext
                                    // is not an Activity. FLAG_ACTIVITY_CLEAR_TOP reuses an
                                    // existing detail screen in the task and closes anything above
                                    // it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case 1:
                            String productImageUrl1 = product.getProductImageUrl();
                            mMainApplication.getImageDownloader().download(productImageUrl1, hotCollocationHolder.mSinglePictureImageView1, ImageView.ScaleType.CENTER_CROP, mIsDownLoad);
                            hotCollocationHolder.mSinglePictureImageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                    intent.putParcelableArrayListExtra("product_list", productList);
                                    intent.putExtra("product_id", product.getProductId());
                                    intent.putExtra("product_category_id", product.getProductCategoryId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case 2:
                            String productImageUrl2 = product.getProductImageUrl();
                            mMainApplication.getImageDownloader().download(productImageUrl2, hotCollocationHolder.mSinglePictureImageView2, ImageView.ScaleType.CENTER_CROP, mIsDownLoad);
                            hotCollocationHolder.mSinglePictureImageView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                    intent.putParcelableArrayListExtra("product_list", productList);
                                    intent.putExtra("product_id", product.getProductId());
                                    intent.putExtra("product_category_id", product.getProductCategoryId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case 3:
                            String productImageUrl3 = product.getProductImageUrl();
                            mMainApplication.getImageDownloader().download(productImageUrl3, hotCollocationHolder.mSinglePictureImageView3, ImageView.ScaleType.CENTER_CROP, mIsDownLoad);
                            hotCollocationHolder.mSinglePictureImageView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                    intent.putParcelableArrayListExtra("product_list", productList);
                                    intent.putExtra("product_id", product.getProductId());
                                    intent.putExtra("product_category_id", product.getProductCategoryId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case 4:
                            // Only the horizontal layout has a fifth slot. In a vertical row this
                            // product is skipped.
                            if (hotCollocationHolder.mSinglePictureImageView4 != null) {
                                String productImageUrl4 = product.getProductImageUrl();
                                mMainApplication.getImageDownloader().download(productImageUrl4, hotCollocationHolder.mSinglePictureImageView4, ImageView.ScaleType.CENTER_CROP, mIsDownLoad);
                                hotCollocationHolder.mSinglePictureImageView4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                        intent.putParcelableArrayListExtra("product_list", productList);
                                        intent.putExtra("product_id", product.getProductId());
                                        intent.putExtra("product_category_id", product.getProductCategoryId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }

                            break;
                        default:
                            break;
                    }
                }
            } else {
                //请求该搭配的商品列表，同一位置只请求一次
                if (mLastPosition != position) {
                    // Both the position and the collocation id go with the request, so the handler
                    // can check the reply against the current list.
                    StyleExec.getInstance().execGetProductListByCollocationId(mHandler, collocation.getCollocationId(), position);
                    mLastPosition = position;
                }
            }

            //添加收藏点击事件
            hotCollocationHolder.mCollocationFavouriteSimpleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read when the icon is tapped, not when the row is bound.
                    boolean isLogin = preferenceUtils.getOwnerIsLogin(mContext);
                    favouriteProduct(isLogin, false, hotCollocationHolder.mCollocationFavouriteSimpleImageView, collocation);
                }
            });
        }
    }

    /**
     * 添加收藏的处理事件
     *
     * @param isLogin
     * @param favouriteSimpleImageView
     * @param collocation
     */
    public void favouriteProduct
    (boolean isLogin, boolean
            isOwnerLogin, ImageView
                    favouriteSimpleImageView, Collocation collocation) {
        boolean isFavourite = collocation.getIsFavourite();
        // Toggles on the stored flag. The flag and the icon change at once, before any storage or
        // server call is made.
        if (isFavourite) {
            //如果是登录状态从服务端删除，如果本地的删除图片
            collocation.setIsFavourite(false);
            favouriteSimpleImageView.setImageResource(R.drawable.favourite_default_bg);
            collocation.setCollocationCategoryId(3L);
            // The local favourite record is removed in every case, and the server is told only
            // when the user is logged in.
            CommonExec.getInstance(mContext).execDeleteLocalFavouriteByCollocation(mHandler, collocation);

            if (isLogin) {
                int itemType = OrdinaryCommonDefines.COLLOCATION_TYPE_ID;
                int objectId = (int) collocation.getCollocationId();
                int userId = (int) preferenceUtils.getOwnerLastUserID(mContext);
                // The last argument is the like state sent to the server: 0 here to unlike, 1 in
                // the add branch to like.
                CommonExec.getInstance(mContext).execItemLike(mHandler, itemType, objectId, userId, 0);
            }

            //同时删除本地文件
            mHelperUtils.deletePictureByFilePath(mContext, mHandler, collocation.getCollocationImageUrl());

            mHelperUtils.showToast(mContext, "您已取消收藏!");
        } else {
            //更改图片的状态
            collocation.setIsFavourite(true);
            favouriteSimpleImageView.setImageResource(R.drawable.favourite_selected_bg);
            collocation.setCollocationCategoryId(3L);
            //本地收藏
            CommonExec.getInstance(mContext).execAddLocalFavouriteByCollocation(mHandler, collocation);

            if (isLogin) {
                int itemType = OrdinaryCommonDefines.COLLOCATION_TYPE_ID;
                int objectId = (int) collocation.getCollocationId();
                int userId = (int) preferenceUtils.getOwnerLastUserID(mContext);
                CommonExec.getInstance(mContext).execItemLike(mHandler, itemType, objectId, userId, 1);
            }
            //复制收藏的图片
            mHelperUtils.copyPictureByFilePath(mHandler, collocation.getCollocationImageUrl());
            mHelperUtils.showToast(mContext, "已收藏");
        }
    }

    public View getContentView(int position) {
        View view = null;
        // Layouts are chosen by the same type value the ListView uses for recycling, so a row's
        // layout and its recycled views always agree.
        switch (getItemViewType(position)) {
            case HOT_VERTICAL_TYPE:
                view = mLayoutInflater.inflate(R.layout.hot_main_list_vertical_item, null);
                break;
            case HOT_HORIZONTAL_TYPE:
                view = mLayoutInflater.inflate(R.layout.hot_main_list_horizontal_item, null);
                break;
            // Any other category leaves the view null.
            default:
                break;
        }
        return view;
    }

    public HotCollocationHolder getViewHolder(View convertView, int position) {
        HotCollocationHolder hotCollocationHolder = new HotCollocationHolder();
        hotCollocationHolder.mCollocationTitleTextView = (TextView) convertView.findViewById(R.id.tvCollocationTitle);
        hotCollocationHolder.mSinglePictureImageView0 = (ImageView) convertView.findViewById(R.id.imgCollocationPicture);
        hotCollocationHolder.mSinglePictureImageView1 = (ImageView) convertView.findViewById(R.id.imgSingleProduct2);
        hotCollocationHolder.mSinglePictureImageView2 = (ImageView) convertView.findViewById(R.id.imgSingleProduct3);
        hotCollocationHolder.mSinglePictureImageView3 = (ImageView) convertView.findViewById(R.id.imgSingleProduct4);

        // The fifth slot is looked up only in horizontal rows, and it comes from
        // imgSingleProduct1. The other product slots are offset by one: slot 1 comes from
        // imgSingleProduct2, and so on.
        if (getItemViewType(position) == HOT_HORIZONTAL_TYPE) {
            hotCollocationHolder.mSinglePictureImageView4 = (ImageView) convertView.findViewById(R.id.imgSingleProduct1);
        }
        hotCollocationHolder.mCollocationFavouriteSimpleImageView = (ImageView) convertView.findViewById(R.id.imgFavouriteSimple);
        return hotCollocationHolder;
    }

    /**
     * ViewHolder
     */
    public class HotCollocationHolder {
        public TextView mCollocationTitleTextView;
        public ImageView mCollocationFavouriteSimpleImageView;
        public ImageView mSinglePictureImageView0;
        public ImageView mSinglePictureImageView1;
        public ImageView mSinglePictureImageView2;
        public ImageView mSinglePictureImageView3;
        public ImageView mSinglePictureImageView4;
    }

    /**
     * A Handler created without an explicit Looper binds to the Looper of the thread that builds
     * the adapter. When that is the UI thread, notifyDataSetChanged below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 5, the product list reply, is handled. Messages from the favourite and
            // picture calls fall through unhandled.
            switch (msg.what) {
                case 5:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList<Product> productList = bundle.getParcelableArrayList("product_list");
                        // The position indexes the current list; a list emptied or refilled since
                        // the request was sent may no longer hold that collocation there.
                        int position = bundle.getInt("collocation_position");
                        // For example, a reply for position 2 with collocation id 40 is dropped if
                        // position 2 now holds id 55, or if the list has shrunk to two items.
                        if (position < mCollocationList.size()
                                && mCollocationList.get(position).getCollocationId() == bundle.getLong("collocation_id")) {
                            Collocation collocation = mCollocationList.get(position);
                            collocation.setProductList(productList);
                            // The rebind now finds a non-empty product list, so the row loads its
                            // images and sends no further request.
                            notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };
}
