/*
 * Builds the displayable package list for one page of a conversation on a background thread and
 * hands it to a listener. A content observer on the conversation-message URI marks the loader
 * dirty when cached messages change, while setActivePage and loadBestPage start the thread on
 * first use and wake it. Each pass reads the page from the database, interleaves time dividers and
 * a history divider through packMessage, and delivers the result only if no newer change arrived
 * meanwhile. The history marker is read under the "history/id" key when the thread starts and
 * written back by saveHistoryId, which destroy also calls.
 */
package com.taltevo.android.message.conversation;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.ConversationMessage;
import com.taltevo.android.message.conversation.data.PathObject;
import com.taltevo.android.message.conversation.holder.DividerMsg;
import com.taltevo.android.message.conversation.holder.MessageHolderType;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagePackageProvider {

    private static final String TAG = MessagePackageProvider.class.getSimpleName();

    private Context context;
    private Conversation conversation;
    private ConversationConfig config;

    private LoadThread loadThread;

    /**
     * -1 means no page has been requested yet, so the first setActivePage call with any other
     * value starts loading.
     */
    private int activePage = -1;

    private MessagePackage historyDivider;
    /**
     * Id of the last message seen in an earlier session, or -1 when nothing is stored; packMessage
     * places the history divider right after it.
     */
    private int historyId;

    private OnDataLoadedListener onDataLoadedListener;

    private ContentObserver contentObserver;

    public MessagePackageProvider(Context context, ConversationConfig config, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;
        this.config = config;
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                if(loadThread != null){
                    loadThread.notifyDirty();
                }
            }
        };
        // Passing true also reports changes to URIs below this one, so those changes mark the
        // loader dirty as well.
        context.getContentResolver().registerContentObserver(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                true, contentObserver);
        // Created but not started; setActivePage or loadBestPage starts it on first use.
        loadThread = new LoadThread();
    }

    public void setOnDataLoadedListener(OnDataLoadedListener onDataLoadedListener) {
        this.onDataLoadedListener = onDataLoadedListener;
    }

    public OnDataLoadedListener getOnDataLoadedListener() {
        return onDataLoadedListener;
    }

    /**
     * The listener is cleared first so no further results are delivered, and with context cleared
     * a pass already running gets -1 and an empty list from packMessage.
     */
    public void destroy() {
        saveHistoryId();
        this.onDataLoadedListener = null;
        context.getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = null;
        context = null;
        loadThread.finish();
        loadThread = null;
    }

    /**
     * Asking for the page already active does nothing.
     */
    public void setActivePage(int activePage) {
        if (activePage != this.activePage) {
            this.activePage = activePage;
            if (!loadThread.isAlive()) {
                loadThread.start();
            }
            loadThread.notifyDirty();
        }
    }

    /**
     * Asks the loader to pick the page holding historyId, falling back to page 1.
     */
    public void loadBestPage() {
        if (!loadThread.isAlive()) {
            loadThread.start();
        }
        loadThread.loadBestPage();
    }

    /**
     * Runs on the loader thread before its first pass; Integer.valueOf throws
     * NumberFormatException if the stored value is not numeric.
     */
    private void loadHistoryId() {
        String v = conversation.getAssistInfoProvider().getInfoValue(config.messageSession.getSessionIdentifier(),
                "history/id");
        if (v != null) {
            historyId = Integer.valueOf(v);
        } else {
            historyId = -1;
        }
    }

    public void saveHistoryId() {
        int id = conversation.getLastConversationMessageId();
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = config.messageSession.getSessionIdentifier();
        assistInfo.tagKey = "history/id";
        assistInfo.tagValue = String.valueOf(id);
        conversation.getAssistInfoProvider().saveInfo(assistInfo);
    }

    /**
     * Fills messagePackages and returns the index of the history divider in it, or -1 when none
     * was added.
     */
    private int packMessage(List<MessagePackage> messagePackages, List<PathObject> pathObjects) {
        long lastDateMsg = 0;
        int imPosition = -1;
        Context context = this.context;
        if (context == null) {
            return imPosition;
        }
        if (pathObjects.size() != 0) {
            int size = pathObjects.size();
            for (int j = 0; j < size; j++) {
                PathObject pathObject = pathObjects.get(j);
                MessagePackage messagePackage = pathObject.getMessagePackage();
                ConversationMessage conversationMessage = pathObject.getConversationMessage();
                // lastDateMsg starts at 0, so the first message always gets a divider. Diffs are
                // measured from the last divider, not the last message: messages at 10:00, 10:03
                // and 10:09 get dividers before the first and third only.
                long diff = conversationMessage.createTime - lastDateMsg;

                // Insert a time divider when more than five minutes passed since the last one
                if (diff > 5 * 60 * 1000) {
                    messagePackages.add(new MessagePackage(MessageHolderType.DIVIDER,
                            new DividerMsg(DateUtils.formatMsgTime(conversationMessage.createTime, context))));
                    lastDateMsg = conversationMessage.createTime;
                }

                if (messagePackage == null) {
                    // Caching the built package on the PathObject lets later passes reuse it.
                    messagePackage = ConversationUtils.getMessagePackage(context, conversationMessage);
                    pathObject.setMessagePackage(messagePackage);
                }
                messagePackages.add(messagePackage);

                // Mark where the previously read history ends, unless it is the last message
                if (pathObject.getConversationMessage()._id == historyId && j != size - 1) {
                    if (historyDivider == null) {
                        // One divider instance is reused across passes.
                        historyDivider = new MessagePackage(MessageHolderType.DIVIDER,
                                new DividerMsg(context.getString(Res.string(context,
                                        "conversation_msg_package_history_divider"))));
                    }
                    // Size before the add is the index the divider will occupy.
                    imPosition = messagePackages.size();
                    messagePackages.add(historyDivider);
                }
            }
        }
        return imPosition;
    }

    private class LoadThread extends Thread {

        /**
         * Starts true so the first pass loads right after loadHistoryId.
         */
        private volatile boolean isDirty = true;
        private volatile boolean active = true;
        private volatile boolean loadBestPage;

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            loadHistoryId();
            // Under the lock the thread sleeps until notifyDirty, loadBestPage or finish wakes it.
            // The flag is cleared before loading, so a change arriving during a load sets it again
            // and causes another pass.
            while (active) {
                synchronized (this) {
                    if (!isDirty) {
                        try {
                            if (active) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        continue;
                    }

                    isDirty = false;
                }
                int totalPage = conversation.getTotalPage();
                int activePage = MessagePackageProvider.this.activePage;
                if (loadBestPage) {
                    // A result of 0 or less means the history message was not found on any page.
                    activePage = conversation.findPage(historyId);
                    if (activePage <= 0) {
                        activePage = 1;
                    }
                    MessagePackageProvider.this.activePage = activePage;
                    loadBestPage = false;
                }
                List<PathObject> pathObjects = conversation.getMessagesFromDB(MessagePackageProvider.this.activePage);
                // A change arrived during the database read, so this result is stale; skipping it
                // lets the loop reload.
                if (!isDirty) {
                    List<MessagePackage> messagePackages = new ArrayList<>();
                    int imPosition = packMessage(messagePackages, pathObjects);
                    OnDataLoadedListener listener = onDataLoadedListener;
                    if (!isDirty && listener != null) {
                        MessagePackage[] packages = new MessagePackage[messagePackages.size()];
                        messagePackages.toArray(packages);
                        // Called on the loader thread, not the main thread, so receivers must post
                        // any UI work themselves.
                        listener.onDataLoad(totalPage, activePage, packages, imPosition);
                    }
                }
            }
        }

        /**
         * Wakes a waiting loader so the loop sees active false and exits; a pass already running
         * still completes.
         */
        public synchronized void finish() {
            active = false;
            notifyAll();
        }

        public synchronized void notifyDirty() {
            isDirty = true;
            notifyAll();
        }

        public synchronized void loadBestPage() {
            loadBestPage = true;
            isDirty = true;
            notifyAll();
        }
    }

    public interface OnDataLoadedListener {
        /**
         * historyPosition is the index of the history divider in messagePackages, or -1.
         */
        void onDataLoad(int totalPage, int activePage, MessagePackage[] messagePackages, int historyPosition);

        void onAssistInfoChanged();
    }
}
