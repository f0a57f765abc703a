/*
 * Header view for the community bulletin. update hides the banner and calls bulletin() on the
 * PostHandler. setText shows the banner with the formatted text, or keeps it hidden with a hint
 * when the text is empty. A click on the header or on its text opens the community bulletin post
 * list for the current community.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.ServiceConstant;
import com.taltevo.rest.visibility.VisibleRegionType;

public class CommunityBulletinView implements ServiceConstant, View.OnClickListener {

    private RelativeLayout layout;
    private MarqueeTextView tvDisplay;
    private Context mContext;
    private View mView;
    private PostHandler handler;

    public CommunityBulletinView(Context context, PostHandler handler) {
        mContext = context;
        this.handler = handler;
        mView = LayoutInflater.from(context).inflate(Res.layout(mContext, "list_header_community_bulletin"), null);
        layout = (RelativeLayout) mView.findViewById(Res.id(context, "layout"));
        tvDisplay = (MarqueeTextView) mView.findViewById(Res.id(context, "tv_display"));
        mView.setOnClickListener(this);
        tvDisplay.setOnClickListener(this);
        tvDisplay.requestFocus();
    }

    public View getView() {
        return mView;
    }

    public void update() {
        // The banner stays hidden until setText receives a non-empty text. With no handler,
        // nothing further happens here.
        visible(false);
        tvDisplay.requestFocus();
        if (handler != null) {
            handler.bulletin();
        }
    }

    private void visible(boolean visible) {
        if (visible) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public void setText(String text, boolean isScroll) {
        if (!Utils.isNullString(text)) {
            visible(true);
            // The text is inserted into the community_bulletin_header format string. isScroll is
            // passed on to the text view in both branches, even when the banner is hidden.
            tvDisplay.setText(String.format(mContext.getString(Res.string(mContext, "community_bulletin_header")), text));
            tvDisplay.setScroll(isScroll);
            tvDisplay.requestFocus();
        } else {
            tvDisplay.setText(mContext.getString(Res.string(mContext, "community_bulletin_hint")));
            tvDisplay.setScroll(isScroll);
            visible(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Both click targets lead here. The forum id, community id and the two numeric arguments
        // are fixed, and the screen title comes from community_bulletin.
        PostShotsInCategoryFragment.actionActivity(mContext,
                null,
                ForumHelper.getDefaultForumId(),
                VisibleRegionType.COMMUNITY.getCode(),
                EntityHelper.getCurrentCommunityId(),
                1003L, 0L,
                mContext.getString(Res.string(mContext, "community_bulletin")));

    }


}
