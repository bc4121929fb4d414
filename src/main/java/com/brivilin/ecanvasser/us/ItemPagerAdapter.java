/*
 * Feeds a ViewPager one page per image resource id, inflating the pager_item layout for each
 * position and setting its ImageView to the matching id. Each page view is added to the container
 * when created, returned as that page's key and removed again when the pager destroys it.
 */
package com.brivilin.ecanvasser.us;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ItemPagerAdapter extends PagerAdapter {

    final int[] mItems;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public ItemPagerAdapter(Context context, int[] items) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as the key.
        return view == ((LinearLayout) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        imageView.setImageResource(mItems[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((LinearLayout) object));
    }
}
