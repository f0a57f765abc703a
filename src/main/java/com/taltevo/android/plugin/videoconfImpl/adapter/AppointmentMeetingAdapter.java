/*
 * Lists reserved video conferences and lets the user start one, through two chained REST requests
 * run by the hosting VmAppointmentActivity. A tap first verifies the user's video account, then
 * sends a start request; its reply either launches a separate video-conference app with the
 * returned meeting credentials or offers to download that app. A single LoadingDialog field is
 * shared by every row and every callback, and each request path shows it before waiting and
 * dismisses it on response or error. The context must be a VmAppointmentActivity, because both
 * requests are executed by casting it. Rows are bound straight from the list reference passed to
 * the constructor.
 */
package com.taltevo.android.plugin.videoconfImpl.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.LoadingDialog;
import com.taltevo.android.plugin.videoconfImpl.VmAppointmentActivity;
import com.taltevo.android.plugin.videoconfImpl.VmDownloader;
import com.taltevo.android.plugin.videoconfImpl.rest.StartVideoConfRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.VerifyVideoConfAccountRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.ConfReservationsDTO;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfResponse;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;
import com.taltevo.rest.videoconf.UserAccountDTO;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AppointmentMeetingAdapter extends BaseAdapter {

    /**
     * Log tag for the exceptions caught and logged in getView and when launching the external app.
     */
    private final String TAG = AppointmentMeetingAdapter.class.getName();
    private Context context;
    private ArrayList<ConfReservationsDTO> dataList;
    /**
     * Created lazily on the first tap and reused afterwards, so all rows and callbacks show and
     * dismiss the same dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * context must be a VmAppointmentActivity for the request casts to succeed, and dataList must
     * be non-null because getCount dereferences it.
     */
    public AppointmentMeetingAdapter(Context context, ArrayList<ConfReservationsDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position, which is what the click
        // listener captures.
        return 0;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the layout and looks up the four views only for a new view, then reuses them
        // through the tag on recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.layout(context,"vm_appointment_item"),null);
            viewHolder = new ViewHolder();
            viewHolder.showTime = (TextView) convertView.findViewById(Res.id(context,"tv_showtime"));
            viewHolder.showTheme = (TextView) convertView.findViewById(Res.id(context,"tv_showtheme"));
            viewHolder.downDivider = convertView.findViewById(Res.id(context,"view_down_divider"));
            viewHolder.beginTv = (TextView) convertView.findViewById(Res.id(context,"tv_add_appointmeeting"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any failure here, such as a null start time making getTime throw, is only logged, and
        // showTime keeps whatever text it already had.
        try {
            Timestamp dateTime = dataList.get(position).getStartTime();
            // The date and the Calendar both use the device default time zone, so the weekday
            // label always matches the printed date; a Wednesday start shows as the formatted
            // date-time, three spaces, then the WED string.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime.getTime());
            String dateStr = format.format(dateTime);
            String week;
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // The seven cases cover every DAY_OF_WEEK value, so the MON default only completes the
            // switch.
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    week = context.getString(Res.string(context,"MON"));
                    break;
                case Calendar.TUESDAY:
                    week = context.getString(Res.string(context,"TUES"));
                    break;
                case Calendar.WEDNESDAY:
                    week = context.getString(Res.string(context,"WED"));
                    break;
                case Calendar.THURSDAY:
                    week = context.getString(Res.string(context,"THU"));
                    break;
                case Calendar.FRIDAY:
                    week = context.getString(Res.string(context,"FRI"));
                    break;
                case Calendar.SATURDAY:
                    week = context.getString(Res.string(context,"SAT"));
                    break;
                case Calendar.SUNDAY:
                    week = context.getString(Res.string(context,"SUN"));
                    break;
                default:
                    week = context.getString(Res.string(context,"MON"));
            }
            viewHolder.showTime.setText(dateStr + "   " + week);
        } catch (Exception e) {
            Log.i(TAG,e.toString());
        }

        long meetingId = dataList.get(position).getId();
        String theme = dataList.get(position).getSubject();
        // A null subject skips setText, so the TextView keeps whatever text it had before.
        if (theme != null) {
            viewHolder.showTheme.setText(theme);
        }
        // Only the last row hides its divider, using INVISIBLE so the space is kept; with three
        // items, positions 0 and 1 show it and position 2 hides it.
        if (position != dataList.size() - 1) {
            viewHolder.downDivider.setVisibility(View.VISIBLE);
        }else {
            viewHolder.downDivider.setVisibility(View.INVISIBLE);
        }


        // A new listener is attached on every bind, so the captured position always belongs to the
        // row this view currently shows.
        viewHolder.beginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(context, context.getString(Res.string(context,"meeting_appointment_loading")), false);
                }
                loadingDialog.show();

                // Verification always runs first; startMeeting is reached only from the
                // verification callback.
                checkIsInMeeting(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView showTime;
        TextView showTheme;
        View downDivider;
        TextView beginTv;
    }

    /**
     * Builds the start command from the reservation at position, the list index captured
     * when getView bound the row, so changing dataList between the tap and the response can select
     * a different reservation.
     */
    private void startMeeting(int position, long id){


        // A null subject or host key is sent as an empty string, and the start time is sent as
        // epoch milliseconds, so getStartTime must be non-null here or getTime throws.
        StartVideoConfCommand command = new StartVideoConfCommand();
        command.setAccountId(id);
        command.setConfName(dataList.get(position).getSubject()==null?"":dataList.get(position).getSubject());
        command.setPassword(dataList.get(position).getConfHostKey()==null?"":dataList.get(position).getConfHostKey());
        command.setStartTime(dataList.get(position).getStartTime().getTime());
        command.setDuration(dataList.get(position).getDuration());

        StartVideoConfRequest request = new StartVideoConfRequest(context, command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // A missing request or response still dismisses the dialog before reporting false.
                if(request == null || response == null){
                    dismissDialog(loadingDialog);
                    return false;
                }

                // The cast assumes this request always yields a StartVideoConfRestResponse.
                StartVideoConfRestResponse responseBase = (StartVideoConfRestResponse) response;

                final StartVideoConfResponse resp = responseBase.getResponse();
                if (resp != null) {
                    String meetingId = resp.getMeetingNo();
                    String zoomUserId = resp.getConfHostId();
                    String zoomToken = resp.getToken();
                    // Going on requires a meeting number that Utils.isNullString does not report
                    // as empty; otherwise a short failure toast is shown.
                    if (!Utils.isNullString(meetingId)){
                        // Whether the conference app is installed decides between launching it
                        // directly and offering a download.
                        boolean isPackagesInstall = DeviceUtils.checkApkExist(context,"com.taltevo.android.videoconf");
                        if (isPackagesInstall){

                            String packageName = "com.taltevo.android.videoconf";

                            try {
                                // An explicit component targets the app's launcher activity, and
                                // the extras carry actionType 2, the host id, the token, the
                                // cached nickname and the meeting number; a failed launch is only
                                // logged.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cn = new ComponentName(packageName,packageName + ".phoenix.ui.main.LauncherActivity");
                                intent.setComponent(cn);
                                intent.putExtra("actionType",2);
                                intent.putExtra("zoomUserId",zoomUserId);
                                intent.putExtra("zoomToken",zoomToken);
                                intent.putExtra("displayName", UserCacheSupport.get(context).getNickName());
                                intent.putExtra("confId",meetingId);

                                context.startActivity(intent);
                            } catch (Exception e) {
                                Log.i(TAG,e.toString());
                            }
                        }else {
                            // Cancel does nothing, while Confirm shows the loading dialog again
                            // and fetches the download address.
                            new ConfirmDialog(context, context.getString(Res.string(context,
                                    "dialog_title_hint")),
                                    context.getString(Res.string(context,"meeting_appointment_install_hint")),
                                    new ConfirmDialog.OnConfirmClickedListener() {

                                        @Override
                                        public void onCancelClicked() {

                                        }

                                        @Override
                                        public void onConfirmClicked() {
                                            if (loadingDialog == null){
                                                loadingDialog = new LoadingDialog(context, context.getString(Res.string(context,"meeting_appointment_loading")), false);
                                            }
                                            loadingDialog.show();

                                            loadDownloadData();
                                        }
                                    }).show();
                        }
                    } else {
                        ToastManager.showToastShort(context,context.getString(Res.string(context,"meeting_id_acquire_failure")));
                    }
                }

                // This dismissal runs as soon as the reply is handled, including when resp is
                // null; the confirm dialog's own handler shows the loading dialog again later if
                // the user accepts.
                dismissDialog(loadingDialog);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
                // On a request error, only the dialog is dismissed, with no message shown to the
                // user.
                dismissDialog(loadingDialog);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

            }
        });

        ((VmAppointmentActivity)context).executeRequest(request.call());
    }

    /**
     * Asks VmDownloader for a download address and opens it with ACTION_VIEW, letting the system
     * pick a handler.
     */
    private void loadDownloadData(){

        VmDownloader vmDownloader = new VmDownloader(context);
        vmDownloader.setVmDownloadListener(new VmDownloader.VmDownloadListener() {
            @Override
            public void vmDownloadResult(String downloadBaseUrl) {
                // A null address opens nothing and only dismisses the dialog that the confirm
                // click showed.
                if (downloadBaseUrl != null)
                {
                    Uri uri = Uri.parse(downloadBaseUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }

                dismissDialog(loadingDialog);
            }
        });
        // The listener above must be set before this call, because the result is delivered only
        // through it.
        vmDownloader.checkDownload();
    }
    /**
     * Chain started by the "begin" tap: verify the current user's video account, then start the
     * meeting only when the account checks pass. The loading dialog shown by the tap is dismissed
     * when the verification finishes and shown again only while startMeeting runs.
     */
    private void checkIsInMeeting(final int position){
        // Verifies the account of the user held in UserCacheSupport, identified by that user's id.
        UserInfo userInfo = UserCacheSupport.get(context);
        VerifyVideoConfAccountCommand command = new VerifyVideoConfAccountCommand();
        command.setUserId(userInfo.getId());

        VerifyVideoConfAccountRequest request = new VerifyVideoConfAccountRequest(context, command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // The dialog is dismissed as soon as verification completes; the start path shows
                // it again before sending the next request.
                dismissDialog(loadingDialog);
                if(request == null || response == null){
                    return false;
                }

                VerifyVideoConfAccountRestResponse verifyVideoConfAccountRestResponse = (VerifyVideoConfAccountRestResponse) response;

                UserAccountDTO resp = verifyVideoConfAccountRestResponse.getResponse();
                if (resp == null){
                    invalidHint(context);
                } else {
                    // The checks run in order: the occupy flag must be present, the account id
                    // must be non-zero (null counts as 0), and the status must be non-null; any
                    // failure opens the fixed page through invalidHint.
                    if (resp.getOccupyFlag() != null){
                        long id = resp.getAccountId() == null ? 0 : resp.getAccountId();
                        if (0 == id){
                            invalidHint(context);
                        } else {
                            Byte status = resp.getStatus();
                            if (status == null){
                                invalidHint(context);
                            } else {
                                // The Byte is unboxed for the switch: status 0 opens the fixed
                                // page, status 2 shows a fixed literal toast, and any other value,
                                // such as 1, starts the meeting with the verified account id.
                                switch (status) {
                                    case 0:
                                        invalidHint(context);
                                        break;
                                    case 2:
                                        ToastManager.showToastShort(context,"账号权限被锁定");
                                        break;
                                    default:
                                        // loadingDialog is non-null here because the tap that
                                        // began this chain created it.
                                        loadingDialog.show();
                                        startMeeting(position, id);
                                        break;
                                }
                            }
                        }
                    }else {
                        invalidHint(context);
                    }
                }

                // Every parsed response returns true, including those that end in invalidHint or
                // the toast.
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
                dismissDialog(loadingDialog);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

            }
        });

        ((VmAppointmentActivity)context).executeRequest(request.call());
    }

    /**
     * Both guards let this be called with a dialog that was never created or is already closed, so
     * every callback can call it unconditionally.
     */
    private void dismissDialog(Dialog dialog){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Opens a fixed web page in WebViewActivity, using the given context rather than the field;
     * every call in this adapter passes the field anyway.
     */
    public void invalidHint(Context context) {
        String link = "https://meeting.example/mobile/static/access-control/access-control.html";
        WebViewActivity.action(context, link);
    }
}
