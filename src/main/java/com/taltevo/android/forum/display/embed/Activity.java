/*
 * Renders an activity embedded in a forum post as a card. The card shows enrollment and check-in
 * counts, a main option button and a secondary check-in strip, and sends enroll, cancel and
 * check-in requests. bindView parses the post's embedded JSON into activityDTO. updateUi then
 * fills the counts, and optionsDispatch sets the button states from the viewer's relation to the
 * activity. The chosen option and extra codes are kept in fields that onClick reads to decide what
 * a tap does. onRestComplete replaces activityDTO with the returned activity and reruns updateUi,
 * so the card follows the latest status.
 */
package com.taltevo.android.forum.display.embed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.activity.CancelSignupRestResponse;
import com.taltevo.activity.CheckinRestResponse;
import com.taltevo.activity.SignupRestResponse;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.activity.ActivityConstants;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.CancelSignupRequest;
import com.taltevo.android.rest.activity.CheckinRequest;
import com.taltevo.android.rest.activity.SignUpRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.GetCountDialog;
import com.taltevo.android.sdk.widget.dialog.GetCountDialogItem;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityCancelSignupCommand;
import com.taltevo.rest.activity.ActivityCheckinCommand;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivityListResponse;
import com.taltevo.rest.activity.ActivitySignupCommand;

import java.util.ArrayList;

public class Activity extends PostView implements View.OnClickListener, ActivityConstants, RestCallback {

    private static final String TAG = Activity.class.getName();

    /**
     * Ids set on each outgoing request; onRestComplete switches on them to pick the response class
     * to cast to, so each id must stay paired with its request type.
     */
    private static final int REST_ENROLL = 1;
    private static final int REST_ENROLL_CANCEL = 2;
    private static final int REST_CHECK_IN = 3;

    /**
     * Codes for what the main button does: optionsDispatch writes one into option, and onClick
     * dispatches on it. OPTION_END and OPTION_INVALID have no click action.
     */
    private static final int OPTION_ENROLL = 1;
    private static final int OPTION_ENROLL_CANCEL = 2;
    private static final int OPTION_DETAIL = 3;
    private static final int OPTION_CHECK_IN = 4;
    private static final int OPTION_END = 5;
    private static final int OPTION_INVALID = 6;

    /**
     * Codes for the secondary strip, kept in extra; in onClick only EXTRA_CHECK_IN and
     * EXTRA_TO_BE_CONFIRMED react to taps.
     */
    private static final int EXTRA_CHECK_IN = 1;
    private static final int EXTRA_TO_BE_CONFIRMED = 2;
    private static final int EXTRA_INVALID = 3;

    private TextView tvOptionDisplay;
    private TextView tvExtraDisplay;
    private TextView tvEnrollCount;
    private TextView tvCheckinCount;
    private RelativeLayout layoutOptions;
    private RelativeLayout layoutCheckin;

    private ActivityDTO activityDTO;
    /**
     * Both start as invalid, so a tap before any dispatch sets them matches no case and does
     * nothing. They keep their last value when optionsDispatch takes a branch that sets nothing.
     */
    private int option = OPTION_INVALID;
    private int extra = EXTRA_INVALID;

    public Activity(android.app.Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {

        View view = View.inflate(context, Res.layout(context, "embed_activity"), null);

        tvOptionDisplay = (TextView) view.findViewById(Res.id(context, "tv_option_display"));
        tvExtraDisplay = (TextView) view.findViewById(Res.id(context, "tv_extra_display"));
        tvEnrollCount = (TextView) view.findViewById(Res.id(context, "tv_enroll_count"));
        tvCheckinCount = (TextView) view.findViewById(Res.id(context, "tv_checkin_count"));
        layoutOptions = (RelativeLayout) view.findViewById(Res.id(context, "layout_options"));
        layoutCheckin = (RelativeLayout) view.findViewById(Res.id(context, "layout_checkin"));

        // Both layouts share this listener, and onClick tells them apart by view id.
        layoutOptions.setOnClickListener(this);
        layoutCheckin.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindView() {

        // In detail mode the embedded JSON is read as an ActivityListResponse and unwrapped;
        // otherwise it is read directly as an ActivityDTO.
        if (inDetail) {
            ActivityListResponse response = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), ActivityListResponse.class);
            // A failed parse returns here, leaving activityDTO and the shown state from any
            // earlier bind unchanged.
            if (response == null) {
                return;
            }
            activityDTO = response.getActivity();
        } else {
            activityDTO = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), ActivityDTO.class);
        }

        updateUi();
    }

    private void updateUi() {
        // Covers a list-mode parse that gave null and a detail response that carried no activity.
        if (activityDTO == null) {
            return;
        }

        // A null count leaves the text view as it was instead of clearing it.
        if (activityDTO.getEnrollUserCount() != null)
            tvEnrollCount.setText(String.valueOf(activityDTO.getEnrollUserCount()));

        if (activityDTO.getCheckinUserCount() != null)
            tvCheckinCount.setText(String.valueOf(activityDTO.getCheckinUserCount()));

        optionsDispatch();
    }

    private void optionsDispatch() {
        // Compared with the post creator's uid to tell whether the viewer wrote the post.
        long uid = LocalPreferences.getUid(context);
        // 1. 判断发帖人是否是自己
        if (post.getPostDTO().getCreatorUid() == uid) {
            // 发帖人自己跳转详情
            option(true, true, true, OPTION_DETAIL);
            extra(false);
        } else if (activityDTO.getUserActivityStatus() != null) {
            // 2. 判断现在处于哪种参与状态（userActivityStatus)，没参与、已参与、已签到
            switch (activityDTO.getUserActivityStatus()) {
                case 1:   // 未参加
                    // 对应的报名进度（processStatus）进行操作：未开始、报名中、进行中、已结束
                    switch (activityDTO.getProcessStatus()) {
                        case 0:  // 未开始
                            option(true, true, false, OPTION_ENROLL);
                            extra(false);
                            break;
                        case 1:  // 报名中
                            option(true, true, false, OPTION_ENROLL);
                            extra(false);
                            break;
                        case 2:  // 进行中
                            option(true, true, false, OPTION_ENROLL);
                            extra(false);
                            break;
                        case 3:  // 已结束
                            // An ended activity disables the button, and isValid false fades the
                            // whole card to half opacity.
                            option(false, false, false, OPTION_END);
                            extra(false);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:   // 已报名
                    switch (activityDTO.getProcessStatus()) {
                        case 0:  // 未开始
                        case 1:  // 报名中
                        case 2:  // 进行中
                            option(true, true, true, OPTION_ENROLL_CANCEL);
                            // Confirmation wins over check-in: when both flags are 1 the strip
                            // shows the to-be-confirmed text, and tapping it only shows a toast.
                            if (needConfirm()) {
                                extra(true, EXTRA_TO_BE_CONFIRMED);
                            } else if (needCheckin()) {
                                extra(true);
                            } else {
                                extra(false);
                            }
                            break;
                        case 3:  // 已结束
                            option(false, false, false, OPTION_END);
                            extra(false);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:   // 未签到
                    // Status 3 offers only the detail button, with no check-in action.
                    option(true, true, true, OPTION_DETAIL);
                    extra(false);
                    break;
                case 4:   // 签到
                    // When check-in is required, the main button itself becomes check-in and the
                    // strip stays hidden.
                    if (needCheckin()) {
                        option(true, true, true, OPTION_CHECK_IN);
                        extra(false);
                    } else {
                        option(true, true, true, OPTION_DETAIL);
                        extra(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * isValid sets the whole card's alpha, enable controls whether the option layout takes taps,
     * and selected goes to both the layout and its label. The code is stored in the same call that
     * sets the label, so onClick acts on the action shown.
     */
    private void option(boolean isValid, boolean enable, boolean selected, int option) {
        layoutOptions.setEnabled(enable);
        layoutOptions.setSelected(selected);

        tvOptionDisplay.setSelected(selected);

        if (isValid) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
        }

        this.option = option;
        switch (option) {
            case OPTION_ENROLL:
                tvOptionDisplay.setText(Res.string(context, "activity_enroll"));
                break;
            case OPTION_ENROLL_CANCEL:
                tvOptionDisplay.setText(Res.string(context, "activity_enroll_cancel"));
                break;
            case OPTION_DETAIL:
                tvOptionDisplay.setText(Res.string(context, "activity_details"));
                break;
            case OPTION_CHECK_IN:
                tvOptionDisplay.setText(Res.string(context, "activity_check_in"));
                break;
            case OPTION_END:
                tvOptionDisplay.setText(Res.string(context, "activity_ended"));
                break;
            case OPTION_INVALID:
                tvOptionDisplay.setText("invalid");
                break;
        }
    }

    /**
     * Check-in form of the strip; with false it hides the strip while still setting extra to
     * EXTRA_CHECK_IN.
     */
    private void extra(boolean needCheckin) {
        extra(needCheckin, EXTRA_CHECK_IN);
    }

    private void extra(boolean isNeeded, int extra) {
        if (isNeeded) {
            // Showing the strip sets the card back to full opacity, even if option() faded it.
            view.setAlpha(1.0f);
            layoutCheckin.setVisibility(View.VISIBLE);
        } else {
            layoutCheckin.setVisibility(View.GONE);
        }

        this.extra = extra;
        switch (extra) {
            case EXTRA_CHECK_IN:
                tvExtraDisplay.setText(Res.string(context, "activity_check_in"));
                break;
            case EXTRA_TO_BE_CONFIRMED:
                tvExtraDisplay.setText(Res.string(context, "activity_to_be_confirmed"));
                break;
            case EXTRA_INVALID:
                tvExtraDisplay.setText("invalid");
                break;
        }
    }

    /**
     * A flag counts as set only when it is present and equal to 1; null or any other value means
     * no.
     */
    private boolean needCheckin() {
        return activityDTO.getCheckinFlag() != null && activityDTO.getCheckinFlag().intValue() == 1;
    }

    private boolean needConfirm() {
        return activityDTO.getConfirmFlag() != null && activityDTO.getConfirmFlag().intValue() == 1;
    }

    @Override
    public void onClick(View v) {
        // Res.id is a method call, not a compile-time constant, so the ids are compared with
        // if/else rather than a switch.
        if (v.getId() == Res.id(context, "layout_options")) {
            ELog.d(TAG, "option = " + option);
            // Nothing is sent and no screen opens until an activity has been parsed.
            if (activityDTO != null) {
                switch (option) {
                    case OPTION_ENROLL:
                        enroll();
                        break;
                    case OPTION_ENROLL_CANCEL:
                        enrollCancel();
                        break;
                    case OPTION_DETAIL:
                        ActivityDetailFragment.actionActivity(context, activityDTO.getActivityId());
                        break;
                    case OPTION_CHECK_IN:
                        checkin();
                        break;
                }
            }
        } else if (v.getId() == Res.id(context, "layout_checkin")) {
            if (activityDTO != null) {
                switch (extra) {
                    case EXTRA_CHECK_IN:
                        checkin();
                        break;
                    case EXTRA_TO_BE_CONFIRMED:
                        ToastManager.showToastShort(context, context.getString(Res.string(context, "activity_need_confirm")));
                        break;
                }
            }
        }
    }

    private void enroll() {
        new GetCountDialog(context, context.getString(Res.string(context, "activity_enroll")), new GetCountDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirmClicked(ArrayList<GetCountDialogItem> List) {
                // Index 0 is the adult item and index 1 the child item, matching the order addItem
                // adds them; reordering addItem would swap the counts.
                int adultCount = List.get(0).getCount();
                int childCount = List.get(1).getCount();
                // A total of zero, as with 0 adults and 0 children, shows a toast and sends no
                // request.
                if (adultCount + childCount == 0) {
                    ToastManager.showToastLong(context, context.getString(Res.string(context, "forum_activity_sign_up_count")));
                } else {
                    enroll(adultCount, childCount);
                }
            }

            @Override
            public void onCancelClicked() {

            }
        }) {
            @Override
            public void addItem(ArrayList<GetCountDialogItem> arrayList) {
                arrayList.add(new GetCountDialogItem(Activity.this.context, Activity.this.context.getString(Res.string(Activity.this.context, "forum_activity_adult")), 1));
                arrayList.add(new GetCountDialogItem(Activity.this.context, Activity.this.context.getString(Res.string(Activity.this.context, "forum_activity_children")), 0));
            }
        }.show();
    }

    /**
     * Builds the signup command and passes request.call() to the handler; the result comes back
     * through onRestComplete with id REST_ENROLL.
     */
    private void enroll(int adultCount, int childCount) {
        ActivitySignupCommand cmd = new ActivitySignupCommand();
        cmd.setActivityId(activityDTO.getActivityId());
        cmd.setAdultCount(adultCount);
        cmd.setChildCount(childCount);
        SignUpRequest request = new SignUpRequest(context, cmd);
        request.setId(REST_ENROLL);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    private void enrollCancel() {
        ActivityCancelSignupCommand cmd = new ActivityCancelSignupCommand();
        cmd.setActivityId(activityDTO.getActivityId());
        CancelSignupRequest request = new CancelSignupRequest(context, cmd);
        request.setId(REST_ENROLL_CANCEL);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    private void checkin() {
        ActivityCheckinCommand cmd = new ActivityCheckinCommand();
        cmd.setActivityId(activityDTO.getActivityId());
        CheckinRequest request = new CheckinRequest(context, cmd);
        request.setId(REST_CHECK_IN);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The response is cast to the class that matches the request id, and the card is then
        // redrawn from the returned activity.
        switch (request.getId()) {
            case REST_ENROLL:
                activityDTO = ((SignupRestResponse) response).getResponse();
                updateUi();
                break;
            case REST_ENROLL_CANCEL:
                activityDTO = ((CancelSignupRestResponse) response).getResponse();
                updateUi();
                break;
            case REST_CHECK_IN:
                activityDTO = ((CheckinRestResponse) response).getResponse();
                updateUi();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // An error changes neither activityDTO nor the card.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The handler's progress indicator is shown on RUNNING and hidden on QUIT or DONE; other
        // states leave it as it is.
        switch (state) {
            case RUNNING:
                handler.progressShow();
                break;
            case QUIT:
            case DONE:
                handler.progressHide();
                break;
        }
    }
}
