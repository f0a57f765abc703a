/*
 * Builds the poll post editor. After inflation it wires optional visible-scope and tag sub menus
 * to chooser screens. The poll settings are not cached; they are read straight from the views each
 * time getEmbedJson runs. That method looks up the end-time picker, the multiple-choice and
 * anonymous check boxes and the vote list by tag, then serializes a poll command whose start time
 * is the moment of the call. Because of those lookups, inflateSubLayout must have run and the
 * layout must hold all four tags before the JSON is built.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.forum.editor.subunit.EditCheckBox;
import com.taltevo.android.forum.editor.subunit.EditDateTimePicker;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.editor.subunit.EditVote;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.poll.PollItemDTO;
import com.taltevo.rest.poll.PollPostCommand;

import java.util.ArrayList;

public class PostEditorOfPoll extends PostEditor {
    /**
     * Tag names of the poll views; getEmbedJson uses TAG_NAME_TIME and literal strings equal to
     * the other three.
     */
    public static final String TAG_NAME_TIME= "time";
    public static final String TAG_NAME_MULTIPLE = "multiple";
    public static final String TAG_NAME_ANONYM = "anonym";
    public static final String TAG_NAME_VOTE = "vote";

    public EditSubMenu mSubMenuOfVisibleScope;
    public EditSubMenu mSubMenuOfTags;

    private Context mContext;

    public PostEditorOfPoll(Context context) {
        mContext = context;
    }

    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        mSubMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != mSubMenuOfVisibleScope) {
            mSubMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(mContext, getScopeId());
                    mSubMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }

        mSubMenuOfTags = (EditSubMenu) findEditViewByTagName("tag");
        if (null != mSubMenuOfTags) {
            mSubMenuOfTags.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The tag chooser is always opened with tag id 0, whatever was chosen before,
                    // and its result returns under REQUEST_TAGS.
                    Intent intent = ActivityTagChoosenFragment.buildIntent(mContext, 0L, 2, "活动标签");
                    mSubMenuOfTags.startActivityForResult(intent, EditSubMenu.REQUEST_TAGS);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        return 14L;
    }

    @Override
    public String getEmbedJson() {
        PollPostCommand cmd = new PollPostCommand();

        EditDateTimePicker timePicker = (EditDateTimePicker) findEditViewByTagName(TAG_NAME_TIME);
        // The start time is the clock at serialization, so two calls give different start times;
        // the stop time is the date and time chosen in the picker.
        cmd.setStartTime(DateUtils.getTime(System.currentTimeMillis()));
        cmd.setStopTime(DateUtils.getTime(timePicker.getDateAndTimeInMilles()));

        EditCheckBox multipleCheckBox = (EditCheckBox) findEditViewByTagName("multiple");
        // Multiple choice is sent as an int flag and anonymity as a byte; each is 1 when checked
        // and 0 otherwise.
        cmd.setMultiChoiceFlag(multipleCheckBox.isChecked() ? 1 : 0);

        EditCheckBox anonymousCheckBox = (EditCheckBox) findEditViewByTagName("anonym");
        cmd.setAnonymousFlag(anonymousCheckBox.isChecked() ? (byte) 1 : (byte) 0);

        EditVote voteView = (EditVote) findEditViewByTagName("vote");
        ArrayList<PollItemDTO> pollItemDTOs = new ArrayList<PollItemDTO>();
        // Item ids are the zero-based positions in the vote list: three options get ids 0, 1 and 2
        // in the order the vote view holds them. An empty vote list yields an empty item list.
        for(int i=0; i<voteView.getVoteItems().size(); i++) {
            EditVote.VoteItem item = voteView.getVoteItems().get(i);

            PollItemDTO pollItemDTO = new PollItemDTO();
            pollItemDTO.setItemId((long) i);
            pollItemDTO.setSubject(item.text);
            // The item's image path is passed as its cover URL.
            pollItemDTO.setCoverUrl(item.imagePath);
            pollItemDTOs.add(pollItemDTO);
        }


        cmd.setItemList(pollItemDTOs);

        return GsonHelper.toJson(cmd);
    }
}
