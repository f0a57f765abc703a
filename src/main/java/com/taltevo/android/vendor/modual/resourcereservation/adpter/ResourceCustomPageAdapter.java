/*
 * Splits the rental site list into pages of six and shows each page as a GridView inside a
 * ViewPager. Each grid is backed by a ResourceTypeAdapter over a subList view of that page's
 * slice. Tapping a cell sends the site, as JSON, together with the launch pad item id and pay mode
 * to ResourceReserveActivity. notifyDataSetChanged and getItemPosition share a countdown so that
 * pages already on screen are rebuilt after a data change.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.modual.resourcereservation.activity.ResourceReserveActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.rentalv2.RentalSiteDTO;

import java.util.List;

public class ResourceCustomPageAdapter extends PagerAdapter {
    private final static int PAGE_SIZE = 6;
    private List<RentalSiteDTO> rentalSiteDTOs;
    private int mChildCount = 0;

    Long launchPadItemId;
    Byte payMode;

    public ResourceCustomPageAdapter(List<RentalSiteDTO> rentalSiteDTOs, Long launchPadItemId, Byte payMode) {
        this.rentalSiteDTOs = rentalSiteDTOs;
        this.launchPadItemId = launchPadItemId;
        this.payMode = payMode;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public int getCount() {
        // Ceiling division: 13 sites give 12 / 6 + 1 = 3 pages. An empty list gives -1 / 6 + 1 =
        // 1, because Java integer division truncates toward zero, so one empty page is still
        // shown.
        return (rentalSiteDTOs.size() - 1) / PAGE_SIZE + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView view = (GridView) LayoutInflater.from(container.getContext()).inflate(R.layout.pager_item_grid,null);
        int size;
        // A page is full when the list reaches its end; otherwise it takes the remainder. With 13
        // sites, page 2 gives 13 - 18 < 0, so size is 13 - 12 = 1 and the grid shows subList(12,
        // 13).
        if ((rentalSiteDTOs.size() - (position + 1) * PAGE_SIZE) >= 0) {
            size = PAGE_SIZE;
        } else {
            size = rentalSiteDTOs.size() - position * PAGE_SIZE;
        }

        if (size == PAGE_SIZE) {
            view.setAdapter(new ResourceTypeAdapter(rentalSiteDTOs.subList(position * PAGE_SIZE, (position + 1) * PAGE_SIZE)));
        } else {
            view.setAdapter(new ResourceTypeAdapter(rentalSiteDTOs.subList(position * PAGE_SIZE, rentalSiteDTOs.size())));
        }
        // One listener is shared by every page's grid. It reads the clicked site from the adapter
        // of whichever grid was tapped.
        view.setOnItemClickListener(mOnMildItemClickListener);
        container.addView(view);
        return view;
    }

    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            RentalSiteDTO rentalSiteDTO = (RentalSiteDTO)parent.getItemAtPosition(position);
            ResourceReserveActivity.actionActivity(parent.getContext(), GsonHelper.toJson(rentalSiteDTO), launchPadItemId, payMode);
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sets the countdown that getItemPosition reads to the new page count before the pager
        // asks for item positions.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
       // Force existing pages to be recreated after a data change
       if (mChildCount > 0) {
           // Each call uses up one unit, so only the first mChildCount queries return
           // POSITION_NONE and later ones fall back to the default.
           mChildCount --;
           return POSITION_NONE;
       }

        return super.getItemPosition(object);
    }
}
