/*
 * Search screen with three tabs (stars, styles and hot styles), each backed by a list and by a
 * drop-down suggestion adapter on one shared auto-complete field. A tab click records its number
 * in mTabType (2 stars, 1 styles, 3 hot styles), shows the loading layer and starts a request that
 * answers through mHandler. The handler fills that tab's list adapter and search adapter, then
 * hides the loading layer. Picking a suggestion or a list row opens the matching detail screen
 * with the chosen name as an extra. A letter overlay is added to the window at creation and
 * removed on destroy, and a side bar drives the star list through it.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.adapter.HotAdapter;
import com.zalsania.adapter.HotSearchAdapter;
import com.zalsania.adapter.StarAdapter;
import com.zalsania.adapter.StarSearchAdapter;
import com.zalsania.adapter.StyleAdapter;
import com.zalsania.adapter.StyleSearchAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.HotStyle;
import com.zalsania.model.Star;
import com.zalsania.model.StarCommon;
import com.zalsania.model.Style;
import com.zalsania.net.execution.HotStyleExec;
import com.zalsania.net.execution.StarExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.Logger;
import com.zalsania.view.SideBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchMainActivity extends BaseActivity {
	private static final String TAG = SearchMainActivity.class.getSimpleName();
	/**
	 * Kept as a field so the anonymous listeners below can reach the activity, where a bare this
	 * would mean the listener itself.
	 */
	private Context mContext = this;
	private AutoCompleteTextView autoCompleteTextView = null;
	private StarAdapter mStarListAdapter = null;
	private HotAdapter mHotListAdapter = null;
	private StyleAdapter mStyleAdapter = null;

	/* 存放所有明星的数据 */
	private List<Star> mStarList = null;
	/**
	 * Rows for the indexed star list, set only by message 42; mStarList from the same message
	 * feeds the suggestions instead.
	 */
	private List<StarCommon> mStarCommonList;

	public StarSearchAdapter<Star> mSearchStarAdapter = null;
	public StyleSearchAdapter<Style> mStyleSearchAdapter = null;
	public HotSearchAdapter<HotStyle> mHotStyleSearchAdapter = null;
	 
	/**
	 * Letter-to-integer map from message 42, passed as it is to the star list adapter.
	 */
	private HashMap<String, Integer> mLetterHashMap;

	private OverlayThread overlayThread;
	private TextView mOverlayTextView;
	
	private SideBarView mLetterSideBarView;

	private ListView mStarListView;
	private ListView mHotListView;
	private ListView mStyleListView;
	private TextView star;
	private TextView style;
	private TextView hotStyle;

	private ArrayList<HotStyle> hotStyleList;
	private ArrayList<Style> styleList;

	private RelativeLayout rlLayoutStar;
	private RelativeLayout rlLayoutStyle;
	/**
	 * 2 marks the star tab, 1 styles and 3 hot styles. It starts at 2 because initData opens the
	 * star tab. The handler reads it so that a reply attaches its suggestion adapter only while
	 * its tab is shown, and suggestion clicks use it to pick the target screen.
	 */
	private int mTabType = 2;
	private RelativeLayout mLoadingRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);

		setContentView(R.layout.search_main_activity);
		// Its run only hides the letter overlay text view.
		overlayThread = new OverlayThread();

		// initOverlay must come first because initView hands mOverlayTextView to the side bar.
		// initData must come last because it touches views that initView finds.
		initOverlay();
		initView();
		initData();
	}

	/**
	 * Each reply of the tab shown swaps in its auto-complete adapter, so suggestions follow that
	 * tab. Every case hides the loading layer that was shown before the request.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			 
			switch (msg.what) {
			// 收到风格列表的消息
			case 14: {
				// Starts as an empty list and is replaced by the bundle's list when the message
				// carries data.
				styleList = new ArrayList<Style>();
				Bundle styleListBundles = msg.getData();
				if (styleListBundles != null) {
					styleList = styleListBundles.getParcelableArrayList("style_list");
				}

				// The suggestions follow the tab still shown, not a late reply of another.
				if (mTabType == 1) {
					autoCompleteTextView.setAdapter(mStyleSearchAdapter);
				}
				// The search adapter gets the new list whatever tab is shown; only attaching it to
				// the field depends on mTabType.
				mStyleSearchAdapter.setStyleCommonList(styleList, true);

				mStyleAdapter.setStyleList(styleList);
				mStyleAdapter.notifyDataSetChanged();
				
				mLoadingRelativeLayout.setVisibility(View.GONE);

				break;
			}
			// 收到热门组合的消息
			case 10: {
				hotStyleList = new ArrayList<HotStyle>();
				Bundle hotStyleListBundles = msg.getData();
				if (hotStyleListBundles != null) {
					hotStyleList = hotStyleListBundles.getParcelableArrayList("hot_style_list");
				}

				if (hotStyleList != null && !hotStyleList.isEmpty()) {
					// Logs the first name only when the list has at least one entry, so get(0) is
					// never reached on an empty or null list.
					Logger.d(TAG, hotStyleList.get(0).getHotStyleName());
				}

				if (mTabType == 3) {
					autoCompleteTextView.setAdapter(mHotStyleSearchAdapter);
				}
				mHotStyleSearchAdapter.setHotStyleCommonList(hotStyleList, true);

				mHotListAdapter.setHotStyleList(hotStyleList);
				mHotListAdapter.notifyDataSetChanged();
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
			case 42:
				
				Bundle b = msg.getData();
				if (b != null) {
					// The common list and letter map drive the sectioned star list, while
					// star_list further down fills the suggestions.
					mStarCommonList = b.getParcelableArrayList("star_common_list");
					mLetterHashMap = (HashMap<String, Integer>) b.getSerializable("letter_hash_map");

					mStarListAdapter.setStarCommonList(mStarCommonList);
					mStarListAdapter.setLetterHashMap(mLetterHashMap);
					mStarListAdapter.notifyDataSetChanged();

					// 为自动搜索提供adapter
					mStarList = b.getParcelableArrayList("star_list");
					if (mTabType == 2) {
						autoCompleteTextView.setAdapter(mSearchStarAdapter);
					}
					mSearchStarAdapter.setStarCommonList(mStarList, true);
				}
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			// Nothing is read from this message; it only clears the loading layer shown before the
			// request.
			case 43:
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SearchMainActivity.this);
		// Clears any query left from before the screen was covered, so the hint shows again.
		autoCompleteTextView.setText("");
		autoCompleteTextView.setHint("搜索");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView(){
		
		mLoadingRelativeLayout = (RelativeLayout)findViewById(R.id.rlLoading);
		
		rlLayoutStar = (RelativeLayout) findViewById(R.id.rlLayout_top);
		rlLayoutStyle = (RelativeLayout) findViewById(R.id.rlLayout_style);

		star = (TextView) findViewById(R.id.star);
		// The star label starts highlighted to match the starting mTabType of 2.
		star.setTextColor(getResources().getColor(R.color.text_pink));
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoCompleteTextView.setText("");
				autoCompleteTextView.setHint("搜索");
				// The tab type is set before the request because the reply, handled later on the
				// main thread, compares against it when choosing whether to attach its adapter.
				mTabType = 2;

				star.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				rlLayoutStar.setVisibility(View.VISIBLE);
				rlLayoutStyle.setVisibility(View.GONE);
				
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				StarExec.getInstance(mContext).execGetStar(mHandler);
			}
		});
		style = (TextView) findViewById(R.id.style);
		style.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoCompleteTextView.setText("");
				autoCompleteTextView.setHint("搜索");
				mTabType = 1;

				star.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				style.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				rlLayoutStar.setVisibility(View.GONE);
				rlLayoutStyle.setVisibility(View.VISIBLE);
				// Styles and hot styles share rlLayoutStyle; the visibility of the two inner lists
				// decides which one is seen.
				mHotListView.setVisibility(View.GONE);
				mStyleListView.setVisibility(View.VISIBLE);
				
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				StyleExec.getInstance().execGetStyleList(mHandler, 1);
			}
		});
		hotStyle = (TextView) findViewById(R.id.hot_style);
		hotStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoCompleteTextView.setText("");
				autoCompleteTextView.setHint("搜索");
				mTabType = 3;

				star.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				rlLayoutStar.setVisibility(View.GONE);
				rlLayoutStyle.setVisibility(View.VISIBLE);
				mHotListView.setVisibility(View.VISIBLE);
				mStyleListView.setVisibility(View.GONE);

				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				HotStyleExec.getInstance().execGetHotStyleList(mHandler, 3);
			}
		});
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTV);
		// Suggestions start after one typed character.
		autoCompleteTextView.setThreshold(1);
		mSearchStarAdapter = new StarSearchAdapter<Star>(this, android.R.layout.simple_dropdown_item_1line, -1);
		mStyleSearchAdapter = new StyleSearchAdapter<Style>(this, android.R.layout.simple_dropdown_item_1line, -1);
		mHotStyleSearchAdapter = new HotSearchAdapter<HotStyle>(this, android.R.layout.simple_dropdown_item_1line, -1);
		// The star adapter is attached first to match the starting star tab; handler replies swap
		// it later.
		autoCompleteTextView.setAdapter(mSearchStarAdapter);

		autoCompleteTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget .AdapterView, android.view.View, int,
			 * long)
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				// Drop-down rows use the platform simple_dropdown_item_1line layout, whose root is
				// a TextView, so the cast holds.
				TextView name = (TextView) view;
				String nameStr = name.getText().toString();
				Intent intent = new Intent();

				if (nameStr != null) {
					switch (mTabType) {
						case 1: {
							intent.setClass(mContext, StyleMainActivity.class);
							intent.putExtra("collocation_category_name", nameStr);
							intent.putExtra("style_type", 12);
							break;
						}
						case 2: {
							intent.setClass(mContext, StarMainActivity.class);
							intent.putExtra("collocation_model_name", nameStr);
							break;
						}
						case 3: {
							intent.setClass(mContext, HotMainActivity.class);
							intent.putExtra("collocation_category_name", nameStr);
							break;
						}
					}

					// Added for every tab, so the style and hot screens also receive
					// collocation_model_name; for stars it rewrites the same value.
					intent.putExtra("collocation_model_name", nameStr);
					startActivity(intent);
				}
			}
		});

		mStarListView = (ListView) findViewById(R.id.lv_star);
		mStarListAdapter = new StarAdapter(mContext, mStarListView);
		
		mStarListView.setAdapter(mStarListAdapter);
		
		mStarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if(view != null){
					// The name is looked up inside the row; a null row or a missing text view
					// skips the launch.
					TextView starTextView = (TextView)view.findViewById(R.id.vip_friend_item_name);
					if(starTextView != null){
						String starName = starTextView.getText().toString();
						if (starName != null) {
							Intent intent = new Intent(SearchMainActivity.this, StarMainActivity.class);
							intent.putExtra("collocation_model_name", starName);
							startActivity(intent);
						}
					}
					
				}
				
			}
		});
		
		mHotListView = (ListView) findViewById(R.id.lv_hot_style);
		mHotListAdapter = new HotAdapter(mContext);
		mHotListView.setAdapter(mHotListAdapter);
		mHotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView nameTextView = (TextView) view.findViewById(R.id.tvHotCategory);
				String hotStyleName = nameTextView.getText().toString();
				if (hotStyleName != null) {
					Intent intent = new Intent(SearchMainActivity.this, HotMainActivity.class);
					intent.putExtra("collocation_category_name", hotStyleName);
					startActivity(intent);
				}
			}
		});
		mStyleListView = (ListView) findViewById(R.id.lv_style);
		mStyleAdapter = new StyleAdapter(mContext);
		mStyleListView.setAdapter(mStyleAdapter);
		mStyleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView nameTextView = (TextView) view.findViewById(R.id.tvStyleCategory);
				String styleName = nameTextView.getText().toString();
				if (styleName != null) {
					Intent intent = new Intent(SearchMainActivity.this, StyleMainActivity.class);
					intent.putExtra("collocation_category_name", styleName);
					intent.putExtra("style_type", 12);
					startActivity(intent);

				}
			}
		});

		// The side bar gets both the star list and the overlay text view built in initOverlay.
		mLetterSideBarView = (SideBarView) findViewById(R.id.lv_letter_for_star);
		mLetterSideBarView.setListView(mStarListView);
		mLetterSideBarView.setTextView(mOverlayTextView);
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		// Inflated with no parent because it goes straight into the window, outside the activity
		// layout.
		mOverlayTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay_layout, null);
		mOverlayTextView.setVisibility(View.INVISIBLE);
		// Wrap-content, not focusable and not touchable, so the overlay floats over the list
		// without taking keys or taps; translucent format allows see-through pixels.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(mOverlayTextView, lp);
	}

	/**
	 * Repeats the star tab's click setup, except for clearing the text, so the screen opens on
	 * stars with a request in flight.
	 */
	private void initData() {
		star.setTextColor(mContext.getResources().getColor(R.color.text_pink));
		style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
		hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
		rlLayoutStar.setVisibility(View.VISIBLE);
		rlLayoutStyle.setVisibility(View.GONE);
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		StarExec.getInstance(mContext).execGetStar(mHandler);
	}

	/* 隐藏右边字母提示 */
	public class OverlayThread implements Runnable {
		@Override
		public void run() {
			mOverlayTextView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Removes the view that initOverlay added to the window manager; that view is not part of
		// the activity layout, so it is not torn down with it.
		windowManager.removeView(mOverlayTextView);
	}

}
