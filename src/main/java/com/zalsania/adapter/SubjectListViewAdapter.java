/*
 * Feeds a list widget with subject rows showing a title, a description, a creation time and an
 * image, and opens a detail screen when a row is tapped. The constructor takes the layout inflater
 * from the context's system service and casts the application context to MainApplication, whose
 * image downloader loads each row's picture. getView reuses recycled rows through a holder kept in
 * the view's tag, then setContentView binds the subject at that position. It also attaches a click
 * listener that starts SubjectDetailActivity with the subject's detail URL under the
 * "external_url" extra. Without a list from setSubjectList the count is zero.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Subject;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.SubjectDetailActivity;
import com.zalsania.view.FitImageView;

import java.util.List;

public class SubjectListViewAdapter extends BaseAdapter {

	
	private Context mContext = null;
	private List<Subject> mSubjectList = null;
	private LayoutInflater mLayoutInflater;
	private int mSelectedCurrentPosition = 0;
	private MainApplication mMainApplication = null;
	
	public void setSubjectList(List<Subject> subjectList) {
		this.mSubjectList = subjectList;
	}
	
	public SubjectListViewAdapter(Context context) {
		mContext = context;
		
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		if (mMainApplication == null) {
			// The application class must be MainApplication, otherwise this cast throws
			// ClassCastException.
			mMainApplication = (MainApplication) mContext.getApplicationContext();
		}
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for any position.
		return (mSubjectList != null) ? mSubjectList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mSubjectList != null) ? mSubjectList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SubjectHolder subjectHolder;
		
		if (convertView == null) {
			// Inflated with no parent; the list attaches the returned row itself.
			convertView = mLayoutInflater.inflate(R.layout.subject_main_list_item, null);
			subjectHolder = getViewHolder(convertView);
			convertView.setTag(subjectHolder);
		} else {
			subjectHolder = (SubjectHolder) convertView.getTag();
		}
		
		setContentView(subjectHolder,position);
		return convertView;
	}
	
	/**
	 * 设置视图
	 */
	public void setContentView(SubjectHolder subjectHolder, int position) {
		if (mSubjectList != null && mSubjectList.size() > 0) {
			final Subject subject = mSubjectList.get(position);
			// A null subject leaves the row as last bound, so a recycled row keeps its previous
			// content and listener.
			if (subject != null) {
				subjectHolder.mSubjectTitleTextView.setText(subject.getSubjectTitle());
				subjectHolder.mSubjectDescTextView.setText(subject.getSubjectDesc());
				subjectHolder.mSubjectTimeTextView.setText(subject.getSubjectCreateTime());
				
				String url = subject.getSubjectImageUrl();
				// The download is handed to the application's shared downloader with this row's
				// image view as its target.
				mMainApplication.getImageDownloader().download(url, subjectHolder.mSubjectPictureImageView, 0);
	
				// The listener is replaced on each bind, so a recycled row opens the subject it
				// currently shows; the final local subject is what the click reads.
				subjectHolder.mSubjectRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(mContext, SubjectDetailActivity.class);
						intent.putExtra("external_url", subject.getSubjectDetailUrl());
						// NEW_TASK is required when starting an activity from a non-activity
						// context; CLEAR_TOP reuses an existing detail screen by finishing the
						// activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
						
					}
				});
			}
		}
	}
	
	public class SubjectHolder {
		 public FitImageView mSubjectPictureImageView;
		 public TextView mSubjectTitleTextView;
		 public TextView mSubjectDescTextView;
		 public TextView mSubjectTimeTextView;
		 public RelativeLayout mSubjectRelativeLayout;
	}
	
	/**
	 * Runs once per inflated row; later binds reuse the cached views from the tag.
	 */
	public SubjectHolder getViewHolder(View view) {
		final SubjectHolder subjectHolder = new SubjectHolder();
		subjectHolder.mSubjectPictureImageView = (FitImageView) view.findViewById(R.id.imgSubjectPicture);
		subjectHolder.mSubjectTitleTextView = (TextView) view.findViewById(R.id.tvSubjectTitle);
		subjectHolder.mSubjectDescTextView= (TextView) view.findViewById(R.id.tvSubjectDesc);
		subjectHolder.mSubjectTimeTextView = (TextView) view.findViewById(R.id.tvSubjectTime);
		subjectHolder.mSubjectRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlSubject);
		return subjectHolder;
	}
}
