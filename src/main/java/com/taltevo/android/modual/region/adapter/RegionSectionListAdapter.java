/*
 * Feeds a PinnedSectionListView with regions grouped by the first letter of their pinyin name,
 * each group headed by a pinned header row. The constructor wraps each region as an ITEM row in
 * initialSet and then calls distributeDataSet. That method builds the displayed dataSet and hands
 * the header labels and positions to the IndexBarView. getView, getItemViewType and the
 * SectionIndexer methods all read dataSet, so it must be built before the list asks for rows.
 */
package com.taltevo.android.modual.region.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.PinnedSectionListView;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.region.RegionDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地区选择的adapter
 *
 */
public class RegionSectionListAdapter extends BaseAdapter implements 
		PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer  {

	/**
	 * Holds a single color, so every header gets the same background; the header's section number
	 * modulo the array length picks the entry.
	 */
	private final int[] COLORS = new int[] {
			Res.color(TaltevoApp.getContext(), "activity_bg"),

	};
	private final Context mContext;
	/**
	 * One ITEM per element passed in, in the caller's order; entries whose region is null stay
	 * here but are dropped when grouping.
	 */
	private ArrayList<RegionItem> initialSet = new ArrayList<>();
	/**
	 * Rows shown by the list: each header followed by its regions.
	 */
	private ArrayList<RegionItem> dataSet = new ArrayList<>();
	private LayoutInflater mInflater;
	private PinnedSectionListView mListView;
	/**
	 * Index bar targets, parallel to the labels passed to IndexBarView; each real entry is the row
	 * just after a header.
	 */
	private ArrayList<Integer> mListSectionPos = new ArrayList<>();
	private IndexBarView mIndexBarView;
	
	public RegionSectionListAdapter(Context context, List<RegionDTO> data, 
			PinnedSectionListView listView, IndexBarView indexBarView) {
    	mContext = context;
    	mInflater = LayoutInflater.from(mContext);
    	mListView = listView;
    	mIndexBarView = indexBarView;
    	if (null != data) {
	        for (RegionDTO person: data) {
	        	RegionItem item = new RegionItem(RegionItem.ITEM, null, person);
	        	initialSet.add(item);
	        }
    	}
        
        distributeDataSet(false);
    }
    
    public void distributeDataSet(boolean isDataSetChanged) {
        
        // LinkedHashMap keeps groups in the order their letters are first met, so headers follow
        // the input order rather than alphabetical order.
        Map<String, ArrayList<RegionItem>> items = new LinkedHashMap<String, ArrayList<RegionItem>>();
        for (RegionItem item : initialSet) {
        	if(item.region != null) {
	            // A pinyin name that is null or shorter than two characters files the region under
	            // "#".
	            String firstLetter = "#";
	            if(null != item.region.getPinyinName() && item.region.getPinyinName().length() > 1) {
	            	firstLetter = item.region.getPinyinName().substring(0, 1);
	            }
	            
	            if (!items.containsKey(firstLetter)) {
	                items.put(firstLetter, new ArrayList<RegionItem>());
	            }
	
	            ArrayList<RegionItem> section = items.get(firstLetter);
	            section.add(item);
        	}
        }
        
        int sectionCounter = 0, sectionPosition = 0, listPosition = 0;
        Set<String> keySet = items.keySet();
        Iterator<String> itor = keySet.iterator();
        ArrayList<String> indexString = new ArrayList<>();
        mListSectionPos.clear();
        // The first index label is fixed and paired with -1, which names no row in dataSet.
        indexString.add("热门");
		mListSectionPos.add(-1);
        
        while (itor.hasNext()) {
        	String key = itor.next();
            
            ArrayList<RegionItem> section = items.get(key);
            // listPosition starts at this group's header row, and sectionPosition moves past the
            // header and its items. For example, groups of 2 and 3 put headers at rows 0 and 3 and
            // items at 1-2 and 4-6, and leave sectionPosition at 7, the row count.
            listPosition = sectionPosition;
            sectionPosition += section.size() + 1;
            if(section.size() > 0) {
            	RegionItem sectionItem = new RegionItem(RegionItem.SECTION, key, null);
                sectionItem.sectionPosition = sectionCounter;
                sectionItem.listPosition = listPosition++;
                onSectionAdded(sectionItem, sectionCounter);
                dataSet.add(sectionItem);
                indexString.add(key);
                // Added after the increment, so the index bar jumps to the group's first region
                // rather than its header (1 and 4 in the example above).
                mListSectionPos.add(listPosition);
                
                for (RegionItem item : section) {
                    item.sectionPosition = sectionCounter;
                    item.listPosition = listPosition++;
                    dataSet.add(item);
                }
                
            	// Counts only groups that produced a header, giving each header and its items a
            	// zero-based section number.
            	sectionCounter ++;
            }
 
        }
        
        // Receives the total row count, which equals the final sectionPosition.
        prepareSections(sectionPosition);
        mIndexBarView.setData(mListView, indexString, mListSectionPos);
    }
    
    /**
     * Empty hook for subclasses, called once per distribution after all rows are added.
     */
    protected void prepareSections(int sectionsNumber) {}
    
    /**
     * Empty hook for subclasses, called for each header before it is added to dataSet.
     */
    protected void onSectionAdded(RegionItem section, int sectionPosition) {}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RegionItem item = getItem(position);
        
        switch (type) {
            case RegionItem.ITEM:
                // A fresh row is inflated on every call and convertView is not reused, so
                // getHolder always builds a new Holder for it.
                convertView = mInflater.inflate(Res.layout(mContext, "simple_list_item"), parent, false);
                break;
            case RegionItem.SECTION:
                convertView = mInflater.inflate(Res.layout(mContext, "list_section_text"), parent, false);
                break;
        }
        
        Holder holder = getHolder(convertView);
        
		if (type == RegionItem.SECTION) {
			holder.tvDisplayName.setBackgroundColor(parent.getResources().getColor(COLORS[item.sectionPosition % COLORS.length]));
			holder.tvDisplayName.setText(item.desc);
		} else {
			// Region rows show the region name in the android.R.id.text1 view of the item layout.
			holder.tvCityName.setText(item.region.getName());
		}
        
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
    	// Must match the two row types, 0 and 1, which ListView uses as recycling slots.
    	return 2;
    }
    
    @Override
    public RegionItem getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while scrolling.
        return viewType == RegionItem.SECTION;
    }

    public Holder getHolder(View view) {
		Holder holder = (Holder) view.getTag();
		if (null == holder) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans dataSet for the first header whose upper-cased first character equals sectionIndex as
	 * a char code, and returns the row after that header. For example, 66 matches a header "b" or
	 * "B" at row 3 and returns 4. Returns -1 when no header matches.
	 */
	public int getPositionForSection(int sectionIndex) {
		int listSize = dataSet.size();
		RegionItem item;
		for (int i = 0; i < listSize; i ++) {
			item = dataSet.get(i);
			if(item != null && item.type == RegionItem.SECTION 
					&& !Utils.isNullString(item.desc)) {
				if(item.desc.toUpperCase().charAt(0) == sectionIndex) {
					return item.listPosition + 1;
				}
			}
		}
		
		return -1;
	}

	/**
	 * Returns the first character of the region's pinyin prefix as an int, or 0 for header rows
	 * and rows without a pinyin name or pinyin prefix.
	 */
	public int getSectionForPosition(int position) {
		// getItem throws for a position outside dataSet, so this check only guards against a null
		// entry.
		if(getItem(position) != null) {
			RegionItem item = getItem(position);
			if(item != null && item.region != null && !Utils.isNullString(item.region.getPinyinName())
					&& !Utils.isNullString(item.region.getPinyinPrefix())) {
				return dataSet.get(position).region.getPinyinPrefix().charAt(0);
			}
		}
		
		return 0;
	}


}
