/*
 * Renders a poll embedded in a post's detail view, either as a tickable list with a submit button
 * or as a result list with vote counts and percentage bars. bindView parses the post's embedded
 * JSON into the poll and its items. updateUi and layoutItem then rebuild the title and item rows
 * from the shared fields pollDTO, pollItemDTOs and checkedItemIds. Ticking a check button edits
 * checkedItemIds, and submit sends a vote request. When the vote completes, a result request
 * follows, and its response replaces the poll and items and redraws. newView must run before
 * bindView, because binding writes into the views it looks up.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.poll.PollConstants;
import com.taltevo.android.rest.poll.ShowPollResultRequest;
import com.taltevo.android.rest.poll.VoteRequest;
import com.taltevo.android.sdk.widget.ProportionTextView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.poll.ShowResultRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.poll.PollDTO;
import com.taltevo.rest.poll.PollItemDTO;
import com.taltevo.rest.poll.PollShowResultCommand;
import com.taltevo.rest.poll.PollShowResultResponse;
import com.taltevo.rest.poll.PollVoteCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票组件，在详情页显示
 */
public class PollInDetail extends PostView implements RestCallback, OnClickListener, PollConstants {

    /**
     * Request ids tag each call so onRestComplete can tell a finished vote from a finished result
     * fetch.
     */
    private static final int REST_POLL_RESULT = 1;
    private static final int REST_VOTE = 2;

    /**
     * A row's bar colour is picked by its position when it is first inflated: row i gets entry i.
     */
    private static final int[] PROGRESS_COLOR = new int[]{0xff1d70a6, 0xfff3585c, 0xfff5867b, 0xff9e5d9f, 0xfffae274, 0xfff58f3b, 0xff98cb6f, 0xff99d9f5, 0xff6ac7bd, 0xff01a99e};

    private ViewGroup itemLayout;
    private TextView titleView, submit;
    private View divider;

    /**
     * Both stay -1 until bindView reads a poll.
     */
    private long pollId = -1, postId = -1;
    private PollDTO pollDTO;
    private ArrayList<PollItemDTO> pollItemDTOs = new ArrayList<PollItemDTO>();
    /**
     * Ids of the items the user has ticked. This list drives the check icons and whether submit is
     * enabled, and it is kept across every redraw, including the one after new results arrive.
     */
    private ArrayList<Long> checkedItemIds = new ArrayList<Long>();

    public PollInDetail(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        // Keeps references to the views for later binding, and routes submit clicks to onClick.
        View view = View.inflate(context, Res.layout(context, "embed_poll_result"), null);
        itemLayout = (ViewGroup) view.findViewById(Res.id(context, "stub_object_data_vote_details_vote_item_layout"));
        titleView = (TextView) view.findViewById(Res.id(context, "stub_object_data_vote_details_title"));
        submit = (TextView) view.findViewById(Res.id(context, "stub_object_data_vote_details_submit"));
        submit.setOnClickListener(this);
        divider = view.findViewById(Res.id(context, "stub_object_data_vote_details_divider"));
        return view;
    }

    @Override
    public void bindView() {
        // The embedded JSON must hold a whole show-result response. If parsing gives null or no
        // poll, nothing is bound and pollDTO stays null.
        PollShowResultResponse response = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), PollShowResultResponse.class);
        if (response == null || response.getPoll() == null) {
            return;
        }

        List<PollItemDTO> itemDTOs = response.getItems();
        if (itemDTOs != null) {
            // Items are appended to the list, which starts empty for a new instance.
            pollItemDTOs.addAll(itemDTOs);
        }
        pollDTO = response.getPoll();
        pollId = pollDTO.getPollId();
        postId = post.getPostDTO().getId();

        updateUi();
    }

    /**
     * supportPoll picks the mode. Voting mode shows the choice kind and the anonymity in the
     * title. Result mode shows the poll count and, for status 3, an ended label.
     */
    private void updateUi() {
        if (supportPoll()) {
            submit.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // A null or zero flag means single choice, and any non-zero value means multiple
            // choice.
            String mutipleString = pollDTO.getMultiChoiceFlag() != null && pollDTO.getMultiChoiceFlag().intValue() != 0 ?
                    context.getString(Res.string(context, "multiple_choice")) : context.getString(Res.string(context, "single_choice"));
            String anonymousString = pollDTO.getAnonymousFlag() != null && pollDTO.getAnonymousFlag().intValue() != 0 ?
                    context.getString(Res.string(context, "forum_poll_vote_anonymous")) : "";
            // The format string takes the choice label, then the anonymous label, which is empty
            // when the poll is not anonymous.
            titleView.setText(String.format(context.getString(Res.string(context, "forum_poll_choose")), mutipleString, anonymousString));
            // Submit is enabled only while at least one item is ticked.
            submit.setEnabled(checkedItemIds.size() > 0);
        } else {
            submit.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Status 3 is the one that also disables voting in supportPoll. Here it adds the ended
            // label. A null status adds no label.
            titleView.setText(String.format(context.getString(Res.string(context, "forum_poll_vote_detail")), pollDTO.getPollCount(), pollDTO.getProcessStatus() != null && pollDTO.getProcessStatus().intValue() == 3 ? context.getString(Res.string(context, "forum_poll_vote_ended")) : ""));
        }
        layoutItem();
    }

    /**
     * Voting is offered only when the process status is known and is not 3, and the voter status
     * is exactly 1. Any null value gives result mode.
     */
    private boolean supportPoll() {
        return pollDTO != null
                && pollDTO.getProcessStatus() != null
                && pollDTO.getProcessStatus().intValue() != 3
                && pollDTO.getPollVoterStatus() != null
                && pollDTO.getPollVoterStatus().intValue() == 1;
    }

    /**
     * Reuses row views: it inflates only the missing rows, rebinds one row per item in order, and
     * hides any surplus rows.
     */
    private void layoutItem() {
        int itemChildCount = pollItemDTOs.size();
        int viewChildCount = itemLayout.getChildCount();

        // Example: with 2 existing rows and 4 items, rows 2 and 3 are inflated. With 5 rows and 3
        // items, nothing is inflated and rows 3 and 4 are hidden at the end.
        if (itemChildCount >= viewChildCount) {
            for (int i = viewChildCount; i < itemChildCount; i ++) {
                View childView = View.inflate(context, Res.layout(context, "embed_poll_result_item"), null);
                ViewHolder holder = new ViewHolder(childView);
                holder.number.setProgressColor(PROGRESS_COLOR[i]);
                childView.setTag(holder);
                itemLayout.addView(childView);
            }
        }

        int index = 0;
        // The total is the sum of the items' vote counts, not the poll's own count.
        int totalPollCount = getTotalPollingCount(pollItemDTOs);
        for (PollItemDTO dto : pollItemDTOs) {
            View childView = itemLayout.getChildAt(index);
            ViewHolder holder = (ViewHolder) childView.getTag();
            holder.index.setText(String.valueOf(index + 1) + ". ");
            holder.text.setText(dto.getSubject());
            if (supportPoll()) {
                holder.check.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                // The tag carries the item so onClick can read its id.
                holder.check.setTag(dto);
                if (checkedItemIds.contains(dto.getItemId())) {
                    holder.check.setImageResource(Res.drawable(context, "checkbox_multi_checked"));
                } else {
                    holder.check.setImageResource(Res.drawable(context, "checkbox_multi_unchecked"));
                }
            } else {
                holder.check.setVisibility(View.GONE);
                holder.number.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                int progress = 0;
                // The percentage uses integer division, so 3 of 7 votes gives 300 / 7 = 42. It
                // stays 0 unless both the poll count and the summed total are positive, which also
                // avoids dividing by zero.
                if (pollDTO.getPollCount() != null && pollDTO.getPollCount() > 0 && totalPollCount > 0) {
                    progress = dto.getVoteCount() * 100 / totalPollCount;
                }
                // The bar takes a fraction, so 42 becomes 0.42.
                holder.number.setProgress(0.01f * progress);
                holder.number.setText(String.format(context.getString(Res.string(context, "forum_poll_vote_count")), dto.getVoteCount(), progress));
            }
            // Rows without a cover URL hide the image. Otherwise the URL is kept as the tag that
            // onClick reads to open the viewer.
            if (Utils.isNullString(dto.getCoverUrl())) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setTag(dto.getCoverUrl());
                RequestManager.applyPortrait(holder.image, dto.getCoverUrl());
                holder.image.setVisibility(View.VISIBLE);
            }
            // Brings back rows hidden by an earlier pass that had fewer items.
            childView.setVisibility(View.VISIBLE);
            index++;
        }

        for (int i = itemChildCount; i < viewChildCount; i++) {
            itemLayout.getChildAt(i).setVisibility(View.GONE);
        }

    }

    /**
     * Adds up the items' vote counts. An empty list gives 0.
     */
    private int getTotalPollingCount(ArrayList<PollItemDTO> pollItemDTOs) {
        int count = 0;
        for (PollItemDTO dto : pollItemDTOs) {
            count += dto.getVoteCount();
        }
        return count;
    }

    @Override
    public void onClick(View view) {
        // Clicks come from every row's check button and image and from submit, and the view id
        // tells them apart.
        if (view.getId() == Res.id(context, "topic_editer_vote_item_check")) {
            PollItemDTO dto = (PollItemDTO) view.getTag();
            // Single choice: tapping the ticked item clears it, and tapping another replaces the
            // selection. All rows are then redrawn so the old tick disappears. Multiple choice
            // only swaps the tapped button's icon.
            if (pollDTO.getMultiChoiceFlag() == null
                    || pollDTO.getMultiChoiceFlag().intValue() == 0) {
                if (checkedItemIds.contains(dto.getItemId())) {
                    // The id goes to List.remove(Object), so it is removed by value, not by index.
                    checkedItemIds.remove(dto.getItemId());
                } else {
                    checkedItemIds.clear();
                    checkedItemIds.add(dto.getItemId());
                }
                layoutItem();
            } else {
                if (checkedItemIds.contains(dto.getItemId())) {
                    checkedItemIds.remove(dto.getItemId());
                    ((ImageButton)view).setImageResource(Res.drawable(context, "checkbox_multi_unchecked"));
                } else {
                    checkedItemIds.add(dto.getItemId());
                    ((ImageButton)view).setImageResource(Res.drawable(context, "checkbox_multi_checked"));
                }
            }
            // Checked again after every toggle, in both modes.
            submit.setEnabled(checkedItemIds.size() > 0);
        } else if (view.getId() == Res.id(context, "topic_editer_vote_item_image")) {
            String url = (String) view.getTag();
            // The URL is the tag that layoutItem set on the image.
            ImageViewerActivity.activeActivity(context, url);
        } else if (view.getId() == Res.id(context, "stub_object_data_vote_details_submit")) {
            vote();
        }
    }

    /**
     * Sends the ticked ids for this poll. The reply reaches onRestComplete under REST_VOTE.
     */
    private void vote() {
        PollVoteCommand cmd = new PollVoteCommand();
        cmd.setPollId(pollId);
        cmd.setItemIds(checkedItemIds);
        VoteRequest request = new VoteRequest(context, cmd);
        request.setId(REST_VOTE);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    /**
     * Fetches fresh poll state. Its reply reaches onRestComplete under REST_POLL_RESULT.
     */
    private void getPollResult() {
        PollShowResultCommand cmd = new PollShowResultCommand();
        cmd.setPollId(pollId);
        ShowPollResultRequest request = new ShowPollResultRequest(context, cmd);
        request.setId(REST_POLL_RESULT);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            // A finished vote does not update counts locally. It fetches fresh results instead.
            case REST_VOTE :
                getPollResult();
                break;
            case REST_POLL_RESULT :
                // The items are replaced rather than merged. The poll is replaced too, so the
                // server's new voter status decides whether the redraw shows result mode.
                List<PollItemDTO> dtos = ((ShowResultRestResponse)response).getResponse().getItems();
                pollItemDTOs.clear();
                if (dtos != null) {
                    pollItemDTOs.addAll(dtos);
                }
                pollDTO = ((ShowResultRestResponse)response).getResponse().getPoll();
                pollId = pollDTO.getPollId();
                updateUi();
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        return false;
    }

    /**
     * Holds one row's child views and is stored as the row's tag, so layoutItem can rebind the row
     * without looking the views up again. Image and check clicks go to the outer onClick.
     */
    private class ViewHolder {
        TextView index, text;
        ProportionTextView number;
        NetworkImageView image;
        ImageButton check;
        View divider;

        public ViewHolder(View view) {
            index = (TextView) view.findViewById(Res.id(context, "topic_editer_vote_item_index"));
            text = (TextView) view.findViewById(Res.id(context, "topic_editer_vote_item_text"));
            number = (ProportionTextView) view.findViewById(Res.id(context, "topic_editer_vote_item_number"));
            divider = view.findViewById(Res.id(context, "stub_object_data_vote_details_item_divider"));
            image = (NetworkImageView) view.findViewById(Res.id(context, "topic_editer_vote_item_image"));
            image.setOnClickListener(PollInDetail.this);
            check = (ImageButton) view.findViewById(Res.id(context, "topic_editer_vote_item_check"));
            check.setOnClickListener(PollInDetail.this);
        }

    }
}
