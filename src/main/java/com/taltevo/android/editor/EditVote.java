/*
 * Builds a vertical list of vote option rows, with a footer holding an add button that always
 * stays below the rows. getView creates the layout once, with two empty rows followed by the
 * footer. addVoteItem and the delete listener keep editVoteItems numbered 1 to n in list order.
 * Clicking add appends a row and hides the button once the row count equals maxCount, and deleting
 * a row shows it again. checkValid needs at least two rows, each passing its own check, and
 * getVoteItems returns each row's data in the same order.
 */
package com.taltevo.android.editor;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.util.ArrayList;

public class EditVote extends EditView {
    private static final String KEY_VOTE_ITEM_PATH = "path";
    private static final String KEY_VOTE_ITEM_TEXT = "text";

    public static class VoteItem {
        public String imagePath;
        public String text;

        public VoteItem() {
        }
    }

    ArrayList<EditVoteItem> editVoteItems;
    private View footerView;
    TextView addButton;
    private LinearLayout itemLayout;

    /**
     * Removes the row and renumbers the rest from 1, so deleting row 2 of 3 turns the old row 3
     * into row 2, then shows the add button again.
     */
    private EditVoteItem.OnDeleteItemListener onDeleteItemListener = new EditVoteItem.OnDeleteItemListener() {
        @Override
        public void onDeleteItem(EditVoteItem item) {
            editVoteItems.remove(item);
            // Renumber the remaining items starting from 1
            int index = 1;
            for (EditVoteItem editVoteItem : editVoteItems) {
                editVoteItem.setIndex(index++);
            }

            addButton.setVisibility(View.VISIBLE);
        }
    };
    int maxCount;

    public EditVote(String type, int maxCount) {
        super(type);

        editVoteItems = new ArrayList<>();
        this.maxCount = maxCount;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup parent) {
        // The two starting rows are added before footerView exists, so addVoteItem skips its
        // footer move and the footer is appended after them.
        if (itemLayout == null) {
            itemLayout = new LinearLayout(parent.getContext());
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            addVoteItem(null);
            addVoteItem(null);
        }

        if (footerView == null) {
            footerView = layoutInflater.inflate(R.layout.topic_editer_vote, parent, false);
            addButton = (TextView) footerView.findViewById(R.id.topic_editer_vote_add);
            addButton.setOnClickListener(mMildClickListener);

            itemLayout.addView(footerView);
        }

        return itemLayout;
    }

    final void addVoteItem(VoteItem voteItem) {
        // Keep the footer as the last child of the layout
        if (itemLayout != null && footerView != null) {
            itemLayout.removeView(footerView);
        }
        // A null voteItem becomes an empty VoteItem, and the index is taken before adding, so a
        // third row gets 3.
        EditVoteItem editVoteItem = new EditVoteItem(onRequest, itemLayout, onDeleteItemListener, voteItem != null ? voteItem : new VoteItem());
        editVoteItem.setIndex(editVoteItems.size() + 1);
        editVoteItems.add(editVoteItem);

        if (itemLayout != null && footerView != null) {
            itemLayout.addView(footerView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches all child rows and the footer, but the fields keep their references, so a later
        // getView call does not rebuild anything.
        if (itemLayout != null) {
            itemLayout.removeAllViews();
        }
    }

    public ArrayList<VoteItem> getVoteItems() {
        ArrayList<VoteItem> items = new ArrayList<>();
        for (EditVoteItem item : editVoteItems) {
            items.add(item.getVoteItem());
        }
        return items;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.topic_editer_vote_add:
                    addVoteItem(null);
                    // Clears the error that checkValid may have put on the button.
                    addButton.setError(null);
                    // The count is read after adding, so with maxCount 4 the button hides when the
                    // fourth row appears; the test is equality, so a count already past maxCount
                    // leaves it visible.
                    addButton.setVisibility(maxCount == editVoteItems.size() ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public boolean checkValid() {
        // With fewer than two rows the error goes on the add button; otherwise the first row that
        // fails stops the check.
        if (editVoteItems.size() >= 2) {
            for (EditVoteItem item : editVoteItems) {
                if (!item.checkValid()) {
                    return false;
                }
            }
        } else {
            addButton.requestFocus();
            addButton.setError("需要最少2项哦");
            return false;
        }
        return true;
    }

    @Override
    public void useDraft(String editorDraft, SparseArray<String> sparseArray) {
    }

    @Override
    public void saveDraft(String editorDraft, SparseArray<String> sparseArray) {
        if (editVoteItems.size() == 0) {
        } else {
        }
    }

    private void updateUi() {
        int count = editVoteItems.size();
        if (count == 0) {
            itemLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);

        } else {

            itemLayout.setVisibility(View.VISIBLE);
        }
    }

}
