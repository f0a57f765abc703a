/*
 * Pager adapter showing one cover image per MessageDTO. Each page is an inflated NetworkImageView
 * whose URL comes from parsing the message body as a RichLinkDTO. The message is kept as the
 * view's tag. Clicking a page runs the callback, removes that message from the list and notifies
 * the pager. getItemPosition then looks the tag up again and answers POSITION_NONE for removed
 * messages, so their pages are destroyed. The list passed in is stored by reference, so the
 * removals change the caller's list too.
 */
package com.taltevo.android.sdk.widget.promotion;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.link.RichLinkDTO;
import com.taltevo.rest.messaging.MessageDTO;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends PagerAdapter {

    PromotionDialog.OnPromotionClicked mCallback;
    /**
     * The constructor replaces this empty list, possibly with null; getCount and getMessage treat
     * null as empty.
     */
    private List<MessageDTO> mDtos = new ArrayList<>();

    public PromotionAdapter(List<MessageDTO> dtos, PromotionDialog.OnPromotionClicked onClicked){
        this.mDtos = dtos;
        this.mCallback = onClicked;
    }

    @Override
    public int getCount() {
        return mDtos == null ? 0 : mDtos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The tag is the MessageDTO set in instantiateItem and is matched by equals to find the
        // page's current index.
        Object tag = ((View) object).getTag();
        int index = 0;
        for(; index < mDtos.size(); index++) {
            if(tag.equals(mDtos.get(index))) {
                return index;
            }
        }
        // Tells the ViewPager to drop this page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The layout's root view is itself the NetworkImageView, which is why it is cast directly.
        final View contentView = View.inflate(container.getContext(), R.layout.pager_item_promotion, null);
        ((NetworkImageView) contentView).setImageMaxHeight(0);
        ((NetworkImageView) contentView).setImageMaxWidth(0);
        // Positions past the list give null, and a missing message or unparsable body leaves url
        // null for the loader.
        final MessageDTO messageDTO = getMessage(position);
        String url = null;
        if(messageDTO != null) {
            //设置图片
            RichLinkDTO dto = GsonHelper.fromJson(messageDTO.getBody(), RichLinkDTO.class);
            if(dto != null) {
                url = dto.getCoverUrl();
            }
        }
        RequestManager.applyPortrait(((NetworkImageView)contentView), 0, R.drawable.bg_default_grey, R.drawable.ic_promotion_failed, url);
        contentView.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Pages without a message ignore clicks.
                if(v.getTag() == null)
                    return;
                MessageDTO messageDTO = (MessageDTO) v.getTag();
                if(mCallback != null)
                    mCallback.onClicked(messageDTO);
                // After the callback runs, the clicked message is removed from the list and the
                // pager drops its page.
                if(mDtos != null && mDtos.remove(messageDTO))
                    notifyDataSetChanged();
            }
        });
        container.addView(contentView);
        // This tag is read both by the click handler and by getItemPosition.
        contentView.setTag(messageDTO);
        return contentView;
    }

    private MessageDTO getMessage(int position) {
        // Guards only the upper bound and a null list.
        if(mDtos == null || position >= mDtos.size()) {
            return null;
        }
        return mDtos.get(position);
    }

    private MildClickListener mOnClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if(v.getTag() == null)
                return;
            MessageDTO messageDTO = (MessageDTO) v.getTag();
            if(mCallback == null)
                return;
            mCallback.onClicked(messageDTO);
        }
    };
}
