/*
 * Hosts a contacts list fragment and an apartment list fragment under one pick bar, and returns
 * what was chosen to the activity or fragment that started it. Launch options arrive as extras,
 * are read into fields at creation, and the fragments read them back through the getters. The
 * fragments fill the shared chosen list and call addView or subViewByModel to keep the bar in
 * step; removing an avatar on the bar drops it from the list and tells every registered
 * ContainerListener. Confirming splits the list by type and builds the result for the current
 * Type, finishing only when there is something to return.
 */
package com.taltevo.android.contacts.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.taltevo.android.base.BaseFragmentActivity;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.contacts.fragment.ContactsMultiChooseFragment;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.view.PickResultBarView;
import com.taltevo.android.sdk.widget.dialog.ShareToContactsActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.address.ApartmentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses contacts (and, for neighbors, apartments) and hands them back to the caller: as the
 * json lists "key_contact_choose_list" and "key_apartment_choose_list" in NORMAL mode, or as
 * ShareToContactsActivity.ShareContact users in SHARE mode.
 */
public class ContactsMultiChooseActivity extends BaseFragmentActivity implements PickResultBarView.OnPickBarListener {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_CHOOSE_MODE = "key_choose_mode";
    private static final String KEY_SELF_CHECKABLE = "key_self_checkable";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_ATTACH_MEMBER_IDS = "key_attach_member_ids";
    private static final String KEY_CONTACT_CHOOSE_LIST = "key_contact_choose_list";
    private static final String KEY_APARTMENT_CHOOSE_LIST = "key_apartment_choose_list";
    /**
     * Type stamped on every ShareContact built in SHARE mode.
     */
    private static final int SHARE_TYPE_USER = 5;

    public enum Type {
        NORMAL(0), SHARE(1);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * An unknown code, e.g. 7, falls back to NORMAL.
         */
        public static Type fromCode(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    public enum ChooseMode {
        MULTI(0), SINGLE(1);

        private final int code;

        ChooseMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * An unknown code falls back to MULTI.
         */
        public static ChooseMode fromCode(int code) {
            for (ChooseMode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return MULTI;
        }
    }

    /**
     * Called with the model taken off the pick bar, after it has left the chosen list.
     */
    public interface ContainerListener {
        void onContainerItemClick(Object model);
    }

    /**
     * Created with the activity; after recreation onCreate swaps in the instance the fragment
     * manager restored under the class name tag.
     */
    public ContactsMultiChooseFragment fragmentContacts = new ContactsMultiChooseFragment();
    public ApartmentMultiChooseFragment fragmentApartment = new ApartmentMultiChooseFragment();

    private String mActionBarTitle;
    private boolean mSelfCheckable;
    private ChooseMode mChooseMode;
    private Type mType;
    /**
     * Chosen contacts and apartments in pick order; the getter returns this list itself, so the
     * fragments fill it directly and onConfirm reads it.
     */
    private ArrayList<Object> mAddedMemberList = new ArrayList<>();
    /**
     * Ids passed in by the caller; empty when the extra is absent.
     */
    private ArrayList<String> mAttachMemberIdList = new ArrayList<>();
    private List<ContainerListener> mContainerListeners = new ArrayList<>();
    private PickResultBarView mPickResultBarView;

    public static void actionActivityForResult(Activity activity, int requestCode, ArrayList<String> attachMemberIds) {
        // Starts in NORMAL mode with multi choose, no title and self check off, as the unset
        // extras default.
        actionActivityForResult(activity, requestCode, attachMemberIds, Type.NORMAL.getCode());
    }

    public static void actionActivityForResult(Activity activity, int requestCode, ArrayList<String> attachMemberIds, int type) {
        Intent intent = new Intent(activity, ContactsMultiChooseActivity.class);
        intent.putStringArrayListExtra(KEY_ATTACH_MEMBER_IDS, attachMemberIds);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No type extra is set, so the activity runs in NORMAL mode.
     */
    public static void actionActivityForResult(Fragment fragment, int requestCode, ArrayList<String> attachMemberIds) {
        Intent intent = new Intent(fragment.getActivity(), ContactsMultiChooseActivity.class);
        intent.putStringArrayListExtra(KEY_ATTACH_MEMBER_IDS, attachMemberIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only launcher that sets title, choose mode and self check; it passes no attach ids, so
     * that list stays empty.
     */
    public static void actionActivityForResult(Fragment fragment, String title, int requestCode, int chooseMode, boolean selfCheckable) {
        Intent intent = new Intent(fragment.getActivity(), ContactsMultiChooseActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CHOOSE_MODE, chooseMode);
        intent.putExtra(KEY_SELF_CHECKABLE, selfCheckable);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the fragments are attached, since they take these values in their onCreate.
        Intent intent = getIntent();
        mActionBarTitle = intent.getStringExtra(KEY_TITLE);
        mSelfCheckable = intent.getBooleanExtra(KEY_SELF_CHECKABLE, false);
        mChooseMode = ChooseMode.fromCode(intent.getIntExtra(KEY_CHOOSE_MODE, ChooseMode.MULTI.getCode()));
        mType = Type.fromCode(intent.getIntExtra(KEY_TYPE, Type.NORMAL.getCode()));
        ArrayList<String> attachIds = intent.getStringArrayListExtra(KEY_ATTACH_MEMBER_IDS);
        if (attachIds != null) {
            mAttachMemberIdList.addAll(attachIds);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_multi_choosen);

        mPickResultBarView = new PickResultBarView(this);
        mPickResultBarView.setOnPickBarListener(this);
        ((ViewGroup) findViewById(R.id.layout_pick_bar)).addView(mPickResultBarView.getView());

        // On a first start the contacts list is added under its class name; after recreation the
        // fragment manager has re-added it, so adding again would stack a second copy, and the
        // field is pointed at the restored one instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragmentContacts, ContactsMultiChooseFragment.class.getName())
                    .commit();
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(ContactsMultiChooseFragment.class.getName());
            if (restored instanceof ContactsMultiChooseFragment) {
                fragmentContacts = (ContactsMultiChooseFragment) restored;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From the apartment list the back key returns to the contacts.
        if (fragmentApartment.isAdded() && fragmentApartment.isVisible()) {
            // Hiding rather than removing keeps the apartment list for a later return; allowing
            // state loss lets the switch go through even after state was saved.
            getSupportFragmentManager().beginTransaction().hide(fragmentApartment).show(fragmentContacts)
                    .commitAllowingStateLoss();
            // The launch title is put back only when one was given; otherwise the current title
            // stays.
            if (mActionBarTitle != null) {
                setTitle(mActionBarTitle);
            }
            return;
        }
        super.onBackPressed();
    }

    public String getActionBarTitle() {
        return mActionBarTitle;
    }

    public boolean isSelfCheckable() {
        return mSelfCheckable;
    }

    public ChooseMode getChooseMode() {
        return mChooseMode;
    }

    public Type getType() {
        return mType;
    }

    public ArrayList<Object> getAddedMemberList() {
        return mAddedMemberList;
    }

    public ArrayList<String> getAttachMemberIdList() {
        return mAttachMemberIdList;
    }

    public void addContactContainerListener(ContainerListener listener) {
        if (!mContainerListeners.contains(listener)) {
            mContainerListeners.add(listener);
        }
    }

    public void removeContactsContainerListener(ContainerListener listener) {
        mContainerListeners.remove(listener);
    }

    /**
     * Shows a contact or apartment just chosen in a list on the pick bar; in single mode it
     * replaces the one shown before.
     */
    public void addView(Object model) {
        if (mChooseMode == ChooseMode.SINGLE) {
            mPickResultBarView.clearElements();
        }
        // Only a Contact carries an avatar url; an apartment always shows the family default and
        // anything else the person default.
        String avatar = model instanceof Contact ? ((Contact) model).getAvatar() : null;
        int defaultAvatar = model instanceof ApartmentDTO ? R.drawable.default_avatar_family : R.drawable.default_avatar_person;
        mPickResultBarView.addElement(model, avatar, R.color.bg_transparent, defaultAvatar);
    }

    /**
     * The model is the bar's key, as it was given to addView.
     */
    public void subViewByModel(Object model) {
        mPickResultBarView.delElement(model);
    }

    @Override
    public void onDelElement(Object key) {
        // The key is the model the bar got from addView, so it leaves the chosen list by equals
        // before any listener hears of it.
        mAddedMemberList.remove(key);
        // Iterating over a copy lets a listener add or remove itself during the callback without a
        // ConcurrentModificationException.
        for (ContainerListener listener : new ArrayList<>(mContainerListeners)) {
            listener.onContainerItemClick(key);
        }
    }

    @Override
    public void onConfirm() {
        ArrayList<Contact> contacts = new ArrayList<>();
        ArrayList<ApartmentDTO> apartments = new ArrayList<>();
        // Anything that is neither a Contact nor an ApartmentDTO is left out of the result.
        for (Object model : mAddedMemberList) {
            if (model instanceof Contact) {
                contacts.add((Contact) model);
            } else if (model instanceof ApartmentDTO) {
                apartments.add((ApartmentDTO) model);
            }
        }
        Intent data = new Intent();
        switch (mType) {
            case SHARE:
                ArrayList<ShareToContactsActivity.ShareContact> shareContacts = new ArrayList<>();
                for (Contact contact : contacts) {
                    // Contacts with no user id are skipped; e.g. two chosen contacts, one of them
                    // without a user id, give one ShareContact.
                    if (contact.getUserId() == null) {
                        continue;
                    }
                    ShareToContactsActivity.ShareContact shareContact = new ShareToContactsActivity.ShareContact();
                    shareContact.type = SHARE_TYPE_USER;
                    shareContact.id = contact.getUserId();
                    shareContacts.add(shareContact);
                }
                // With nothing to share the method returns with no result set and the activity
                // stays open.
                if (shareContacts.isEmpty()) {
                    return;
                }
                data.putExtra(ShareToContactsActivity.class.getName(), shareContacts);
                break;
            case NORMAL:
            default:
                // Needs at least one contact or apartment; both extras are always put, so one of
                // them may hold an empty list.
                if (contacts.isEmpty() && apartments.isEmpty()) {
                    return;
                }
                data.putExtra(KEY_CONTACT_CHOOSE_LIST, GsonHelper.toJson(contacts));
                data.putExtra(KEY_APARTMENT_CHOOSE_LIST, GsonHelper.toJson(apartments));
                break;
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Holds a lookup table from Type ordinals to small case numbers, so switching on a Type keeps
     * working if constants are reordered.
     */
    static class SwitchTables {
        /**
         * One slot per Type constant, indexed by ordinal: NORMAL's slot gets 1, SHARE's gets 2,
         * and a slot left unset stays 0.
         */
        static final int[] $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type =
                new int[ContactsMultiChooseActivity.Type.values().length];

        static {
            // Each entry is set separately so that a missing constant leaves only its own slot at zero
            // and does not stop the rest.
            try {
                $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type[ContactsMultiChooseActivity.Type.NORMAL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime, leave its slot unmapped
            }
            try {
                $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type[ContactsMultiChooseActivity.Type.SHARE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime, leave its slot unmapped
            }
        }
    }
}
