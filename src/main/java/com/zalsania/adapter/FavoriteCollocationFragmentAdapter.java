/*
 * Pages through a list of collocations in a ViewPager with one fragment per collocation. Each page
 * shows the title, description, picture and favourite state, and has share and favourite actions.
 * Tapping the picture toggles a detail section that is shared by all pages and lays out the
 * related products in three equal columns. When a page has no products yet, it asks StyleExec to
 * load them and passes the adapter's static handler and its own position. The handler then stores
 * the loaded list in the shared collocation list and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt, and instantiateItem draws the
 * new product grid.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationHolder;
import com.zalsania.model.Product;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductDetailActivity;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.Logger;
import com.zalsania.view.PhotoWallImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteCollocationFragmentAdapter extends FragmentPagerAdapter {
    private final static String TAG = FavoriteCollocationFragmentAdapter.class
            .getSimpleName();
    /**
     * The same list object is handed to the handler, so products the handler attaches are seen
     * here by index.
     */
    private ArrayList<Collocation> mCollocationList = null;

    /**
     * Static so the static fragment class can pass it to the background calls. Each new adapter
     * replaces it, so only the most recently built adapter receives the answers.
     */
    private static MyHandler mHandler = null;
    /**
     * Static and shared by every fragment, so expanding the detail on one page also expands it on
     * any page that binds afterwards.
     */
    static boolean mIsVisibleCollocationDetail = false;

    public FavoriteCollocationFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);

        mHandler = new MyHandler(this);
    }

    /**
     * Must be called before the pager asks for items. getItem and instantiateItem index this list
     * without a null check, while getCount reports 0 when it is null.
     */
    public void setCollocationList(ArrayList<Collocation> collocationList) {
        mCollocationList = collocationList;
        mHandler.setCollocationList(mCollocationList);
    }

    @Override
    public int getCount() {
        return mCollocationList != null ? mCollocationList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager has no fragment for this position yet; the new fragment gets
        // its position and collocation through its arguments.
        Collocation collocation = mCollocationList.get(position);
        CommonFragment commonFragment = CommonFragment.getInstance(position,
                collocation);
        return commonFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an already existing fragment, so the collocation is set again
        // from the current list. That way a product list the handler attached later is picked up.
        CommonFragment commonFragment = (CommonFragment) super
                .instantiateItem(container, position);

        // 设置Collocation
        Collocation collocation = mCollocationList.get(position);
        commonFragment.mCurrentCollocation = collocation;

        CollocationHolder collocationHolder = commonFragment.mCollocationHolder;
        List<Product> productList = collocation.getProductList();

        Logger.d(TAG, "collocationHolder:" + collocationHolder + " productList:"
                + (productList != null ? productList.size() : "null"));
        // The holder is still null for a fragment whose view has not been created yet. In that
        // case onCreateView binds the content later.
        if (collocationHolder != null && productList != null && productList.size() > 0) {
            commonFragment.setProductContentView(productList, collocationHolder);
        }

        return commonFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged rebuild every page, which is how the handler's product update
        // gets onto the screen.
        return POSITION_NONE;
    }

    /**
     * One page of the pager. It keeps the views of its layout in a CollocationHolder and fills the
     * related-product columns itself.
     */
    public static class CommonFragment extends Fragment {
        private int mPosition;
        private int mCurrentPosition = 0;
        public Collocation mCurrentCollocation;
        private MainApplication mMainApplication = null;
        Context mContext = null;
        /**
         * Number of product columns. It sets both the column width and the order in which products
         * are dealt into columns.
         */
        private int mColumnCount = 3;

        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        private Display mDisplay;
        /**
         * Width of one product column and of each square thumbnail, e.g. a 1080-pixel-wide screen
         * gives 1080 / 3 = 360.
         */
        private int mItemWidth = 0;
        private ArrayList<LinearLayout> mProductLinearLayoutList;
        private CollocationHolder mCollocationHolder = null;

        /**
         * Puts the page index and the collocation into the arguments, where onCreate reads them
         * back.
         */
        static CommonFragment getInstance(int position, Collocation collocation) {
            CommonFragment commonFragment = new CommonFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putParcelable("collocation", collocation);
            commonFragment.setArguments(args);

            return commonFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mContext = getActivity();
            // The position later goes with the product-list request and comes back in the handler
            // message as collocation_position.
            mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
            mCurrentCollocation = getArguments().getParcelable("collocation");

            if (mMainApplication == null) {
                mMainApplication = (MainApplication) mContext.getApplicationContext();
            }

            mDisplay = getActivity().getWindowManager().getDefaultDisplay();
            mScreenWidth = mDisplay.getWidth();
            mScreenHeight = mDisplay.getHeight();
            // Integer division; any remainder pixels are left unused, e.g. 1000 / 3 = 333 with 1
            // pixel spare.
            mItemWidth = mScreenWidth / mColumnCount;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View convertView = inflater.inflate(
                    R.layout.style_main_viewpager_detail_item, container, false);

            // The holder is kept in a field so that instantiateItem can refill the product grid on
            // this existing view later.
            mCollocationHolder = getContentView(convertView);
            setContentView(mCollocationHolder);

            return convertView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {

        }

        /**
         * Looks up every view the page updates, once, so that the binding and click code can use
         * the holder's fields.
         */
        public CollocationHolder getContentView(View contentView) {
            CollocationHolder collocationHolder = new CollocationHolder();
            collocationHolder.mCollocationTitleTextView = (TextView) contentView
                    .findViewById(R.id.tvCollocationTitle);
            collocationHolder.mCollocationDescTextView = (TextView) contentView
                    .findViewById(R.id.tvCollocationDesc);
            collocationHolder.mCollocationPictureImageView = (ImageView) contentView
                    .findViewById(R.id.imgCollocationPicture);
            collocationHolder.mCollocationFavouriteSimpleImageView = (ImageView) contentView
                    .findViewById(R.id.imgFavouriteSimple);
            collocationHolder.mCollocationFavouriteComplicatedImageView = (ImageView) contentView
                    .findViewById(R.id.imgFavouriteComplicated);
            collocationHolder.mCollocationFavouriteComplicatedLinearLayout = (LinearLayout) contentView
                    .findViewById(R.id.llFavouriteComplicated);
            collocationHolder.mCollocationCommentImageView = (ImageView) contentView
                    .findViewById(R.id.imgComment);
            collocationHolder.mCollocationCommentLinearLayout = (LinearLayout) contentView
                    .findViewById(R.id.llComment);
            collocationHolder.mCollocationShareImageView = (ImageView) contentView
                    .findViewById(R.id.imgShare);
            collocationHolder.mCollocationShareLinearLayout = (LinearLayout) contentView
                    .findViewById(R.id.llShare);
            // 搭配之后的部分
            collocationHolder.mCollocationAfterRelativeLayout = (RelativeLayout) contentView
                    .findViewById(R.id.rlCollocationAfter);
            collocationHolder.mCollocationActionLinearLayout = (LinearLayout) contentView
                    .findViewById(R.id.llCollocationAction);
            collocationHolder.mCollocationRelevantLinearLayout = (LinearLayout) contentView
                    .findViewById(R.id.llCollocationRelevant);

            return collocationHolder;
        }

        /**
         * Both favourite icons always show the same state, because each change, here and in
         * favouriteProduct, sets the two icons together.
         */
        public void setContentView(final CollocationHolder collocationHolder) {
            collocationHolder.mCollocationTitleTextView.setText(mCurrentCollocation
                    .getCollocationName());
            collocationHolder.mCollocationDescTextView.setText(mCurrentCollocation
                    .getCollocationDesc());

            boolean isFavourite = mCurrentCollocation.getIsFavourite();
            if (isFavourite) {
                collocationHolder.mCollocationFavouriteSimpleImageView
                        .setImageResource(R.drawable.favourite_selected_bg);
                collocationHolder.mCollocationFavouriteComplicatedImageView
                        .setImageResource(R.drawable.favourite_selected_bg);
            } else {
                collocationHolder.mCollocationFavouriteSimpleImageView
                        .setImageResource(R.drawable.favourite_default_bg);
                collocationHolder.mCollocationFavouriteComplicatedImageView
                        .setImageResource(R.drawable.favourite_default_bg);
            }
            // Applies the shared detail flag right away, which may start a product-list request
            // for this page.
            setIsVisibleCollocationDetail(collocationHolder);

            String url = mCurrentCollocation.getCollocationImageUrl();

            mMainApplication.getImageDownloader().download(url,
                    collocationHolder.mCollocationPictureImageView, 0);

            // 点击事件
            collocationHolder.mCollocationPictureImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Flips the flag shared by all pages, then updates only this page's
                            // views.
                            mIsVisibleCollocationDetail = !mIsVisibleCollocationDetail;
                            setIsVisibleCollocationDetail(collocationHolder);
                        }
                    });

            collocationHolder.mCollocationFavouriteSimpleImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both favourite controls run the same toggle, so tapping either one
                            // has the same effect.
                            favouriteProduct(false, false,
                                    collocationHolder.mCollocationFavouriteSimpleImageView,
                                    collocationHolder.mCollocationFavouriteComplicatedImageView);
                        }
                    });

            collocationHolder.mCollocationFavouriteComplicatedLinearLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            favouriteProduct(false, false,
                                    collocationHolder.mCollocationFavouriteSimpleImageView,
                                    collocationHolder.mCollocationFavouriteComplicatedImageView);
                        }
                    });

            // 评论
            collocationHolder.mCollocationCommentLinearLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

            collocationHolder.mCollocationShareLinearLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 分享
                            String title = mCurrentCollocation.getCollocationName();
                            String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
                            // The shared image is the local copy in the photo cache folder, found
                            // by a file name derived from the image URL. The share text combines
                            // the collocation title and image URL with the app name.
                            String fileName = HelperUtils.getInstance().convertUrlToFileName(
                                    sourceUrl);
                            String sourceLocalUrl = PathCommonDefines.PHOTOCACHE_FOLDER
                                    + File.separator + fileName;

                            String shareContent = "【" + title + sourceUrl
                                    + "】(分享自@示例账号   " + getString(R.string.app_name)
                                    + "安卓版)";

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/png");
                            File f = new File(sourceLocalUrl);
                            Uri u = Uri.fromFile(f);
                            share.putExtra(Intent.EXTRA_STREAM, u);
                            share.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            share.putExtra(Intent.EXTRA_TEXT, shareContent);
                            startActivity(Intent.createChooser(share, title));
                        }
                    });
        }

        /**
         * Expanded shows the description, the action row and the related section, and hides the
         * small favourite icon; collapsed does the reverse. Products already on the collocation
         * are drawn at once. Otherwise they are requested and arrive later through the handler
         * with this page's position.
         */
        public void setIsVisibleCollocationDetail(final CollocationHolder collocationHolder) {
            if (mIsVisibleCollocationDetail) {
                collocationHolder.mCollocationFavouriteSimpleImageView.setVisibility(View.GONE);
                collocationHolder.mCollocationDescTextView.setVisibility(View.VISIBLE);
                collocationHolder.mCollocationActionLinearLayout.setVisibility(View.VISIBLE);

                collocationHolder.mCollocationAfterRelativeLayout.setVisibility(View.VISIBLE);
                List<Product> productList = mCurrentCollocation.getProductList();
                if (productList != null && productList.size() > 0) {
                    setProductContentView(productList, collocationHolder);
                } else {
                    StyleExec.getInstance().execGetProductListByCollocationId(mHandler,
                            mCurrentCollocation.getCollocationId(), mPosition);
                }
            } else {
                collocationHolder.mCollocationFavouriteSimpleImageView.setVisibility(View.VISIBLE);
                collocationHolder.mCollocationDescTextView.setVisibility(View.GONE);
                collocationHolder.mCollocationActionLinearLayout.setVisibility(View.GONE);

                collocationHolder.mCollocationAfterRelativeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the favourite flag on the collocation and updates both icons to match. It then
         * updates the local favourite record through CommonExec and deletes or copies the picture
         * file through HelperUtils, in both cases with the shared handler. A toast reports the new
         * state.
         */
        public void favouriteProduct(final boolean isLogin, final boolean isOwnerLogin,
                final ImageView favouriteSimpleImageView,
                final ImageView favouriteComplicatedImageView) {
            if (mCurrentCollocation.getIsFavourite()) {
                mCurrentCollocation.setIsFavourite(false);
                favouriteSimpleImageView.setImageResource(R.drawable.favourite_default_bg);
                favouriteComplicatedImageView.setImageResource(R.drawable.favourite_default_bg);
                // 数据库操作
                CommonExec.getInstance(mContext).execDeleteLocalFavouriteByCollocation(mHandler,
                        mCurrentCollocation);
                // 删除文件
                HelperUtils.getInstance().deletePictureByFilePath(mContext, mHandler,
                        mCurrentCollocation.getCollocationImageUrl());
                HelperUtils.getInstance().showToast(mContext, "您已取消收藏!");
            } else {
                mCurrentCollocation.setIsFavourite(true);
                favouriteSimpleImageView.setImageResource(R.drawable.favourite_selected_bg);
                favouriteComplicatedImageView.setImageResource(R.drawable.favourite_selected_bg);
                // 数据库操作
                CommonExec.getInstance(mContext).execAddLocalFavouriteByCollocation(mHandler,
                        mCurrentCollocation);
                // 保存文件
                HelperUtils.getInstance().copyPictureByFilePath(mHandler,
                        mCurrentCollocation.getCollocationImageUrl());
                HelperUtils.getInstance().showToast(mContext, "已收藏");
            }

        }

        // 设置ProductContentView
        public void setProductContentView(final List<Product> productList,
                final CollocationHolder collocationHolder) {
            initContainerView(collocationHolder);

            int columnIndex = 0;
            for (final Product product : productList) {
                if (columnIndex >= mColumnCount) {
                    columnIndex = 0;
                }

                if (product != null) {
                    addProduct(product, columnIndex);
                }

                columnIndex++;
            }
        }

        public void initContainerView(final CollocationHolder collocationHolder) {
            // Builds one vertical column per mColumnCount, each mItemWidth wide, in place of the
            // related-products container's old ones; addProduct indexes into this list.
            mProductLinearLayoutList = new ArrayList<LinearLayout>();
            collocationHolder.mCollocationRelevantLinearLayout.removeAllViews();
            for (int columnNumber = 0; columnNumber < mColumnCount; columnNumber++) {
                LinearLayout itemLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(mItemWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayout.setPadding(1, 0, 1, 0);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                itemLayout.setLayoutParams(itemParam);
                mProductLinearLayoutList.add(itemLayout);
                collocationHolder.mCollocationRelevantLinearLayout.addView(itemLayout);
            }
        }

        /**
         * Inflates one square product tile, loads its image and appends it below the existing
         * tiles of the given column. The column must come from the list that initContainerView
         * built.
         */
        private void addProduct(final Product product, final int columnIndex) {
            RelativeLayout productItemRelativeLayout = (RelativeLayout) LayoutInflater.from(
                    mContext).inflate(R.layout.style_main_list_item_product_item, null);

            PhotoWallImageView productImageView = (PhotoWallImageView) productItemRelativeLayout
                    .findViewById(R.id.imgPhotoWall);

            // Subtracting dip2px of 0 leaves the full column width, and the height equals the
            // width, so tiles are square.
            int width = mItemWidth - HelperUtils.dip2px(mContext, 0);
            int height = width;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            productItemRelativeLayout.setLayoutParams(param);
            productImageView.setImageViewSize(width, height);

            // Asks for a medium-size image by inserting a size segment in front of every "/tid/",
            // e.g. ".../tid/42" becomes ".../size/m/tid/42".
            String url = product.getProductImageUrl().replace("/tid/", "/size/m/tid/");
            mMainApplication.getImageDownloader().download(url, productImageView, 0);

            productImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("product", product);
                    // The detail screen starts with NEW_TASK and CLEAR_TOP, and the product is
                    // passed as an extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            mProductLinearLayoutList.get(columnIndex).addView(productItemRelativeLayout);
        }
    }

    /**
     * Gets the answers of the background calls. It holds the adapter only weakly, so a queued
     * message does not keep a discarded adapter in memory.
     */
    static class MyHandler extends Handler {
        WeakReference<FavoriteCollocationFragmentAdapter> mAdapter;
        /**
         * Same list reference as the adapter's, given by setCollocationList; message positions
         * index into it.
         */
        private ArrayList<Collocation> mCollocationHandlerList = null;

        MyHandler(FavoriteCollocationFragmentAdapter adapter) {
            mAdapter = new WeakReference<FavoriteCollocationFragmentAdapter>(adapter);
        }

        public void setCollocationList(ArrayList<Collocation> collocationList) {
            this.mCollocationHandlerList = collocationList;
        }

        @Override
        public void handleMessage(Message msg) {
            FavoriteCollocationFragmentAdapter adapter = mAdapter.get();

            switch (msg.what) {
                // product list of a collocation loaded
                case 5: {
                    Bundle bundle = msg.getData();
                    // A queued answer for an adapter that is gone has nothing left to update.
                    if (bundle != null && adapter != null) {
                        ArrayList<Product> productList = bundle.getParcelableArrayList("product_list");
                        int position = bundle.getInt("collocation_position");

                        // Uses the position the page sent with its request to find which
                        // collocation the products belong to.
                        Collocation collocation = mCollocationHandlerList.get(position);
                        collocation.setProductList(productList);

                        // Rebuilds all pages, and instantiateItem then draws the product grid from
                        // the list just attached.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
}
