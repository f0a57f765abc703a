/*
 * Sends a voice message. setAudio describes a local file, and execute stores a sending row and
 * uploads the file. On upload success the body is rewritten with the server URL and URI and sent
 * through LocalMessage.sendOut. A failed upload marks the row failed, and onResend reads the
 * stored body back and repeats the upload. setAudio must be called before execute; otherwise
 * execute does nothing.
 */
package com.taltevo.android.message.conversation.data;

import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.messaging.AudioBody;
import com.taltevo.rest.messaging.MessageDTO;

import java.io.File;

public class LocalAudioMessage extends LocalMessage {
    private AudioBody audioBody;

    public LocalAudioMessage(Conversation conversation, MessageSession messageSession) {
        super(conversation, messageSession);
    }

    @Override
    public void execute() {
        if(null != audioBody) {
            MessageDTO messageDTO = createMessageDTO();
            messageDTO.setBodyType(BodyType.AUDIO.getCode());
            messageDTO.setBody(GsonHelper.toJson(audioBody));

            // The row is inserted with the local file path in its body before the upload starts;
            // onResend later reads that body back to retry.
            ConversationMessage conversationMessage = insertMessageDTO(messageDTO);
            submit(conversationMessage, audioBody);
        }
    }

    @Override
    public void onResend(ConversationMessage conversationMessage) {
        MessageDTO messageDTO = GsonHelper.fromJson(conversationMessage.json, MessageDTO.class);
        AudioBody audioBody = GsonHelper.fromJson(messageDTO.getBody(), AudioBody.class);
        submit(conversationMessage, audioBody);
    }

    /**
     * duration is stored as text. File size and name come from the file at audioPath, so a missing
     * file gives a size of 0.
     */
    public LocalAudioMessage setAudio(String audioPath, int duration) {
        audioBody = new AudioBody();
        audioBody.setUrl(audioPath);
        audioBody.setDuration(String.valueOf(duration));
        audioBody.setFormat("audio/m4a");
        File file = new File(audioPath);
        audioBody.setFileSize(file.length());
        audioBody.setFilename(file.getName());
        return this;
    }

    private void submit(final ConversationMessage conversationMessage, final AudioBody src) {
        UploadRequest uploadRequest = new UploadRequest(context, src.getUrl(), new UploadRestCallback() {
            @Override
            public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
                // The callback changes src, which in execute is the audioBody field, replacing the
                // local path with the server URL.
                src.setUrl(response.getResponse().getUrl());
                src.setUri(response.getResponse().getUri());

                MessageDTO messageDTO = createMessageDTO();
                messageDTO.setBodyType(BodyType.AUDIO.getCode());
                messageDTO.setBody(GsonHelper.toJson(src));

                sendOut(conversationMessage, messageDTO);
            }

            @Override
            public void onUploadFailed(UploadRequest request, String description) {
                conversationMessage.state = LocalMessageStatus.failed;
                update2DB(conversationMessage);
            }
        });
        uploadRequest.call();
    }
}
