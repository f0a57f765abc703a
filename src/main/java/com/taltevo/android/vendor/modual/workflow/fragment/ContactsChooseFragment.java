/*
 * Shows the contacts in a single-choice ContactWidget and returns the picked one to the calling
 * activity. The list is requested in onViewCreated and arrives later as an EventBus event handled
 * on the main thread, so the fragment registers in onCreateView and unregisters in onDestroyView.
 * The submit menu item reads the widget's chosen map, rejects an empty choice, and ends the
 * activity with RESULT_OK.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.ContactHelper;
import com.taltevo.android.contacts.widget.ContactViewType;
import com.taltevo.android.contacts.widget.ContactWidget;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.ListContactsBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.rest.ui.user.ListContactsBySceneCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks one contact of the current organization for a workflow transfer. The choice goes back to
 * the caller as a HashMap of contact id to Contact in the "contacts" extra.
 */
public class ContactsChooseFragment extends BaseFragment {
    /**
     * Bundle key that actionActivityForResult stores the title under; the bundle travels through
     * FragmentLaunch.
     */
    private static final String KEY_TITLE = "displayName";

    /**
     * Null until onViewCreated, which is why the event handler and nothing else checks it before
     * use.
     */
    private ContactWidget mContactWidget;

    /** A null title keeps the default contacts title. */
    public static void actionActivityForResult(Activity activity, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        FragmentLaunch.launchForResult(activity, ContactsChooseFragment.class.getName(), bundle, requestCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Registering here, before onViewCreated sends the list request, means a subscriber
        // already exists when the list event is posted.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_workflow_contacts_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null title, as documented on actionActivityForResult, falls back to the default
        // contacts title string.
        if (mActionBarTitle == null) {
            setTitle(R.string.contacts_title);
        } else {
            setTitle(mActionBarTitle);
        }
        mContactWidget = new ContactWidget(getActivity(), ContactViewType.ENTERPRISECONTACT_SINGLECHOOSE, false);
        mContactWidget.setIndexBarVisibility(true);
        mContactWidget.setOnItemListener(new ContactWidget.OnItemListener() {
            @Override
            public void onItemClick(int position, long id, Contact contact) {}

            @Override
            public void onItemLongClick(int position, long id, Contact contact) {}

            @Override
            public void onItemCheck(int position, Contact contact, boolean isChoice) {
                // Single choice: a newly checked contact replaces the one checked before.
                if (isChoice) {
                    // Clearing first and then checking leaves only the new contact checked; an
                    // uncheck (isChoice false) is left to the widget.
                    mContactWidget.unCheckAll();
                    mContactWidget.checkContact(contact);
                }
            }
        });
        ((FrameLayout) findViewById(R.id.frame_contact_list)).addView(mContactWidget.getView());

        // Asks for the contacts of the organization tied to the default group, with the sign-up
        // flag set to 1.
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setIsSignedup((byte) 1);
        cmd.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        // The loaded list does not come back from this call; it reaches onListContactMapEvent
        // through EventBus.
        ContactHelper.loadContactList((BaseFragmentActivity) getActivity(), new ListContactsBySceneRequest(getActivity(), cmd));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListContactMapEvent(Map<String, List<Contact>> data) {
        // A list event that arrives before the widget exists, or with null data, is dropped.
        if (mContactWidget != null && data != null) {
            mContactWidget.setData(data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_submit) {
            Map<String, Contact> chosen = mContactWidget.getChooseMap();
            // A null or empty choice shows a toast and returns true, so the screen stays open and
            // the item counts as handled.
            if (chosen == null || chosen.isEmpty()) {
                ToastManager.toast(getActivity(), "未选中处理人!");
                return true;
            }
            Intent data = new Intent();
            // Copying into a HashMap puts a Serializable map in the extra, whatever map type the
            // widget returned.
            data.putExtra("contacts", new HashMap<>(chosen));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The check keeps unregister from running when this instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
