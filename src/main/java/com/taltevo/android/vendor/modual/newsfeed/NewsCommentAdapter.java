/*
 * Backs a list of one news item's comments, reusing each recycled two-line row and overwriting
 * both texts on every bind.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.rest.news.NewsCommentDTO;

import java.util.List;

/**
 * Lists the comments of one news item: the commenter's name over the comment text.
 */
public class NewsCommentAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<NewsCommentDTO> comments;

    public NewsCommentAdapter(Context context, ListView listView, List<NewsCommentDTO> comments) {
        this.context = context;
        this.listView = listView;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null comment list counts as empty, so getItem and getView are never asked for a row.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public NewsCommentDTO getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = getItem(position).getId();
        // Comments without an id all report 0, so ids are unique only when the server sends them.
        return id == null ? 0 : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; both text views are set on every bind, so no
            // stale text survives.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        NewsCommentDTO comment = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.getCreatorNickName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.getContent());
        return convertView;
    }
}
