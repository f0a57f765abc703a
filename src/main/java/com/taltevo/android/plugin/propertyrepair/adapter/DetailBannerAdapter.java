/*
 * Pages through a task's attachment images in a ViewPager, with each page a NetworkImageView
 * loading the attachment's content URL. Each page stores its position as a tag. Tapping a page
 * opens ImageViewerActivity with the URLs of all attachments, starting at that index. A null list
 * gives zero pages.
 */
package com.taltevo.android.plugin.propertyrepair.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.pmtask.PmTaskAttachmentDTO;

import java.util.ArrayList;
import java.util.List;

public class DetailBannerAdapter extends PagerAdapter {

    List<PmTaskAttachmentDTO> mBannerList;
    Context mContext;

    public DetailBannerAdapter(Context context, List<PmTaskAttachmentDTO> bannerList) {
        mBannerList = bannerList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBannerList == null ? 0 : mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.banner_page_view, null);
        NetworkImageView banner_page = (NetworkImageView) view.findViewById(R.id.banner_page);
        banner_page.setImageMaxHeight(0);
        banner_page.setImageMaxWidth(0);
        String url = getBanner(position).getContentUrl();
        // An empty URL leaves the page without a requested image.
        if (Utils.isNullString(url)) {
            // no image to load
        } else {
            RequestManager.applyPortrait(banner_page, url);
        }

        // Read back by the click listener as the viewer's start index.
        view.setTag(position);
        view.setOnClickListener(mOnClickListener);

        container.addView(view);
        return view;
    }

    /**
     * Returns null for a null list or for a position past the end.
     */
    private PmTaskAttachmentDTO getBanner(int position) {
        if (null == mBannerList) {
            return null;
        }
        if (position < mBannerList.size()) {
            return mBannerList.get(position);
        }
        return null;
    }

    private MildClickListener mOnClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View view) {
            if (view.getTag() == null) {
                return;
            }

            // Unboxes the Integer position set in instantiateItem.
            int index = (int) view.getTag();
            ArrayList<Image> imageList = new ArrayList<Image>();

            String imageUrl = null;

            // open the viewer with every banner image, starting at the tapped one
            for (int i = 0; i < mBannerList.size(); i++) {
                // Null URLs are added too, so viewer indices match pager positions. For example,
                // tapping page 2 of 3 opens the viewer on three images at index 2.
                imageUrl = mBannerList.get(i).getContentUrl();
                imageList.add(new Image(imageUrl));
            }

            ImageViewerActivity.activeActivity(mContext, imageList, index, 0);
        }
    };
}
