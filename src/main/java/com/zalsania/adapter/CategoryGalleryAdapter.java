/*
 * Shows collocation categories in a gallery that appears endless, by reporting a huge item count
 * and mapping each gallery position onto the category list with a modulo. The list is supplied
 * later through setCollocationCategoryList. Each row reuses its inflated view, and its holder
 * caches the name TextView that getView fills in.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.CollocationCategory;

import java.util.List;

/**
 * Adapter for a gallery whose positions repeat the category list over and over instead of ending
 * after its last entry.
 */
public class CategoryGalleryAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mLayoutInflater;
    private List<CollocationCategory> mCollocationCategoryList = null;
    private int mSelectedCurrentPosition = 0;
    /**
     * Wrapped list index from the last getView call; setContentView reads the category at this
     * index.
     */
    private int currentPosition = 0;

    /**
     * The inflater is fetched once here and used for every new row in getView.
     */
    public CategoryGalleryAdapter(Context context) {
        this.mContext = context;
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in the gallery
     * after it redraws.
     */
    public void setCollocationCategoryList(List<CollocationCategory> collocationCategoryList) {
        mCollocationCategoryList = collocationCategoryList;
    }

    // Endless gallery: positions wrap around the category list
    public int getCount() {
        // The gallery sees an effectively unlimited count and every position is wrapped onto the
        // list, e.g. with 5 categories position 12 shows index 2; with no categories it is empty.
        return (mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) ? Integer.MAX_VALUE : 0;
    }

    public Object getItem(int position) {
        // Returns the wrapped category, or the Integer 0 when no list, or an empty one, has been set.
        return (mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) ? mCollocationCategoryList.get(position
                % mCollocationCategoryList.size()) : 0;
    }

    /**
     * The id is the raw gallery position, not the wrapped index. With 5 categories, positions 2
     * and 7 show the same category but get ids 2 and 7.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when there is no view to recycle, and its holder is stored as the
     * tag. A recycled view gets its holder back from that tag, which avoids another findViewById.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        StyleCategoryHolder categoryHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.style_main_category_list_item, null);
            categoryHolder = getViewHolder(convertView);
            convertView.setTag(categoryHolder);
        } else {
            categoryHolder = (StyleCategoryHolder) convertView.getTag();
        }

        if (mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) {
            // Maps the gallery position onto a real list index, e.g. 5 categories and position
            // 1003 give index 3.
            currentPosition = position % mCollocationCategoryList.size();
        }

        setContentView(categoryHolder, currentPosition);
        return convertView;
    }

    /**
     * Expects an index already wrapped into the list's range. A null entry leaves the recycled
     * row's previous text in place.
     */
    public void setContentView(final StyleCategoryHolder categoryHolder, final int position) {
        if (mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) {
            CollocationCategory collocationCategory = mCollocationCategoryList
                    .get(position);
            if (collocationCategory != null) {
                categoryHolder.mCategoryNameTextView.setText(collocationCategory
                        .getCollocationCategoryName());
            }
        }
    }

    /**
     * Looks up the name TextView once per inflated row so that later binds skip the view lookup.
     */
    public StyleCategoryHolder getViewHolder(View contentView) {
        StyleCategoryHolder categoryHolder = new StyleCategoryHolder();
        categoryHolder.mCategoryNameTextView = (TextView) contentView
                .findViewById(R.id.tvCategoryName);
        return categoryHolder;
    }

    public class StyleCategoryHolder {
        public TextView mCategoryNameTextView;
    }
}
