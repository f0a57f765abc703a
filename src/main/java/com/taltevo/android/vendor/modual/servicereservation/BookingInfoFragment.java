/*
 * Shows a rental site's owner name, site name, address and phone, with its introduction and notice
 * as styled HTML. newInstance puts the site as JSON and the owner name as a plain string into the
 * arguments bundle. onCreateView inflates the layout, looks up the views and then fills them from
 * those arguments.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;

public class BookingInfoFragment extends BaseFragment{
    private TextView mTvOwnerName;     //预约场所权属名称
    private TextView mTvSiteName;      //预约场所
    private TextView mTvAddress;
    private TextView mTvTel;           //联系电话
    private WebView  mWebIntro, mWebNotice;

    /**
     * Data goes through the arguments bundle rather than a constructor so the system can recreate
     * the fragment with the same data; the JSON must be a serialized RentalSiteDTO.
     */
    public static Fragment newInstance(String json, String ownerName) {
        Fragment fragment = new BookingInfoFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("ownerName", ownerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(Res.layout(getContext(), "fragment_booking_info"), container, false);

        initView(view);

        // initData needs the fields set by initView, and both run on every onCreateView, so a
        // recreated view is refilled from the arguments.
        initData();

        return view;
    }

    private void initView(View view) {
        mTvOwnerName = (TextView) view.findViewById(Res.id(getContext(), "tv_owner_name"));
        mTvSiteName = (TextView) view.findViewById(Res.id(getContext(), "tv_site_name"));
        mWebIntro = (WebView) view.findViewById(Res.id(getContext(), "web_intro"));
        mWebNotice = (WebView) view.findViewById(Res.id(getContext(), "web_notice"));
        mTvAddress = (TextView) view.findViewById(Res.id(getContext(), "tv_address"));
        mTvTel = (TextView) view.findViewById(Res.id(getContext(), "tv_tel"));
    }

    private void initData() {
        // Both values are read from the bundle that newInstance set.
        String json = getArguments().getString("json");
        RentalSiteDTO rentalSiteDTO = GsonHelper.fromJson(json, RentalSiteDTO.class);
        mTvOwnerName.setText(getArguments().getString("ownerName"));
        mTvSiteName.setText(rentalSiteDTO.getSiteName());
        // Introduction and notice share one template: raw HTML placed inside a grey, 12px,
        // justified body.
        String content_decrip = "<html><head><style type=\"text/css\">body{color: #6d6d72; font-size:12px;text-align:justify;}</style></head><body>" + rentalSiteDTO.getIntroduction() + "</body></html>";
        String content_notice = "<html><head><style type=\"text/css\">body{color: #6d6d72; font-size:12px;text-align:justify;}</style></head><body>" + rentalSiteDTO.getNotice() + "</body></html>";
        mWebIntro.loadDataWithBaseURL(null, content_decrip, "text/html", "UTF-8", null);
        mWebNotice.loadDataWithBaseURL(null, content_notice, "text/html", "UTF-8", null);
        mWebIntro.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebIntro.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWebNotice.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebNotice.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mTvAddress.setText(rentalSiteDTO.getAddress());
        // The phone field shows the site's contact number.
        mTvTel.setText(rentalSiteDTO.getContactPhonenum());
    }
}
