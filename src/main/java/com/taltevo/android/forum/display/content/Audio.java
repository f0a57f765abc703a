/*
 * Shows a voice control for a post whose first attachment is audio, using the PlayVoice supplied
 * by the handler. bindView records the attachment URL, asks the player to prepare it, and shows
 * the control unselected. A click starts playback, and the control stays selected until the player
 * reports onStop.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;

import java.util.List;

public class Audio extends PostView implements View.OnClickListener, PlayVoice.OnVoiceStatusChanged{
    private TextView tvAudio;
    private PlayVoice play;
    private String resPath;

    public Audio(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
        // The player may be null; each use of it below is guarded.
        play = handler.getPlayVoice();
    }

    @Override
    public View newView() {
        View v = View.inflate(context, Res.layout(context,"post_item_audio"), null);
        tvAudio = (TextView)v.findViewById(Res.id(context,"tv_voice_control"));
        return v;

    }

    @Override
    public void bindView() {
        List<AttachmentDTO> attachmentDTOs = post.getPostDTO().getAttachments();
        // Only the first attachment is checked, and the control is shown only when that
        // attachment's content type is the audio code.
        if (null != attachmentDTOs && attachmentDTOs.size() != 0) {
            AttachmentDTO attach = attachmentDTOs.get(0);
            if (attach.getContentType().equals(PostContentType.AUDIO.getCode())) {
                resPath = post.getPostDTO().getAttachments().get(0).getContentUrl();
                if (play != null) {
                    play.prepareLoad(resPath);
                }

                tvAudio.setVisibility(View.VISIBLE);
                // The selection is reset because the same view can be bound again for another
                // post.
                tvAudio.setSelected(false);
                tvAudio.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (play != null) {
            // The control is selected only when the path is non-empty and play returns true.
            // Passing this registers for the onStop callback.
            if (!TextUtils.isEmpty(resPath) && play.play(resPath, v, this)) {
                tvAudio.setSelected(true);
            } else {
                tvAudio.setSelected(false);
            }
        }
    }

    @Override
    public void onPrepare(int duration) {

    }

    /**
     * Playback has ended, so the control goes back to its unselected state.
     */
    @Override
    public void onStop() {
        tvAudio.setSelected(false);
    }
}
