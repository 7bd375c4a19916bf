/*
 * Supplies a gallery of recommended subjects, each item a single image. getView inflates the
 * gallery item layout only when no recycled view is offered, and keeps that layout's FitImageView
 * in a SubjectHolder set as the view's tag. setSubjectContentView then has the application's image
 * downloader load the subject's image into that view with matrix scaling. The subject list comes
 * from setSubjectList and is read again on every bind.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Subject;
import com.zalsania.ui.MainApplication;
import com.zalsania.view.FitImageView;

import java.util.List;

public class HomeMainRecommendSubjectGalleryAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater = null;
    private Context mContext = null;
    private List<Subject> mSubjectList = null;
    
    private MainApplication mMainApplication = null;
    
    public HomeMainRecommendSubjectGalleryAdapter(Context context) {
        mContext = context;
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (mMainApplication == null) {
            mMainApplication = (MainApplication) mContext.getApplicationContext();
        }
    }
    
    public void setSubjectList(List<Subject> mSubjectList) {
        // Only the reference is stored. The gallery redraws with new data only after
        // notifyDataSetChanged is called.
        this.mSubjectList = mSubjectList;
    }

    @Override
    public int getCount() {
        // A null list means zero items, so the gallery never asks for a view before a list has
        // been set.
        return (mSubjectList != null) ? mSubjectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mSubjectList != null) ? mSubjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder travels as a plain Object and is cast back in setSubjectContentView. This
        // works because every view this adapter inflates gets a SubjectHolder tag at creation.
        Object objHolder = null;
        if (convertView == null) {
            convertView = getContentView(position);
            objHolder = getViewHolder(convertView, position);
            convertView.setTag(objHolder);
        } else {
            objHolder = convertView.getTag();
        }
        
        setSubjectContentView(objHolder, position);
        
        return convertView;
    }
    
    private void setSubjectContentView(Object objHolder, int position) {
        SubjectHolder subjectHolder = (SubjectHolder) objHolder;
        // The list is non-null here because getCount reports items only once a list is set. A null
        // element skips the download.
        Subject subject = mSubjectList.get(position);
        if (subject != null) {
            String url = subject.getSubjectImageUrl();
            // The scale type is handed to the downloader with the target view, so the image is
            // placed by matrix scaling rather than the layout's own scale type.
            mMainApplication.getImageDownloader().download(url, subjectHolder.mSubjectPictureImageView, ImageView.ScaleType.MATRIX);
        }
    }
    
    /**
     * 初始化ViewHolder对象
     * @param view
     * @param position
     * @return
     */
    private Object getViewHolder(View view, int position) {
        SubjectHolder subjectHolder = new SubjectHolder();
        // The cast requires imgSubject in the item layout to be a FitImageView. Any other view
        // type throws ClassCastException on the first inflate.
        subjectHolder.mSubjectPictureImageView = (FitImageView) view.findViewById(R.id.imgSubject);
        return subjectHolder;
    }
    
    private View getContentView(int position) {
        View view = mLayoutInflater.inflate(R.layout.home_main_recommend_subject_gallery_item, null);
        return view;
    }
    
    public class SubjectHolder {
        public FitImageView mSubjectPictureImageView = null;
    }
}
