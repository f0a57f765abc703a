/*
 * Builds an editor for a poll's options as one vertical LinearLayout that holds a row per
 * EditVoteItem, with a footer holding the add button kept as its last child. getView creates the
 * layout lazily with two empty rows, then inflates the footer once. Each add detaches the footer,
 * lets the new EditVoteItem append its own row, and re-attaches the footer so it stays at the
 * bottom. editVoteItems follows the rows in display order with 1-based indexes; getVoteItems and
 * checkValid read it once editing is done.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

import java.util.ArrayList;

/**
 * 投票编辑器
 */
public class EditVote extends EditView implements View.OnClickListener {
    /**
     * Upper limit on option rows; onClick hides the add button once the row count equals it.
     */
    private int maxCount;

    private static final String KEY_VOTE_ITEM_PATH = "path";
    private static final String KEY_VOTE_ITEM_TEXT = "text";

    private TextView addButton;
    private LinearLayout itemLayout;

    /**
     * Same order as the rows shown above the footer; deletions are applied here by the row's
     * delete listener.
     */
    private ArrayList<EditVoteItem> editVoteItems = new ArrayList<EditVoteItem>();

    private View footerView;

    // 列表默认至少显示2个item
    public EditVote(String key, int maxCount) {
        super(key);
        this.maxCount = maxCount;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        // The layout must exist before any row is added, since each EditVoteItem appends its view
        // to it; the footer does not exist yet, so these two adds skip the footer handling.
        if(itemLayout == null){
            itemLayout = new LinearLayout(container.getContext());
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            addVoteItem(null);
            addVoteItem(null);
        }

        Context context = TaltevoApp.getContext();
        if (footerView == null) {
            footerView = inflater.inflate(Res.layout(context, "topic_editer_vote"), container, false);
            addButton = (TextView)footerView.findViewById(Res.id(context, "topic_editer_vote_add"));
            addButton.setOnClickListener(this);

            itemLayout.addView(footerView);
        }

        return itemLayout;
    }

    private void addVoteItem(EditVote.VoteItem voteItem) {
        if (itemLayout != null && footerView != null) {
            itemLayout.removeView(footerView);
        }

        // The EditVoteItem constructor inflates and appends its row to itemLayout, so with the
        // footer removed the new row lands last.
        EditVoteItem item = new EditVoteItem(onRequest, itemLayout, onDeleteItemListener, null != voteItem ? voteItem : new VoteItem());
        // Indexes are 1-based: the first row gets 1, the third gets 3.
        item.setIndex(editVoteItems.size() + 1);
        editVoteItems.add(item);


        if (itemLayout != null && footerView != null) {
            itemLayout.addView(footerView);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the footer along with the rows.
        if (itemLayout != null) {
            itemLayout.removeAllViews();
        }
    }

    /**
     * Returns the same VoteItem instances the rows edit, so it reflects text typed so far.
     */
    public ArrayList<EditVote.VoteItem> getVoteItems() {
        ArrayList<EditVote.VoteItem> voteItems = new ArrayList<EditVote.VoteItem>();
        for (EditVoteItem editVoteItem : editVoteItems) {
            voteItems.add(editVoteItem.getVoteItem());
        }
        return voteItems;
    }

    @Override
    public boolean checkValid() {
        // Fewer than two options puts the error on the add button; otherwise stops at the first
        // row that reports itself invalid.
        if (editVoteItems.size() < 2) {
            addButton.requestFocus();
            addButton.setError("需要最少2项哦");
            return false;
        }

        for (EditVoteItem editVoteItem : editVoteItems) {
            if (!editVoteItem.checkValid())
                return false;
        }
        return true;
    }

    @Override
    public void useDraft(String jsonFormObjectString, SparseArray<String> filePaths) {
    }

    @Override
    public void saveDraft(String jsonFormObjectString, SparseArray<String> filePaths) {
    }

    @Override
    public void onClick(View v) {
        int topicEditerVoteAddId = Res.id(TaltevoApp.getContext(), "topic_editer_vote_add");
        if (v.getId() == topicEditerVoteAddId) {
            addVoteItem(null);
            addButton.setError(null);
            // With maxCount 5, adding the fifth row hides the button.
            addButton.setVisibility(maxCount == editVoteItems.size() ? View.GONE : View.VISIBLE);
        }
    }

    private EditVoteItem.OnDeleteItemListener onDeleteItemListener = new EditVoteItem.OnDeleteItemListener() {
        @Override
        public void onDeleteItem(EditVoteItem delItem) {
            // Renumbers from 1, so deleting row 2 of 3 turns the old row 3 into row 2; one row
            // fewer is below the limit again, so the button comes back.
            editVoteItems.remove(delItem);
            int i = 1;
            for (EditVoteItem editVoteItem : editVoteItems) {
                editVoteItem.setIndex(i++);
            }
            addButton.setVisibility(View.VISIBLE);
        }
    };

    private void updateUi() {
        int count = editVoteItems.size();
        if (count == 0) {
            itemLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Plain holder for one option's text and local image path, changed in place by its
     * EditVoteItem.
     */
    public static class VoteItem{
        public String imagePath;
        public String text;

        public VoteItem(){

        }

    }
}
