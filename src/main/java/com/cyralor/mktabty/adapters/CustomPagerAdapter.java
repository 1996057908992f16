/*
 * Supplies ViewPager pages from a list of PagerDataModel. Each page is inflated from pager_row and
 * shows a title, a subject and a background image. Pages are built fresh in instantiateItem and
 * added to the container. The returned view doubles as the page key: isViewFromObject matches it
 * by identity, and destroyItem removes that same view.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.models.PagerDataModel;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<PagerDataModel> items;

    public CustomPagerAdapter(Context context, ArrayList<PagerDataModel> items) {
        mContext = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pager_row, null);
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        TextView tvSubject = itemView.findViewById(R.id.tvSubject);
        ImageView imgImage = itemView.findViewById(R.id.img);
        tvTitle.setText(items.get(position).getTitle());
        tvSubject.setText(items.get(position).getSubject());
        // getImg is used as a drawable resource id and set as the view's background, not as its
        // image content.
        imgImage.setBackgroundResource(items.get(position).getImg());
        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
