/*
 * Binds a list of search results to list rows of three layouts: an icon row for data types 1 and
 * 2, a no-picture row for type 0 with an empty icon URL, and a picture row otherwise. getView
 * inflates the layout picked by getItemViewType when no recycled view is offered, then fetches or
 * creates the matching holder kept in the view's tag and calls its bindView. Each holder shows or
 * hides a category header and a "more" footer from the item's flags, sets highlighted text, and
 * wires the footer to open SearchDetailsListActivity with the keyword from setKeyword. The picture
 * and no-picture holders also fill a footnote row through bindFootView, which parses the item's
 * footnote JSON by content type.
 */
package com.taltevo.android.vendor.modual.search.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.search.SearchDetailsListActivity;
import com.taltevo.android.vendor.modual.search.model.ActivityFoot;
import com.taltevo.android.vendor.modual.search.model.NewsFoot;
import com.taltevo.android.vendor.modual.search.model.PollFoot;
import com.taltevo.android.vendor.modual.search.model.SearchResultDto;
import com.taltevo.android.vendor.modual.search.model.TopicFoot;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import java.util.List;

public class SearchResultCategoryAdapter extends BaseAdapter {

    /**
     * Row layout kinds returned by getItemViewType; the adapter contract requires view types from
     * 0 to getViewTypeCount() minus 1, so these values must stay below VIEW_TYPE_COUNT.
     */
    public static final int LAYOUT_NORMAL = 0;
    public static final int LAYOUT_NO_PICTURE = 1;
    public static final int LAYOUT_ICON = 2;

    /**
     * Number of distinct row layouts, which lets the list keep a separate recycle pool for each
     * layout.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private LayoutInflater mInflater;
    /**
     * Used for color lookups in both highlight methods and as the launch context when a footer
     * opens the details list.
     */
    Context mContext;
    private List<SearchResultDto> mData;
    /**
     * Keyword for the icon rows' name highlighting; when null or empty those names are shown
     * plain. Every footer click passes it on to the details list.
     */
    String mKeyword;

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * after notifyDataSetChanged; a null list yields zero rows.
     */
    public SearchResultCategoryAdapter(Context context, List<SearchResultDto> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    /**
     * Chooses by data type: 1 or 2 give the icon layout; 0 gives the no-picture layout when the
     * icon URL is empty and the normal layout otherwise; any other value, e.g. 5, falls back to
     * the normal layout.
     */
    @Override
    public int getItemViewType(int position) {
        SearchResultDto item = getItem(position);
        switch (item.getDataType()) {
            case 2:
            case 1:
                return LAYOUT_ICON;
            case 0:
                //没有图标的内容使用无图布局
                if (TextUtils.isEmpty(item.getIconUrl())){
                    return LAYOUT_NO_PICTURE;
                }
                return LAYOUT_NORMAL;
            default:
                return LAYOUT_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    /**
     * Only stores the keyword; rows already on screen keep their old highlighting until they are
     * bound again, e.g. after notifyDataSetChanged.
     */
    public void setKeyword(String mKeyword){
        this.mKeyword = mKeyword;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SearchResultDto getItem(int position) {
        // Null only when no list was given; an out-of-range position goes straight to List.get.
        SearchResultDto result = mData == null ? null : mData.get(position);
        return result;
    }

    @Override
    public long getItemId(int position) {
        SearchResultDto result = getItem(position);
        // A missing item reports id 0.
        return result == null ? 0 : result.getId();
    }

    /**
     * Builds or reuses a row and binds it. The list offers a recycled view only from the pool of
     * the same view type, which is what allows the tag to be cast to the holder class matching
     * that type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            if (getItemViewType(position) == LAYOUT_NO_PICTURE){
                // Passing the parent with attachToRoot false gives the row layout params from the
                // list while leaving attachment to the list itself.
                view = mInflater.inflate(R.layout.list_item_search_result_no_picture, parent, false);
            } else if (getItemViewType(position) == LAYOUT_ICON) {
                view = mInflater.inflate(R.layout.list_item_search_icon, parent, false);
            } else {
                view = mInflater.inflate(R.layout.list_item_search_result, parent, false);
            }

        }

        // Binding runs for fresh and recycled views alike, so each value a holder sets must be set
        // in every branch, or a recycled row would keep the previous item's values.
        SearchResultDto item = getItem(position);
        if (getItemViewType(position) == LAYOUT_NO_PICTURE){
            MoPictureHolder holder = getNoPictureHolder(view);
            holder.bindView(position,item);
        } else if (getItemViewType(position) == LAYOUT_ICON) {
            IconHolder holder = getIconHolder(view);
            holder.bindView(position, item);
        } else{
            Holder holder = getHolder(view);
            holder.bindView(position,item);
        }

        return view;
    }


    /**
     * Creates the holder on a view's first bind and stores it in the tag, so later binds of the
     * same view reuse the findViewById lookups done once in the constructor.
     */
    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Same tag caching as getHolder, for no-picture rows.
     */
    public MoPictureHolder getNoPictureHolder(View view) {
        MoPictureHolder holder = (MoPictureHolder) view.getTag();
        if (holder == null) {
            holder = new MoPictureHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Same tag caching as getHolder, for icon rows.
     */
    public IconHolder getIconHolder(View view) {
        IconHolder holder = (IconHolder) view.getTag();
        if (holder == null) {
            holder = new IconHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * View references for the icon row: category label, grey divider, name text, round image and
     * the "more" footer.
     */
    class IconHolder {
        LinearLayout layoutMore;
        View lineGrey;
        TextView tvName;
        TextView tvCategory;
        CircleImageView img;

        public IconHolder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            lineGrey = view.findViewById(R.id.line_grey);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            img = (CircleImageView) view.findViewById(R.id.img);
        }

        /**
         * Fills an icon row; a null item leaves the row's views untouched.
         */
        public void bindView(int position, SearchResultDto holderData) {
            if (holderData == null){
                return;
            }

            // The divider is shown with the header except on the first row (position 0), so the
            // list does not open with a line above its first category.
            if (holderData.isShowHeader()) {
                tvCategory.setVisibility(View.VISIBLE);
                lineGrey.setVisibility(View.VISIBLE);
                if (position == 0) {
                    lineGrey.setVisibility(View.GONE);
                }
            } else {
                tvCategory.setVisibility(View.GONE);
                lineGrey.setVisibility(View.GONE);
            }

            // Visibility is set in both directions so a recycled row never keeps a footer from an
            // earlier item.
            if (holderData.isShowFooter()) {
                layoutMore.setVisibility(View.VISIBLE);
            }else {
                layoutMore.setVisibility(View.GONE);
            }



            // With a keyword, each match in the subject is colored; e.g. keyword "ab" in "xabyab"
            // colors ranges 1 to 3 and 4 to 6.
            if (!TextUtils.isEmpty(holderData.getSubject())) {
                if (TextUtils.isEmpty(mKeyword)){
                    tvName.setText(holderData.getSubject());
                }else {
                    SpannableStringBuilder hightlight = keywordHighlight(mKeyword, holderData.getSubject());
                    tvName.setText(hightlight, TextView.BufferType.SPANNABLE);
                }
            }else {
                tvName.setText("");
            }

            // The round image is loaded through RequestManager.applyPortrait only when a URL is
            // present.
            if (!TextUtils.isEmpty(holderData.getIconUrl())) {
                img.setVisibility(View.VISIBLE);
                RequestManager.applyPortrait(img, holderData.getIconUrl());
            } else {
                //没有图标时隐藏
                img.setVisibility(View.GONE);
            }

            tvCategory.setText(TextUtils.isEmpty(holderData.getSearchTypeName()) ? " " : holderData.getSearchTypeName());

            // A new listener is set on each bind so the click uses this row's content type rather
            // than one left over from a recycled row.
            layoutMore.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    //跳转
                    SearchDetailsListActivity.actionActivity(mContext, mKeyword, holderData.getContentType(), "");
                }
            });

        }
    }

    /**
     * View references for the picture row: title, content, a network image, and a footnote row
     * made of a left icon, location or author text, a right icon and time text.
     */
    class Holder {

        ImageView leftImg;
        ImageView rightImg;
        NetworkImageView img;
        LinearLayout layoutMore;
        View lineGrey;
        TextView tvTitle;
        TextView tvContent;
        TextView tvLocation;
        TextView tvTime;
        TextView tvCategory;
        LinearLayout footLayout;

        public Holder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            lineGrey = view.findViewById(R.id.line_grey);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftImg = (ImageView) view.findViewById(R.id.img_left);
            rightImg = (ImageView) view.findViewById(R.id.img_right);
            img = (NetworkImageView) view.findViewById(R.id.img);
            footLayout = (LinearLayout) view.findViewById(R.id.footLayout);

        }

        /**
         * Fills a picture row; as in the icon row, header, divider and footer visibility follow
         * the item's flags.
         */
        public void bindView(int position, SearchResultDto holderData) {
            if (holderData == null){
                return;
            }

            if (holderData.isShowHeader()) {
                tvCategory.setVisibility(View.VISIBLE);
                lineGrey.setVisibility(View.VISIBLE);
                if (position == 0) {
                    lineGrey.setVisibility(View.GONE);
                }
            } else {
                tvCategory.setVisibility(View.GONE);
                lineGrey.setVisibility(View.GONE);
            }

            if (holderData.isShowFooter()) {
                layoutMore.setVisibility(View.VISIBLE);
            }else {
                layoutMore.setVisibility(View.GONE);
            }

            if (holderData == null){
                return;
            }

            if (holderData == null){
                return;
            }

            // Title and content go through the one-argument keywordHighlight, which colors text
            // wrapped in <em> tags inside the item text rather than matching mKeyword.
            if (holderData != null){
                if (holderData.getSubject() != null){
                    SpannableStringBuilder hightlight = keywordHighlight(holderData.getSubject());
                    tvTitle.setText(hightlight, TextView.BufferType.SPANNABLE);
                }else {
                    tvTitle.setText("");
                }

                if (holderData.getContent() != null){
                    SpannableStringBuilder hightlight = keywordHighlight(holderData.getContent());
                    tvContent.setText(hightlight, TextView.BufferType.SPANNABLE);
                }else {
                    tvContent.setText("");
                }

                // Visibility here rests on Utils.isNullString, not TextUtils.isEmpty as in the
                // icon row.
                if (!Utils.isNullString(holderData.getIconUrl())) {
                    img.setVisibility(View.VISIBLE);
                    RequestManager.applyPortrait(img, holderData.getIconUrl());
                } else {
                    img.setVisibility(View.GONE);
                }
                // Footnote texts and icons are filled from the item's JSON according to its
                // content type.
                bindFootView(footLayout, leftImg, tvLocation, rightImg, tvTime, holderData);

                // Only a null type name falls back to a space; an empty name is set as it is.
                tvCategory.setText(holderData.getSearchTypeName() == null ? " " : holderData.getSearchTypeName());

                layoutMore.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        //跳转
                        SearchDetailsListActivity.actionActivity(mContext, mKeyword, holderData.getContentType(), "");
                    }
                });
            }


        }
    }

    /**
     * Same as Holder but with no image view, for rows whose item has no icon URL.
     */
    class MoPictureHolder {

        ImageView leftImg;
        ImageView rightImg;
        LinearLayout layoutMore;
        View lineGrey;
        TextView tvTitle;
        TextView tvContent;
        TextView tvLocation;
        TextView tvTime;
        TextView tvCategory;
        LinearLayout footLayout;

        public MoPictureHolder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            lineGrey = view.findViewById(R.id.line_grey);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftImg = (ImageView) view.findViewById(R.id.img_left);
            rightImg = (ImageView) view.findViewById(R.id.img_right);
            footLayout = (LinearLayout) view.findViewById(R.id.footLayout);

        }

        /**
         * Fills a no-picture row with the same steps as Holder.bindView, leaving out the image.
         */
        public void bindView(int position, SearchResultDto holderData) {
            if (holderData == null){
                return;
            }

            if (holderData.isShowHeader()) {
                tvCategory.setVisibility(View.VISIBLE);
                lineGrey.setVisibility(View.VISIBLE);
                if (position == 0) {
                    lineGrey.setVisibility(View.GONE);
                }
            } else {
                tvCategory.setVisibility(View.GONE);
                lineGrey.setVisibility(View.GONE);
            }

            if (holderData.isShowFooter()) {
                layoutMore.setVisibility(View.VISIBLE);
            }else {
                layoutMore.setVisibility(View.GONE);
            }

            if (holderData == null){
                return;
            }

            if (holderData == null){
                return;
            }

            if (holderData != null){
                if (holderData.getSubject() != null){
                    SpannableStringBuilder hightlight = keywordHighlight(holderData.getSubject());
                    tvTitle.setText(hightlight, TextView.BufferType.SPANNABLE);
                }else {
                    tvTitle.setText("");
                }

                if (holderData.getContent() != null){
                    SpannableStringBuilder hightlight = keywordHighlight(holderData.getContent());
                    tvContent.setText(hightlight, TextView.BufferType.SPANNABLE);
                }else {
                    tvContent.setText("");
                }
                bindFootView(footLayout, leftImg, tvLocation, rightImg, tvTime, holderData);

                tvCategory.setText(holderData.getSearchTypeName() == null ? " " : holderData.getSearchTypeName());

                layoutMore.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        //跳转
                        SearchDetailsListActivity.actionActivity(mContext, mKeyword, holderData.getContentType(), "");
                    }
                });
            }


        }
    }

    /**
     * Parses the footnote JSON into a model chosen by content type and fills the footnote row:
     * news shows author and source with both icons hidden, activity shows location and start time
     * with locate and time icons, poll and topic show creator nickname and creation time with
     * author and time icons. In each case the row is shown when either text is non-empty and
     * hidden when both are empty.
     */
    private void bindFootView(LinearLayout footLayout, ImageView leftImg, TextView tvLocation, ImageView rightImg, TextView tvTime, SearchResultDto item){
        if (item == null || item.getFootnoteJson() == null){
            return;
        }
        String footnoteJson = item.getFootnoteJson();
        switch (item.getContentType()){
            case "news":
                leftImg.setVisibility(View.GONE);
                rightImg.setVisibility(View.GONE);

                NewsFoot foot = GsonHelper.fromJson(footnoteJson, NewsFoot.class);

                if (foot == null){
                    break;
                }
                // Author and source joined by five spaces: author "A" and source "B" give "A
                // B", author only gives "A" followed by five spaces, source only gives "B", and
                // neither gives an empty string.
                String location = (foot.getAuthor() == null ? "" : foot.getAuthor() + "     ")
                        + (foot.getSourceDesc() == null ? "" :foot.getSourceDesc());
                String time = foot.getCreateTime();
                tvLocation.setText(location);
                tvTime.setText(time);

                // The location string is never null here, so only its emptiness matters; when it
                // is empty the row is shown only if a time is present.
                if (!TextUtils.isEmpty(location)){
                    footLayout.setVisibility(View.VISIBLE);
                }else {
                    if (TextUtils.isEmpty(time)){
                        footLayout.setVisibility(View.GONE);
                    }else {
                        footLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Icons are set before parsing so an activity row always shows the locate and time
            // drawables.
            case "activity":
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);
                leftImg.setImageResource(R.drawable.ic_locate);
                rightImg.setImageResource(R.drawable.ic_time);

                ActivityFoot activityFoot = GsonHelper.fromJson(footnoteJson, ActivityFoot.class);
                if (activityFoot == null){
                    break;
                }
                String location1 = activityFoot.getLocation();
                String time1 = activityFoot.getStartTime();
                tvLocation.setText(location1);
                tvTime.setText(time1);

                if (!TextUtils.isEmpty(location1)){
                    footLayout.setVisibility(View.VISIBLE);
                }else {
                    if (TextUtils.isEmpty(time1)){
                        footLayout.setVisibility(View.GONE);
                    }else {
                        footLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // Poll footnotes reuse the location text view for the creator's nickname.
            case "poll":
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);
                leftImg.setImageResource(R.drawable.ic_author);
                rightImg.setImageResource(R.drawable.ic_time);

                PollFoot pollFoot = GsonHelper.fromJson(footnoteJson, PollFoot.class);
                if (pollFoot == null){
                    break;
                }
                String name = pollFoot.getCreatorNickName();
                String time2 = pollFoot.getCreateTime();
                tvLocation.setText(name);
                tvTime.setText(time2);

                if (!TextUtils.isEmpty(name)){
                    footLayout.setVisibility(View.VISIBLE);
                }else {
                    if (TextUtils.isEmpty(time2)){
                        footLayout.setVisibility(View.GONE);
                    }else {
                        footLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case "topic":
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);
                leftImg.setImageResource(R.drawable.ic_author);
                rightImg.setImageResource(R.drawable.ic_time);

                TopicFoot topicFoot= GsonHelper.fromJson(footnoteJson, TopicFoot.class);
                if (topicFoot == null){
                    break;
                }
                String name1 = topicFoot.getCreatorNickName();
                String time3 = topicFoot.getCreateTime();
                tvLocation.setText(name1);
                tvTime.setText(time3);

                // Same show-if-either-text rule as the cases above, written as one condition.
                if (!TextUtils.isEmpty(name1) || !TextUtils.isEmpty(time3)){
                    footLayout.setVisibility(View.VISIBLE);
                }else {
                    footLayout.setVisibility(View.GONE);
                }
                break;
            // Other content types leave the footnote views as they are.
            default:
                break;
        }

    }


    /**
     * Strips <em> and </em> tags and colors each formerly tagged part. Positions are found in the
     * tagged text, then shifted left by 9 characters (both tag lengths) for every pair already
     * removed; end is also shifted by the 4 characters of the opening tag. Returns null when
     * Utils.isNullString flags the input.
     */
    private SpannableStringBuilder keywordHighlight(String nullHighlight) {
        if (Utils.isNullString(nullHighlight)) {
            return null;
        }
        String keywordOriginal = nullHighlight;
        nullHighlight = nullHighlight.replace("<em>", "");
        nullHighlight = nullHighlight.replace("</em>", "");
        SpannableStringBuilder s = new SpannableStringBuilder(nullHighlight);
        int fromIndex = 0;
        int count = 0;
        int start = 0;
        int end = 0;
        while (start >= 0) {
            //位置按原文查找，再减去前面已去掉的<em></em>标签长度
            start = keywordOriginal.indexOf("<em>", fromIndex) - (("<em>").length() + ("</em>").length()) * count;
            end = keywordOriginal.indexOf("</em>", fromIndex) - ("<em>").length() - (("<em>").length() + ("</em>").length()) * count;
            // After the last pair both searches return -1, so start is -1 minus 9 times count and
            // end is 4 lower; start then exceeds end and the loop ends here.
            if (start > end) {
                break;
            } else if (keywordOriginal.indexOf("<em>", fromIndex) < 0) {
                break;
            }
            count++;
            // Paired with the color span below; the override keeps the default link drawing except
            // for the underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            };
            s.setSpan(clickableSpan, start, end, 0);
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sdk_color_020)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resumes after the closing tag just used, so the next pair is searched in the tagged
            // text from there.
            fromIndex = keywordOriginal.indexOf("</em>", fromIndex)+("</em>").length();

        }
        return s;
    }
    /**
     * Colors every case-sensitive occurrence of keyword in the text, scanning left to right.
     * Returns null when Utils.isNullString flags either argument.
     */
    private SpannableStringBuilder keywordHighlight(String keyword, String nullHighlight) {
        if (Utils.isNullString(keyword)||Utils.isNullString(nullHighlight)) {
            return null;
        }
        SpannableStringBuilder s = new SpannableStringBuilder(nullHighlight);
        String keywordOriginal = nullHighlight;
        int fromIndex = 0;
        int start = 0;
        int end = 0;
        while (start >= 0) {
            // Unlike the one-argument version, positions come straight from the text, since
            // nothing is removed.
            start = keywordOriginal.indexOf(keyword, fromIndex);
            end = keyword.length()+ start;
            if (start > end) {
                break;
            } else if (keywordOriginal.indexOf(keyword, fromIndex) < 0) {
                break;
            }
            // Resumes after the match, so matches never overlap.
            fromIndex = keywordOriginal.indexOf(keyword, fromIndex)+ keyword.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            };
            s.setSpan(clickableSpan, start, end, 0);
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sdk_color_020)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return s;
    }
}
