/*
 * Backs a letter-sectioned contact list: a map from section key to contacts supplies both the rows
 * and the index bar beside the list. Section order follows the iteration order of the supplied
 * map, captured as a key list whose index is the section number. setData swaps in new data and
 * starts a background task that works out where each section starts in the list, then hands those
 * offsets to the index bar. Row views are built by reflection from the current contact type and
 * are reused only when the type they were built for still matches.
 */
package com.taltevo.android.contacts.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.contacts.widget.ContactViewType;
import com.taltevo.android.contacts.widget.controller.BaseChooseController;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.view.BaseView;
import com.taltevo.android.sdk.widget.lettersectionslistview.BaseSectionsAdapter;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionCell;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSectionsAdapter extends BaseSectionsAdapter {
    private static final String TAG = ContactSectionsAdapter.class.getSimpleName();

    private Context mContext;
    private BaseChooseController mChooseController;
    /**
     * The default type is the enterprise contact code; setContactType changes which row class
     * later row creations build.
     */
    private int mContactType = ContactViewType.ENTERPRISECONTACT.getCode();
    /**
     * Set by each row request and read later in the same request to decide whether the new row
     * gets the indent.
     */
    private boolean newView;
    private boolean mSectionHeaderEnable = false;

    LetterSectionsListView mListView;
    IndexBarView mIndexBarView;
    ViewGroup mHeader;

    /**
     * Holds the keys of mSectionsDict, so a section number indexes into this list and then looks
     * up the map.
     */
    ArrayList<String> mSectionsArray = new ArrayList<>();
    Map<String, List<Contact>> mSectionsDict = new HashMap<>();

    public ContactSectionsAdapter(Context context, LetterSectionsListView letterSectionsListView, ViewGroup header, IndexBarView indexBarView){
        super();
        mContext = context;
        mListView = letterSectionsListView;
        mIndexBarView = indexBarView;
        mHeader = header;
    }

    /**
     * A null argument keeps the current data but still refreshes the index bar.
     */
    public synchronized void setData(Map<String, List<Contact>> sectionsDict){

        if (sectionsDict != null) {
            mSectionsDict = sectionsDict;
            mSectionsArray = new ArrayList<>(mSectionsDict.keySet());
        }

        if(mSectionsDict == null) mSectionsDict = new HashMap<>();
        if(mSectionsArray == null) mSectionsArray = new ArrayList<>();

        updateIndexBarView();
    }

    /**
     * Each call runs a new task, so the counters below start from zero. For example, with one list
     * header and a non-empty mHeader, "↑" maps to 0 and the count becomes 1. Then sections A with
     * 3 contacts and B with 2 map to positions 1 and 4.
     */
    public void updateIndexBarView() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
            int previousCount = 0;
            ArrayList<String> sectionValues = new ArrayList<>();
            ArrayList<Integer> sectionPosition = new ArrayList<>();
            @Override
            protected Object doInBackground(Object weakRefObj, Object... params) {


                if (mSectionsArray != null) {
                    int headerCount = mListView.getHeaderViewsCount();
                    // The "↑" entry is added only when the header container has children. Header
                    // rows still shift every section's start either way.
                    if (headerCount > 0 && mHeader.getChildCount() > 0) {
                        sectionValues.add("↑");
                        sectionPosition.add(0);
                        previousCount += headerCount;
                    } else if (headerCount > 0) {
                        previousCount += headerCount;
                    }

                    for (String key : mSectionsArray) {
                        sectionValues.add(key);
                        sectionPosition.add(previousCount < 0 ? 0 : previousCount);
                        // A key whose list is null still gets an index entry but adds no rows, so
                        // the next section starts at the same position.
                        if (mSectionsDict.get(key) != null) {
                            previousCount += mSectionsDict.get(key).size();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object weakRefObj, Object result) {
                super.onPostExecute(weakRefObj, result);
                // The offsets reach the index bar only when both the bar and the list are present;
                // otherwise the computed values are dropped.
                if (mIndexBarView != null) {
                    if (mListView != null) {
                        mIndexBarView.setData(mListView, sectionValues, sectionPosition);
                        mListView.invalidate();
                    }
                }
            }
        });
    }

    public void setChooseController(BaseChooseController chooseController){
        mChooseController = chooseController;
    }

    public void setContactType(int contactType){
        mContactType = contactType;
    }

    @Override
    public Contact getItem(int section, int row) {

        // Out-of-range section or row numbers yield null rather than throwing.
        if (section >= mSectionsArray.size()) {
            return null;
        }

        List<Contact> userList = mSectionsDict.get(mSectionsArray.get(section));
        if (row < userList.size()) {
            return userList.get(row);
        } else {
            return null;
        }
    }

    @Override
    public boolean isRowEnabled(int section, int row) {
        return true;
    }

    @Override
    public int getSectionCount() {
        return mSectionsArray == null ? 0 : mSectionsArray.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (mSectionsArray == null) { return 0; }
        if (mSectionsDict == null) { return 0; }
        if (section < 0) { return 0; }
        if (section >= mSectionsArray.size()) { return 0; }

        String key = mSectionsArray.get(section);
        // Keys missing from the map or mapped to null count as empty sections.
        if(mSectionsDict.containsKey(key)){
            List<Contact> userList = mSectionsDict.get(key);
            return userList == null ? 0 : userList.size();
        }else{
            return 0;
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LetterSectionCell cell;
        if(convertView != null){
            cell = (LetterSectionCell) convertView;
        }else{
            cell = new LetterSectionCell(mContext);
        }

        // While headers are disabled, and for any section past the end, the header cell shows an
        // empty letter.
        if(!mSectionHeaderEnable){
            cell.setLetter("");
        }else if (section < mSectionsArray.size()) {

            String key = mSectionsArray.get(section);
            cell.setLetter(key);

        }else{
            cell.setLetter("");
        }

        return cell;
    }

    @Override
    public View getItemView(int section, int row, View convertView, ViewGroup parent) {
        BaseView baseView = null;
        // The recycled view's tag holds its BaseView, and that BaseView's own tag holds the
        // contact type it was built for.
        if (convertView == null) {
            baseView = getItemView();
            newView = true;
        } else {
            baseView = (BaseView)convertView.getTag();
            if(baseView != null){
                // A BaseView with no type tag is reused as it is.
                if(baseView.getTag() == null){
                    newView = false;
                }else if(((Integer) baseView.getTag()).intValue() != mContactType){
                    baseView = getItemView();
                    newView = true;
                }else {
                    newView = false;
                }
            }else{
                baseView = getItemView();
                newView = true;
            }
        }
        View view = baseView.getView();
        // Storing the BaseView on the view lets the next recycle of this view find it again.
        view.setTag(baseView);
        baseView.bindView(getItem(section, row));

        // Only the first row of a section shows the section key.
        if(row == 0){
            baseView.setSection(mSectionsArray.get(section));
        }else{
            baseView.setSection(null);
        }

        // The last row of a section hides its divider. For example, in a section of 3 contacts
        // only row 2 hides it.
        if (row == getCountForSection(section) - 1) {
            baseView.setDividerVisibility(View.GONE);
        } else {
            baseView.setDividerVisibility(View.VISIBLE);
        }

        if(!mSectionHeaderEnable){
            return view;
        }

        // Only rows created in this call get the indent. Reused rows keep whatever padding they
        // already had.
        if(!newView){
            return view;
        }

        // Newly created rows are indented to leave room for the section letter
        int paddingLeft = StaticUtils.dpToPixel(45);
        view.setPadding(paddingLeft, 0, 0, 0);
        return view;
    }

    @Override
    public int getItemViewType(int section, int row) {
        // A single view type means every recycled row may arrive here, which is why the stored
        // contact type is checked above.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    // Instantiates the row view class registered for the current contact type
    private BaseView getItemView(){
        BaseView baseView = null;
        try{
            // The class registered for the type must have a public constructor taking a Context.
            // Any reflection failure is printed and leaves null as the result.
            Class<? extends BaseView> clazz = ContactViewType.fromCode(mContactType).getClazz();
            Constructor<? extends BaseView> constructor = clazz.getConstructor(Context.class);
            baseView = constructor.newInstance(mContext);
            baseView.setChooseController(mChooseController);
            // Tagging the row with its contact type lets the recycle check detect a later type
            // change.
            baseView.setTag(mContactType);
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return baseView;
    }

    public boolean isSectionHeaderEnable() {
        return mSectionHeaderEnable;
    }

    /**
     * Only rows and headers drawn after this call follow the new setting. Rows that already have
     * the indent keep it.
     */
    public void setSectionHeaderEnable(boolean sectionHeaderEnable) {
        mSectionHeaderEnable = sectionHeaderEnable;
    }
}
