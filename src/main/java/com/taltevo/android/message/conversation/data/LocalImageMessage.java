/*
 * Sends an image message. execute runs on the app thread pool and reads the file size and name,
 * plus the pixel size and MIME type when decoding succeeds. It then stores a sending row and
 * uploads the file. On upload success the body is rebuilt with the server URL and URI and handed
 * to LocalMessage.sendOut; on failure the row is marked failed. onResend reads the stored body
 * back and repeats the upload, and setImagePath must be called before execute.
 */
package com.taltevo.android.message.conversation.data;

import android.graphics.BitmapFactory;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.messaging.ImageBody;
import com.taltevo.rest.messaging.MessageDTO;

import java.io.File;

public class LocalImageMessage extends LocalMessage
{
    private String imagePath;

    public LocalImageMessage(Conversation conversation, MessageSession messageSession) {
        super(conversation, messageSession);
    }

    public LocalImageMessage setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    @Override
    public void execute() {
        if(null != imagePath) {
            // The file reads, the bitmap header decode and the database insert all run off the
            // calling thread, so execute returns before the row exists.
            TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Void>() {
                @Override
                public Void run(ThreadPool.JobContext jc) {
                    final ImageBody imageBody = new ImageBody();
                    imageBody.setUrl(imagePath);
                    File file = new File(imagePath);
                    imageBody.setFileSize(file.length());
                    imageBody.setFilename(file.getName());
                    // When decodeOptions returns null, the body gets no width, height or format
                    // and is still stored and uploaded without them.
                    BitmapFactory.Options options = ImageUtils.decodeOptions(imagePath);
                    if(null != options) {
                        imageBody.setWidth(options.outWidth);
                        imageBody.setHeight(options.outHeight);
                        imageBody.setFormat(options.outMimeType);
                    }

                    MessageDTO messageDTO = createMessageDTO();
                    messageDTO.setBodyType(BodyType.IMAGE.getCode());
                    messageDTO.setBody(GsonHelper.toJson(imageBody));

                    // Inserted before the upload with the local path as url, so a retry through
                    // onResend uploads the same local file again.
                    ConversationMessage conversationMessage = insertMessageDTO(messageDTO);
                    submit(conversationMessage, imageBody);

                    return null;
                }
            });
        }
    }

    @Override
    public void onResend(ConversationMessage conversationMessage) {
        MessageDTO messageDTO = GsonHelper.fromJson(conversationMessage.json, MessageDTO.class);
        // The stored json is a MessageDTO whose body field is itself JSON text, which is why it is
        // parsed in two steps.
        ImageBody imageBody = GsonHelper.fromJson(messageDTO.getBody(), ImageBody.class);
        submit(conversationMessage, imageBody);
    }

    private void submit(final ConversationMessage conversationMessage, final ImageBody src) {
        UploadRequest uploadRequest = new UploadRequest(context, src.getUrl(), new UploadRestCallback() {
            @Override
            public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
                // The server URL goes only into the DTO that is sent; this class does not rewrite
                // the stored row's json, which keeps the local path.
                src.setUri(response.getResponse().getUri());
                src.setUrl(response.getResponse().getUrl());

                MessageDTO messageDTO = createMessageDTO();
                messageDTO.setBodyType(BodyType.IMAGE.getCode());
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
