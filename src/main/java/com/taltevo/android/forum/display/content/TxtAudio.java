/*
 * Combines the post text with a voice control. The text is shown as in Txt, with the same line
 * limit outside the detail screen. The control appears only when the first attachment is audio;
 * bindView records its URL and asks the handler's PlayVoice to prepare it. A click starts
 * playback, and the control stays selected until the player reports onStop.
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

public class TxtAudio extends PostView implements View.OnClickListener, PlayVoice.OnVoiceStatusChanged{
    private TextView tvAudio;
    private PlayVoice play;
    private String resPath;
    private TextView tvPostContent;

    public TxtAudio(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
        // The player may be null; every use of it is guarded.
        play = handler.getPlayVoice();
    }

    @Override
    public View newView() {
        View view = View.inflate(context, Res.layout(context, "post_item_txt_audio"), null);
        tvPostContent = (TextView) view.findViewById(Res.id(context, "tv_post_content"));
        tvAudio = (TextView)view.findViewById(Res.id(context,"tv_voice_control"));
        // inDetail is read only at creation, so the first bindData fixes whether the text is
        // truncated.
        if(!inDetail) {
            tvPostContent.setMaxLines(context.getResources().getInteger(Res.integer(context,"post_content_lines_limit")));
            tvPostContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    @Override
    public void bindView() {
        // The text is set on every bind, whether or not there is an audio attachment.
        tvPostContent.setText(post.getPostDTO().getContent());
        List<AttachmentDTO> attachmentDTOs = post.getPostDTO().getAttachments();
        if (null != attachmentDTOs && attachmentDTOs.size() != 0) {
            AttachmentDTO attach = attachmentDTOs.get(0);
            // Only the first attachment is checked. When it is not audio, the control is left as
            // it is and resPath keeps its previous value.
            if (attach.getContentType().equals(PostContentType.AUDIO.getCode()) ) {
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
            // The control is selected only when a path exists and play returns true. Passing this
            // registers for the onStop callback.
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

    @Override
    public void onStop() {
        // Playback has ended, so the control goes back to its unselected state.
        tvAudio.setSelected(false);
    }
}
