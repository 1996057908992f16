/*
 * Lists BooksGeneralResponse.DataBean books as RecyclerView rows from the general_book_row layout,
 * showing each book's name and a cover loaded by Picasso. The adapter keeps the caller's list by
 * reference and reads it on every count and bind. Card taps go through the ViewHolder, which
 * fetches the book at its current adapter position. It reports that book and position to the
 * Context, which must implement ItemClickListener.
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

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    private List<BooksGeneralResponse.DataBean> booksList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    /**
     * The list parameter is raw, so its elements are read as DataBean only when getItem is used;
     * an element of another type fails with ClassCastException when its row is bound. A Context
     * that does not implement ItemClickListener throws a RuntimeException here.
     */
    public BooksAdapter(Context context, List booksList) {
        if (!(context instanceof ItemClickListener)) {
            throw new RuntimeException("context must implement ItemClickListener");
        }
        this.mClickListener = (ItemClickListener) context;
        this.mInflater = LayoutInflater.from(context);
        this.booksList = booksList;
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
        BooksGeneralResponse.DataBean dataBean = getItem(position);
        holder.tvName.setText(dataBean.getBookName());
        // Without a URL the row shows the logo, so a recycled row drops the previous book's
        // cover, and its load still on the way.
        if (dataBean.getImgURL() != null) {
            Picasso.get().load(dataBean.getImgURL())
                    .into(holder.imgBook);

        } else {
            Picasso.get().cancelRequest(holder.imgBook);
            holder.imgBook.setImageResource(R.drawable.ic_logo);
        }
    }

    @Override
    public int getItemCount() {
        return booksList.size();
    }

    private BooksGeneralResponse.DataBean getItem(int position) {
        return booksList.get(position);
    }


    /**
     * Implemented by the Context given to the constructor; it receives the tapped book together
     * with its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(BooksGeneralResponse.DataBean dataBean, int pos);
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
        /**
         * The clicked view is not used; the position is read at click time, and the book at that
         * position is passed with it.
         */
        @OnClick(R.id.card)
        public void onClickCard(View view) {
            mClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
        }

    }

}
