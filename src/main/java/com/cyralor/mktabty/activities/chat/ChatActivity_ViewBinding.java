/*
 * Connects ChatActivity's annotated fields to views in a view tree and wires its two click
 * handlers. The constructor looks up each required id in the source view, casts it to the field's
 * type, and routes clicks on the send and block views through DebouncingOnClickListener to onClick
 * and onBlockClick. The two click views are kept in fields so unbind can detach their listeners;
 * unbind also nulls every bound field, and a second call throws.
 */
package com.cyralor.mktabty.activities.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    private View sendView;
    private View blockView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // Binding against the window's decor view covers the whole content set by setContentView,
        // so it must run after that call, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description when its id is missing, so every
        // id here must exist in the layout being bound.
        target.message_EditText = Utils.findRequiredViewAsType(source, R.id.message_EditText, "field 'message_EditText'", EditText.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.action_bar_title_TextView = Utils.findRequiredViewAsType(source, R.id.action_bar_title_TextView, "field 'action_bar_title_TextView'", TextView.class);
        target.action_bar_image_ImageView = Utils.findRequiredViewAsType(source, R.id.action_bar_image_ImageView, "field 'action_bar_image_ImageView'", ImageView.class);
        target.recyclerViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_RecyclerView, "field 'recyclerViewRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.send_ImageView, "field 'send_ImageView' and method 'onClick'");
        target.send_ImageView = Utils.castView(view, R.id.send_ImageView, "field 'send_ImageView'", ImageView.class);
        sendView = view;
        // The debouncing wrapper collapses rapid repeated taps, so a double tap on send does not
        // reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_bar_block_TextView, "field 'action_bar_block_TextView' and method 'onBlockClick'");
        target.action_bar_block_TextView = Utils.castView(view, R.id.action_bar_block_TextView, "field 'action_bar_block_TextView'", TextView.class);
        blockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockClick(p0);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes unbind single-use.
        this.target = null;

        target.message_EditText = null;
        target.progress = null;
        target.action_bar_title_TextView = null;
        target.action_bar_image_ImageView = null;
        target.recyclerViewRecyclerView = null;
        target.send_ImageView = null;
        target.action_bar_block_TextView = null;
        target.tvNoData = null;

        sendView.setOnClickListener(null);
        sendView = null;
        blockView.setOnClickListener(null);
        blockView = null;
    }
}
