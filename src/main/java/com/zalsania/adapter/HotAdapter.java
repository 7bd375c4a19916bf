/*
 * Backs the ranked list on the hottest-styles page, where each row shows its rank number and the
 * style's name. Rows are inflated from hot_style_list_item only when no recycled view exists.
 * Their three text views are cached in a HotHolder stored as the view's tag, and setHotStyleView
 * fills them from the list supplied through setHotStyleList.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.HotStyle;

import java.util.ArrayList;

/**
 * 最热爱搭页面的ListView使用的Adapter
 */
public class HotAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<HotStyle> mHotStyleList;

    public HotAdapter(Context context) {
        // Only the inflater is needed to build rows, so the context itself is not kept.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setHotStyleList(ArrayList<HotStyle> hotStyle) {
        // The list is kept by reference. Callers call notifyDataSetChanged after setting or
        // changing it so the rows are rebuilt.
        mHotStyleList = hotStyle;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view.
        return (mHotStyleList != null) ? mHotStyleList.size() : 0;
    }

    /**
     * 获取数据item
     *
     * @param position
     * @return
     */
    @Override
    public HotHolder getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 调用此方法，返回数据视图
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotHolder objHolder = null;

        if (convertView == null) {
            convertView = getConvertView();
            //初始化viewholder，并绑定到convertView视图上
            objHolder = getViewHolder(convertView, position);
            convertView.setTag(objHolder);
        } else {
            // A recycled row already holds the HotHolder made when it was inflated, so its text
            // views are reused directly.
            objHolder = (HotHolder) convertView.getTag();
        }
        setHotStyleView(objHolder, position);
        return convertView;
    }

    private void setHotStyleView(HotHolder viewHolder, int position) {
        HotStyle hotStyle = mHotStyleList.get(position);
        // The rank is one-based: position 0 shows "1" and position 9 shows "10". The sum is
        // evaluated before the concatenation, and the result must be a String because setText with
        // an int would treat it as a resource id.
        viewHolder.mHotNumTextView.setText(position + 1 + "");
        viewHolder.mHotCategoryTextView.setText(hotStyle.getHotStyleName());
        viewHolder.mHotPictureNumTextView.setText("");
    }

    /**
     * 初始化ViewHolder对象
     *
     * @param view
     * @param position
     * @return
     */
    public HotHolder getViewHolder(View view, int position) {
        // Finds the three text views once per inflated row. getView keeps them in the tag so
        // scrolling does not repeat the lookups.
        HotHolder viewHolder = new HotHolder();
        viewHolder.mHotNumTextView = (TextView) view.findViewById(R.id.tvHotNum);
        viewHolder.mHotCategoryTextView = (TextView) view.findViewById(R.id.tvHotCategory);
        viewHolder.mHotPictureNumTextView = (TextView) view.findViewById(R.id.tvHotPictureNum);
        return viewHolder;
    }

    /**
     * 获取视图
     *
     * @return
     */
    public View getConvertView() {
        return mLayoutInflater.inflate(R.layout.hot_style_list_item, null);
    }

    /**
     * 数据复用类
     */
    public class HotHolder {
        TextView mHotNumTextView;
        TextView mHotCategoryTextView;
        TextView mHotPictureNumTextView;
    }
}
