/*
 * Lets the user pick a repair address from family, organization and history lists decoded from a
 * JSON response that the caller passes in, or pick the separately stored new address. The launcher
 * passes the JSON, the previously chosen id, optionally its name, and the entry type. onCreate
 * reads these, binds the views, and then builds AddressCheck rows that mark the earlier choice.
 * Tapping a family, organization or history row returns it through setResult, while tapping the
 * new-address row posts an EventAddressData on EventBus instead. Long-pressing a history row
 * confirms and sends a delete request, after which onRestComplete drops the row and posts a
 * refresh event.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.ChooseAddressAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.HistoryAddressAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.AddressCheck;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.EventAddressData;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.DeleteTaskHistoryAddressRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.organization.OrgAddressDTO;
import com.taltevo.rest.pmtask.DeleteTaskHistoryAddressCommand;
import com.taltevo.rest.pmtask.GetUserRelatedAddressByCommunityResponse;
import com.taltevo.rest.pmtask.GetUserRelatedAddressesByCommunityRestResponse;
import com.taltevo.rest.pmtask.PmTaskAddressType;
import com.taltevo.rest.pmtask.PmTaskHistoryAddressDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择家庭、企业、历史地址
 * */
public class ChooseAddressActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Intent extra keys shared by the two launch methods and parseArguments; the readers and
     * writers must use the same strings.
     */
    private static final String EXTRA_DATA_JSON = "data_json";
    private static final String EXTRA_CHOOSEN_ID = "choosen_id";
    private static final String EXTRA_TYPE = "type";
    public static final int TYPE_NORMAL = 1;  // 为普通入口跳转过来
    public static final int TYPE_CONTACT = 2; // 为随手拍入口跳转过来
    /**
     * Only the overload that takes a name writes this key, so with the other overload mChoosenName
     * stays null and no history row is preselected.
     */
    private static final String EXTRA_CHOOSEN_NAME = "choosen_name";

    /**
     * Entry type, TYPE_NORMAL or TYPE_CONTACT. It decides which sections initData shows and which
     * event type the new-address row posts.
     */
    int mCurType;

    /**
     * Adapters are only created in initData when their list is non-empty, so they stay null for
     * empty sections. Code that notifies them checks the matching list first.
     */
    ChooseAddressAdapter mFamilyAdapter;
    ChooseAddressAdapter mEnterpriseAdapter;
    HistoryAddressAdapter mAdapter;

    /**
     * Row models for the three sections, each carrying a chosen flag that the adapters render.
     */
    List<AddressCheck> mFamilyData = new ArrayList<>();
    List<AddressCheck> mEnterpriseData = new ArrayList<>();
    List<AddressCheck> mHistoryData = new ArrayList<>();

    private LinearLayout mLayoutFamilyHeader;
    private LinearLayout mLayoutEnterpriseHeader;
    private NoScrollListView mFamilyLv;
    private NoScrollListView mEnterpriseLv;
    private NoScrollListView mLvHistoryAddress;
    private RelativeLayout mLayoutAddress;
    private LinearLayout mLayoutNewAddress;
    private TextView mTvNewAddress;
    ImageView mCheckImg;

    private String mJsonData;
    /**
     * Id of the address chosen before launch; 0 means none was chosen, which initData treats as
     * the new address being the current choice.
     */
    private long mChoosenId;
    private String mChoosenName;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static ChooseAddressActivity instance;

    /**
     * 进入入口
     * @param activity 起Activity
     * @param jsonData 地址信息,json数据
     * @param id 之前选择的地址id,未选择时为0
     * @param type 进入来源 为普通入口跳转过来1;为随手拍入口跳转过来2
     * @param requestCode 请求码
     */
    public static void actionActivityForResult(Activity activity, String jsonData, long id, int type, int requestCode) {
    	// Without an activity or JSON nothing is started, because initData needs the JSON to build
    	// any list.
    	if (activity == null) {
    		return;
    	}
    	if (jsonData == null) {
    		return;
    	}
        Intent intent = new Intent(activity, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_DATA_JSON, jsonData);
        intent.putExtra(EXTRA_CHOOSEN_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Same as the other overload, but also passes the chosen name, which history rows need in
     * order to be preselected.
     */
    public static void actionActivityForResult(Activity activity, String jsonData, long id, String name, int type, int requestCode) {
    	if (activity == null) {
    		return;
    	}
    	if (jsonData == null) {
    		return;
    	}
        Intent intent = new Intent(activity, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_DATA_JSON, jsonData);
        intent.putExtra(EXTRA_CHOOSEN_ID, id);
        intent.putExtra(EXTRA_CHOOSEN_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address_flow);
        instance = this;
        if (EventBus.getDefault().isRegistered(this)) {
            // do nothing
        } else {
            EventBus.getDefault().register(this);
        }
        // Order matters: the arguments must be read before initData uses mCurType and mChoosenId,
        // and initView must bind the views before initData changes their visibility.
        parseArguments();
        initView();
        initData();
    }

    private void initView() {
        mLayoutFamilyHeader = (LinearLayout) findViewById(R.id.layout_family_header);
        mLayoutEnterpriseHeader = (LinearLayout) findViewById(R.id.layout_enterprise_header);
        mFamilyLv = (NoScrollListView) findViewById(R.id.list_family_addr);
        mEnterpriseLv = (NoScrollListView) findViewById(R.id.list_enterprise_addr);
        mLvHistoryAddress = (NoScrollListView) findViewById(R.id.list_history_address);
        mLayoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        mLayoutNewAddress = (LinearLayout) findViewById(R.id.layout_new_address);
        mTvNewAddress = (TextView) findViewById(R.id.tv_new_address);
        mCheckImg = (ImageView) findViewById(R.id.img_checked);

        // Tapping the address area opens NewAddressActivity with the same entry type.
        mLayoutAddress.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                NewAddressActivity.actionActivity(ChooseAddressActivity.this, mCurType);
            }
        });

        // Choosing the typed-in address: shows its check mark, clears every list's chosen flag,
        // posts the address over EventBus with id 0, and closes without calling setResult.
        mLayoutNewAddress.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                mCheckImg.setVisibility(View.VISIBLE);
                // The isNotEmpty guards also keep the null adapters of empty sections from being
                // touched.
                if (CollectionUtils.isNotEmpty(mFamilyData)) {
                    // 取消选中效果
                    for (AddressCheck addr : mFamilyData) {
                        addr.setChoosen(false);
                    }
                    mFamilyAdapter.notifyDataSetChanged();
                }
                if (CollectionUtils.isNotEmpty(mEnterpriseData)) {
                    // 取消选中效果
                    for (AddressCheck addr : mEnterpriseData) {
                        addr.setChoosen(false);
                    }
                    mEnterpriseAdapter.notifyDataSetChanged();
                }
                if (CollectionUtils.isNotEmpty(mHistoryData)) {
                    for (AddressCheck address : mHistoryData) {
                        address.setChoosen(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
				EventAddressData addressData = new EventAddressData();
                // Any other mCurType value leaves the event type unset.
                if (mCurType == TYPE_NORMAL) {
                    addressData.setType(1);
                }else if(mCurType == TYPE_CONTACT){
                    addressData.setType(2);
                }
                // The substitute address wins over the user's own address when both are set,
                // matching the text initData shows in this row.
                addressData.setAddress(ConstantPrFlow.newInsteadAddress != null ? ConstantPrFlow.newInsteadAddress : ConstantPrFlow.newUserAddress);
                addressData.setAddressId(0L);
                addressData.setExtra(ConstantPrFlow.newUserAddressExtra);
                EventBus.getDefault().post(addressData);
                finish();
            }
        });

        mFamilyLv.setOnItemClickListener(new OnMildItemClickListener() {
			
			@Override
			public void onMildItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on an empty list does nothing, so get(position) below always has data.
				if (mFamilyData == null) {
					return;
				}
				if (mFamilyData.size() == 0) {
					return;
				}
            	// Marks exactly one row. For example, tapping position 2 of 4 rows sets row 2 true
            	// and rows 0, 1 and 3 false.
            	for (int i=0; i<mFamilyData.size(); i++) {
            		if (position == i) {
            			mFamilyData.get(i).setChoosen(true);
            		} else {
            			mFamilyData.get(i).setChoosen(false);
            		}
            	}
				mFamilyAdapter.notifyDataSetChanged();
				
				// Result for the caller's onActivityResult: the address text, its id, and the
				// FAMILY type code.
				Intent intent = new Intent();
				intent.putExtra("address", mFamilyData.get(position).getAddress());
				intent.putExtra("address_id", mFamilyData.get(position).getAddressId());
				intent.putExtra("address_type", PmTaskAddressType.FAMILY.getCode());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        
        mEnterpriseLv.setOnItemClickListener(new OnMildItemClickListener() {

			@Override
			public void onMildItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mEnterpriseData == null) {
					return;
				}
				if (mEnterpriseData.size() == 0) {
					return;
				}
            	for (int i=0; i<mEnterpriseData.size(); i++) {
            		if (position == i) {
            			mEnterpriseData.get(i).setChoosen(true);
            		} else {
            			mEnterpriseData.get(i).setChoosen(false);
            		}
            	}
            	mEnterpriseAdapter.notifyDataSetChanged();
            	
				Intent intent = new Intent();
				intent.putExtra("address", mEnterpriseData.get(position).getAddress());
				intent.putExtra("address_id", mEnterpriseData.get(position).getAddressId());
				intent.putExtra("address_type", PmTaskAddressType.ORGANIZATION.getCode());
				// Organization rows also return their organization id, which only this section
				// records.
				intent.putExtra("org_address_id", mEnterpriseData.get(position).getOrganizationId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        
        
        mLvHistoryAddress.setOnItemClickListener(new OnMildItemClickListener() {
			@Override
			public void onMildItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mHistoryData == null) {
					return;
				}
				if (mHistoryData.size() == 0) {
					return;
				}
                for (int i=0; i<mHistoryData.size(); i++) {
                    if (position == i) {
                    	mHistoryData.get(i).setChoosen(true);
                    } else {
                    	mHistoryData.get(i).setChoosen(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // History results carry no address_type extra, unlike the family and organization
                // ones.
                Intent intent = new Intent();
                intent.putExtra("address", mHistoryData.get(position).getAddress());
				intent.putExtra("address_id", mHistoryData.get(position).getAddressId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

        mLvHistoryAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
            		// Confirms before deleting. The row is looked up through the adapter only when
            		// OK is pressed.
            		AlertDialog dialog = new AlertDialog.Builder(ChooseAddressActivity.this)
                            .setTitle(R.string.dialog_title_hint)
                            .setMessage("是否删除")
                            .setPositiveButton(R.string.dialog_ok_button_text,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            AddressCheck address = (AddressCheck)parent.getItemAtPosition(position);//获取当前点击项的内容
                                            deleteTaskHistoryAddress(address.getAddressId(), position);
                                        }
                                    })
                            .setNegativeButton(R.string.dialog_cancel_button_text, null)
                            .create();
                    dialog.show();
                // Returning true consumes the long press, so the item click handler does not also
                // pick the row.
                return true;
            }
        });
    }

    /**
     * Sends the delete command for a history address id. The response arrives in onRestComplete or
     * onRestError through this activity's RestCallback.
     */
    final void deleteTaskHistoryAddress(Long id, int position) {
        DeleteTaskHistoryAddressCommand command = new DeleteTaskHistoryAddressCommand();
        command.setId(id);
        DeleteTaskHistoryAddressRequest request = new DeleteTaskHistoryAddressRequest(ChooseAddressActivity.this, command);
        request.setRestCallback(this);
        // The row position rides on the request id; onRestComplete drops the history row by the
        // deleted address id instead.
        request.setId(position);
        RestRequestManager.addRequest(request.call(), this);
    }

    private void parseArguments() {
        Intent intent = getIntent();
        // With no intent every field keeps its Java default, so mJsonData stays null.
        if (null == intent) {
            return;
        }
        mJsonData = intent.getStringExtra(EXTRA_DATA_JSON);
        mChoosenId = intent.getLongExtra(EXTRA_CHOOSEN_ID, 0L);
        // A missing type defaults to 1, TYPE_NORMAL, and a missing id to 0, meaning no earlier
        // choice.
        mCurType = intent.getIntExtra(EXTRA_TYPE, 1);
        mChoosenName = intent.getStringExtra(EXTRA_CHOOSEN_NAME);
    }

    private void initData() {
    	// Family and header views start hidden and are shown below only when their list has data.
    	mLayoutFamilyHeader.setVisibility(View.GONE);
    	mLayoutEnterpriseHeader.setVisibility(View.GONE);
    	mFamilyLv.setVisibility(View.GONE);

        // Contact entry shows the new-address row, preferring the substitute address, and hides
        // history. Its check is shown only when mChoosenId is 0.
        if (mCurType == TYPE_CONTACT) {
			if (ConstantPrFlow.newInsteadAddress != null) {
				mLayoutNewAddress.setVisibility(View.VISIBLE);
				mTvNewAddress.setText(ConstantPrFlow.newInsteadAddress);
				if (0 == mChoosenId) {
					mCheckImg.setVisibility(View.VISIBLE);
				} else {
					mCheckImg.setVisibility(View.INVISIBLE);
				}
			} else if (ConstantPrFlow.newUserAddress != null) {
				mLayoutNewAddress.setVisibility(View.VISIBLE);
				mTvNewAddress.setText(ConstantPrFlow.newUserAddress);
				if (0 == mChoosenId) {
					mCheckImg.setVisibility(View.VISIBLE);
				} else {
					mCheckImg.setVisibility(View.INVISIBLE);
				}				
			} else {
				mLayoutNewAddress.setVisibility(View.GONE);
			}
			// The enterprise list is made visible here even before data, while its header still
			// appears only when organizations exist.
			mEnterpriseLv.setVisibility(View.VISIBLE);
			mLvHistoryAddress.setVisibility(View.GONE);
		} else if(mCurType == TYPE_NORMAL){
			mLvHistoryAddress.setVisibility(View.VISIBLE);
			mLayoutNewAddress.setVisibility(View.GONE);
		}

        // The caller's JSON is decoded into the same response type the address query returns.
        GetUserRelatedAddressesByCommunityRestResponse resp = GsonHelper.fromJson(mJsonData, GetUserRelatedAddressesByCommunityRestResponse.class);
        GetUserRelatedAddressByCommunityResponse tmp = resp.getResponse();
        // A missing inner response leaves all three lists empty and their adapters unset.
        if (null == tmp) {
            return;
        }
        AddressCheck tmpAddr;
        List<FamilyDTO> families = tmp.getFamilyList();
        if (CollectionUtils.isNotEmpty(families)) {
            for (FamilyDTO addr : families) {
            	tmpAddr = new AddressCheck();
            	tmpAddr.setAddress(addr.getAddress());
            	tmpAddr.setAddressId(addr.getAddressId());
                // A family row is preselected when its address id equals the id passed at launch.
                if (mChoosenId == tmpAddr.getAddressId()) {
                    tmpAddr.setChoosen(true);
                } else {
                    tmpAddr.setChoosen(false);
                }
                mFamilyData.add(tmpAddr);
            }
            mFamilyLv.setAdapter(mFamilyAdapter = new ChooseAddressAdapter(this, mFamilyData));
            mLayoutFamilyHeader.setVisibility(View.VISIBLE);
            mFamilyLv.setVisibility(View.VISIBLE);
        }
        List<OrgAddressDTO> enterprises = tmp.getOrganizationList();
        if (CollectionUtils.isNotEmpty(enterprises)) {
            for (OrgAddressDTO addr : enterprises) {
            	tmpAddr = new AddressCheck();
                tmpAddr.setAddress(addr.getAddress());
                tmpAddr.setAddressId(addr.getAddressId());
                // The organization id is kept so the enterprise click can return it as
                // org_address_id.
                tmpAddr.setOrganizationId(addr.getOrganizationId());
                if (mChoosenId == tmpAddr.getAddressId()) {
                    tmpAddr.setChoosen(true);
                } else {
                    tmpAddr.setChoosen(false);
                }
                mEnterpriseData.add(tmpAddr);
            }
            mEnterpriseLv.setAdapter(mEnterpriseAdapter = new ChooseAddressAdapter(this, mEnterpriseData));
            mLayoutEnterpriseHeader.setVisibility(View.VISIBLE);
            mEnterpriseLv.setVisibility(View.VISIBLE);
        }

        List<PmTaskHistoryAddressDTO> historyAddresses = tmp.getHistoryAddresses();

        if (CollectionUtils.isNotEmpty(historyAddresses)) {
            for (PmTaskHistoryAddressDTO addr : historyAddresses) {
                tmpAddr = new AddressCheck();
                tmpAddr.setAddress(addr.getAddress());
                // History rows use the record's own id as their address id, and deletion later
                // sends this id.
                tmpAddr.setAddressId(addr.getId());
                // Preselection needs both a non-empty name and address, plus a matching name and
                // id. For example, name "A" with id 7 marks a record "A"/7 but not "A"/8. With an
                // empty name or address the flag is not set at all.
                if(TextUtils.isEmpty(mChoosenName)){
                    // do nothing
                } else if(TextUtils.isEmpty(addr.getAddress())) {
                    // do nothing
                } else if (addr.getAddress().equals(mChoosenName) && mChoosenId == addr.getId()) {
                    tmpAddr.setChoosen(true);

                } else {
                    tmpAddr.setChoosen(false);
                }

                mHistoryData.add(tmpAddr);
            }
            // The history adapter exists only when history rows exist, and long-press deletion
            // relies on it.
            mAdapter = new HistoryAddressAdapter(mHistoryData);
            mLvHistoryAddress.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The deleted id is read back from the request's command, not from the response.
        long choosenId = ((DeleteTaskHistoryAddressCommand)request.getCommand()).getId();
        EventAddressData addressData = new EventAddressData();
        // 删除的是当前选中的地址时清空选择
        if(choosenId == mChoosenId){
            addressData.setAddress("");
            addressData.setAddressId(0L);
            addressData.setExtra("");
            addressData.setType(1);
            addressData.setRefresh(true);
        }else{
            addressData.setAddress(mChoosenName);
            addressData.setAddressId(mChoosenId);
            addressData.setType(1);
            addressData.setRefresh(true);
        }
        EventBus.getDefault().post(addressData);
        // The row is found by the deleted address id, so earlier removals cannot shift it.
        for (int i = 0; i < mHistoryData.size(); i++) {
            // Boxing the primitive id lets equals compare it with each row's address id. Only the
            // first match is removed.
            if (Long.valueOf(choosenId).equals(mHistoryData.get(i).getAddressId())) {
                mHistoryData.remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        // Returns false after handling the success.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // On failure nothing changes: the row stays listed and no event is posted.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    /** An address typed anew on NewAddressActivity is the choice too, so the chooser closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventAddressData data) {
        // Only events flagged as create close the chooser. Events lacking that flag are ignored
        // here.
        if (data != null && data.isCreate()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded unregister, matching the guarded register in onCreate, so a repeated call cannot
        // throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
