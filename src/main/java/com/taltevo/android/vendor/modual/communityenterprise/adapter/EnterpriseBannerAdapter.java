/*
 * Pages through enterprise attachments, one image per page, for the detail screen's banner. Each
 * page is inflated fresh in instantiateItem, its image is requested from the attachment's content
 * URL, and the page view itself is returned as the key, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.taltevo.android.vendor.modual.communityenterprise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.enterprise.EnterpriseAttachmentDTO;

import java.util.List;

public class EnterpriseBannerAdapter extends PagerAdapter {

    private List<EnterpriseAttachmentDTO> bannerList;

    public EnterpriseBannerAdapter(List<EnterpriseAttachmentDTO> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built without recycling; destroyItem removes them from the container.
        View contentView = View.inflate(container.getContext(), Res.layout(container.getContext(), "banner_page_view"), null);
        NetworkImageView networkImageView = (NetworkImageView) contentView.findViewById(Res.id(container.getContext(), "banner_page"));
        networkImageView.setImageMaxHeight(0);
        networkImageView.setImageMaxWidth(0);
        // Relies on the pager asking only for positions below getCount, for which getBanner
        // returns an item.
        String url = getBanner(position).getContentUrl();
        // A null or empty URL skips the image request.
        if (!Utils.isNullString(url)) {
            RequestManager.applyPortrait(networkImageView, url);
        }
        // The URL is kept as the page's tag, so code holding the page view can read which
        // attachment it shows.
        contentView.setTag(url);
        container.addView(contentView);
        return contentView;
    }

    /**
     * Bounds-checked lookup that returns null for a null list or for a position at or beyond its
     * size.
     */
    private EnterpriseAttachmentDTO getBanner(int position) {
        return (bannerList == null || position >= bannerList.size()) ? null : bannerList.get(position);
    }
}
