/*
 * Hosts the app's five bottom-menu tabs, each running its own activity, and checks the server for
 * a newer app version. onCreate inflates the layout and registers itself as tab-change listener.
 * It then builds the tabs through initView and setIndicator, starts the version check, and selects
 * the tab asked for by the launching intent. onTabChanged swaps tab icons through
 * mMenuBottomHolderList, whose index must match the tab ID. A version reply reaches mHandler,
 * which runs checkVersion, isUpgrade and then showUpdateDialog; the same handler also toasts
 * download-finished or download-failed messages 14 to 16.
 */
package com.zalsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.beautifulstreet.R;
import com.zalsania.net.execution.VersionExec;
import com.zalsania.service.DownLoadService;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	private Context mContext = this;

	/**
	 * Tab IDs double as tab indexes and list indexes: tabs are added in this order, and each ID is
	 * stored as the tab's tag in decimal text that onTabChanged parses back.
	 */
	public static final int HOME_MAIN_TAB_ID = 0;
	public static final int RUSH_MAIN_TAB_ID = 1;
	public static final int SEARCH_MAIN_TAB_ID = 2;
	public static final int SUBJECT_MAIN_TAB_ID = 3;
	public static final int MORE_MAIN_TAB_ID = 4;


	private TabHost mTabHost;
	private TabWidget mTabWidget;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	class MenuBottomHolder {
		public RelativeLayout mMenuTitleRelativeLayout;
		public ImageView mMenuTitleImage;
	}

	/**
	 * One holder per tab, appended in setIndicator in the same order as the tabs, so position i
	 * holds the icon view of tab i.
	 */
	private List<MenuBottomHolder> mMenuBottomHolderList = new ArrayList<MenuBottomHolder>();

	// 广告点击接口
	public interface AdvertListener {
		public void onAdvertClick(int position);
	}

	private AdvertListener mAdvertListener = null;

	// 处理类
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that built the activity,
			// the main thread, so the toasts and dialog started here touch the UI from that
			// thread.
			switch (msg.what) {
			case 10: {// 服务器版本号
				// The bundle carries the server version under server_version_code and the package
				// URL under server_version_down_path; the installed version name is compared
				// against the server version.
				Bundle versionBundle = msg.getData();
				if (versionBundle != null) {
					String version = HelperUtils.getVersionName(mContext);
					String serverVersion = versionBundle
							.getString("server_version_code");
					String downloadPath = versionBundle
							.getString("server_version_down_path");
					// 检测并自动更新
					checkVersion(version, serverVersion, downloadPath);
				}
				break;
			}
			case 14:// 安装包下载完毕
				Toast.makeText(mContext, "美丽街已下载完毕,请点击上部提示消息安装文件!",
						Toast.LENGTH_LONG).show();
				break;

			case 15:// 图片下载完毕
				Toast.makeText(mContext, "图片已下载完毕,可在SDCard中查看!",
						Toast.LENGTH_LONG).show();
				break;

			case 16:// 下载失败
				Toast.makeText(mContext, "下载失败!请尝试重新下载.", Toast.LENGTH_LONG)
						.show();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟错误统计:启用错误统计
		MobclickAgent.onError(this);

		setContentView(R.layout.main_activity);

		// Both views come from the framework IDs that TabActivity requires; the listener is set
		// before the tabs are added, so it may already fire while holders are still being added.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

		mTabHost.setOnTabChangedListener(this);

		initView();
		initData();

		// tab_index defaults to 0; any value outside 0 to 4 falls to default and leaves the first
		// tab selected.
		Intent intent = getIntent();
		if (intent != null) {
			int index = intent.getIntExtra("tab_index", 0);

			switch (index) {
			case HOME_MAIN_TAB_ID:
				mTabHost.setCurrentTab(HOME_MAIN_TAB_ID);
				break;
			case RUSH_MAIN_TAB_ID:
				mTabHost.setCurrentTab(RUSH_MAIN_TAB_ID);
				break;
			case SEARCH_MAIN_TAB_ID:
				mTabHost.setCurrentTab(SEARCH_MAIN_TAB_ID);
				break;
			case SUBJECT_MAIN_TAB_ID:
				mTabHost.setCurrentTab(SUBJECT_MAIN_TAB_ID);
				break;
			case MORE_MAIN_TAB_ID:
				mTabHost.setCurrentTab(MORE_MAIN_TAB_ID);
				break;
			default:
				break;
			}
		}
	}
	
	// UI初始化
	private void initView() {
		// 首页
		setIndicator(R.drawable.menu_main_home_default_bg,R.drawable.menu_main_home_selected_bg,HOME_MAIN_TAB_ID, new Intent(this,HomeMainActivity.class),R.string.menu_main_home);
		// 抢购
		setIndicator(R.drawable.menu_main_rush_default_bg,R.drawable.menu_main_rush_default_bg,RUSH_MAIN_TAB_ID, new Intent(this, RushMainActivity.class),R.string.menu_main_rush);
		// 搜索
		setIndicator(R.drawable.menu_main_search_default_bg,R.drawable.menu_main_search_default_bg,SEARCH_MAIN_TAB_ID, new Intent(this,SearchMainActivity.class),R.string.menu_main_search);
		// 专题
		setIndicator(R.drawable.menu_main_subject_default_bg,R.drawable.menu_main_subject_default_bg,SUBJECT_MAIN_TAB_ID, new Intent(this,SubjectMainActivity.class),R.string.menu_main_subject);
		// 更多
		setIndicator(R.drawable.menu_main_more_default_bg,R.drawable.menu_main_more_default_bg,MORE_MAIN_TAB_ID, new Intent(this,MoreMainActivity.class),R.string.menu_main_more);
	}

	// 创建底部菜单标签并加入TabHost
	private void setIndicator(int rlResId, int imgResId, int tabID,Intent intent, int stringId) {

		// Inflated with the TabHost's context and no parent, this view becomes the tab's
		// indicator.
		View menuView = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.homepage_bottom_menu, null);
		MenuBottomHolder holder = new MenuBottomHolder();
		RelativeLayout rlMenuTitle = (RelativeLayout) menuView.findViewById(R.id.rlMenuTitle);
		TextView tvMenuTitle = (TextView) menuView.findViewById(R.id.tvMenuTitle);
		ImageView imgMenuTitle = (ImageView) menuView.findViewById(R.id.imgMenuTitle);

		imgMenuTitle.setImageResource(imgResId);
		tvMenuTitle.setText(stringId);

		holder.mMenuTitleImage = imgMenuTitle;
		holder.mMenuTitleRelativeLayout = rlMenuTitle;

		// The screen density is only read and logged; it changes nothing in the tab.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Float density = dm.density;
		Log.i("", "density:" + density);

		// The tag is the tab ID as text and the content is an Intent, so the TabActivity launches
		// that activity inside the tab.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(tabID)).setIndicator(menuView).setContent(intent);
		mTabHost.addTab(tabSpec);

		// The holder is added after addTab, so a tab-change callback fired during addTab sees one
		// holder fewer than there are tabs.
		mMenuBottomHolderList.add(holder);

	}

	// tab点击切换图标
	@Override
	public void onTabChanged(String tabId) {

		// The tag parses back to the int ID set in setIndicator. Example: selecting the search tab
		// passes "2", so child 2 gets the selected search icon and children 0, 1, 3 and 4 get
		// their default icons.
		int tabID = Integer.parseInt(tabId);

		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			if (i == tabID) {
				// The empty-list check below skips icon changes while no holder exists yet, such
				// as when the first tab is being added.
				Log.i("", "" + mTabWidget.getChildAt(i));
				// 切换为选中图标
				if (mMenuBottomHolderList.size() != 0) {
					//一次为5个标签

					if(i == HOME_MAIN_TAB_ID){
						//首页
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_home_selected_bg);
					}
					else if(i == SUBJECT_MAIN_TAB_ID){
						//专题
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_subject_selected_bg);
					}
					else if(i == SEARCH_MAIN_TAB_ID){
						//搜索
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_search_selected_bg);
					}
					else if(i == RUSH_MAIN_TAB_ID){
						//抢购
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_rush_selected_bg);
					}
					else if(i == MORE_MAIN_TAB_ID){
						//更多
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_more_selected_bg);
					}
					
				}

			} else {
				// Unselected tabs lose any background drawable and get their default icon, while
				// the selected tab keeps its background.
				mTabWidget.getChildAt(i).setBackgroundDrawable(null);
				
				if (mMenuBottomHolderList.size() != 0) {

					if( i == HOME_MAIN_TAB_ID && i != tabID){
						//首页
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_home_default_bg);
					}
					else if(i == SUBJECT_MAIN_TAB_ID && i != tabID ){
						//专题
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_subject_default_bg);
					}
					else if(i == SEARCH_MAIN_TAB_ID && i != tabID){
						//搜索
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_search_default_bg);
					}
					else if(i == RUSH_MAIN_TAB_ID && i != tabID){
						//抢购
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_rush_default_bg);
					}
					else if(i == MORE_MAIN_TAB_ID && i != tabID){
						//更多
						MenuBottomHolder holder = mMenuBottomHolderList.get(i);	
						holder.mMenuTitleImage.setImageResource(R.drawable.menu_main_more_default_bg);
					}
									
				}

			}
		}
	}

	// 数据初始化
	private void initData() {

		// The server is asked only when the stored preference allows updates; mHandler is passed
		// along so the reply can come back as a message on the main thread.
		boolean isUpdateVersion = mSharedPreferenceUtils.getIsUpdateVersion(mContext);

		// 检测是否自动升级版本
		if (isUpdateVersion) {
			String channelCode = HelperUtils.getChannelCode(mContext);
			// 获取服务器版本号
			VersionExec.getInstance().execServerVersion(mHandler, channelCode);
		}
	}

	// 检测并自动更新
	public void checkVersion(String oldVersion, String newVersion,String downloadPath) {

		// Both versions must be present, non-empty and different before the numeric comparison
		// runs, so equal strings never prompt.
		if (oldVersion != null && newVersion != null && !oldVersion.equals("")
				&& !newVersion.equals("") 
				&& !oldVersion.equals(newVersion)) {
			boolean isUpgrade = isUpgrade(oldVersion, newVersion);
			
			if (isUpgrade) {
				// 显示下载对话框
				showUpdateDialog(newVersion, downloadPath);
			}
		}

	}

	// 判断是否升级
	private boolean isUpgrade(String oldVersion, String newVersion) {

		// Dot-separated parts are compared as integers from the left, and the first differing part
		// decides. Example: old 1.2 and new 1.2.1 give 1=1 and 2=2, then old's missing third part
		// counts as 0 < 1, so the result is true. Old 1.10 and new 1.9 give 9 < 10, so the result
		// is false.
		boolean isUpgrade = false;
		String[] oldVersionArray = oldVersion.split("[.]");
		String[] newVersionArray = newVersion.split("[.]");

		// The loop runs over the new version's parts only. When the new version is a prefix of the
		// old one (1.2 against 1.2.1), every part compares equal and the result is false.
		for (int i = 0; i < newVersionArray.length; i++) {
			// 本地版本位数较少时缺少的部分按0计
			int oldV = i < oldVersionArray.length ? Integer.valueOf(oldVersionArray[i]) : 0;
			int newV = Integer.valueOf(newVersionArray[i]);

			if (newV > oldV) {
				isUpgrade = true;
				break;
			} else if (newV < oldV) {
				isUpgrade = false;
				break;
			} else if (newV == oldV) {
				isUpgrade = false;
				continue;
			}
		}

		return isUpgrade;
	}

	// 显示下载对话框
	public void showUpdateDialog(String newVersion, final String downloadPath) {
		// Any exception while building or showing the dialog is caught and dropped, so the update
		// prompt simply does not appear.
		try {

			// The message shows the installed version name and the server version on separate
			// lines, followed by the question.
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本:");
			sb.append(HelperUtils.getVersionName(mContext) + "\n");
			sb.append("发现新版本");
			sb.append(newVersion + "\n");
			sb.append("是否立即更新?");

			Dialog dialog = new AlertDialog.Builder(mContext)
					.setTitle("软件更新")
					.setMessage(sb.toString())
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 开启下载服务
							Toast.makeText(mContext, "正在下载中...",Toast.LENGTH_LONG).show();
							// The download URL travels to DownLoadService as the url extra, and
							// each tap on the update button starts the service again.
							Intent updateIntent = new Intent(mContext,DownLoadService.class);
							updateIntent.putExtra("url", downloadPath);
							startService(updateIntent);
						}
					}).setNegativeButton("暂不更新",// 设置取消按钮,关闭对话框
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int whichButton) {
									dialog.dismiss();

								}
							}).create();// 创建;
			// 显示对话框
			dialog.show();
		} catch (Exception ex) {

		}
	}

	// 广告
	public void setAdvertListener(AdvertListener advertListener) {
		// Replaces any listener set earlier; passing null clears it.
		mAdvertListener = advertListener;
	}

}
