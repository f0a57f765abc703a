/*
 * Shows a post's deal status, open or closed, as a label that only the post's creator can tap to
 * switch. bindView parses the embedded JSON into dto and compares the creator's uid with the local
 * user to set isOwner. updateUI picks the text and styling from the status and that ownership. An
 * owner's tap sends an update request for the opposite status, and while it runs the handler's
 * progress indicator is shown. When it completes, dto and the label take the requested status and
 * a short toast is shown.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.UpdateUsedAndRentalRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.UsedAndRentalCommand;
import com.taltevo.rest.forum.UsedAndRentalDTO;
import com.taltevo.rest.forum.UsedAndRentalStatus;

public class UsedAndRental extends PostView implements OnClickListener, RestCallback {

    /**
     * The request id records which status was requested, so completion can apply the same one.
     */
    private static final int REST_ON = 1;
    private static final int REST_OFF = 2;

    private TextView tvOnoff;
    private UsedAndRentalDTO dto;
    /**
     * Set in bindView. While false, taps do nothing.
     */
    private boolean isOwner = false;

    public UsedAndRental(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, Res.layout(context, "embed_onoff"), null);
        tvOnoff = (TextView) view.findViewById(Res.id(context, "tv_onoff"));
        tvOnoff.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindView() {
        dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), UsedAndRentalDTO.class);
        if (dto != null) {
            // Compares the post creator's uid with the locally stored uid.
            isOwner = post.getPostDTO().getCreatorUid().longValue() == LocalPreferences.getUid(context);
            byte status = dto.getStatus();
            updateUI(status);
        }
    }

    @Override
    public void onClick(View view) {
        // Non-owners only see a status label, so their taps are ignored.
        if (view.getId() == Res.id(context, "tv_onoff") && isOwner && dto != null) {
            byte status = dto.getStatus();
            // Requests the opposite of the current status: an open deal is closed, and a closed
            // one is reopened.
            switch (UsedAndRentalStatus.fromCode(status)) {
            case OPEN:
                update(false);
                break;
            case CLOSE :
                update(true);
                break;
            }
        }
    }

    /**
     * Owners see an action label (close or reopen) on a button drawable, with the selected state
     * set only when closed. Other users see a plain status label on a colour background.
     */
    private void updateUI(byte status) {
        switch (UsedAndRentalStatus.fromCode(status)) {
        case OPEN:
            if (isOwner) {
                tvOnoff.setText(context.getString(Res.string(context, "deal_close")));
                tvOnoff.setBackgroundResource(Res.drawable(context, "button_rec_green_light"));
                tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_green")));
                tvOnoff.setSelected(false);
            } else {
                tvOnoff.setText(context.getString(Res.string(context, "deal_in_progress")));
                tvOnoff.setBackgroundResource(Res.color(context, "bg_deal_in_progress"));
                tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_white")));
            }
            break;
        case CLOSE :
            if (isOwner) {
                tvOnoff.setText(context.getString(Res.string(context, "deal_reopen")));
                tvOnoff.setBackgroundResource(Res.drawable(context, "button_rec_green_light"));
                tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_white")));
                tvOnoff.setSelected(true);
            } else {
                tvOnoff.setText(context.getString(Res.string(context, "deal_done")));
                tvOnoff.setBackgroundResource(Res.color(context, "bg_deal_done"));
                tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_grey")));
            }
            break;
        }
    }

    private void update(boolean isOpen) {
        // update status
        UsedAndRentalCommand cmd = new UsedAndRentalCommand();
        // The update is keyed by the post's id.
        cmd.setId(post.getPostDTO().getId());
        if (isOpen) {
            cmd.setStatus(UsedAndRentalStatus.OPEN.getCode());
        } else {
            cmd.setStatus(UsedAndRentalStatus.CLOSE.getCode());
        }
        UpdateUsedAndRentalRequest request = new UpdateUsedAndRentalRequest(context, cmd, post);
        // The request id mirrors the requested status so onRestComplete knows which state to show.
        if (isOpen) {
            request.setId(REST_ON);
        } else {
            request.setId(REST_OFF);
        }
        
        request.setRestCallback(this);
        handler.call(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress is shown while the request runs and hidden when it quits or finishes.
        switch (state) {
        case RUNNING :
            handler.progressShow();
            break;
        case QUIT :
        case DONE :
            handler.progressHide();
            break;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
        case REST_ON :
            // The new status comes from the request id, not from the response body.
            dto.setStatus(UsedAndRentalStatus.OPEN.getCode());
            updateUI(UsedAndRentalStatus.OPEN.getCode());
            ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_opened")));
            break;
        case REST_OFF :
            dto.setStatus(UsedAndRentalStatus.CLOSE.getCode());
            updateUI(UsedAndRentalStatus.CLOSE.getCode());
            ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_closed")));
            break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        return false;
    }
}
