/*
 * Feeds a letter-sectioned contact list from two pieces of state: a map from section key to the
 * contacts in that section, and a list of those keys whose index is the section number. setData
 * replaces both. getSectionCount, getCountForSection, getItem and getItemView read them by section
 * index. updateIndexBarView computes the first flat row of each section in the background and
 * hands the keys and positions to the index bar. Rows reuse a holder kept on the view tag, and an
 * optional call button dials the bound contact's phone.
 */
package com.taltevo.android.contacts.enterprisecontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.contacts.enterprisecontact.EnterpriseContact;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.lettersectionslistview.BaseSectionsAdapter;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionCell;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EnterpriseContactSectionAdapter extends BaseSectionsAdapter {
	/**
	 * Section keys in the map's key-set iteration order as of the last setData; index i here means
	 * section i in every lookup.
	 */
	private ArrayList<String> sortedUsersSectionsArray = new ArrayList<String>();
	private Map<String, ArrayList<EnterpriseContact>> usersSectionsDict = new HashMap<String, ArrayList<EnterpriseContact>>() ;
	private Context mContext;
	private IndexBarView mIndexBarView;
	private LayoutInflater mInflater;
    private LetterSectionsListView mListView;
    /**
     * Read only when a Holder is created, so it must be set before rows are inflated to affect
     * them.
     */
    private boolean isSupportCall = false;

	public EnterpriseContactSectionAdapter(Context context,
			LetterSectionsListView listView, IndexBarView indexBarView) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mIndexBarView = indexBarView;
		mListView = listView;
	}

    /**
     * A null map keeps the current data; otherwise both fields are replaced and the key list is
     * rebuilt from the new map. Example: {"A"=[2 contacts], "B"=[1 contact]} gives two sections
     * with counts 2 and 1. Synchronization covers only concurrent setData calls.
     */
    public synchronized void setData(Map<String, ArrayList<EnterpriseContact>> usersDict){
        if(usersDict != null){
            usersSectionsDict = usersDict;
            sortedUsersSectionsArray = new ArrayList<String>(usersSectionsDict.keySet());
        }

		// Keeps both fields non-null after any call, including when the map was null from the
		// start.
		if(usersSectionsDict == null) {
			usersSectionsDict = new HashMap<String, ArrayList<EnterpriseContact>>();
		}
		if(sortedUsersSectionsArray == null) {
			sortedUsersSectionsArray = new ArrayList<String>();
		}
	}

    public void setIsSupportCall(boolean isSupportCall){
        this.isSupportCall = isSupportCall;
    }

	public void updateIndexBarView() {
		// The scan of the map runs in doInBackground, and only onPostExecute pushes the collected
		// keys and positions into the index bar.
		ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {

				int previousCount = 0;
				ArrayList<String> sectionValues = new ArrayList<>();
                ArrayList<Integer> sectionPosition = new ArrayList<>();

				@Override
				protected Object doInBackground(Object ref, Object... params) {
					Set<String> sectionsSet = usersSectionsDict.keySet();
					if (sectionsSet != null) {
						Iterator<String> iterator = sectionsSet.iterator();
						// Each section's start row is the running total of the sizes of earlier
						// sections. Example: A with 3 contacts, B with 2 and C with 4 give
						// positions 0, 3 and 5. A section whose list is null adds nothing, so the
						// next section starts on the same row.
						while (iterator.hasNext()) {
							String section = iterator.next();
							sectionValues.add(section);
                            sectionPosition.add((previousCount < 0 ? 0 : previousCount) );
							if (usersSectionsDict.get(section) != null) {
								previousCount += usersSectionsDict.get(section).size();
							}
						}
					}

					return null;
				}

				@Override
				protected void onPostExecute(Object ref, Object res) {
					super.onPostExecute(ref, res);
					if (mIndexBarView != null && mListView != null) {
						mIndexBarView.setData(mListView, sectionValues, sectionPosition);
					}
				}
			});
	}

	@Override
	public Object getItem(int section, int position) {
		// A section or position beyond the data returns null instead of throwing; the result is
		// the contact's DTO, not the EnterpriseContact.
		if(section < this.sortedUsersSectionsArray.size()) {
			ArrayList<EnterpriseContact> arr = this.usersSectionsDict.get(this.sortedUsersSectionsArray.get(section));
			if (position < arr.size()) {
				return arr.get(position).getDto();
			}
		}

		return null;
	}

	@Override
	public boolean isRowEnabled(int section, int row) {
		return true;
	}

	@Override
	public int getSectionCount() {
		return this.sortedUsersSectionsArray == null ? 0 : this.sortedUsersSectionsArray.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Negative or too-large section indexes, and sections whose list is missing, report 0
		// rows.
		if(this.sortedUsersSectionsArray != null && this.usersSectionsDict != null && 0 <= section && section< this.sortedUsersSectionsArray.size()) {
			ArrayList<EnterpriseContact> arr = this.usersSectionsDict.get(this.sortedUsersSectionsArray.get(section));
			return arr == null ? 0 : arr.size();
		} 
        else {
			return 0;
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Headers always show an empty letter. A recycled header view is cast to
		// LetterSectionCell, so only cells created here may come back.
		if (convertView == null) {
            LetterSectionCell cell = new LetterSectionCell(mContext);
            cell.setLetter("");
			convertView = cell;
		}
		else {
			((LetterSectionCell) convertView).setLetter("");
		}
		return convertView;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {		
		if(convertView == null) {
			convertView = mInflater.inflate(Res.layout(mContext, "list_item_enterprise_contact"), parent, false);
		}
		Holder holder = getHolder(convertView);
		
		ArrayList<EnterpriseContact> arr = this.usersSectionsDict.get(this.sortedUsersSectionsArray.get(section));
		// When the position is outside the section's list, nothing is bound and the recycled row
		// keeps its old content.
		if(arr != null && arr.size() > 0 && position >= 0 && position < arr.size()) {
			holder.bindView(arr.get(position));
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int section, int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}


    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder implements View.OnClickListener {
    	CircleImageView imgAvatar;
        TextView tvSection;
        TextView tvDisplayName;
        TextView tvPhoneNum;
        TextView tvDepartment;
        ImageView imgCall;

        EnterpriseContactDTO dto;

        public Holder(View view) {
        	tvSection = (TextView) view.findViewById(Res.id(mContext, "tv_pnc_display_name"));
            imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
            tvDisplayName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
            tvPhoneNum = (TextView) view.findViewById(Res.id(mContext, "tv_phone_num"));
            tvDepartment = (TextView) view.findViewById(Res.id(mContext,"tv_department"));
            imgCall = (ImageView) view.findViewById(Res.id(mContext,"img_call"));
            if (isSupportCall) {
                imgCall.setVisibility(View.VISIBLE);
            }
            else {
                imgCall.setVisibility(View.GONE);
            }
        }

        public void bindView(EnterpriseContact val) {
			if(val != null) {
				dto = val.getDto();
				
				RequestManager.applyPortrait(
	            		this.imgAvatar
	            		, Res.drawable(mContext, "default_avatar_person")
	            		, dto.getAvatar()
	            		);
	            
	            if(Utils.isNullString(dto.getName())) {
	                tvDisplayName.setVisibility(View.GONE);
	            } 
	            else {
	                tvDisplayName.setText(dto.getName());
	                tvDisplayName.setVisibility(View.VISIBLE);
	            }
	            
	            if(Utils.isNullString(dto.getGroupName())){
                    tvDepartment.setVisibility(View.GONE);
                }
                else {
                    tvDepartment.setText(dto.getGroupName());
                    tvDepartment.setVisibility(View.VISIBLE);
                }
                if(Utils.isNullString(dto.getPhone())){
                    tvPhoneNum.setVisibility(View.GONE);
                }
                else {
                    tvPhoneNum.setText(dto.getPhone());
                    tvPhoneNum.setVisibility(View.VISIBLE);
                }

				// The holder is its own click listener. It is reattached on each bind, so a click
				// uses the dto from the most recent bindView.
				imgCall.setOnClickListener(this);
			}
        }

        @Override
		public void onClick(View v) {
        	// The id is resolved by name through Res and compared with the clicked view, so only
        	// the call button triggers a call to dto's phone.
        	if(v.getId() == Res.id(mContext, "img_call")) {
                DeviceUtils.call(mContext, dto.getPhone());
        	}
		}

    }
}
