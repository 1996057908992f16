/*
 * Adapter listing chats as rows with the other party's name, bio and picture; tapping anywhere on
 * a row passes that row's chat to the listener. Data lives in a list the caller supplies, which is
 * changed in place through getDataBeanList and then notified. setClickListener must be set before
 * the first tap, because onClick calls the listener directly.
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

public class AdapterChats extends RecyclerView.Adapter<AdapterChats.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ChatBean> dataBeanList;
    private AdapterInteractionListener mClickListener;
    private Context context;


    public AdapterChats(Context context, ArrayList<ChatBean> dataBeanList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataBeanList = dataBeanList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatBean dataBean = dataBeanList.get(position);
        // "%s" renders a null name or bio as the text "null".
        holder.name_TextView.setText(String.format("%s", dataBean.getProfile().getName()));
        holder.bio_TextView.setText(String.format("%s", dataBean.getProfile().getBio()));
        // The user icon is shown while the picture loads and again if the load fails.
        Picasso.get().
                load(dataBean.getProfile().getImage())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.image_ImageView);
    }

    private ChatBean getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image_ImageView)
        ImageView image_ImageView;

        @BindView(R.id.name_TextView)
        TextView name_TextView;

        @BindView(R.id.bio_TextView)
        TextView bio_TextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects any moves made since the row was
            // bound.
            mClickListener.onItemClicked(getItem(getAdapterPosition()));
        }
    }

    /**
     * Returns the live list; callers change it and then call a notify method.
     */
    public List<ChatBean> getDataBeanList() {
        return dataBeanList;
    }

    // allows clicks events to be caught
    public void setClickListener(AdapterInteractionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface AdapterInteractionListener {
        void onItemClicked(ChatBean dataBean);
    }
}
