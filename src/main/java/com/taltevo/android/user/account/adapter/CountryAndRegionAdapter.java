/*
 * Maps a dictionary of section name to region list onto the section/row model of
 * BaseSectionsAdapter for the letter-sectioned list, and keeps the index bar in step with it.
 * setData stores the map, takes its key order as section order and refreshes the index bar through
 * an AsyncTask. Section and row lookups resolve through mSectionsArray and then mSectionsDict,
 * returning zero or null when out of range. Each row view carries a ViewHolder that binds one
 * RegionCodeDTO and forwards taps to the registered OnItemListener.
 */
package com.taltevo.android.user.account.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.lettersectionslistview.BaseSectionsAdapter;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionCell;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.rest.region.RegionCodeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryAndRegionAdapter extends BaseSectionsAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    LetterSectionsListView mListView;
    IndexBarView mIndexBarView;

    /**
     * Section order used by every position lookup; built from the map's key set, so a
     * LinkedHashMap passed in keeps its insertion order.
     */
    ArrayList<String> mSectionsArray = new ArrayList<>();
    /**
     * Rows per section, keyed by the names held in mSectionsArray.
     */
    Map<String, List<RegionCodeDTO>> mSectionsDict = new HashMap<>();

    OnItemListener mOnItemListener;

    public CountryAndRegionAdapter(Context context, LetterSectionsListView listView, IndexBarView indexBarView) {
        this.mContext = context;
        mListView = listView;
        mIndexBarView = indexBarView;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces both the map and the section order; a null argument keeps the previous data. The
     * map is stored by reference, not copied. The later null checks leave neither field null
     * before the index bar refresh.
     */
    public synchronized void setData(Map<String, List<RegionCodeDTO>> argSectionsDict) {
        if (argSectionsDict == null) {
        } else {
            this.mSectionsDict = argSectionsDict;
            this.mSectionsArray = new ArrayList<>(mSectionsDict.keySet());
        }
        if (mSectionsDict != null) {

        } else {
            mSectionsDict = new HashMap<>();
        }
        if (null != mSectionsArray) {

        } else {
            mSectionsArray = new ArrayList<>();
        }
        updateIndexBarView();
    }

    /**
     * AsyncTask runs the index bar's setData in doInBackground, then init in onPostExecute on the
     * main thread, so init always follows setData.
     */
    public void updateIndexBarView() {
        ThreadUtil.executeAsyncTask(new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                mIndexBarView.setData(mSectionsArray, mSectionsDict, mContext);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mIndexBarView.init();
            }
        });
    }

    @Override
    public int getSectionCount() {
        return mSectionsArray == null ? 0 : mSectionsArray.size();
    }

    /**
     * Each guard returns 0 instead of throwing: a null field, a section outside 0 to size minus 1,
     * or a name missing from the map. E.g. with sections [INDEX_HOTSPOT, A], section 2 gives 0.
     */
    @Override
    public int getCountForSection(int section) {
        if (mSectionsArray == null) {
            return 0;
        }
        if (mSectionsDict != null) {

        } else {
            return 0;
        }
        if (section < 0) {
            return 0;
        }
        if (section >= mSectionsArray.size()) {
            return 0;
        }
        String argSectionName = mSectionsArray.get(section);
        if (mSectionsDict.containsKey(argSectionName)) {

        } else {
            return 0;
        }
        List<RegionCodeDTO> sectionList = mSectionsDict.get(argSectionName);

        return sectionList == null ? 0 : sectionList.size();
    }

    @Override
    public Object getItem(int section, int row) {
        return getItem_2(section, row);
    }

    @Override
    public boolean isRowEnabled(int section, int row) {
        return true;
    }

    @Override
    public int getItemViewType(int section, int row) {
        return 1;
    }

    /**
     * Every row uses the one list_item_country_and_region layout.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setOnItemListener(OnItemListener onItemListener){
        mOnItemListener = onItemListener;
    }

    /**
     * Returns the row's DTO, or null when the section or row index is past the end; e.g. section 0
     * holding three entries with row 3 gives null.
     */
    public RegionCodeDTO getItem_2(int section, int row) {
        RegionCodeDTO regionCodeDTO = null;
        if (section < mSectionsArray.size()) {
            List<RegionCodeDTO> array = mSectionsDict.get(mSectionsArray.get(section));
            if(row < array.size()){
                regionCodeDTO = array.get(row);
            }
        }else{

        }
        return regionCodeDTO;
    }

    @Override
    public View getItemView(int section, int row, View convertView, ViewGroup parent) {
        View item = null;
        // A recycled row is reused as is; getHolder then finds the holder already stored in its
        // tag.
        if (convertView != null) {
            item = convertView;
        } else {
            item = mInflater.inflate(R.layout.list_item_country_and_region, parent, false);
        }

        ViewHolder holder = getHolder(item);
        holder.setData(getItem_2(section, row));
        return item;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View item = null;
        if (convertView != null) {
            item = convertView;
        } else {
            // Section headers are LetterSectionCell views showing the section name from
            // mSectionsArray.
            item = new LetterSectionCell(mContext);
        }

        ((LetterSectionCell)item).setLetter(mSectionsArray.get(section));
        return item;
    }

    /**
     * Creates and caches a ViewHolder in the view's tag on first use, so a recycled view keeps one
     * holder and one click listener.
     */
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder != null) {

        } else {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    class ViewHolder {
        TextView tvRegionName;
        TextView tvRegionCode;
        RegionCodeDTO regionCodeDTO;

        /**
         * Reads regionCodeDTO at tap time, so a recycled row reports the region it was last bound
         * to. The tapped view is the row root, so that root must carry the id top_layout for the
         * tap to reach mOnItemListener; with no listener registered the tap is dropped.
         */
        private MildClickListener mMildClickListener = new MildClickListener(){

            @Override
            public void onMildClick(View view) {
                switch (view.getId()){
                    case R.id.top_layout:
                        if(mOnItemListener == null){
                            return;
                        }
                        mOnItemListener.onItemClick(regionCodeDTO);
                }
            }
        };

        public ViewHolder(View view) {
            tvRegionName = (TextView) view.findViewById(R.id.tv_region_name);
            tvRegionCode = (TextView) view.findViewById(R.id.tv_region_code);
            // The listener is attached to the whole row once, when the holder is created.
            view.setOnClickListener(mMildClickListener);
        }

        /**
         * Stores the DTO for the click listener and fills both text fields; the DTO is
         * dereferenced here, so it must not be null.
         */
        public void setData(RegionCodeDTO regionCodeDTO) {
            this.regionCodeDTO = regionCodeDTO;
            tvRegionName.setText(regionCodeDTO.getName());
            tvRegionCode.setText(regionCodeDTO.getRegionCode());
        }
    }

    /**
     * Receives the DTO of a tapped row through onItemClick.
     */
    public interface OnItemListener{
        void onItemClick(RegionCodeDTO regionCodeDTO);
        void onItemLongClick(RegionCodeDTO regionCodeDTO);
    }
}
