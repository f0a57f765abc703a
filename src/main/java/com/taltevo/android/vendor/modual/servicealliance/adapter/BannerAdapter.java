/*
 * Supplies a ViewPager with one page per attachment in a list. Each page is an inflated layout
 * whose network image view loads the attachment's content URL. instantiateItem builds a page, adds
 * it to the container and returns the page view itself. That view is the key object the pager
 * tracks, so isViewFromObject compares against it and destroyItem removes that same view.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.yellowPage.YellowPageAattchmentDTO;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
    private List<YellowPageAattchmentDTO> bannerList;

    public BannerAdapter(List<YellowPageAattchmentDTO> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This holds only because instantiateItem returns the inflated page view as its key
        // object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = View.inflate(container.getContext(), Res.layout(container.getContext(), "banner_page_view"), null);
        NetworkImageView img = (NetworkImageView) contentView.findViewById(Res.id(container.getContext(), "banner_page"));
        img.setImageMaxHeight(0);
        img.setImageMaxWidth(0);
        String bannerUrl = getBanner(position).getContentUrl();
        // The image request is made only for a non-empty URL, but the URL is stored as the page's
        // tag in either case.
        if (!Utils.isNullString(bannerUrl)) {
            RequestManager.applyPortrait(img, bannerUrl);
        }
        contentView.setTag(bannerUrl);
        container.addView(contentView);
        return contentView;
    }

    private YellowPageAattchmentDTO getBanner(int position) {
        // Returns null for a null list or for a position at or past the end of the list.
        return (bannerList != null && position < bannerList.size()) ? bannerList.get(position) : null;
    }
}
