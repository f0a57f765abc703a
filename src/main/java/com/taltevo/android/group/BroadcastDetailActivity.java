/*
 * Shows one broadcast message, identified by a token passed in the launching intent, and lets the
 * user delete it. onCreate binds the four text views, then reads the token into mBroadcastToken
 * and sends a get request. The delete path runs from the overflow menu through a bottom sheet and
 * a confirmation dialog to a remove request that reuses the same stored token. Both requests
 * report back to this activity as their RestCallback. onRestComplete tells them apart by the id
 * set on each request, filling the views for a get and returning RESULT_OK and closing for a
 * delete.
 */
package com.taltevo.android.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.group.rest.DeleteBroadcastByTokenCommand;
import com.taltevo.android.group.rest.DeleteBroadcastByTokenRequest;
import com.taltevo.android.rest.group.GetBroadcastByTokenRequest;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.BroadcastDTO;
import com.taltevo.rest.group.GetBroadcastByTokenCommand;
import com.taltevo.rest.group.GetBroadcastByTokenResponse;
import com.taltevo.rest.group.GetBroadcastByTokenRestResponse;

import java.util.ArrayList;
import java.util.List;

public class BroadcastDetailActivity extends BaseFragmentActivity implements RestCallback {


    private static final String TAG = BroadcastDetailActivity.class.getSimpleName();
    private TextView mTvTitle;
    private TextView mTvCreateTime;
    private TextView mTvCreator;
    private TextView mTvContent;
    private String mBroadcastToken;
    /**
     * Ids set on the outgoing requests and matched in onRestComplete; the two values must stay
     * distinct or a delete reply would be handled as a fetch.
     */
    private final int REQUEST_BRAODCAST_GET = 1;
    private final int REQUEST_BRAODCAST_REMOVE = 2;

    /**
     * Starts the screen without expecting a result; the token goes under the same "broadcastToken"
     * key that loadData reads back.
     */
    public static void actionActivity(Context context, String broadcastToken) {
        Intent intent = new Intent(context, BroadcastDetailActivity.class);
        intent.putExtra("broadcastToken", broadcastToken);
        context.startActivity(intent);
    }

    /**
     * Starts the screen so the caller receives RESULT_OK with requestCode in onActivityResult
     * after a successful delete.
     */
    public static void actionActivityForResult(Activity activity, String broadcastToken, int requestCode) {
        Intent intent = new Intent(activity, BroadcastDetailActivity.class);
        intent.putExtra("broadcastToken", broadcastToken);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_detail);
        // initView must run before loadData, because the response handler writes into the views it
        // looks up.
        initView();
        loadData();
    }


    private void initView(){
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvCreator = (TextView) findViewById(R.id.tv_creator);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    private void loadData() {
        Intent intent = getIntent();
        // Kept in a field because the delete confirmation later needs the same token;
        // getStringExtra returns null when the extra is absent.
        mBroadcastToken = intent.getStringExtra("broadcastToken");
        getBroadcastByToken(mBroadcastToken);
    }

    private void getBroadcastByToken(String token) {
        GetBroadcastByTokenCommand command = new GetBroadcastByTokenCommand();
        command.setBroadcastToken(token);
        GetBroadcastByTokenRequest request = new GetBroadcastByTokenRequest(this,command);
        request.setId(REQUEST_BRAODCAST_GET);
        request.setRestCallback(this);
        executeRequest( request.call());
    }

    private void removeBroadCast(String token) {
        // This progress indicator is hidden again either in onRestComplete for the remove id or in
        // onRestError.
        showProgress("删除中...");
        DeleteBroadcastByTokenCommand command = new DeleteBroadcastByTokenCommand();
        command.setBroadcastToken(token);
        DeleteBroadcastByTokenRequest request = new DeleteBroadcastByTokenRequest(this, command);
        request.setId(REQUEST_BRAODCAST_REMOVE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Intercepts only the overflow item to open the action sheet; every other item is passed to
     * the base class.
     */
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            bottomListDialog();
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }
    private void bottomListDialog(){
        List<BottomDialogItem> bottomDialogItemList = new ArrayList<>();
        // Id 1 is the value the switch below matches to start deletion.
        bottomDialogItemList.add(new BottomDialogItem(1, "删除", BottomDialogItem.ItemStyle.STYLE_RED));
        new BottomDialog(BroadcastDetailActivity.this, bottomDialogItemList, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                switch (item.id) {
                    case 1:
                        // Deletion starts only after the user confirms; the negative button has a
                        // null listener, so it just closes the dialog.
                        new AlertDialog.Builder(BroadcastDetailActivity.this)
                                .setTitle(R.string.dialog_title_hint)
                                .setMessage("确定删除此广播消息？")
                                .setNegativeButton(R.string.dialog_cancel_button_text, null)
                                .setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeBroadCast(mBroadcastToken);
                                    }
                                })
                                .create()
                                .show();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase result) {
        switch (request.getId()){
            case REQUEST_BRAODCAST_GET:
                // The cast relies on a request with the get id always being answered with this
                // response type.
                GetBroadcastByTokenRestResponse restResponse = (GetBroadcastByTokenRestResponse)result;
                if (restResponse == null || restResponse.getResponse() == null) {
                    break;
                }
                GetBroadcastByTokenResponse response = restResponse.getResponse();
                if(response == null || response.getBroadcast() == null) {
                    break;
                }
                BroadcastDTO broadcastDTO = response.getBroadcast();
                mTvTitle.setText(broadcastDTO.getTitle());
                // The creation time is passed to DateUtils.formatTime as its millisecond value,
                // together with this activity as context.
                mTvCreateTime.setText(DateUtils.formatTime(broadcastDTO.getCreateTime().getTime(), this));
                mTvCreator.setText(broadcastDTO.getCreatorName());
                mTvContent.setText(broadcastDTO.getContent());
                break;
            case REQUEST_BRAODCAST_REMOVE:
                // After a successful delete the progress is hidden, RESULT_OK goes back to a
                // caller that used actionActivityForResult, and the screen closes.
                hideProgress();
                setResult(RESULT_OK);
                finish();
                break;

        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Runs for either request; hiding progress matters for the delete case, the one that
        // called showProgress.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
