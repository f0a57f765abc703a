/*
 * Sends a rich link message. setLink fills the link body, execute stores the message locally on a
 * background thread pool and then sends it, and onResend rebuilds the body from a stored message
 * to send it again. Both paths meet in submit, which builds a fresh link-typed payload and hands
 * it to sendOut. setLink has to run before execute, because execute reads the link that setLink
 * stores.
 */
package com.taltevo.android.message.conversation.data;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.link.RichLinkDTO;
import com.taltevo.rest.messaging.MessageDTO;

public class LocalLinkMessage extends LocalMessage {
    private static final String TAG = LocalLinkMessage.class.getSimpleName();

    private boolean mNetworkLink;
    private RichLinkDTO mRichLinkDTO;

    public LocalLinkMessage(Conversation session, MessageSession messageSession) {
        super(session, messageSession);
    }

    @Override
    public void execute() {
        TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Object>() {

            @Override
            public Object run(ThreadPool.JobContext jc) {
                return sendLinkMessage(jc);
            }

            // The stored copy is serialized before submit fills in empty strings, so its body can
            // lack those fields; submit then changes the shared mRichLinkDTO itself.
            public Void sendLinkMessage(ThreadPool.JobContext jc) {
                MessageDTO source = createMessageDTO();
                source.setBodyType(BodyType.LINK.getCode());
                source.setBody(GsonHelper.toJson(mRichLinkDTO));

                ConversationMessage message = insertMessageDTO(source);
                submit(message, mRichLinkDTO);

                return null;
            }
        });
    }

    @Override
    public void onResend(ConversationMessage message) {
        // The stored json is a whole MessageDTO whose body is itself link JSON, so it is parsed
        // twice.
        MessageDTO messageDTO = GsonHelper.fromJson(message.json, MessageDTO.class);
        RichLinkDTO body = GsonHelper.fromJson(messageDTO.getBody(), RichLinkDTO.class);
        submit(message, body);
    }

    private void submit(ConversationMessage conversationMessage, RichLinkDTO body){
        MessageDTO load = createMessageDTO();
        load.setBodyType(BodyType.LINK.getCode());

        // Only title, content and actionUrl get empty-string defaults; coverUrl is sent as it is.
        if (body.getTitle() == null) {
            body.setTitle("");
        }

        if (body.getContent() == null) {
            body.setContent("");
        }

        if (body.getActionUrl() == null) {
            body.setActionUrl("");
        }

        load.setBody(GsonHelper.toJson(body));
        sendOut(conversationMessage, load);
    }

    public LocalLinkMessage setLink(String title, String coverUrl, String description, String url) {
        mRichLinkDTO = new RichLinkDTO();
        mRichLinkDTO.setTitle(title);
        mRichLinkDTO.setCoverUrl(coverUrl);
        mRichLinkDTO.setContent(description);
        mRichLinkDTO.setActionUrl(url);
        return this;
    }
}
