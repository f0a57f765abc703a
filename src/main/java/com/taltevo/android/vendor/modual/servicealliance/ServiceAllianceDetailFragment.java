/*
 * Shows the detail page of one service alliance entry, passed in as JSON in the fragment
 * arguments. onCreate parses it into mServiceAllianceDTO and reads mType, so it must run before
 * onCreateView. loadData then embeds a web view of the detail URL and decides whether the apply
 * bar shows. Tapping the bar branches on the support type and then the jump type: it opens an
 * apply screen, routes a module URL, shows a dialog, or does nothing.
 */
package com.taltevo.android.vendor.modual.servicealliance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.yellowPage.JumpType;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;

public class ServiceAllianceDetailFragment extends BaseFragment {

    private static final String TAG = ServiceAllianceDetailFragment.class.getSimpleName();

    private LinearLayout mApplyContainer;
    private FrameLayout mWebContainer;
    private TextView mTvApply;

    private static final String KEY_DATA = "json";
    private static final String KEY_TYPE = "type";

    ServiceAllianceDTO mServiceAllianceDTO;
    long mType;

    /**
     * Packs the JSON and type under KEY_DATA and KEY_TYPE, the same keys onCreate reads back, then
     * launches this fragment by class name.
     */
    public static void actionActivity(Context context, String json, long type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATA, json);
        bundle.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceDetailFragment.class.getName(), bundle);
    }

    public static ServiceAllianceDetailFragment newInstance(Bundle args) {
        ServiceAllianceDetailFragment fragment = new ServiceAllianceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String json = bundle.getString(KEY_DATA);
        // A null result is tolerated here; loadData returns early when the DTO is null.
        mServiceAllianceDTO = GsonHelper.fromJson(json, ServiceAllianceDTO.class);
        // Falls back to 0 when no type was supplied. The value is only passed on unchanged to the
        // apply activity in the TEMPLATE branch.
        mType = bundle.getLong(KEY_TYPE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_organization, container, false);
        initView(rootView);
        initListener();
        loadData();
        return rootView;
    }


    private void initView(View rootView) {
        getSupportActionBar().hide();
        mWebContainer = (FrameLayout) rootView.findViewById(R.id.web_container);
        mApplyContainer = (LinearLayout) rootView.findViewById(R.id.apply_container);
        mTvApply = (TextView) rootView.findViewById(R.id.tv_apply);
    }

    private void initListener() {
        mApplyContainer.setOnClickListener(mMildClickListener);
    }

    private void loadData() {
        // With no DTO, no web view is added and the apply bar keeps whatever visibility the
        // inflated layout gives it.
        if(mServiceAllianceDTO == null){
            return;
        }
        if(!TextUtils.isEmpty(mServiceAllianceDTO.getDetailUrl())){
            // Uses replace rather than add, so the web container holds a single child fragment.
            // When the detail URL is empty, this step is skipped and the container stays blank.
            getChildFragmentManager().beginTransaction().replace(R.id.web_container, WebViewFragment.newInstance(mServiceAllianceDTO.getDetailUrl(), null, false)).commit();
        }


        // Fresh match-parent params are built on each call, so the bottom margin set below is the
        // only offset the web container gets.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The apply button is hidden only when there is no title and nothing to jump to
        if (TextUtils.isEmpty(mServiceAllianceDTO.getButtonTitle())
                && (mServiceAllianceDTO.getJumpType() == null || mServiceAllianceDTO.getJumpType() == JumpType.NONE.getCode())) {
            mApplyContainer.setVisibility(View.GONE);
            // With the bar gone, the web container fills the full height.
            params.bottomMargin = 0;
            mWebContainer.setLayoutParams(params);
            return;
        }
        // The title may be empty here when only a jump type is set, so the bar can show with blank
        // text.
        mTvApply.setText(mServiceAllianceDTO.getButtonTitle());
        mApplyContainer.setVisibility(View.VISIBLE);
        // While the bar is visible, the web container's bottom is inset by the
        // taltevo_default_height dimension.
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.taltevo_default_height);
        mWebContainer.setLayoutParams(params);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()){
                case R.id.apply_container:
                    // Support type defaults to 2 when not set
                    byte supportType = mServiceAllianceDTO.getSupportType() != null ? mServiceAllianceDTO.getSupportType()
                            : 2;
                    // Types 0 and 2 share the jump handling. Type 1 only shows a dialog, and any
                    // other value does nothing.
                    switch (supportType){
                        case 0:
                        case 2:
                            Long jumpType = mServiceAllianceDTO.getJumpType();
                            // A null jump type is handled as NONE, so tapping does nothing.
                            JumpType em = jumpType == null ? JumpType.NONE : JumpType.fromCode(jumpType);

                            switch (em){
                                case TEMPLATE:
                                    // Re-serialises the whole DTO so the apply activity receives
                                    // the same data, together with mType.
                                    String jsonStr = GsonHelper.toJson(mServiceAllianceDTO);
                                    ServiceAllianceApplyActivity.actionActivity(getContext(), jsonStr, mType);
                                    break;
                                case MODULE:
                                    String url = mServiceAllianceDTO.getModuleUrl();
                                    // A MODULE entry with an empty URL is ignored.
                                    if (TextUtils.isEmpty(url)) {
                                        break;
                                    }
                                    // Only the property-repair create URL needs an access check.
                                    // If verification fails, the method returns without routing.
                                    if (url.startsWith("zl://propertyrepair/create")) {
                                        if (!AccessController.verify(getActivity(), Access.AUTH, Access.SERVICE)) {
                                            return;
                                        }
                                    }
                                    Router.open(getContext(), url);
                                    break;
                                case NONE:
                                default:

                                    break;
                            }
                            break;
                        case 1:
                            // Builds a message-only dialog with an empty title. The OK button has
                            // a null listener, so it only dismisses the dialog.
                            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("")
                                    .setMessage(R.string.service_alliance_can_not_apply)
                                    .setNegativeButton(R.string.service_alliance_ok, null).create();
                            dialog.show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
