/*
 * Turns a list of PostDTO search results into list rows. Each row is inflated only when no
 * recycled view is given, and its child views are cached in a Holder stored in the view's tag.
 * getView then fills the row from the post at that position: a poster image when one is found, a
 * title rendered from the subject's HTML, and a description line.
 */
package com.taltevo.android.forum.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.forum.Post;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostDTO;

import java.util.List;

public class PostResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PostDTO> posts;

    public PostResultAdapter(Context context, List<PostDTO> posts){

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.posts = posts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before results arrive.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public PostDTO getItem(int position) {
        // There is no bounds or null check; the list only asks for positions below getCount.
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // With a null root, the row is inflated without attaching it to a parent.
            convertView = inflater.inflate(Res.layout(context, "list_item_post_search_result"), null, false);
        }

        PostDTO post = getItem(position);

        // A recycled row already carries its Holder in the tag, so the findViewById lookups happen
        // once per inflated row.
        Holder holder = getHolder(convertView);

        //set data to holder view
        AttachmentDTO attach = Post.getPoster(post);
        // The poster is hidden when Post.getPoster finds no attachment, so a recycled row never
        // keeps a previous post's image.
        if(attach == null){
            holder.imgPoster.setVisibility(View.GONE);
        }else{
            holder.imgPoster.setVisibility(View.VISIBLE);
            RequestManager.applyPortrait(holder.imgPoster, attach.getContentUrl());
        }

         // A null subject clears the title instead of skipping it, so a recycled row doesn't keep
         // stale text.
         if (post.getSubject() == null) {
             holder.tvTitle.setText("");
            } else {
             holder.tvTitle.setText(Html.fromHtml(post.getSubject()));
            }

        if (post.getContent() == null) {
            holder.tvDesc.setText("");
        } else {
            holder.tvDesc.setText(Html.fromHtml(post.getContent()));
        }

        // This is what tvDesc finally shows: the creator nickname, four spaces, then the creation
        // time formatted by TimeUtils.format4Post.
        holder.tvDesc.setText(post.getCreatorNickName() + "    " + TimeUtils.format4Post(post.getCreateTime()));

        return convertView;
    }

    /**
     * Returns the Holder cached in the view's tag, creating and storing one on the first call for
     * that view.
     */
    public Holder getHolder(View view){

        Holder holder = (Holder) view.getTag();

        if(holder == null){
            holder = new Holder(view);
            view.setTag(holder);
        }

        return holder;
    }

    /**
     * Resolves each child view through Res by resource name, once per row view.
     */
    class Holder{

        public NetworkImageView imgPoster;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvDesc;

        public Holder(View view){
            imgPoster = (NetworkImageView) view.findViewById(Res.id(context, "img_poster"));
            tvTitle = (TextView) view.findViewById(Res.id(context, "tv_title"));
            tvContent = (TextView) view.findViewById(Res.id(context, "tv_content"));
            tvDesc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
        }

    }
}
