/*
 * Shows a swipeable pager of outfit details that opens on one chosen entry. onCreate registers the
 * activity with MainApplication, finds the views, and then reads the category name, collocation id
 * and parcelable list from the launching intent. setAdapter builds the fragment adapter once, or
 * hands later lists to the existing one, and moves the pager to the index returned by
 * getViewPagerPosition. MobclickAgent gets the error, resume and pause calls that go with the
 * activity lifecycle.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.adapter.StyleCollocationDetailFragmentAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示星日记搭配详细页面. <br>
 * 
 */
public class FavoriteDetailActivity extends FragmentActivity{
	
	private static final String TAG = FavoriteDetailActivity.class.getSimpleName();
	
	private Context mContext = FavoriteDetailActivity.this;
	private ViewPager mStyleCollocationViewPager = null;
	private TextView mCollocationCategoryTextView = null;
	private StyleCollocationDetailFragmentAdapter mStyleCollocationFragmentAdapter = null;
	
	private RelativeLayout mLoadingRelativeLayout = null;
	
	private ArrayList<Collocation> mCollocationList = null;
	private long mCollocationId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.favorite_detail_activity);
		
		// initView must run first, because initCategoryData uses the loading layout and the
		// category text view that it finds.
		initView();
		initCategoryData();
	}

	/**
	 * 初始化页面.
	 */
	private void initView() {
		mLoadingRelativeLayout  = (RelativeLayout) findViewById(R.id.rlLoading);
		mStyleCollocationViewPager = (ViewPager) findViewById(R.id.vpStyleCollocation);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				onBackPressed();
			}
		});
		mCollocationCategoryTextView = (TextView) findViewById(R.id.tvCollocationCategory);
		mStyleCollocationViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * 页面数据填充.
	 */
	private void initCategoryData() {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		String categoryName = intent.getStringExtra("collocation_category_name");
		//获取collocationId
		mCollocationId = intent.getLongExtra("collocation_id", 0);
		// This is null when the intent carries no list; setAdapter then does nothing and the pager
		// stays empty.
		mCollocationList = intent.getParcelableArrayListExtra("collocation_list");
		
		if(categoryName != null) {
			mCollocationCategoryTextView.setText(categoryName);
		}

		setAdapter();
		// The handed list needs no request, so loading ends once it is shown.
		mLoadingRelativeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置适配器.
	 */
	private void setAdapter() {
		if (mCollocationList != null&&mCollocationList.size()>0){
			int position = getViewPagerPosition(mCollocationId, mCollocationList);
			
			// The first call creates and attaches the adapter; a later call swaps in the list and
			// calls notifyDataSetChanged instead of building a second adapter.
			if (mStyleCollocationFragmentAdapter == null){
				mStyleCollocationFragmentAdapter = new StyleCollocationDetailFragmentAdapter(mContext, getSupportFragmentManager(), mCollocationList);
				mStyleCollocationViewPager.setAdapter(mStyleCollocationFragmentAdapter);
			}else {
				mStyleCollocationFragmentAdapter.setCollocationList(mCollocationList);
				mStyleCollocationFragmentAdapter.notifyDataSetChanged();
			}
			// This is called after the adapter has its data, so the target index exists in the
			// pager.
			mStyleCollocationViewPager.setCurrentItem(position);
		}
	}

	/**
	 * 得到Collocation的位置.
	 * @param collocationId collocationId
	 * @param collocationList collocationList
	 * @return Collocation的位置
	 */
	private int getViewPagerPosition(long collocationId, List<Collocation> collocationList) {
		// If no entry matches, the result stays 0 and the first page is shown.
		int position = 0;
		
		// The loop does not stop at a match, so with duplicate ids the last match wins: an id
		// found at indexes 1 and 4 gives 4.
		for (int i = 0; i< collocationList.size(); i++){
			Collocation collocation = collocationList.get(i);
			long finalCollocationId = collocation.getCollocationId();
			if (collocationId == finalCollocationId){
				position = i;
			}
		}
		
		return position;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
