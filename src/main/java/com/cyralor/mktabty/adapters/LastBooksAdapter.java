/*
 * Shows book rows in a RecyclerView, each with the book's name and a cover loaded with Picasso. A
 * tapped row's adapter position is reported to a listener set after construction. The item count
 * is always the current size of the list passed in.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

public class LastBooksAdapter extends RecyclerView.Adapter<LastBooksAdapter.ViewHolder> {

    /**
     * Shared with the caller. Any change to it needs a matching notify call before the next
     * layout.
     */
    private List<BooksGeneralResponse.DataBean> booksList;
    private LayoutInflater mInflater;
    /**
     * Must be set through setmClickListener before any row is tapped, because onClickCard calls it
     * directly.
     */
    private ItemClickListener mClickListener;

    /**
     * Keeps the caller's list, not a copy, so the caller's notify calls show its changes.
     */
    public LastBooksAdapter(Context context, List<BooksGeneralResponse.DataBean> booksList) {
        this.mInflater = LayoutInflater.from(context);
        this.booksList = booksList;
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.general_book_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BooksGeneralResponse.DataBean dataBean = booksList.get(position);
        holder.tvName.setText(dataBean.getBookName());
        // A recycled holder may still show an earlier cover or have a load pending. The else
        // branch cancels that load and sets the logo, so a book without a URL never shows another
        // book's image.
        if (dataBean.getImgURL() != null) {
            // Picasso's into() replaces any earlier request on the same ImageView, so a stale load
            // does not overwrite this cover.
            Picasso.get().load(dataBean.getImgURL())
                    .into(holder.imgBook);
        } else {
            Picasso.get().cancelRequest(holder.imgBook);
            holder.imgBook.setImageResource(R.drawable.ic_logo);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so items added by the caller count once notified.
        return booksList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgBook)
        ImageView imgBook;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card)
        public void onClickCard(View view) {
            // The position is read at tap time. For a row that is being removed it is NO_POSITION,
            // -1, and is passed on as is.
            mClickListener.onItemClick(getAdapterPosition());
        }
    }

}
