/*
 * Builds a contact list with letter sections, an index bar with a letter preview, and one header
 * and one footer container, then sends taps either to a selection controller or to a caller
 * listener. The constructor inflates the layout, wires the adapter, and picks a choose controller
 * by reflection from the view type. With a controller, a tap toggles the contact's checked state
 * and then reports onItemCheck; without one, a tap goes straight to onItemClick. Data arrives
 * either as a flat list placed under one "#" section or as a map already grouped by letter.
 */
package com.taltevo.android.contacts.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.adapter.ContactSectionsAdapter;
import com.taltevo.android.contacts.widget.controller.BaseChooseController;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactWidget implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = ContactWidget.class.getSimpleName();

    private Activity mContext;

    private LayoutInflater mInflater;

    private LetterSectionsListView mListView;

    private IndexBarView mIndexBarView;
    private View mPreviewTextView;

    private LinearLayout mHeader;
    private LinearLayout mFooter;

    private ContactSectionsAdapter mAdapter;

    private OnItemListener mOnItemListener;

    private View mView;

    private List<Contact> mList = new ArrayList<>();
    /**
     * Used only by the list form of setData, where it holds a single "#" entry pointing at mList;
     * the map form of setData bypasses both fields.
     */
    private Map<String, List<Contact>> dataMap = new HashMap<>();

    private ContactViewType mContactViewType = ContactViewType.ENTERPRISECONTACT;//默认企业通讯录模式


    /**
     * Stays null until generateChooseController finds a controller class for the view type; while
     * it is null every check method returns early and taps go to onItemClick.
     */
    private BaseChooseController mChooseController = null;//默认null

    /**
     * Handed to each controller built by reflection; the two-argument constructor passes true.
     */
    private boolean mSelfCheckable = true;

    /**
     * A null type keeps the ENTERPRISECONTACT default; initView runs last so the type and flag are
     * set before setContactType builds the controller.
     */
    public ContactWidget(Activity context, ContactViewType type, boolean selfCheckable) {
        mContext = context;
        if (type != null) {
            mContactViewType = type;
        }

        mSelfCheckable = selfCheckable;
        initView();
    }

    public ContactWidget(Activity context, ContactViewType type) {
        this(context, type, true);
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);

        mView = mInflater.inflate(R.layout.layout_contact_widget, null);

        mListView = (LetterSectionsListView)mView.findViewById(R.id.listView);

        // Inflated with the list as parent only to get layout params (attach is false); the list
        // view takes them through setIndexBarView and setPreviewView.
        mIndexBarView = (IndexBarView)mInflater.inflate(R.layout.layout_index_bar_view, mListView, false);
        mPreviewTextView = mInflater.inflate(R.layout.layout_sectionlistview_preview, mListView, false);
        mListView.setIndexBarView(mIndexBarView);
        mListView.setPreviewView(mPreviewTextView);

        mHeader = new LinearLayout(mContext);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mHeader.setOrientation(LinearLayout.VERTICAL);

        // The header and footer are added to the list only once, here; callers change their
        // content through addHeader and addFooter. Each becomes a list row with no data, so
        // positions passed to click handlers count the header row.
        mListView.addHeaderView(mHeader);

        mFooter = new LinearLayout(mContext);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mFooter.setOrientation(LinearLayout.VERTICAL);

        mListView.addFooterView(mFooter);


        mAdapter = new ContactSectionsAdapter(mContext, mListView, mHeader, mIndexBarView);
        mListView.setAdapter(mAdapter);

        // Must run after the adapter exists, because it also builds the choose controller and
        // pushes it into the adapter.
        setContactType(mContactViewType);//设置类型

        initListeners();
    }

    private void initListeners() {
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    public View getView() {
        return mView;
    }

    public void show() {
        if (mView == null) {
            return;
        }

        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mView == null) {
            return;
        }

        mView.setVisibility(View.GONE);
    }

    public void setContactType(ContactViewType type) {
        if (type == null) {
            return;
        }

        mContactViewType = type;
        mAdapter.setContactType(type.getCode());
        // Each call builds a new controller instance, so checked contacts and any attach list held
        // by the previous controller are not carried over.
        mAdapter.setChooseController(generateChooseController());
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private BaseChooseController generateChooseController() {
        try {
            // When the type maps to no controller class, the current controller is returned
            // unchanged, so it may be null or left over from an earlier type. The class needs a
            // public no-argument constructor; any reflection failure is printed and the previous
            // controller is returned as well.
            Class<? extends BaseChooseController> chooseClass = ContactViewType.fromCode(mContactViewType.getCode()).getChooseController();
            if (chooseClass == null) {
                return mChooseController;
            }
            Constructor<? extends BaseChooseController> constructor = chooseClass.getConstructor();

            mChooseController = constructor.newInstance();
            mChooseController.setSelfCheckable(mSelfCheckable);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return mChooseController;
    }

    /**
     * 传列表,整体放入"#"分组
     * @param list 联系人列表
     */
    public void setData(List<Contact> list) {
        if (list == null) {
            return;
        }

        // The contacts are copied into mList, so the caller's list object is not kept.
        mList.clear();
        mList.addAll(list);

        dataMap.clear();
        // Every contact goes into one section; for example, three contacts give a single "#"
        // section with three rows.
        dataMap.put("#", mList);

        mAdapter.setData(dataMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 已排序,按首字母大小写完成分组
     * @param map 分组列表
     */
    public void setData(Map<String, List<Contact>> map) {
        if (map == null) {
            return;
        }

        // The map is passed on as is; sorting and letter grouping are the caller's job.
        mAdapter.setData(map);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选中和反选分别调用即可实现链表对数据状态进行维护
     */
    public void checkContact(Contact contact) {
        if (mChooseController == null) {
            return;
        }

        if (contact == null) {
            return;
        }

        mChooseController.check(contact);
        // Invalidating the adapter makes the rows redraw with the new checked state.
        mAdapter.notifyDataSetInvalidated();
    }
    public void unCheckContact(Contact contact) {
        if (mChooseController == null) {
            return;
        }

        if (contact == null) {
            return;
        }

        mChooseController.unCheck(contact);
        mAdapter.notifyDataSetInvalidated();
    }
    public void checkContact(List<Contact> list) {
        if (mChooseController == null) {
            return;
        }

        if (list == null) {
            return;
        }

        // Every contact is passed to the controller first, and the adapter is refreshed only once
        // after the loop.
        for (Contact contact : list) {
            mChooseController.check(contact);
        }
        mAdapter.notifyDataSetInvalidated();
    }
    public void unCheckContact(List<Contact> list) {
        if (mChooseController == null) {
            return;
        }

        if (list == null) {
            return;
        }

        for (Contact contact : list) {
            mChooseController.unCheck(contact);
        }
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * 设置固定附加的联系人，点击时不改变其选中状态
     * @param list 固定附加的联系人标识列表
     */
    public void setAttachList(ArrayList<String> list) {
        // Without a controller the list is dropped, and a controller built later does not receive
        // it.
        if (mChooseController == null) {
            return;
        }

        mChooseController.setAttachList(list);
    }

    /**
     * 反选整个列表
     */
    public void unCheckAll() {
        if (mChooseController == null) {
            return;
        }

        Map<String, Contact> checkedList = mChooseController.getChoosenList();
        if (checkedList == null) {
            return;
        }

        // The values are copied into a new list, so the loop does not walk the map that unCheck
        // may change.
        unCheckContact(new ArrayList<>(checkedList.values()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the header or footer container gives a null item, because they were added
        // without data, so both branches return without reporting anything.
        Object object = mListView.getItemAtPosition(position);

        if (mChooseController != null) {
            if (object == null) {
                return;
            }

            // The cast assumes every data row of the adapter holds a Contact.
            Contact contact = (Contact) object;

            //contact是attachList指定的，不再判断check状态。
            if (mChooseController.isAttached(contact)) {
                return;
            }

            //是否已经在列表内
            if (mChooseController.isChecked(contact)) {
                mChooseController.unCheck(contact);
            } else {
                mChooseController.check(contact);
            }

            mAdapter.notifyDataSetInvalidated();

            if (mOnItemListener == null) {
                return;
            }

            // The reported state is read after the toggle, so it is the new state.
            mOnItemListener.onItemCheck(position, contact, mChooseController.isChecked(contact));
        } else {
            if (mOnItemListener == null) {
                return;
            }

            if (object == null) {
                return;
            }

            mOnItemListener.onItemClick(position, id, (Contact) object);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // As with taps, the header and footer rows give null here, and false is returned so the
        // press is not consumed.
        Object object = mListView.getItemAtPosition(position);

        if (mOnItemListener == null) {
            return false;
        }

        if (object == null) {
            return false;
        }

        mOnItemListener.onItemLongClick(position, id, (Contact)object);


        // Returns true once the listener runs, so the long press is consumed and no tap follows.
        return true;
    }

    /**
     * 获取选中列表,父控件在点击确定后可以得到这个选中列表,供后续操作
     * @return map选中的数据
     */
    public Map<String, Contact> getChooseMap() {
        // Returns null when no controller exists, so callers must handle null as well as an empty
        // map.
        Map<String, Contact> map = null;
        if (mChooseController != null) {
            map = mChooseController.getChoosenList();
        }

        return map;
    }

    public void setIndexBarVisibility(boolean visible) {
        if (mListView == null) {
            return;
        }

        mListView.setIndexBarVisibility(visible);
        // Redraws the list so the change in index bar visibility shows at once.
        mListView.invalidate();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }


    /**
     * In choose mode only onItemCheck fires for taps; without a controller only onItemClick fires.
     * onItemLongClick fires in both modes.
     */
    public interface OnItemListener {
        void onItemClick(int position, long id, Contact contact);
        void onItemLongClick(int position, long id, Contact contact);
        void onItemCheck(int position, Contact contact, boolean isChecked);
    }

    public int getCount() {
        // The adapter is always created in initView, so after construction this returns the
        // adapter's count.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public ListView getListView() {
        return mListView;
    }

    public void setSectionHeaderEnable(boolean isSectionHeaderEnable) {
        if (mAdapter == null) {
            return;
        }

        mAdapter.setSectionHeaderEnable(isSectionHeaderEnable);
    }

    public void addHeader(View view) {
        if (mHeader == null) {
            return;
        }

        if (view == null) {
            return;
        }

        // Added views stack vertically inside the single header container, so they appear above
        // every section, in the order they were added.
        mHeader.addView(view);
    }

    public void removeHeader(View view) {
        if (mHeader == null) {
            return;
        }

        if (view == null) {
            return;
        }

        mHeader.removeView(view);
    }

    public void addFooter(View view) {
        if (mFooter == null) {
            return;
        }

        if (view == null) {
            return;
        }

        // Like the header, added views stack vertically inside the single footer container, below
        // the last section.
        mFooter.addView(view);
    }

    public void removeFooter(View view) {
        if (mFooter == null) {
            return;
        }

        if (view == null) {
            return;
        }

        mFooter.removeView(view);
    }
}
