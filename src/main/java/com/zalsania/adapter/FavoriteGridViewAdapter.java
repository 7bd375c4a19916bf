/*
 * Feeds a grid of favourite collocations that shows one image per cell, taken from a list handed
 * in through setCollocationList. getView inflates a cell only when the grid offers no recycled
 * view, and stores a FavoriteHolder as the view's tag so the image view is looked up once.
 * setContentView then asks the application's shared image downloader to load a medium-size variant
 * of the collocation image into that view.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.ui.MainApplication;

import java.util.List;

/**
 * 收藏GridView的Adapter
 *
 */
public class FavoriteGridViewAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater = null;
	private Context mContext = null;
	private List<Collocation> mFavoriteList = null;
	private MainApplication mMainApplication = null;
	
	
	public FavoriteGridViewAdapter(Context context) {
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (mMainApplication == null) {
			mMainApplication = (MainApplication) mContext.getApplicationContext();
		}
	}

	/**
	 * 设置收藏列表
	 * @param favoritelist
	 */
	public void setCollocationList(List<Collocation> favoritelist) {
		// The list is kept by reference. After the caller changes or replaces it,
		// notifyDataSetChanged must be called for the grid to redraw.
		mFavoriteList = favoritelist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells before the first
		// setCollocationList.
		return (mFavoriteList != null) ? mFavoriteList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mFavoriteList != null) ? mFavoriteList.get(position) : 0;
	}	
	
	@Override
	public long getItemId(int position) {
		// Ids are simply row positions, so an id follows the slot and not the collocation in it.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteHolder favoriteHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.favorite_main_list_item, null);
			favoriteHolder = getViewHolder(convertView);
			convertView.setTag(favoriteHolder);
		} else {
			// A recycled view already carries the holder set when it was first inflated, so
			// findViewById is not repeated on rebinding.
			favoriteHolder = (FavoriteHolder) convertView.getTag();
		}
		
		setContentView(favoriteHolder, position);
		
		return convertView;
	}
	
	public void setContentView(FavoriteHolder favoriteHolder, int position) {
		//设置搭配图片
		if (mFavoriteList != null && mFavoriteList.size() > 0) {
			Collocation collocation = mFavoriteList.get(position);
			String imageUrl = collocation.getCollocationImageUrl();
			if (imageUrl != null) {
				// Each "/tid/" in the URL gets "/size/m" put in front of it, so ".../tid/42.jpg"
				// becomes ".../size/m/tid/42.jpg". A URL without "/tid/" is passed unchanged, and
				// a null URL skips the download.
				mMainApplication.getImageDownloader().download(imageUrl.replace("/tid/", "/size/m/tid/"), favoriteHolder.mFavoritePictureImageView, 0);
			}
		}
	}
	
	/**
	 * 初始化ViewHolder
	 * @param convertView
	 * @return
	 */
	public FavoriteHolder getViewHolder(View convertView) {
		FavoriteHolder favoriteHolder = new FavoriteHolder();
		favoriteHolder.mFavoritePictureImageView = (ImageView) convertView.findViewById(R.id.favorite_imageview);
		return favoriteHolder;
	}
	
	/**
	 * 分类图片
	 */
	public class FavoriteHolder {
		public ImageView mFavoritePictureImageView = null;
	}
}
