/*
 * Shows a list of BooksGeneralResponse.DataBean items as RecyclerView rows built from the
 * general_book_row layout, each with the item's name and a cover loaded by Picasso. The list is
 * kept by reference, so the count and rows follow whatever the caller's list holds when the
 * RecyclerView next asks. A tap on a row's card reaches the ViewHolder. The ViewHolder looks up
 * the item at its current adapter position and hands it, with that position, to the Context, which
 * the constructor requires to implement ItemClickListener.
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

public class AudiosAdapter extends RecyclerView.Adapter<AudiosAdapter.ViewHolder> {

    private List<BooksGeneralResponse.DataBean> audiosList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    /**
     * Throws a RuntimeException unless the Context itself implements ItemClickListener, so card
     * taps always have a receiver for onItemClick.
     */
    public AudiosAdapter(Context context, List<BooksGeneralResponse.DataBean> audiosList) {

        if (!(context instanceof ItemClickListener)) {
            throw new RuntimeException("context must implement ItemClickListener");
        }

        this.mClickListener = (ItemClickListener) context;
        this.mInflater = LayoutInflater.from(context);
        this.audiosList = audiosList;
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

    /**
     * Runs on every bind, for new and recycled rows alike, so the name and image are set again
     * from the item at this position.
     */
    private void setData(ViewHolder holder, int position) {
        BooksGeneralResponse.DataBean dataBean = getItem(position);
        holder.tvName.setText(dataBean.getBookName());
        // Rows without an image URL show the row layout's logo; a load still on its way for the
        // row's previous item is cancelled, so its cover cannot land here.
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
        return audiosList.size();
    }

    private BooksGeneralResponse.DataBean getItem(int position) {
        return audiosList.get(position);
    }


    public interface ItemClickListener {
        void onItemClick(BooksGeneralResponse.DataBean dataBean, int pos);
    }

    /**
     * An inner, non-static class, so onClickCard can reach the adapter's mClickListener and
     * getItem; its fields are filled by ButterKnife.bind through
     * AudiosAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgBook)
        ImageView imgBook;
        @BindView(R.id.card)
        CardView cardView;
        @BindView(R.id.imDelete)
        ImageView imDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Reads the adapter position at click time rather than keeping the position it was bound
         * with, and uses that same value for the lookup and the callback.
         */
        @OnClick(R.id.card)
        public void onClickCard() {
            mClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }

}
