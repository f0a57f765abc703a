/*
 * Supplies the rows of a search-result list and picks one of three row layouts for each item.
 * getItemViewType chooses the layout from the item's data type and icon URL. getView inflates that
 * layout for a fresh row and passes the item to the matching holder, which is cached in the row's
 * tag. The two text-row holders remove the <em>…</em> marks from the subject and content and tint
 * the marked words. They also fill a footer line by parsing the item's footnote JSON according to
 * its content type. The icon holder instead tints each match of the keyword set through setKeyWord
 * in the subject.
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
import android.widget.TextView.BufferType;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.search.model.ActivityFoot;
import com.taltevo.android.vendor.modual.search.model.NewsFoot;
import com.taltevo.android.vendor.modual.search.model.PollFoot;
import com.taltevo.android.vendor.modual.search.model.SearchResultDto;
import com.taltevo.android.vendor.modual.search.model.TopicFoot;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * The three layout ids are the values getItemViewType returns, so they must stay within 0 to
     * VIEW_TYPE_COUNT - 1 for the list to keep one pool of recycled rows per layout.
     */
    public static final int LAYOUT_NORMAL = 0;
    public static final int LAYOUT_NO_PICTURE = 1;
    public static final int LAYOUT_ICON = 2;
    /**
     * Must equal the number of distinct values getItemViewType can return; adding a layout id
     * without raising this breaks view recycling.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list passed to the constructor is held as given, not copied, so the caller's later edits
     * show up after the adapter is notified; null is accepted and counts as empty.
     */
    private List<SearchResultDto> mData;
    /**
     * Read only by IconHolder while binding, so a new keyword shows only once the rows are bound
     * again.
     */
    private String mKeyword;

    public SearchResultAdapter(Context context, List<SearchResultDto> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = list;
    }

    public void setKeyWord(String keyWord) {
        mKeyword = keyWord;
    }

    /**
     * Data types 1 and 2 use the icon row. Type 0 uses the no-picture row when its icon URL is
     * null or empty, and otherwise the normal row, as does any other type. For example, type 0
     * with URL "" gives LAYOUT_NO_PICTURE.
     */
    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getCount, which is 0 when mData is null, so dto is not
        // null here.
        SearchResultDto dto = getItem(position);
        switch (dto.getDataType()) {
            case 2:
            case 1:
                return LAYOUT_ICON;
            case 0:
                return TextUtils.isEmpty(dto.getIconUrl()) ? LAYOUT_NO_PICTURE : LAYOUT_NORMAL;
            default:
                return LAYOUT_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SearchResultDto getItem(int position) {
        // Positions outside the list go straight to List.get, which throws for an index out of
        // range.
        return (mData == null ? null : mData.get(position));
    }

    @Override
    public long getItemId(int position) {
        SearchResultDto dto = getItem(position);
        // Gives 0 only when there is no data; otherwise the item's own id.
        return (dto == null ? 0 : dto.getId());
    }

    /**
     * The list hands back a recycled convertView only from the pool of the same view type, so the
     * holder stored in its tag is of the class matching that type. That is why the casts in the
     * three holder getters hold.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout is chosen only when no row is being reused; a reused row already has the layout
        // for this view type.
        if (convertView == null) {
            if (getItemViewType(position) == LAYOUT_NO_PICTURE) {
                convertView = mInflater.inflate(R.layout.list_item_search_result_no_picture, parent, false);
            } else if (getItemViewType(position) == LAYOUT_ICON) {
                convertView = mInflater.inflate(R.layout.list_item_search_icon, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.list_item_search_result, parent, false);
            }
        }

        SearchResultDto dto = getItem(position);
        
        // Binding runs on every call, new or reused row, so each bindView must reset every field
        // it might have set for an earlier item.
        if (getItemViewType(position) == LAYOUT_NO_PICTURE) {
            getNoPictureHolder(convertView).bindView(position, dto);
        } else if (getItemViewType(position) == LAYOUT_ICON) {
            getIconHolder(convertView).bindView(position, dto);
        } else {
            getHolder(convertView).bindView(position, dto);
        }

        return convertView;
    }

    /**
     * Lazily creates a holder the first time a row is bound and keeps it in the row's tag, so
     * later binds of the same row skip the findViewById lookups.
     */
    public Holder getHolder(View convertView) {
        Holder holder = null;
        holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Same tag caching as getHolder, for rows inflated from the no-picture layout.
     */
    public MoPictureHolder getNoPictureHolder(View convertView) {
        MoPictureHolder holder = null;
        holder = (MoPictureHolder) convertView.getTag();
        if (holder == null) {
            holder = new MoPictureHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Same tag caching as getHolder, for rows inflated from the icon layout.
     */
    public IconHolder getIconHolder(View convertView) {
        IconHolder holder = null;
        holder = (IconHolder) convertView.getTag();
        if (holder == null) {
            holder = new IconHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Binds the normal layout: highlighted title and content, an optional portrait image, and the
     * two-part footer.
     */
    private class Holder {
        NetworkImageView img;
        TextView tvCategory;
        LinearLayout layoutMore;

        TextView tvTitle;
        TextView tvContent;
        ImageView leftImg;
        TextView tvLocation;
        ImageView rightImg;
        TextView tvTime;

        public Holder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftImg = (ImageView) view.findViewById(R.id.img_left);
            rightImg = (ImageView) view.findViewById(R.id.img_right);
            img = (NetworkImageView) view.findViewById(R.id.img);
        }

        public void bindView(int position, SearchResultDto dto) {
            // These two views are hidden on every bind, including when dto is null, so no reused
            // row shows them.
            tvCategory.setVisibility(View.GONE);
            layoutMore.setVisibility(View.GONE);
            
            if(dto == null) {
                return;
            }


            // Subject and content carry <em> marks; the single-argument keywordHighlight strips
            // them and tints the words they enclosed.
            if(dto.getSubject() != null) {
                SpannableStringBuilder spannableTitle = keywordHighlight(dto.getSubject());
                tvTitle.setText(spannableTitle, BufferType.SPANNABLE);
            }else {
                tvTitle.setText("");
            }
            if(dto.getContent() != null) {
                SpannableStringBuilder spannableTitle = keywordHighlight(dto.getContent());
                tvContent.setText(spannableTitle, BufferType.SPANNABLE);
            } else {
                tvContent.setText("");
            }

            // Hides the image when the URL is empty so a reused row does not keep the previous
            // item's space or picture.
            if (!Utils.isNullString(dto.getIconUrl())) {
                img.setVisibility(View.VISIBLE);
                RequestManager.applyPortrait(img, dto.getIconUrl());
            } else {
                img.setVisibility(View.GONE);
            }

            // The footer fields are handed to the shared bindFootView, which both text holders
            // use.
            bindFootView(leftImg, tvLocation, rightImg, tvTime, dto);
        }
    }
    
    /**
     * Binds the no-picture layout in the same way as Holder, minus the image, which this layout
     * does not look up.
     */
    private class MoPictureHolder {
        
        TextView tvTitle;
        TextView tvContent;
        ImageView leftImg;
        TextView tvLocation;
        ImageView rightImg;
        TextView tvTime;
        TextView tvCategory;
        LinearLayout layoutMore;

        public MoPictureHolder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftImg = (ImageView) view.findViewById(R.id.img_left);
            rightImg = (ImageView) view.findViewById(R.id.img_right);
        }

        public void bindView(int position, SearchResultDto dto) {
            tvCategory.setVisibility(View.GONE);
            layoutMore.setVisibility(View.GONE);
            
            if(dto == null) {
                return;
            }

            if(dto.getSubject() != null) {
                SpannableStringBuilder spannableTitle = keywordHighlight(dto.getSubject());
                tvTitle.setText(spannableTitle, BufferType.SPANNABLE);
            }else {
                tvTitle.setText("");
            }
            if(dto.getContent() != null) {
                SpannableStringBuilder spannableTitle = keywordHighlight(dto.getContent());
                tvContent.setText(spannableTitle, BufferType.SPANNABLE);
            } else {
                tvContent.setText("");
            }

            bindFootView(leftImg, tvLocation, rightImg, tvTime, dto);
        }
    }
    
    /**
     * Binds the icon layout: a circular portrait and a name line highlighted by the adapter's
     * keyword rather than by <em> marks.
     */
    private class IconHolder {
        CircleImageView img;
        TextView tvCategory;
        LinearLayout layoutMore;

        View lineGrey;
        TextView tvName;

        public IconHolder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            lineGrey = view.findViewById(R.id.line_grey);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            img = (CircleImageView) view.findViewById(R.id.img);
        }

        public void bindView(int position, SearchResultDto dto) {
            tvCategory.setVisibility(View.GONE);
            layoutMore.setVisibility(View.GONE);
            
            if(dto == null) {
                return;
            }


            // With no keyword the subject is set as plain text; otherwise every match of mKeyword
            // is tinted.
            if(!TextUtils.isEmpty(dto.getSubject())) {
                if(TextUtils.isEmpty(mKeyword)) {
                    tvName.setText(dto.getSubject());                    
                }else{
                    SpannableStringBuilder spannableTitle = keywordHighlight(mKeyword, dto.getSubject());
                    tvName.setText(spannableTitle, BufferType.SPANNABLE);
                }
            }else {
                tvName.setText("");
            }

            // With no icon URL the recycled CircleImageView is cleared of the previous row's picture.
            if (TextUtils.isEmpty(dto.getIconUrl())) {
                //设置预置头像？
                img.setImageDrawable(null);
            } else {
                RequestManager.applyPortrait(img, dto.getIconUrl());
            }
        }
    }

    /**
     * Fills the footer's two icons and two texts from the item's footnote JSON, parsed into a
     * footnote class chosen by getContentType. The do/while(false) block lets break exit early
     * when dto or the JSON is null. A break inside the switch leaves only the switch, which then
     * also ends the block.
     */
    private void bindFootView(ImageView imageLeft, TextView tvLeft, ImageView imageRight, TextView tvRight, SearchResultDto dto) {
        do {
            if (dto == null) {
                break;
            }

            String footnoteJson = dto.getFootnoteJson();
            if (footnoteJson == null) {
                break;
            }

            // Switching on a String uses equals, so the content type must match one of the four
            // literals exactly, case included; any other value reaches default and leaves the
            // footer as it was.
            switch (dto.getContentType()) {

                // News footers show no icons. The left text is the author, followed by five
                // spaces, then the source, so author "A" and source "S" give "A     S"; a null
                // author drops both name and spacing.
                case "news":
                    imageLeft.setVisibility(View.GONE);
                    imageRight.setVisibility(View.GONE);

                    NewsFoot newsFoot = GsonHelper.fromJson(footnoteJson, NewsFoot.class);
                    if (newsFoot == null) {
                        break;
                    }

                    tvLeft.setText((newsFoot.getAuthor() == null ? "" : newsFoot.getAuthor() + "     ")
                            + (newsFoot.getSourceDesc() == null ? "" : newsFoot.getSourceDesc()));
                    // A null field shows as a single space rather than an empty string; the other
                    // footer cases do the same.
                    tvRight.setText(newsFoot.getCreateTime() == null ? " " : newsFoot.getCreateTime());

                    break;
                // Topic and poll footers show the author and time icons with the creator's
                // nickname and creation time.
                case "topic":
                    imageLeft.setVisibility(View.VISIBLE);
                    imageRight.setVisibility(View.VISIBLE);
                    imageLeft.setImageResource(R.drawable.ic_author);
                    imageRight.setImageResource(R.drawable.ic_time);

                    TopicFoot topicFoot = GsonHelper.fromJson(footnoteJson, TopicFoot.class);
                    if (topicFoot == null) {
                        break;
                    }

                    tvLeft.setText(topicFoot.getCreatorNickName() == null ? " " : topicFoot.getCreatorNickName());
                    tvRight.setText(topicFoot.getCreateTime() == null ? " " : topicFoot.getCreateTime());

                    break;
                case "poll":
                    imageLeft.setVisibility(View.VISIBLE);
                    imageRight.setVisibility(View.VISIBLE);
                    imageLeft.setImageResource(R.drawable.ic_author);
                    imageRight.setImageResource(R.drawable.ic_time);

                    PollFoot pollFoot = GsonHelper.fromJson(footnoteJson, PollFoot.class);
                    if (pollFoot == null) {
                        break;
                    }

                    tvLeft.setText(pollFoot.getCreatorNickName() == null ? " " : pollFoot.getCreatorNickName());
                    tvRight.setText(pollFoot.getCreateTime() == null ? " " : pollFoot.getCreateTime());

                    break;
                // Activity footers use a location icon instead of the author icon and show the
                // location and start time.
                case "activity":
                    imageLeft.setVisibility(View.VISIBLE);
                    imageRight.setVisibility(View.VISIBLE);
                    imageLeft.setImageResource(R.drawable.ic_locate);
                    imageRight.setImageResource(R.drawable.ic_time);

                    ActivityFoot activityFoot = GsonHelper.fromJson(footnoteJson, ActivityFoot.class);
                    if (activityFoot == null) {
                        break;
                    }

                    tvLeft.setText(activityFoot.getLocation() == null ? " " : activityFoot.getLocation());
                    tvRight.setText(activityFoot.getStartTime() == null ? " " : activityFoot.getStartTime());

                    break;

                default:
                    break;
            }

        } while (false);
    }

    /**
     * 在text中查找被mark直接包围的关键字，去掉mark并将字的颜色设置成高亮色
     * <em>中间夹着被标的关键字</em>
     *
     */
    private SpannableStringBuilder keywordHighlight(String text) {
        // Stays null and is returned as null when Utils.isNullString accepts the text.
        SpannableStringBuilder spannableString = null;
        do {
            if (Utils.isNullString(text)) {
                break;
            }

            final String prefixTag = "<em>";
            final String postfixTag = "</em>";
            // The spans index into this tag-free copy, so every offset found in the marked-up text
            // must be shifted left by the tags that come before it.
            String plainText = text.replace(prefixTag, "").replace(postfixTag, "");
            spannableString = new SpannableStringBuilder(plainText);
            int pos1 = 0;
            int pos2 = 0;
            // Counts the pairs already handled; each one removes 4 + 5 = 9 tag characters from
            // later offsets.
            int num = 0;
            while (pos1 >= 0) {
                // Maps the next opening tag to its position in the plain text. Searching from
                // pos2, the end of the last closing tag, never finds an earlier pair again.
                pos1 = text.indexOf(prefixTag, pos2) - num * (prefixTag.length() + postfixTag.length());

                // Beyond the shift for earlier pairs, the current opening tag sits before this
                // closing tag, so its length is taken off too. For "a<em>bc</em>d<em>e</em>", the
                // first pass gives the range 1 to 7 - 4 = 3 ("bc"). The second gives 13 - 9 = 4 to
                // 18 - 4 - 9 = 5 ("e"), matching the plain text "abcde".
                int end = text.indexOf(postfixTag, pos2) - prefixTag.length() - num * (prefixTag.length() + postfixTag.length());

                // When no tags are left, both lookups give -1. In the example with two pairs done,
                // pos1 = -1 - 18 = -19 and end = -1 - 4 - 18 = -23, so pos1 > end ends the loop.
                if (pos1 > end) {
                    break;
                }
                if (text.indexOf(prefixTag, pos2) < 0) {
                    break;
                }
                num++;

                // Moves the search past this closing tag for the next pair.
                pos2 = text.indexOf(postfixTag, pos2) + postfixTag.length();

                // The clickable span does nothing when clicked; its draw override only turns off
                // the underline that ClickableSpan otherwise draws. The color span that follows
                // supplies the tint.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, pos1, end, 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sdk_color_020)), pos1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (false);
        // A text without tags gets back the plain copy with no spans.
        return spannableString;
    }

    /**
     * highlight: keyword
     *
     */
    private SpannableStringBuilder keywordHighlight(String keyword, String text) {
        // Returns null when either argument is rejected by Utils.isNullString.
        SpannableStringBuilder spannableString = null;
        do {
            if (Utils.isNullString(keyword)) {
                break;
            }
            if (Utils.isNullString(text)) {
                break;
            }

            // Unlike the tag version, offsets here need no shift because the text is used
            // unchanged.
            spannableString = new SpannableStringBuilder(text);
            int pos1 = 0;
            int pos2 = 0;
            while (pos1 >= 0) {
                // String.indexOf is case-sensitive, so only exact-case matches are tinted.
                pos1 = text.indexOf(keyword, pos2);

                int end = pos1 + keyword.length();

                if (pos1 > end) {
                    break;
                }
                // Loop exit once no further match exists; for keyword "ab" in "xabyab", ranges 1
                // to 3 and 4 to 6 are tinted before this lookup returns -1.
                if (text.indexOf(keyword, pos2) < 0) {
                    break;
                }

                // Resumes after the whole match, so overlapping matches are skipped: "aa" in "aaa"
                // is tinted once.
                pos2 = text.indexOf(keyword, pos2) + keyword.length();

                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, pos1, end, 0);
                // Same tint resource as the tag version, so both kinds of highlight look alike.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sdk_color_020)), pos1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (false);
        return spannableString;
    }

}
