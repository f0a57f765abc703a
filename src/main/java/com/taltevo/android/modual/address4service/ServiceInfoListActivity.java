/*
 * Shows the user's service addresses in a list and returns the chosen one to the launching screen
 * as an activity result. All three server calls go through this activity as their RestCallback:
 * list, create and delete. Each is tagged with an id so that onRestComplete can tell the replies
 * apart. Loading starts in onCreate. A successful create reloads the whole list, while a
 * successful delete drops the item locally without reloading. mItems is the single list behind the
 * adapter and the click handlers, so positions reported by the ListView index straight into it.
 */
package com.taltevo.android.modual.address4service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.address.CreateServiceAddressRequest;
import com.taltevo.android.rest.address.DeleteServiceAddressRequest;
import com.taltevo.android.rest.user.GetUserRelateServiceAddressRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CreateServiceAddressCommand;
import com.taltevo.rest.address.DeleteServiceAddressCommand;
import com.taltevo.rest.openapi.UserServiceAddressDTO;
import com.taltevo.user.GetUserRelateServiceAddressRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址：列出用户的服务地址，点选一项把联系人、手机号和地址交回调用方；可新增，长按删除。
 */
public class ServiceInfoListActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Request ids are set on each request with setId and switched on in onRestComplete. They must
     * stay distinct, or a reply would be handled as the wrong kind.
     */
    private static final int REST_LIST = 1;
    private static final int REST_CREATE = 2;
    private static final int REST_DELETE = 3;

    /**
     * Owned here and handed to the ArrayAdapter, which reads this same list. Every change must be
     * followed by notifyDataSetChanged so the rows match.
     */
    private final List<ServiceInfoItem> mItems = new ArrayList<ServiceInfoItem>();
    private ArrayAdapter<ServiceInfoItem> mAdapter;

    /**
     * The intent carries no extras. A caller starts it for a result to receive the picked address.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, ServiceInfoListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info_list);
        ListView listView = (ListView) findViewById(R.id.list_service_info);
        // The base ArrayAdapter inflates the row and puts the item's toString into
        // tv_service_info. The override then replaces that text with name and cellphone and fills
        // the address line.
        mAdapter = new ArrayAdapter<ServiceInfoItem>(this, R.layout.list_item_service_info, R.id.tv_service_info, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ServiceInfoItem item = getItem(position);
                ((TextView) view.findViewById(R.id.tv_service_info)).setText(item.name + "  " + item.cellphone);
                ((TextView) view.findViewById(R.id.tv_service_address)).setText(item.address);
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mItems directly because the adapter wraps the same list and
                // the list has no header rows.
                ServiceInfoItem item = mItems.get(position);
                Intent data = new Intent();
                data.putExtra("key_service_name", item.name);
                data.putExtra("key_service_cellphone", item.cellphone);
                data.putExtra("service_address", item.address);
                // The caller reads the picked name, cellphone and address from these extras, and
                // the screen closes right after.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(mItems.get(position));
                // Returning true consumes the long press, so it does not also count as a click
                // that would return a result and close the screen.
                return true;
            }
        });
        findViewById(R.id.btn_add_service_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        loadList();
    }

    private void loadList() {
        GetUserRelateServiceAddressRequest request = new GetUserRelateServiceAddressRequest(this);
        request.setId(REST_LIST);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The three-field form is built in code. The fields are final so the OK listener can read them
     * when the button is pressed.
     */
    private void showAddDialog() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint(R.string.service_info_name);
        final EditText cellphone = new EditText(this);
        cellphone.setHint(R.string.service_info_cellphone);
        final EditText address = new EditText(this);
        address.setHint(R.string.service_info_address);
        form.addView(name);
        form.addView(cellphone);
        form.addView(address);
        new AlertDialog.Builder(this)
                .setTitle(R.string.service_info_add)
                .setView(form)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the address is required. An empty address closes the dialog with
                        // nothing sent, while an empty name or cellphone goes to the server as an
                        // empty string.
                        if (TextUtils.isEmpty(address.getText())) {
                            return;
                        }
                        CreateServiceAddressCommand cmd = new CreateServiceAddressCommand();
                        cmd.setUserName(name.getText().toString());
                        cmd.setContactToken(cellphone.getText().toString());
                        cmd.setAddress(address.getText().toString());
                        // The activity is named explicitly because a bare this inside the listener
                        // would be the listener itself.
                        CreateServiceAddressRequest request = new CreateServiceAddressRequest(ServiceInfoListActivity.this, cmd);
                        request.setId(REST_CREATE);
                        request.setRestCallback(ServiceInfoListActivity.this);
                        executeRequest(request.call());
                    }
                }).show();
    }

    private void confirmDelete(final ServiceInfoItem item) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.service_info_delete)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteServiceAddressCommand cmd = new DeleteServiceAddressCommand();
                        cmd.setId(item.id);
                        DeleteServiceAddressRequest request = new DeleteServiceAddressRequest(ServiceInfoListActivity.this, cmd);
                        // The item rides on the request so the delete reply can tell which row to
                        // drop.
                        request.setServiceInfoItem(item);
                        request.setId(REST_DELETE);
                        request.setRestCallback(ServiceInfoListActivity.this);
                        executeRequest(request.call());
                    }
                }).show();
    }

    /**
     * Dispatches on the id set when the request was built. It returns true for the three known ids
     * and false for any other.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_LIST:
                // The list is cleared before refilling so a reload never duplicates rows. A null
                // response leaves the list empty.
                mItems.clear();
                List<UserServiceAddressDTO> dtos = ((GetUserRelateServiceAddressRestResponse) response).getResponse();
                if (dtos != null) {
                    for (UserServiceAddressDTO dto : dtos) {
                        mItems.add(new ServiceInfoItem(dto));
                    }
                }
                mAdapter.notifyDataSetChanged();
                return true;
            case REST_CREATE:
                // The create command carries no id, so the new record's id is not known here and
                // the list is fetched again instead of adding a row locally.
                loadList();
                return true;
            case REST_DELETE:
                // ServiceInfoItem does not override equals, so this removes by identity. If the
                // list was reloaded while the delete was running, that object is no longer in
                // mItems and nothing is removed until the next load.
                mItems.remove(((DeleteServiceAddressRequest) request).getItem());
                mAdapter.notifyDataSetChanged();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors leave the list and the screen unchanged.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
