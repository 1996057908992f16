/*
 * Adapter for a conversation's messages. getItemViewType compares each message's sender id with
 * the current user's id to pick one of two layouts. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills in the body and a 12-hour time. The caller supplies the
 * message list and may change it later through getDataBeans.
 */
package com.cyralor.mktabty.activities.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.models.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder> {

    /**
     * The two values only need to differ; RecyclerView keeps a separate pool of holders for each
     * view type.
     */
    private static final int VIEW_TYPE_OWN_MESSAGE = 1;
    private static final int VIEW_TYPE_OTHER_MESSAGE = 4;

    private LayoutInflater mInflater;
    private List<ChatMessageBean> dataBeans;
    private Context context;
    /**
     * The current user, used to tell the user's own messages from other people's.
     */
    User user;

    public List<ChatMessageBean> getDataBeans() {
        return dataBeans;
    }

    public AdapterChat(Context context, ArrayList<ChatMessageBean> dataBeans, User user) {
        this.mInflater = LayoutInflater.from(context);
        this.dataBeans = dataBeans;
        this.context = context;
        this.user = user;
    }

    public ChatMessageBean getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        String senderId = getItem(position).getSender_id();
        // Objects.equals treats two null ids as equal, so a message with no sender id counts as
        // the user's own when the user id is also null.
        if (Objects.equals(user.getUserID(), senderId)) {
            return VIEW_TYPE_OWN_MESSAGE;
        } else {
            return VIEW_TYPE_OTHER_MESSAGE;
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for any view type other than these two, which RecyclerView does not
        // accept, so getItemViewType must only return these two.
        ViewHolder viewHolder=null;
        ViewGroup.LayoutParams layoutParams;
        switch (viewType) {
            case VIEW_TYPE_OWN_MESSAGE:
                // Inflated without a parent, so the layout params from the root's XML are not
                // applied.
                view = View.inflate(parent.getContext(), R.layout.item_message_1, null);
                viewHolder=new ViewHolder(view);
                break;
            case VIEW_TYPE_OTHER_MESSAGE:
                view = View.inflate(parent.getContext(), R.layout.item_message_2, null);
                // Gives the view full width and wrapped height explicitly, because the parentless
                // inflate drops the XML params.
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                viewHolder=new ViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChatMessageBean dataBean = dataBeans.get(position);

        // The bean's time is passed to Date.setTime, which takes milliseconds since the epoch.
        Date date = new Date();
        date.setTime(dataBean.getTime());

        // The calendar uses the device's default time zone, so the time shown is local.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        // AM_PM is 0 before noon and 1 after it.
        String am_pm = (cal.get(Calendar.AM_PM) == 0) ?
                context.getResources().getString(R.string.am) :
                context.getResources().getString(R.string.pm);
        // HOUR is 0 to 11, so 0 is shown as 12, and MINUTE is padded, so 12:05 PM shows as "12:05"
        // followed by the PM string.
        final String time = ((cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR)) + ":"
                + (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE) + " " + am_pm);
        holder.message_TextView.setText(dataBean.getBody());
        holder.time_TextView.setText(time);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message_TextView)
        TextView message_TextView;

        @BindView(R.id.time_TextView)
        TextView time_TextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
