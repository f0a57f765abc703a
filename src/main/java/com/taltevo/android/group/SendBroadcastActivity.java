/*
 * Screen for composing a text broadcast for a group. On creation it reads the group id from the
 * launching intent and asks the server how many broadcasts remain, showing that count in a tip
 * line. The send menu item checks that the title and content are filled in, then submits a create
 * request. Both requests use this activity as their callback and are told apart by their ids, 117
 * and 118, in onRestComplete. A completed create posts a NewBroadcastEvent on the default EventBus
 * and closes the screen.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.events.group.NewBroadcastEvent;
import com.taltevo.android.rest.group.CreateBroadcastRequest;
import com.taltevo.android.rest.group.GetRemainBroadcastCountRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.group.BroadcastOwnerType;
import com.taltevo.rest.group.CreateBroadcastCommand;
import com.taltevo.rest.group.GetRemainBroadcastCountCommand;
import com.taltevo.rest.group.GetRemainBroadcastCountResponse;
import com.taltevo.rest.group.GetRemainBroadcastCountRestResponse;

import org.greenrobot.eventbus.EventBus;

public class SendBroadcastActivity extends BaseFragmentActivity implements RestCallback {

    private static final String TAG = SendBroadcastActivity.class.getSimpleName();

    private TextInputLayout mTextInputLayoutTitle;
    private TextInputLayout mTextInputLayoutContent;
    private TextView mTvTips;

    /**
     * Set in loadData from the "group_id" extra and passed into both commands. It is null if the
     * activity was started without that extra.
     */
    private Long mGroupId;

    /**
     * Stores the id under "group_id", the same key loadData reads back, so callers should start
     * the screen through this method.
     */
    public static void actionActivity(Context context, Long groupId) {
        Intent intent = new Intent(context, SendBroadcastActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_broadcast);

        initView();
        initListener();

        // Runs after initView because the remaining-count response writes into mTvTips.
        loadData();
    }

    private void initView() {
        mTextInputLayoutTitle = (TextInputLayout) findViewById(R.id.text_input_layout_title);
        mTextInputLayoutContent = (TextInputLayout) findViewById(R.id.text_input_layout_content);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    private void initListener() {
    }

    private void loadData () {
        Intent intent = getIntent();
        // A Long put with putExtra is carried as a Serializable, so it is read back with
        // getSerializableExtra and cast.
        mGroupId = (Long) intent.getSerializableExtra("group_id");

        getRemainBroadcastCount(999999, mGroupId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forum_create_new_topic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            case R.id.menu_forum_send:
                // Trimming makes whitespace-only input count as empty in the checks below.
                String title = mTextInputLayoutTitle.getEditText().getText().toString().trim();
                String content = mTextInputLayoutContent.getEditText().getText().toString().trim();

                // The title is checked first, so when both fields are empty only the title error
                // is shown. In that case handle stays false.
                if (TextUtils.isEmpty(title)) {
                    mTextInputLayoutTitle.setError("请输入广播标题");
                } else if (TextUtils.isEmpty(content)) {
                    mTextInputLayoutContent.setError("请输入广播内容");
                } else {
                    // The broadcast is always owned by a group, with mGroupId as its owner and an
                    // empty content abstract. Only this branch reports the item as handled.
                    createBroadcast(BroadcastOwnerType.GROUP.getCode(), mGroupId, title, PostContentType.TEXT.getCode(), content, "");
                    handle = true;
                }
                break;
            default:
                handle = super.onOptionsItemMildSelected(item);
                break;
        }
        return handle;
    }

    private void createBroadcast(String ownerType, Long ownerId, String title, String contentType, String content, String contentAbstract) {
        CreateBroadcastCommand cmd = new CreateBroadcastCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setTitle(title);
        cmd.setContentType(contentType);
        cmd.setContent(content);
        cmd.setContentAbstract(contentAbstract);

        CreateBroadcastRequest request = new CreateBroadcastRequest(this, cmd);
        // The id is how onRestComplete recognises the create response, because both requests share
        // this callback.
        request.setId(117);
        request.setRestCallback(this);

        executeRequest(request.call());
    }

    private void getRemainBroadcastCount(Integer namespaceId, Long groupId) {
        GetRemainBroadcastCountCommand cmd = new GetRemainBroadcastCountCommand();
        cmd.setNamespaceId(namespaceId);
        cmd.setGroupId(groupId);

        GetRemainBroadcastCountRequest request = new GetRemainBroadcastCountRequest(this, cmd);
        request.setId(118);
        request.setRestCallback(this);

        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Responses are routed by request id. Any other id matches no case, and the method still
        // returns false.
        switch (request.getId()) {
            case 117 :
                EventBus.getDefault().post(new NewBroadcastEvent());
                finish();
                break;
            case 118 :
                // The cast relies on every request with id 118 returning a
                // GetRemainBroadcastCountRestResponse.
                GetRemainBroadcastCountResponse remainBroadcastResponse = ((GetRemainBroadcastCountRestResponse) response).getResponse();
                mTvTips.setText("今天还可以发送" + remainBroadcastResponse.getCount() + "条广播信息");
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Errors from either request are ignored: nothing is shown to the user, and since finish
        // is never called here the screen stays open.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
