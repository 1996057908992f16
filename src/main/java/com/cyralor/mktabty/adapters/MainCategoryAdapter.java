/*
 * Lists category names in a RecyclerView. When a card is tapped, it hands the tapped category
 * object itself to the listener given to the constructor. Unlike the book adapter, the listener is
 * required up front, and the item, not its position, is passed out.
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
import com.cyralor.mktabty.backend.response_model.MainCategoriesResponse;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    private List<MainCategoriesResponse.DataBean> categoriesList;
    private LayoutInflater mInflater;
    /**
     * Set once in the constructor and called on every card tap.
     */
    private ItemClickListener mClickListener;

    /**
     * Keeps the caller's list, not a copy, so the caller's notify calls show its changes.
     */
    public MainCategoryAdapter(List<MainCategoriesResponse.DataBean> categoriesList, Context context, ItemClickListener mClickListener) {
        this.categoriesList = categoriesList;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = mInflater.inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name is shown; the rest of the category object is used when the card is tapped.
        holder.tvName.setText(categoriesList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so the caller's notified changes are
        // reflected.
        return categoriesList.size();
    }

    public interface ItemClickListener {
        void onItemClick(MainCategoriesResponse.DataBean dataBean);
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
            // Looks up the item by the position at tap time, so after notified inserts or moves
            // the object handed out matches the list's current contents.
            mClickListener.onItemClick(categoriesList.get(getAdapterPosition()));
        }
    }

}
