package com.taltevo.android.vendor.modual.servicereservation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.servicereservation.rest.FindRentalSiteWeekStatusRequest;
import com.taltevo.android.vendor.modual.servicereservation.rest.VerifyRentalBillRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommandResponse;
import com.taltevo.rest.rentalv2.RentalBillRuleDTO;
import com.taltevo.rest.rentalv2.RentalSiteDayRulesDTO;
import com.taltevo.rest.rentalv2.RentalSiteRulesDTO;
import com.taltevo.rest.rentalv2.SiteRuleStatus;
import com.taltevo.rest.techpark.rental.AddRentalBillCommand;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;
import com.taltevo.techpark.rental.RentalFindRentalSiteWeekStatusRestResponse;
import com.taltevo.techpark.rental.RentalVerifyServiceRentalBillRestResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The "预约时间" page: one tab a day of the site's week, the day's time slots below; an open slot
 * is pre-booked and handed to AppointmentConfirmActivity.
 */
public class AppointmentFragment extends BaseFragment implements RestCallback, AdapterView.OnItemClickListener {
    private static final int REST_WEEK_STATUS = 1;
    private static final int REST_VERIFY_BILL = 2;
    private static final SimpleDateFormat MMDD_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static final SimpleDateFormat HHMM_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private TabLayout mTabLayout;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private RentalSiteDTO rentalSiteDTO;
    private List<RentalSiteDayRulesDTO> siteDays = new ArrayList<>();
    private List<RentalSiteRulesDTO> dayRules = new ArrayList<>();

    public static Fragment newInstance(String json) {
        Fragment fragment = new AppointmentFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getContext(), "fragment_appointment"), container, false);
        mTabLayout = (TabLayout) view.findViewById(Res.id(getContext(), "layout_tab"));
        mListView = (ListView) view.findViewById(Res.id(getContext(), "list"));
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showDay(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        rentalSiteDTO = GsonHelper.fromJson(getArguments().getString("json"), RentalSiteDTO.class);
        findWeekStatus();
        return view;
    }

    private void findWeekStatus() {
        FindRentalSiteWeekStatusCommand cmd = new FindRentalSiteWeekStatusCommand();
        cmd.setRentalSiteId(rentalSiteDTO.getRentalSiteId());
        cmd.setRuleDate(System.currentTimeMillis());
        FindRentalSiteWeekStatusRequest request = new FindRentalSiteWeekStatusRequest(getContext(), cmd);
        request.setRestCallback(this);
        request.setId(REST_WEEK_STATUS);
        executeRequest(request.call());
    }

    private void showDay(int position) {
        dayRules = position < siteDays.size() && siteDays.get(position).getSiteRules() != null
                ? siteDays.get(position).getSiteRules() : Collections.<RentalSiteRulesDTO>emptyList();
        mAdapter.clear();
        for (RentalSiteRulesDTO rule : dayRules) {
            String text = HHMM_FORMAT.format(rule.getBeginTime()) + " - " + HHMM_FORMAT.format(rule.getEndTime());
            if (SiteRuleStatus.fromCode(rule.getStatus()) == SiteRuleStatus.OPEN) {
                text += "    ￥" + rule.getPrice();
            } else {
                text += "    " + getString(Res.string(getContext(), "resource_reservation_status_unavailable"));
            }
            mAdapter.add(text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RentalSiteRulesDTO rule = dayRules.get(position);
        // Only open slots can be booked.
        if (SiteRuleStatus.fromCode(rule.getStatus()) != SiteRuleStatus.OPEN) {
            return;
        }
        RentalBillRuleDTO billRule = new RentalBillRuleDTO();
        billRule.setRuleId(rule.getId());
        billRule.setRentalCount(1.0);
        AddRentalBillCommand cmd = new AddRentalBillCommand();
        cmd.setRentalSiteId(rentalSiteDTO.getRentalSiteId());
        cmd.setRules(Collections.singletonList(billRule));
        VerifyRentalBillRequest request = new VerifyRentalBillRequest(getContext(), cmd);
        request.setRestCallback(this);
        request.setId(REST_VERIFY_BILL);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_WEEK_STATUS:
                FindRentalSiteWeekStatusCommandResponse resp = ((RentalFindRentalSiteWeekStatusRestResponse) response).getResponse();
                siteDays = resp == null || resp.getSiteDays() == null ? new ArrayList<RentalSiteDayRulesDTO>() : resp.getSiteDays();
                mTabLayout.removeAllTabs();
                for (RentalSiteDayRulesDTO day : siteDays) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(MMDD_FORMAT.format(day.getRentalDate())));
                }
                showDay(0);
                break;
            case REST_VERIFY_BILL:
                // The owner name travels with the hosting ReservationAvtivity's intent.
                AppointmentConfirmActivity.actionActivity(getContext(),
                        GsonHelper.toJson(((RentalVerifyServiceRentalBillRestResponse) response).getResponse()),
                        getActivity().getIntent().getStringExtra("ownerName"));
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
