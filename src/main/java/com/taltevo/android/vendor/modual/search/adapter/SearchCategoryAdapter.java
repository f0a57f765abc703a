/*
 * RecyclerView adapter that shows a list of search categories as rows, each with a name label and
 * a divider line. Tapping a row opens SearchDetailsListActivity for that category's content type
 * and name. The adapter keeps a reference to the caller's list and reads it in both getItemCount
 * and bindView, so row count and divider placement follow that list's current contents. Every
 * method also marks slots in a JaCoCo coverage probe array that is fetched once and then cached.
 */
package com.taltevo.android.vendor.modual.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.search.SearchDetailsListActivity;
import com.taltevo.rest.ui.user.SearchTypeDTO;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * 搜索分类适配器
 */

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchViewHolder> {
    /**
     * Coverage probe array shared by all instances; it stays null until the first $jacocoInit call
     * fills it from the JaCoCo agent.
     */
    private static transient boolean[] $jacocoData = null;
    private Context mContext;
    private List<SearchTypeDTO> mData;

    /**
     * The list is stored as given, not copied, so later changes to it affect the next count and
     * bind; a null list makes getItemCount throw.
     */
    public SearchCategoryAdapter(Context context, List<SearchTypeDTO> data) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mContext = context;
        this.mData = data;
        $jacocoInit[0] = true;
    }

    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean[] $jacocoInit = $jacocoInit();
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_category, parent, false);
        $jacocoInit[1] = true;
        SearchViewHolder searchViewHolder = new SearchViewHolder(view);
        $jacocoInit[2] = true;
        $jacocoInit[6] = true;
        return searchViewHolder;
    }

    public void onBindViewHolder(SearchViewHolder holder, int position) {
        boolean[] $jacocoInit = $jacocoInit();
        // The position comes from RecyclerView within 0..getItemCount()-1, so it indexes mData
        // directly.
        holder.bindView(position, this.mData.get(position));
        $jacocoInit[3] = true;
        $jacocoInit[5] = true;
    }

    public int getItemCount() {
        boolean[] $jacocoInit = $jacocoInit();
        int size = this.mData.size();
        $jacocoInit[4] = true;
        return size;
    }

    /**
     * Non-static inner class, so bindView and its click listener can read the adapter's mData and
     * mContext.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        private transient boolean[] $jacocoData;
        View item;
        TextView tvName;
        View line;

        public SearchViewHolder(View itemView) {
            super(itemView);
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.item = itemView;
            $jacocoInit[1] = true;
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            $jacocoInit[2] = true;
            this.line = itemView.findViewById(R.id.line);
            $jacocoInit[3] = true;
        }

        /**
         * Fills the name, sets the divider's visibility and installs a click listener; the
         * position is used only for the divider.
         */
        public void bindView(int position, final SearchTypeDTO dto) {
            boolean[] $jacocoInit = $jacocoInit();
            // A null entry leaves the row untouched, so a recycled holder keeps the text, divider
            // and listener from its previous item.
            if (dto == null) {
                $jacocoInit[4] = true;
            } else {
                $jacocoInit[5] = true;
                String name;
                // A null name is shown as a single space.
                if (dto.getName() == null) {
                    name = " ";
                    $jacocoInit[6] = true;
                } else {
                    name = dto.getName();
                    $jacocoInit[7] = true;
                }
                this.tvName.setText(name);
                $jacocoInit[8] = true;
                // The divider is hidden at every third position and on the last row. With 5 items,
                // positions 0, 1 and 3 show it, 2 is hidden by the modulo test, and 4 is hidden
                // because it is last.
                if (position % 3 == 2) {
                    $jacocoInit[9] = true;
                    this.line.setVisibility(View.GONE);
                    $jacocoInit[11] = true;
                } else if (position != SearchCategoryAdapter.this.mData.size() - 1) {
                    this.line.setVisibility(View.VISIBLE);
                    $jacocoInit[12] = true;
                } else {
                    $jacocoInit[10] = true;
                    this.line.setVisibility(View.GONE);
                    $jacocoInit[11] = true;
                }
                // A new listener is set on every bind and replaces the previous one, so a recycled
                // row opens the category it currently shows.
                this.item.setOnClickListener(new View.OnClickListener() {
                    private transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    public void onClick(View v) {
                        boolean[] $jacocoInit = $jacocoInit();
                        String type = dto.getName();
                        $jacocoInit[1] = true;
                        // The adapter's constructor context starts the activity, not the clicked
                        // view's context; the first argument is always an empty string and the
                        // name is passed as the type.
                        SearchDetailsListActivity.actionActivity(mContext, "", dto.getContentType(), type);
                        $jacocoInit[2] = true;
                    }

                    private boolean[] $jacocoInit() {
                        boolean[] data = $jacocoData;
                        if (data != null) {
                            return data;
                        }
                        // Lazily fetches and caches this listener's 3-slot probe array.
                        boolean[] probes = Offline.getProbes(4882677968380068654L, "com/taltevo/android/vendor/modual/search/adapter/SearchCategoryAdapter$SearchViewHolder$1", 3);
                        $jacocoData = probes;
                        return probes;
                    }
                });
                $jacocoInit[13] = true;
            }
            $jacocoInit[14] = true;
        }

        private boolean[] $jacocoInit() {
            boolean[] data = $jacocoData;
            if (data != null) {
                return data;
            }
            // Lazily fetches and caches the holder's 15-slot probe array.
            boolean[] probes = Offline.getProbes(-3564852781299751132L, "com/taltevo/android/vendor/modual/search/adapter/SearchCategoryAdapter$SearchViewHolder", 15);
            $jacocoData = probes;
            return probes;
        }
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Lazily fetches the adapter's 9-slot probe array on first use and caches it in the static
        // field.
        boolean[] $jacocoInit = Offline.getProbes(-7653461418924858286L, "com/taltevo/android/vendor/modual/search/adapter/SearchCategoryAdapter", 9);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
