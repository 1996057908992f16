/*
 * Lists sub-category names in a RecyclerView and reports which one was tapped. Each row inflates
 * category_row, the holder binds tvName and the card click through ButterKnife, and
 * onBindViewHolder writes the name for its position. A card tap looks up the item at the holder's
 * current position in the same list and hands it to the listener given to the constructor. The
 * adapter reads the caller's list directly, so the caller must notify the adapter after changing
 * that list.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.SubCategoriesResponse;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private List<SubCategoriesResponse.DataBean> categoriesList;
    private LayoutInflater mInflater;
    /**
     * Shared by every holder, since ViewHolder is an inner class; it is set once in the
     * constructor and receives the tapped DataBean.
     */
    private ItemClickListener mClickListener;

    /**
     * Keeps the caller's list, not a copy: getSubCategoriesList returns that same list.
     */
    public SubCategoryAdapter(List<SubCategoriesResponse.DataBean> categoriesList, Context context, ItemClickListener mClickListener) {
        this.categoriesList = categoriesList;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = mClickListener;
    }

    public List<SubCategoriesResponse.DataBean> getSubCategoriesList() {
        return categoriesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(categoriesList.get(position).getSubCategoryName());
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    public interface ItemClickListener {
        void onItemClick(SubCategoriesResponse.DataBean dataBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card)
        public void onClickCard(View view) {
            mClickListener.onItemClick(categoriesList.get(getAdapterPosition()));
        }
    }

}
