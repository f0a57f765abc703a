/*
 * Shares a link item with contacts the user picks. The static launcher stores the item and opens
 * this screen, and the screen then opens a multi-choose contact picker. If the picker returns OK,
 * a success view appears and the screen closes two seconds later. Meanwhile a thread-pool job
 * sends the link to each picked conversation and, after a wait, snapshots each session it used.
 * Any other result closes the screen at once. The item sits in a static field, so
 * actionActivityForResult must run before this screen starts.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Console;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.preferences.LocalPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareToContactsActivity extends BaseFragmentActivity {
    /**
     * The picker returns a list of these entries. In onActivityResult, type chooses which kind of
     * session is looked up, and id is passed to that lookup and compared with the local uid.
     */
    public static class ShareContact implements Serializable {
        public ShareContact() {
        }

        public int type;
        public long id;
    }

    private static final String TAG = ShareToContactsActivity.class.getSimpleName();

    private ShareToContactsActivity mActivity;
    /**
     * Static so the item set by actionActivityForResult is still there when the background job
     * runs. It stays set after this screen finishes, until the next launch replaces it.
     */
    private static ShareActivity.Item mItem;
    private View mSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_contacts);

        mActivity = this;
        init();
        // Starts the picker at once with request code 1 and the share type. This screen's own
        // layout only backs the success view shown afterwards.
        ContactsMultiChooseActivity.actionActivityForResult(mActivity
                , 1
                , null
                , ContactsMultiChooseActivity.Type.SHARE.getCode());
    }

    private void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mSuccess = findViewById(R.id.success);
    }

    private void initListener() {
    }

    private void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. Cancel or any other non-OK result finishes
        // the screen without sending anything.
        switch (resultCode) {
            case Activity.RESULT_OK:
                mSuccess.setVisibility(View.VISIBLE);
                // Finishes two seconds after success is shown, whether or not the background sends
                // are done. The job still holds mActivity for its Console objects.
                mSuccess.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        // A pool thread has no Looper by default, so one is prepared here for code
                        // below that may need it. The null check matters because Looper.prepare
                        // throws if called twice on the same thread.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        if (null != data) {
                            // The picker puts the list in the extra keyed by this class's name. A
                            // null intent or a missing extra means nothing is sent.
                            ArrayList<ShareContact> shareContacts = (ArrayList<ShareContact>)data.getSerializableExtra(ShareToContactsActivity.class.getName());
                            if (null != shareContacts) {
                                List<ConversationConfig> conversationConfigs = new ArrayList<>();
                                for (ShareContact contactItem: shareContacts) {
                                    // Skips the signed-in user's own uid, so the link is never
                                    // sent to oneself.
                                    if (contactItem.id == LocalPreferences.getUid(TaltevoApp.getContext())) {
                                        continue;
                                    }
                                    MessageSessionManager messageSession = TaltevoApp.getUserMessageApp().getMessageSessionManager();
                                    MessageSession session = null;
                                    // Type 5 looks up a user-to-user session and type 2 a group
                                    // session. Type 6 looks up a group-to-group session within the
                                    // current entity context. Any other type leaves session null.
                                    switch(contactItem.type) {
                                        case 5:
                                            session = messageSession.getUserToUserSession(contactItem.id);
                                            break;
                                        case 2:
                                            session = messageSession.getGroupSession(contactItem.id);
                                            break;
                                        case 6:
                                            session = messageSession.getGroupToGroupSession(contactItem.id, EntityHelper.getEntityContextId());
                                            break;
                                        default:
                                    }
                                    // Each contact gets its own config and Console. The config is
                                    // kept in the list so its session can be snapshotted once the
                                    // loop ends.
                                    ConversationConfig conversationConfig = new ConversationConfig();
                                    conversationConfig.title = "";
                                    conversationConfig.messageSession = session;
                                    Console console = new Console(mActivity, conversationConfig);
                                    console.getConversation().sendLink(mItem.title
                                            , mItem.imgUrl
                                            , mItem.subContent
                                            , mItem.contentUrl);
                                    conversationConfigs.add(conversationConfig);
                                }
                                // Blocks this pool thread for five seconds after every send is
                                // issued. Only then are the message snapshots made, one per
                                // session sent to.
                                SystemClock.sleep(5000);
                                for (ConversationConfig conversationConfig: conversationConfigs) {
                                    ConversationUtils.makeMessageSnapshot(TaltevoApp.getContext(), conversationConfig.messageSession);
                                }
                            }
                        }
                        return null;
                    }
                }, null, false);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * If item is null, shows a short toast and starts nothing. Otherwise the item is stored
     * statically before the screen starts, because the background job reads it from there.
     */
    public static void actionActivityForResult(Activity activity, int requestCode, ShareActivity.Item item) {
        if (null == item) {
            ToastManager.showToastShort(activity, R.string.load_empty_data);
        } else {
            mItem = item;
            Intent intent = new Intent(activity, ShareToContactsActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
