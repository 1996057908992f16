/*
 * Shows CommentsResponse.DataBean comments as RecyclerView rows from comment_row, each with the
 * author name, the body, a formatted date and the author's image. Tapping the image reports that
 * comment to the Context, which must implement ItemClickListener. Tapping the options button opens
 * a popup menu whose edit and delete entries report the row position through the same listener.
 * removeItem drops an entry from the list, which is held by reference and so shared with the
 * caller, and redraws all rows.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.CommentsResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private List<CommentsResponse.DataBean> comments;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    public CommentsAdapter(Context context, List<CommentsResponse.DataBean> comments) {
        if (!(context instanceof ItemClickListener)) {
            throw new RuntimeException("context must implement ItemClickListener");
        }
        this.mClickListener = (ItemClickListener) context;
        this.mInflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.comment_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(ViewHolder holder, int position) {
        CommentsResponse.DataBean dataBean = getItem(position);
        holder.tvPublisherName.setText(dataBean.getUsername());
        holder.tvCommentBody.setText(dataBean.getBody());
        holder.tvDate.setText(GeneralUtils.getDate(dataBean.getCreated_at()));
        // A null or empty image URL skips Picasso and sets the logo directly; otherwise the logo
        // serves as the placeholder until the image loads.
        if (dataBean.getUserimage()!=null&&!dataBean.getUserimage().equals("")) {

            Picasso.get().load(dataBean.getUserimage())
                    .placeholder(R.drawable.ic_logo)
                    .into(holder.imProfile);
        }else {
            holder.imProfile.setImageResource(R.drawable.ic_logo);
        }
        // The options button appears only on the user's own comments; INVISIBLE rather than GONE
        // keeps its space in the row layout.
        if (dataBean.isIsMyComment()) {
            holder.imagebutton_options.setVisibility(View.VISIBLE);

        } else {
            holder.imagebutton_options.setVisibility(View.INVISIBLE);
        }

    }

    private CommentsResponse.DataBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public interface ItemClickListener {
        void onUserClick(CommentsResponse.DataBean item);

        void onOptionMenuEditClick(int pos);

        void onOptionMenuDeleteClick(int pos);

    }

    /**
     * Builds a new popup anchored at v on each call. The position is captured when the menu opens,
     * so edit or delete report that value even if the list changes before the choice is made.
     */
    public void showMenu(View v, int position) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.edit:
                    mClickListener.onOptionMenuEditClick(position);
                    break;
                case R.id.delete:
                    mClickListener.onOptionMenuDeleteClick(position);
                    break;

            }

            // Returns true for every menu item, marking the click as handled, including ids other
            // than edit and delete.
            return true;
        });
        popup.inflate(R.menu.comment_options_menu);
        popup.show();
    }

    /**
     * Removes by index from the list shared with the caller, so the caller's list shrinks too,
     * then redraws every row with notifyDataSetChanged; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int adapterPosition) {
        comments.remove(adapterPosition);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPublisherName)
        TextView tvPublisherName;
        @BindView(R.id.tvCommentBody)
        TextView tvCommentBody;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.imProfile)
        ImageView imProfile;
        @BindView(R.id.imagebutton_options)
        ImageButton imagebutton_options;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.imProfile)
        public void setOnUserImageClick() {
            mClickListener.onUserClick(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.imagebutton_options)
        public void OnOptionMenuClick() {
            showMenu(imagebutton_options, getAdapterPosition());
        }
    }

}
