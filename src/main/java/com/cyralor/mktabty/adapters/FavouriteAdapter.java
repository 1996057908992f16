/*
 * Lists favourite books as RecyclerView rows from general_book_row, each with a name, a cover
 * loaded by Picasso and a delete icon. setVisibility switches between two modes. In delete mode
 * the icon is shown and only taps on it are reported. Otherwise the icon is GONE and only card
 * taps are reported. Both callbacks carry just the adapter position to the Context, which must
 * implement ItemClickListener, and deleteRow removes an item from the shared list and redraws.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    private List<BooksGeneralResponse.DataBean> filesList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * Delete-mode flag, read on every bind and every click; it stays false until setVisibility
     * changes it.
     */
    private boolean visibility = false;

    public boolean isVisibility() {
        return visibility;
    }

    /**
     * Redraws every row so that each delete icon's visibility matches the new mode at once.
     */
    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
        notifyDataSetChanged();
    }

    /**
     * A raw List: elements are read as DataBean only in getitem, so an element of another type
     * fails when its row is bound.
     */
    public FavouriteAdapter(Context context, List filesList) {
        if (!(context instanceof ItemClickListener)) {
            throw new RuntimeException("context must implement ItemClickListener");
        }

        this.mClickListener = (ItemClickListener) context;
        this.mInflater = LayoutInflater.from(context);
        this.filesList = filesList;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.general_book_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(ViewHolder holder, int position) {
        BooksGeneralResponse.DataBean item = getitem(position);
        holder.tvName.setText(item.getBookName());

        // Null and empty URLs skip the load and show the logo, so a recycled row drops the
        // previous cover, and its load still on the way.
        if (item.getImgURL() != null&&!item.getImgURL().equals("")) {
            Picasso.get().load(item.getImgURL())
                .placeholder(R.drawable.ic_logo)
                    .into(holder.imgBook);
        } else {
            Picasso.get().cancelRequest(holder.imgBook);
            holder.imgBook.setImageResource(R.drawable.ic_logo);
        }
        if (visibility) {
            holder.imDelete.setVisibility(View.VISIBLE);

        } else {
            holder.imDelete.setVisibility(View.GONE);
        }

    }

    private BooksGeneralResponse.DataBean getitem(int position) {
        return filesList.get(position);
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    public interface ItemClickListener{
        void onItemClick(int pos);
        void onDeleteItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgBook)
        ImageView imgBook;
        @BindView(R.id.imDelete)
        ImageView imDelete;
        @BindView(R.id.card)
        CardView card;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * Reports the delete only while delete mode is on, passing the position read at click
         * time.
         */
        @OnClick(R.id.imDelete)
        public void setOnDeletClick(View view){
            if (visibility) {
                mClickListener.onDeleteItemClick(getAdapterPosition());
            }
        }
        /**
         * Card taps are dropped while delete mode is on, so in that mode only the delete icon
         * reports anything.
         */
        @OnClick(R.id.card)
        public void setOnCardClick(View view){
            if (!visibility) {
                mClickListener.onItemClick(getAdapterPosition());
            }
        }

    }

    /**
     * Removes the first element equal to dataBean rather than an index; if none matches, the list
     * is unchanged but every row is still redrawn.
     */
    public void deleteRow(BooksGeneralResponse.DataBean dataBean) {
        filesList.remove(dataBean);
        notifyDataSetChanged();
    }
}
