/*
 * Shows a list of users in a RecyclerView, each row with name, profile image and a follow or
 * unfollow button whose look follows isFollowByMe. The hosting Context must implement
 * ItemClickListener, and taps on a row or its button reach it only as adapter positions. The
 * adapter never changes follow state itself, so the listener must update the data and rebind. The
 * button is hidden on the row whose id matches the stored user ID, and removeItem edits the list
 * given to the constructor.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.UsersResponse;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.User;

import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {

    private List<UsersResponse.DataBean> users;
    private ItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private User user;
    private Context context;

    /**
     * Throws at construction if the Context is not an ItemClickListener. The users list is kept by
     * reference, so removeItem changes the caller's list too.
     */
    public FollowingAdapter(Context context, List<UsersResponse.DataBean> users) {
        if (!(context instanceof ItemClickListener))
            throw new RuntimeException("context must implement ItemClickListener");
        this.mClickListener = (ItemClickListener) context;
        this.mInflater = LayoutInflater.from(context);
        this.users = users;
        this.context = context;
        user = new User(new SharedPref(context));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.following_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setData(holder, position);
    }

    /**
     * Every bind sets visibility, icon and background again, because a recycled holder still
     * carries the previous row's state.
     */
    private void setData(ViewHolder holder, int position) {
        UsersResponse.DataBean item = getItem(position);
        holder.textview_usrename.setText(item.getName());
        Picasso.get().load(item.getImage()).placeholder(R.drawable.ic_user).into(holder.imProfile);

        // The signed-in user cannot follow themselves
        if(user.getUserID() != null && user.getUserID().equals(String.valueOf(item.getId())))
            holder.imagebutton_un_follow.setVisibility(View.INVISIBLE);
        else
            holder.imagebutton_un_follow.setVisibility(View.VISIBLE);

        // True shows the unfollow icon on btn_english and false the follow icon on btn_arabic,
        // since the button offers the opposite of the current state.
        if (users.get(position).isFollowByMe())
            followedMode(holder);
        else
            unFollowedMode(holder);
    }

    private void followedMode(ViewHolder holder) {
        holder.imagebutton_un_follow.setImageResource(R.drawable.ic_svg_white_unfollow);
        holder.imagebutton_un_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_english));
    }

    private void unFollowedMode(ViewHolder holder) {
        holder.imagebutton_un_follow.setImageResource(R.drawable.ic_svg_white_follow);
        holder.imagebutton_un_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_arabic));
    }

    private UsersResponse.DataBean getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    /**
     * Non-static so its click handlers can reach the adapter's mClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imProfile)               ImageView imProfile;
        @BindView(R.id.textview_usrename)       TextView textview_usrename;
        @BindView(R.id.imagebutton_un_follow)   ImageButton imagebutton_un_follow;
        @BindView(R.id.card)                    CardView card;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card)
        public void OnUserClick() {
            // getAdapterPosition can be NO_POSITION (-1) while the holder is being removed, and
            // that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
        }

        @OnClick(R.id.imagebutton_un_follow)
        public void onUnfollowClicked(){
            if (mClickListener != null) mClickListener.onFollowUnFollowClick(getAdapterPosition());
        }
    }


    public interface ItemClickListener {
        void onItemClick(int position);

        void onFollowUnFollowClick(int position);
    }

    /**
     * List.remove throws IndexOutOfBoundsException outside 0 to size minus 1. notifyDataSetChanged
     * rebinds every row, so each later row's position drops by one, for example the row at 5 moves
     * to 4 after removing 2.
     */
    public void removeItem(int position) {
        users.remove(position);
        notifyDataSetChanged();
    }


}
