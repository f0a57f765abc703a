/*
 * Shows task attachments as swipeable image pages and opens a full image viewer when a page is
 * tapped. instantiateItem inflates a page and loads the attachment's content URL into it when the
 * URL is not a null string. It then tags the page with its position, attaches one shared click
 * listener, and adds it to the container, and destroyItem removes it again. The page view itself
 * is the key handed back to the pager, which is why isViewFromObject compares by identity. On a
 * tap the listener reads the position tag, builds an image list from every attachment in order,
 * and starts the viewer at that index.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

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

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class DetailBannerAdapter extends PagerAdapter {
    private static transient boolean[] $jacocoData = null;
    Context mContext;
    /**
     * One listener instance serves every page; pages are told apart by their position tag, not by
     * the listener.
     */
    private MildClickListener mOnClickListener;
    List<PmTaskAttachmentDTO> mBannerList;

    /** Opens the image viewer on the tapped banner page. */
    class BannerClickListener extends MildClickListener {
        private transient boolean[] $jacocoData = null;

        BannerClickListener() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        /**
         * A view with no tag is ignored. With three attachments and a tap on page 1, the list gets
         * three images in attachment order and the viewer opens at index 1, which is the tapped
         * page because the tag and the list follow the same order.
         */
        public void onMildClick(View v) {
            boolean[] $jacocoInit = $jacocoInit();
            if (v.getTag() == null) {
                $jacocoInit[1] = true;
            } else {
                int visbleIndex = ((Integer) v.getTag()).intValue();
                $jacocoInit[2] = true;
                ArrayList<Image> imageList = new ArrayList<>();
                $jacocoInit[3] = true;
                $jacocoInit[4] = true;
                // The list is read at tap time, so it must still be the one the pages were built
                // from, or the index can point at a different image.
                for (int i = 0; i < DetailBannerAdapter.this.mBannerList.size(); i++) {
                    $jacocoInit[5] = true;
                    imageList.add(new Image(DetailBannerAdapter.this.mBannerList.get(i).getContentUrl()));
                    $jacocoInit[6] = true;
                }
                ImageViewerActivity.activeActivity(DetailBannerAdapter.this.mContext, imageList, visbleIndex, 0);
                $jacocoInit[7] = true;
            }
        }

        private boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(6558696726955725448L, "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/DetailBannerAdapter$1", 8);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    public DetailBannerAdapter(Context context, List<PmTaskAttachmentDTO> bannerList) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        // The listener is created once here and shared by all pages built later.
        this.mOnClickListener = new BannerClickListener();
        this.mBannerList = bannerList;
        this.mContext = context;
        $jacocoInit[1] = true;
    }

    public int getCount() {
        int count;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mBannerList == null) {
            count = 0;
            $jacocoInit[2] = true;
        } else {
            count = this.mBannerList.size();
            $jacocoInit[3] = true;
        }
        $jacocoInit[4] = true;
        return count;
    }

    /**
     * instantiateItem returns each page as its own key, so a view matches only an object that is
     * that same view.
     */
    public boolean isViewFromObject(View view, Object object) {
        boolean same = true;
        boolean[] $jacocoInit = $jacocoInit();
        if (view == object) {
            $jacocoInit[5] = true;
        } else {
            same = false;
            $jacocoInit[6] = true;
        }
        $jacocoInit[7] = true;
        return same;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        // The key is the page view, so removing it from the container is all that is needed to
        // drop the page.
        container.removeView((View) object);
        $jacocoInit[8] = true;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        boolean[] $jacocoInit = $jacocoInit();
        View view = View.inflate(container.getContext(), R.layout.banner_page_view, null);
        $jacocoInit[9] = true;
        NetworkImageView iv = (NetworkImageView) view.findViewById(R.id.banner_page);
        $jacocoInit[10] = true;
        iv.setImageMaxHeight(0);
        $jacocoInit[11] = true;
        iv.setImageMaxWidth(0);
        $jacocoInit[12] = true;
        String avatarUrl = getBanner(position).getContentUrl();
        $jacocoInit[13] = true;
        // When the URL is a null string, no image request is made and the image view keeps
        // whatever its layout gives it.
        if (Utils.isNullString(avatarUrl)) {
            $jacocoInit[14] = true;
        } else {
            $jacocoInit[15] = true;
            RequestManager.applyPortrait(iv, avatarUrl);
            $jacocoInit[16] = true;
        }
        // The boxed position is what onMildClick reads back as the viewer's start index.
        view.setTag(Integer.valueOf(position));
        $jacocoInit[17] = true;
        view.setOnClickListener(this.mOnClickListener);
        $jacocoInit[18] = true;
        // The page must be attached here; the pager itself only keeps the returned key.
        container.addView(view);
        $jacocoInit[19] = true;
        return view;
    }

    /**
     * Returns null when the list is null or the position is at or beyond its size, instead of
     * throwing.
     */
    private PmTaskAttachmentDTO getBanner(int position) {
        PmTaskAttachmentDTO pmTaskAttachmentDTO;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mBannerList == null) {
            $jacocoInit[20] = true;
        } else if (position < this.mBannerList.size()) {
            pmTaskAttachmentDTO = this.mBannerList.get(position);
            $jacocoInit[23] = true;
            return pmTaskAttachmentDTO;
        } else {
            $jacocoInit[21] = true;
        }
        pmTaskAttachmentDTO = null;
        $jacocoInit[22] = true;
        return pmTaskAttachmentDTO;
    }

    /**
     * Fetches this class's JaCoCo probe array from the offline agent on first use and caches it in
     * the static field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4183166566573343324L,
                    "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/DetailBannerAdapter", 26);
            $jacocoData = probes;
        }
        return probes;
    }
}
