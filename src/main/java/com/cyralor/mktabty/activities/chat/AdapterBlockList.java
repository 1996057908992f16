/*
 * Adapter that shows blocked users as rows with a name, a bio and a profile picture, and reports
 * taps on a row's unblock view. The caller supplies the list. Code outside the adapter changes it
 * in place through getDataBeanList and then notifies the adapter. setClickListener must be called
 * before the first tap, since the holder forwards the tapped item to that listener.
 */
package com.cyralor.mktabty.activities.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterBlockList extends RecyclerView.Adapter<AdapterBlockList.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ModelBlockListResponse.DataBean> dataBeanList;
    private AdapterInteractionListener mClickListener;
    private Context context;


    /**
     * The list is stored as passed, so changes the caller later makes to it appear here once the
     * adapter is notified.
     */
    public AdapterBlockList(Context context, ArrayList<ModelBlockListResponse.DataBean> dataBeanList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataBeanList = dataBeanList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_block_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelBlockListResponse.DataBean dataBean = dataBeanList.get(position);
        // String.format with "%s" turns a null name or bio into the text "null".
        holder.name_TextView.setText(String.format("%s", dataBean.getProfile().getName()));
        holder.bio_TextView.setText(String.format("%s", dataBean.getProfile().getBio()));
        // Picasso shows the user icon while the picture loads and also when the load fails.
        Picasso.get().
                load(dataBean.getProfile().getImage())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.image_ImageView);

    }

    private ModelBlockListResponse.DataBean getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }


    /**
     * Holds one row's views; only the unblock view listens for clicks, not the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image_ImageView)
        ImageView image_ImageView;

        @BindView(R.id.name_TextView)
        TextView name_TextView;

        @BindView(R.id.bio_TextView)
        TextView bio_TextView;

        @BindView(R.id.unblock_ImageView)
        TextView unblock_ImageView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is its own listener, so onClick below handles taps on the unblock view.
            unblock_ImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Requires setClickListener to have been called before any click, otherwise this
            // throws a NullPointerException. A row that is being removed has no position and is
            // ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClicked(getItem(getAdapterPosition()));
        }
    }

    /**
     * Returns the live backing list; a caller that changes it must then call a notify method.
     */
    public List<ModelBlockListResponse.DataBean> getDataBeanList() {
        return dataBeanList;
    }

    // allows clicks events to be caught
    public void setClickListener(AdapterInteractionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Callback that receives the data of the row whose unblock view was tapped.
     */
    public interface AdapterInteractionListener {
        void onItemClicked(ModelBlockListResponse.DataBean dataBean);
    }
}
