/*
 * Shows the first page of subjects in a ListView. onCreate binds the list and its adapter, then
 * asks SubjectExec for page 1, with mHandler as the reply target. Message 1 hands a non-empty
 * subject list to the adapter, message 9 shows a server-maintenance toast, and every message hides
 * the loading view.
 */
package com.zalsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalsania.adapter.SubjectListViewAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Subject;
import com.zalsania.net.execution.SubjectExec;
import com.zalsania.utils.HelperUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *	模块: 素材
 *	名称: 素材首页
 */
public class SubjectMainActivity extends BaseActivity {

	/** 页面上下文 */
	private Context mContext = this;
	
	private ListView mSubjectListView = null;
	private SubjectExec mSubjectExec = new SubjectExec();
	private int mPageNum = 1;
	private ArrayList<Subject> mSubjectList = null;
	private SubjectListViewAdapter mSubjectListViewAdapter = null;
	private RelativeLayout mLoadingRelativeLayout = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.addActivity(this);

		// 捕捉异常
		MobclickAgent.onError(this);
		
		setContentView(R.layout.subject_main_activity);
		
		initView();
		initData();
	}

	/**
	 * 绑定控件
	 */
	private void initView() {

		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		mSubjectListView = (ListView)findViewById(R.id.lvSubject);
		mSubjectListViewAdapter = new SubjectListViewAdapter(mContext);
		mSubjectListView.setAdapter(mSubjectListViewAdapter);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// mPageNum is never raised in this class, so only page 1 is requested.
		mSubjectExec.execGetSubjectList(mHandler, mPageNum);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The Umeng session is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch(msg.what) {
			
			case 1:
				
				Bundle subjectBundle = msg.getData();
				
				if(subjectBundle != null){
					mSubjectList = subjectBundle.getParcelableArrayList("subject_list");
					// An empty or missing list leaves the adapter's earlier content in place.
					if(mSubjectList != null && mSubjectList.size() > 0){

						mSubjectListViewAdapter.setSubjectList(mSubjectList);
						mSubjectListViewAdapter.notifyDataSetChanged();
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 9:
				
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			default:
				// Any other code just hides the loading view.
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
}
