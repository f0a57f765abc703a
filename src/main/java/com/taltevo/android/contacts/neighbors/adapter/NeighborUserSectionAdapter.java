/*
 * Feeds a letter-sectioned list of neighbor users, where each map key becomes a section header and
 * its list of users becomes the rows under it. setData swaps in a new key-to-users map and takes
 * the section order from that map's key iteration order. getSectionCount, getCountForSection,
 * getItem and the view methods all index sections through that order. updateIndexBarView
 * recomputes each section's starting row from the same map on a background task and hands the
 * letters and offsets to the index bar when done, so it belongs after setData. Rows are bound by a
 * Holder kept in each view's tag, showing the name, a description built from the status line and
 * floor or building relation, and an avatar.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.lettersectionslistview.BaseSectionsAdapter;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionCell;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.family.NeighborUserDTO;
import com.taltevo.rest.family.NeighborhoodRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NeighborUserSectionAdapter extends BaseSectionsAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Section keys in the order rows are laid out; no sorting is done here, so the order is
     * whatever the map passed to setData iterates in.
     */
    private ArrayList<String> sortedUsersSectionsArray = new ArrayList<String>();
    private Map<String, ArrayList<NeighborUser>> usersSectionsDict = new HashMap<String, ArrayList<NeighborUser>>();
    private IndexBarView mIndexBarView;
    private LetterSectionsListView mListView;

    public NeighborUserSectionAdapter(Context ctx, LetterSectionsListView listview, IndexBarView indexBarview) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mIndexBarView = indexBarview;
        mListView = listview;
    }

    /**
     * A null map leaves the current sections as they are. A non-null one replaces both fields
     * together under the adapter's lock, and the key list is a copy, so later key changes in the
     * map do not reorder the sections.
     */
    public synchronized void setData(Map<String, ArrayList<NeighborUser>> usersDict) {
        if (usersDict != null) {
            usersSectionsDict = usersDict;
            sortedUsersSectionsArray = new ArrayList<String>(usersDict.keySet());
        }
        // Leaves both fields non-null after any call, so the view methods can index them.
        if (usersSectionsDict == null)
            usersSectionsDict = new HashMap<String, ArrayList<NeighborUser>>();
        if (sortedUsersSectionsArray == null)
            sortedUsersSectionsArray = new ArrayList<String>();
    }

    public void updateIndexBarView() {
        // Offsets are computed in doInBackground and only applied to the index bar in
        // onPostExecute.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
            ArrayList<String> sectionValues = new ArrayList<String>();
            ArrayList<Integer> sectionPosition = new ArrayList<Integer>();
            // Running total of rows in the sections already visited, which is the first row of the
            // next section.
            int previousCount = 0;

            @Override
            protected Object doInBackground(Object mWeakContext, Object... params) {
                Set<String> keys = usersSectionsDict.keySet();
                if (keys != null) {
                    for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                        String key = i.next();
                        sectionValues.add(key);
                        // Each section starts where the previous ones end: with keys A (3 users),
                        // B (2) and C (4) the offsets are 0, 3 and 5. A null user list adds
                        // nothing, so its section shares its start with the next one.
                        sectionPosition.add(previousCount < 0 ? 0 : previousCount);
                        if (usersSectionsDict.get(key) != null) {
                            previousCount += usersSectionsDict.get(key).size();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object mWeakContext, Object result) {
                super.onPostExecute(mWeakContext, result);
                // Skipped when either view was not supplied to the constructor.
                if (mIndexBarView != null && mListView != null) {
                    mIndexBarView.setData(mListView, sectionValues, sectionPosition);
                }
            }
        });
    }


    @Override
    public Object getItem(int section, int position) {
        // Returns the user's DTO rather than the NeighborUser wrapper; a position past the end of
        // the section yields null.
        if (section < sortedUsersSectionsArray.size()) {
            ArrayList<NeighborUser> arr = usersSectionsDict.get(sortedUsersSectionsArray.get(section));
            if (position < arr.size())
                return arr.get(position).getNeighborUserDTO();
        }
        return null;
    }

    @Override
    public boolean isRowEnabled(int section, int row) {
        return true;
    }

    @Override
    public int getSectionCount() {
        return sortedUsersSectionsArray == null ? 0 : sortedUsersSectionsArray.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Out-of-range sections and sections whose key maps to null count as empty.
        if (sortedUsersSectionsArray != null && usersSectionsDict != null
                && section < sortedUsersSectionsArray.size() && section >= 0) {
            ArrayList<NeighborUser> arr = usersSectionsDict.get(sortedUsersSectionsArray.get(section));
            return (arr == null) ? 0 : arr.size();
        }
        return 0;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = new LetterSectionCell(mContext);
        // A section beyond the known keys gets a blank letter. The cell is reused when convertView
        // already exists, which assumes it is a LetterSectionCell.
        if (section < sortedUsersSectionsArray.size())
            ((LetterSectionCell) convertView).setLetter(sortedUsersSectionsArray.get(section));
        else
            ((LetterSectionCell) convertView).setLetter("");
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(Res.layout(mContext, "list_item_discovery"), parent, false);
        }
        Holder holder = getHolder(convertView);
        ArrayList<NeighborUser> arr = usersSectionsDict.get(sortedUsersSectionsArray.get(section));
        // Only in-range positions are bound; otherwise the view is returned with whatever it
        // showed before.
        if (arr != null && arr.size() > 0 && position >= 0 && position < arr.size())
            holder.bindView(arr.get(position));
        return convertView;
    }

    @Override
    public int getItemViewType(int section, int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share the one list_item_discovery layout.
        return 1;
    }


    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (null == holder) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        TextView tvSection;
        CircleImageView imgAvatar;
        TextView tvDisplayName;
        TextView tvDesc;
        TextView tvStatus;
        NeighborUserDTO neighborUserDTO;

        public Holder(View view) {

            tvSection = (TextView) view.findViewById(Res.id(mContext, "tv_pnc_display_name"));
            imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
            tvDisplayName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
            tvDesc = (TextView) view.findViewById(Res.id(mContext, "tv_desc"));
            tvStatus = (TextView) view.findViewById(Res.id(mContext, "tv_status"));
            if (tvDisplayName != null)
                tvDisplayName.setVisibility(View.VISIBLE);
            // Indents each row by 45 dp on the left and clears the other paddings.
            view.setPadding(StaticUtils.dpToPixel(45), 0, 0, 0);
        }

        public void bindView(NeighborUser neighborUser) {
            if (neighborUser != null) {
                neighborUserDTO = neighborUser.getNeighborUserDTO();
                // A missing name, or the literal text "null" in any case, is shown as an empty
                // string.
                tvDisplayName.setText(Utils.isNullString(neighborUser.getDisplayName()) || neighborUser.getDisplayName().equalsIgnoreCase("null") ? "" : neighborUser.getDisplayName());
                if (neighborUserDTO != null) {
                    StringBuffer desc = new StringBuffer();
                    if (!Utils.isNullString(neighborUserDTO.getUserStatusLine())) {
                        desc.append(neighborUserDTO.getUserStatusLine());
                    }
                    // Relation text is appended straight after the status line with no separator,
                    // so a status "Hi" for a same-floor neighbor shows "Hi" followed directly by
                    // the same-floor string; other relations add nothing.
                    NeighborhoodRelation relation = NeighborhoodRelation.fromCode(neighborUserDTO.getNeighborhoodRelation());
                    if (relation != null) {
                        switch (relation) {
                            case SAMEFLOOR:
                                desc = desc.append(mContext.getString(Res.string(mContext, "apt_same_floor")));
                                break;
                            case SAMEBUILDING:
                                desc = desc.append(mContext.getString(Res.string(mContext, "apt_same_building")));
                                break;
                            default:
                                break;
                        }
                    }
                    if (Utils.isNullString(desc.toString())) {
                        // INVISIBLE rather than GONE keeps the row's layout the same whether or
                        // not there is a description.
                        tvDesc.setVisibility(View.INVISIBLE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(desc);
                    }
                    // The default person drawable is passed alongside the avatar URL for the image
                    // loader to use.
                    RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext, "default_avatar_person"), neighborUserDTO.getUserAvatarUrl());
                }
            }
        }
    }
}
