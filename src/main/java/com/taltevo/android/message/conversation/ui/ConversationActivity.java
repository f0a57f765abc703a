/*
 * Opens and runs a chat screen for one message session. The static launchers find a session in one
 * of three ways: by object type, by session identifier, or by a pair of channels. They pack it
 * into a ConversationConfig, store that as JSON in the Intent and start the activity. onCreate
 * reads the config back, fills in defaults and, if the config is valid, builds the Console, the
 * adapter, the list and an optional input bar. The provider delivers pages to
 * onDataLoadedListener, and the loadingModel field tells that listener where to place the list
 * after each refresh; first load, sending and scrolling to the top each set it. Drafts are stored
 * per session, and the message app sees this session as active between onStart and onStop.
 */
package com.taltevo.android.message.conversation.ui;

import android.content.Context;
import com.taltevo.android.gallery.module.Image;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.draft.Draft;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.message.conversation.Console;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.message.conversation.ConversationAdapter;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.MessagePackage;
import com.taltevo.android.message.conversation.MessagePackageProvider;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.message.conversation.widget.ConversationInputView;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends BaseFragmentActivity {

    private static final String TAG = ConversationActivity.class.getSimpleName();

    /**
     * Intent extra that holds the whole ConversationConfig as JSON; when it is present, the
     * separate session id and back-to-main extras are ignored.
     */
    public static final String KEY_CONFIG = "key_config";

    /**
     * Fallback extra read only when KEY_CONFIG is absent; the message app turns it into the
     * config's session.
     */
    public static final String KEY_SESSION_ID = "key_session_id";

    /**
     * Fallback back-to-main extra, read only when KEY_CONFIG is absent and defaulting to true.
     */
    public static final String KEY_BACK_TO_MAIN = "key_back_to_main";

    private ConversationConfig config;

    private Console console;

    private PlayVoice playVoice;

    private ConversationInputView inputView;

    private ConversationAdapter conversationAdapter;

    private ListView listView;

    private UserActionListener userActionListener;

    /**
     * Page number from the last load; scrolling to the top asks the provider for pageNumber + 1.
     */
    private int pageNumber = 1;

    /**
     * True when the provider reported more pages than the current one; it gates the load of older
     * messages when the user scrolls to the top.
     */
    private boolean hasPrePage;

    /**
     * Unread anchor index reported with each load; it is -2 until the first load arrives.
     */
    private int unreadAnchorIndex = -2;

    /**
     * Loading header, shown while an older page is requested and hidden after every load.
     */
    private LinearLayout headLayout;

    /**
     * Tells the next onDataLoad how to place the list. firstTime and end jump to the bottom,
     * previous keeps the reader's place, and unknown only swaps the data.
     */
    private LoadingModel loadingModel = LoadingModel.firstTime;

    private enum LoadingModel {
        unknown,
        firstTime,
        previous,
        end,
    }

    /**
     * 根据对象类型打开会话
     *
     */
    public static void actionConversation(Context context, int objectType, long objectId, int flag) {
        // Delegates with no title and back-to-main on, and passes the Intent flags through.
        actionConversation(context, objectType, objectId, null, true, flag);
    }

    /**
     * 根据对象类型打开会话
     *
     */
    public static void actionConversation(Context context, int objectType, long objectId) {
        actionConversation(context, objectType, objectId, null, true, 0);
    }


    /**
     * Lets the caller choose whether Back returns to the main screen; no title and no extra flags.
     */
    public static void actionConversation(Context context, int objectType, long objectId, boolean back2main) {
        actionConversation(context, objectType, objectId, null, back2main, 0);
    }

    public static void actionConversation(Context context, int objectType, long objectId, String title) {
        actionConversation(context, objectType, objectId, title, true, 0);
    }

    /**
     * Picks the session from objectType: 5 gives a user-to-user session, 2 a group session, and 6
     * a group-to-group session in the current entity context. Any other type, or a null session
     * from the manager, only logs and shows the invalid-params toast. Otherwise the session, title
     * and back2main go into KEY_CONFIG as JSON.
     */
    public static void actionConversation(Context context, int objectType, long objectId, String title, boolean back2main, int flag) {
        MessageSessionManager messageSessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
        MessageSession messageSession = null;
        switch (objectType) {
            case 5:
                messageSession = messageSessionManager.getUserToUserSession(objectId);
                break;
            case 2:
                messageSession = messageSessionManager.getGroupSession(objectId);
                break;
            case 6:
                messageSession = messageSessionManager.getGroupToGroupSession(objectId, EntityHelper.getEntityContextId());
                break;
            default:
                break;
        }

        if (messageSession == null) {
            ELog.w(TAG, "actionConversation type=" + objectType + ", id=" + objectId);
            ToastManager.showToastShort(context, Res.string(context, "conversation_invalid_params"));
        } else {
            ConversationConfig config = new ConversationConfig();
            config.messageSession = messageSession;
            config.back2main = back2main;
            config.title = title;
            Intent intent = new Intent(context, ConversationActivity.class);
            intent.putExtra(KEY_CONFIG, ConversationConfig.toJson(config));
            // Zero keeps the default flags; setFlags replaces any flags rather than adding to
            // them.
            if (flag != 0) {
                intent.setFlags(flag);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The "conversation/open" route: its extras type, id, back2main and intentFlag name the
     * conversation as actionConversation takes it.
     */
    public static void conversation(Context context, Bundle bundle) {
        // A missing type or id reads as 0, which matches no case in actionConversation and ends in
        // the invalid-params toast. back2main defaults to true and intentFlag to 0.
        actionConversation(context, bundle.getInt("type"), bundle.getLong("id"), null,
                bundle.getBoolean("back2main", true), bundle.getInt("intentFlag"));
    }

    /**
     * 根据sessionIdentifier打开会话
     *
     */
    public static void actionActivity(Context context, String sessionIdentifier, boolean back2main) {
        ConversationConfig config = new ConversationConfig();
        // The session is not checked here; init's validity check decides whether the screen stays
        // open.
        config.messageSession = TaltevoApp.getUserMessageApp().getMessageSession(sessionIdentifier);
        config.back2main = back2main;

        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(KEY_CONFIG, ConversationConfig.toJson(config));
        context.startActivity(intent);
    }

    /**
     * 根据频道打开会话
     *
     */
    public static void actionActivity(Context context, String dstChannelType, long dstChannelToken, String srcChannelType, long srcChannelToken, long contextId) {
        // Builds a throwaway session from the channels only to learn its type, then swaps in the
        // manager's session for that type. A channel is added only when its type is non-empty and
        // its token is positive. For U2U a nonzero contextId replaces the destination token, and
        // U2G pairs the logged-in uid with the destination. A type that no case matches keeps the
        // throwaway session.
        MessageSessionManager messageSessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
        List<MessageChannel> participants = new ArrayList<>();
        if (!Utils.isNullString(dstChannelType) && dstChannelToken > 0) {
            MessageChannel dstChannel = new MessageChannel(dstChannelType, String.valueOf(dstChannelToken));
            participants.add(dstChannel);
        }
        if (!Utils.isNullString(srcChannelType) && srcChannelToken > 0) {
            MessageChannel srcChannel = new MessageChannel(srcChannelType, String.valueOf(srcChannelToken));
            participants.add(srcChannel);
        }

        MessageSession messageSession = new MessageSession();
        messageSession.setParticipants(participants);
        MessageSessionType type = messageSession.getSessionType();
        switch (type) {
            case U2U_SESSION:
                ELog.e(TAG, "sessionType:U2U_SESSION");
                if (contextId == 0) {
                    messageSession = messageSessionManager.getUserToUserSession(dstChannelToken);
                } else {
                    messageSession = messageSessionManager.getUserToUserSession(contextId);
                }
                break;
            case U2G_SESSION:
                ELog.e(TAG, "sessionType:U2G_SESSION");
                messageSession = messageSessionManager.getUserToGroupSession(LocalPreferences.getUid(context), dstChannelToken);
                break;
            case GROUP_SESSION:
                ELog.e(TAG, "sessionType:GROUP_SESSION");
                messageSession = messageSessionManager.getGroupSession(dstChannelToken);
                break;
            case U2U_CONTEXT_SESSION:
                ELog.e(TAG, "sessionType:U2U_CONTEXT_SESSION");
                messageSession = messageSessionManager.getUserToUserSession(contextId);
                break;
        }

        ConversationConfig config = new ConversationConfig();
        // Sessions opened by channel never send Back to the main screen.
        config.back2main = false;
        config.messageSession = messageSession;
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(KEY_CONFIG, ConversationConfig.toJson(config));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On this screen the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(Res.layout(this, "activity_conversation"));

        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new Intent saves the current draft, closes this instance and starts a fresh one, so
        // the new config gets its own console and views.
        super.onNewIntent(intent);
        saveDraft();
        finish();
        startActivity(intent);
    }

    private void init() {

        config = getConfig();

        // Defaults must be filled before the validity check, because the selection is derived from
        // the session here.
        initConversationConfig(config);

        // Finishing here does not return early, but an invalid config skips the setup below.
        if (!ConversationConfig.isValid(config)) {
            ToastManager.showToastShort(this, Res.string(this, "conversation_invalid"));
            finish();
        }

        // An invalid config skips all setup, leaving console and playVoice null. A screen finished
        // in onCreate is only destroyed, and onDestroy checks for them.
        if (ConversationConfig.isValid(config)) {

            playVoice = TaltevoApp.getPlayVoice();
            console = new Console(this, config);
            conversationAdapter = new ConversationAdapter(console);

            MessagePackageProvider provider = console.getMessagePackageProvider();
            // The listener is registered before any page is requested, so the first load reaches
            // the adapter.
            provider.setOnDataLoadedListener(onDataLoadedListener);

            // A title passed by the caller wins over the conversation's own title.
            if (config.title == null) {
                getActionBar().setTitle(console.getConversation().getTitle());
            } else {
                getActionBar().setTitle(config.title);
            }

            // The views must exist before loadDraft, which does nothing without an input view, and
            // before the first load, whose callback uses the list and the header.
            initView();
            loadDraft();
            // Messages are marked read on open, and onStop marks them again when the user leaves.
            console.getConversation().setAllMessage2Read();
            // loadingModel is still firstTime here, so the first load jumps to the newest message.
            provider.loadBestPage();
        }
    }

    private ConversationConfig getConfig() {

        // Builds the config from the KEY_CONFIG JSON when present; otherwise from the separate
        // extras, with the session left null when no id is given.
        ConversationConfig config;
        String configJson = getIntent().getStringExtra(KEY_CONFIG);
        if (configJson == null) {
            config = new ConversationConfig();

            String sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
            if (sessionId != null) {
                config.messageSession = TaltevoApp.getUserMessageApp().getMessageSession(sessionId);
            }
            config.back2main = getIntent().getBooleanExtra(KEY_BACK_TO_MAIN, true);

        } else {
            config = ConversationConfig.fromJson(configJson);
        }
        return config;
    }

    /**
     * Fills defaults in place: the selection filters by session identifier, rows sort by store
     * sequence then _id, readOnly is false and back2main is true. If the first participant is a
     * group channel and a member entity exists for that group id, the chat becomes read-only. That
     * happens when the cached group is public, has no privacy flag, or is not cached.
     */
    private void initConversationConfig(ConversationConfig config) {

        if (config != null) {
            if (config.selection == null && config.messageSession != null) {
                // A config without a session keeps a null selection and is left for the validity
                // check in init to reject.
                config.selection = "session_identifier='" + config.messageSession.getSessionIdentifier() + "'";
            }
            if (config.sortOrder == null) {
                config.sortOrder = "store_sequence ASC, _id ASC ";
            }
            if (config.readOnly == null) {
                config.readOnly = false;
            }
            if (config.back2main == null) {
                config.back2main = true;
            }

            if (config.messageSession != null && config.messageSession.getParticipants() != null
                    && config.messageSession.getParticipants().get(0) != null
                    && config.messageSession.getParticipants().get(0).getChannelType().equals(ChannelType.GROUP.getCode())) {
                long groupId = Long.valueOf(config.messageSession.getParticipants().get(0).getChannelToken());
                Entity entity = EntityCache.get(this, EntityType.MEMBER.getCode(), groupId);
                if (entity != null) {
                    GroupDTO groupDTO = GroupCacheSupport.getByGroupId(this, groupId);
                    if (groupDTO != null && groupDTO.getPrivateFlag() != null) {
                        if (groupDTO.getPrivateFlag().byteValue() == GroupPrivacy.PUBLIC.getCode()) {
                            config.readOnly = true;
                        }
                    } else {
                        // groupDTO为空, 或未设置私密标志
                        config.readOnly = true;
                    }

                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this session active in the message app while the screen is visible; onStop clears
        // it again.
        TaltevoApp.getUserMessageApp().setActiveMessageSession(config.messageSession);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Messages that arrived while the screen was open are marked read before the session stops
        // being active.
        console.getConversation().setAllMessage2Read();
        TaltevoApp.getUserMessageApp().setActiveMessageSession(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // console is null when init rejected the config; playVoice is set in the same branch, so
        // it is released only alongside the console.
        if (console != null) {
            console.destroy();
            playVoice.quit();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the draft first. With back2main on, it then brings the main screen to the front,
        // clearing activities above it, before this screen finishes.
        saveDraft();
        if (config.back2main) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        console.createMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow acts as Back, so it also saves the draft and may return to
        // the main screen. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            console.onMenuSelected(item);
        }
        return true;
    }

    private void loadDraft() {
        // Sessions without input support have no input view and keep no draft.
        if (inputView != null) {
            String content = Draft.get(this, getDraftKey(), "draft");
            inputView.mEtContent.setText(content);
        }
    }

    private void saveDraft() {
        if (inputView != null) {
            String content = inputView.mEtContent.getText().toString();
            Draft.save(this, getDraftKey(), "draft", content);
        }
    }

    /**
     * Drafts are stored under "session/" plus the session identifier, with the field name "draft",
     * so each session keeps its own unsent text.
     */
    private String getDraftKey() {
        StringBuffer buffer = new StringBuffer("session/");
        buffer.append(config.messageSession.getSessionIdentifier());
        return buffer.toString();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The list header holds the loading indicator for older pages and starts hidden.
        View listHead = inflater.inflate(Res.layout(this, "conversation_list_note_head"), null);
        headLayout = (LinearLayout) listHead.findViewById(Res.id(this, "conversation_note_head"));
        listView = (ListView) findViewById(Res.id(this, "conversation_family_list_view"));

        userActionListener = new UserActionListener();
        listView.setOnTouchListener(userActionListener);
        listView.setOnScrollListener(userActionListener);

        // Adding the header shifts list positions by one, so list position 0 is the header and not
        // a message.
        listView.addHeaderView(listHead);
        listView.setAdapter(conversationAdapter);
        headLayout.setVisibility(View.GONE);

        // Without input support inputView stays null, and every input-related path checks for
        // that.
        if (console.inputSupport()) {
            initInputView();
        }
    }

    private void initInputView() {
        inputView = new ConversationInputView(this) {

            // Empty text only shows a toast. Otherwise the field is cleared, the bar returns to
            // text mode, and loadingModel end makes the next load jump to the newest message.
            @Override
            public void sendText() {
                String text = mEtContent.getText().toString();
                if (Utils.isNullString(text)) {
                    ToastManager.showToastShort(getApplicationContext(),
                            Res.string(ConversationActivity.this, "toast_input_null_content"));
                } else {
                    mEtContent.setText("");
                    inputView.setInputFlag(ConversationInputView.INPUT_STATE_TEXT);
                    loadingModel = LoadingModel.end;
                    console.getConversation().sendText(text);
                }
            }

            @Override
            public void sendRecord(String path, int timeLen) {
                // Voice messages also set end, so the next load jumps to the newest message.
                loadingModel = LoadingModel.end;
                console.getConversation().sendAudio(path, timeLen);
            }

        };
        inputView.init(this, listView, playVoice, true);

        ViewGroup vg = (ViewGroup) findViewById(Res.id(this, "conversation_container"));
        vg.addView(inputView);

        // @-mention requests from the conversation go to onOperationListener, which is wired only
        // when an input bar exists.
        console.getConversation().setOnOperationListener(onOperationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are the attach fragment's; the camera path comes from that fragment,
        // which stored it before launching the camera.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相机返回
                case ConversationAttachFragment.REQUEST_CODE_CAMERA:
                    String imagePathCamera = inputView.mFragmentOthers.getCameraPicturePath();
                    loadingModel = LoadingModel.end;
                    console.getConversation().sendImage(imagePathCamera);
                    break;
                case ConversationAttachFragment.REQUEST_CODE_ALBUM:
                    if (data != null) {
                        // Each picked image is sent as its own message; the end mode is set once,
                        // before the loop.
                        ArrayList<Image> images = data.getParcelableArrayListExtra("files");
                        loadingModel = LoadingModel.end;
                        for (int i = 0; i < images.size(); i++) {
                            console.getConversation().sendImage(images.get(i).urlPath);
                        }
                    }
                    break;
            }
        }
    }

    private MessagePackageProvider.OnDataLoadedListener onDataLoadedListener = new MessagePackageProvider.OnDataLoadedListener() {
        @Override
        public void onDataLoad(int totalPage, final int pageNumber, final MessagePackage[] messagePackageList, int unreadAnchorIndex) {
            hasPrePage = totalPage > pageNumber ? true : false;
            ConversationActivity.this.pageNumber = pageNumber;
            ConversationActivity.this.unreadAnchorIndex = unreadAnchorIndex;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (loadingModel) {
                        case firstTime:
                        case end:
                            conversationAdapter.setMessagePackageList(messagePackageList);
                            // Selecting at the item count lands on the last row, because the
                            // header occupies position 0.
                            listView.setSelection(conversationAdapter.getCount());
                            break;
                        case previous:
                            // Keeps the reader in place. With 20 items before and 40 after the
                            // load, offset is 19 and the selection is 40 - 19 = 21. That is the
                            // first previously shown message once 20 older ones are added in front
                            // of it.
                            int offset = conversationAdapter.getCount() - 1;
                            conversationAdapter.setMessagePackageList(messagePackageList);
                            listView.setSelection(conversationAdapter.getCount() - offset);
                            break;
                        default:
                            conversationAdapter.setMessagePackageList(messagePackageList);
                            break;
                    }
                    // Every load hides the header and resets the mode, so only the next user
                    // action sets it again.
                    headLayout.setVisibility(View.GONE);
                    loadingModel = LoadingModel.unknown;
                }
            });
        }

        @Override
        public void onAssistInfoChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Redraws the existing rows without reloading any data.
                    conversationAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Touching the list closes the attachment and smiley panels and the keyboard; returning false
     * still lets the list scroll. When scrolling stops at the top, the next page is requested if
     * one exists.
     */
    private class UserActionListener implements View.OnTouchListener, AbsListView.OnScrollListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN &&
                    inputView != null) {
                inputView.isShowOthers(false);
                inputView.isShowSmileyPicker(false);
                inputView.inputRevert();
                if (SmileyUtils.isKeyBoardShow(ConversationActivity.this)) {
                    SmileyUtils.hideSoftInput(ConversationActivity.this, inputView.mEtContent);
                }
            }
            return false;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Position 0 is the header, so seeing it means the user has reached the top of the
                // messages.
                if (listView.getFirstVisiblePosition() == 0) {
                    if (hasPrePage) {
                        headLayout.setVisibility(View.VISIBLE);
                        loadingModel = LoadingModel.previous;
                        // The provider answers through onDataLoad, which places the list in
                        // previous mode.
                        console.getMessagePackageProvider().setActivePage(pageNumber + 1);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    private Conversation.OnOperationListener onOperationListener = new Conversation.OnOperationListener() {
        @Override
        public void onApplyUser(long uid, String displayName) {
            if (inputView != null) {
                // Appends "@", the display name and a space to whatever is typed, then focuses the
                // field.
                inputView.setTextContent(inputView.getTextContent() + "@" + displayName + " ");
                inputView.setFocus();
            }
        }
    };

}
