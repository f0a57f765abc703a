/*
 * Shows image KeyValues in a three-column grid built once in getView; bindData appends a value and
 * refreshes the adapter. The adapter, span lookup, spacing decoration and click listener are
 * static nested classes that read mKeyValues, mSpacing and SPAN_COUNT through the static
 * accessors. Every one of them reads the same live list, so spans and spacing follow the current
 * picture count.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the images of a form or case (one KeyValue an image, its value the image url). A tap
 * opens the image viewer on all of them (PictureClickListener); the span and spacing
 * rules are PictureSpanSizeLookup and PictureSpacingDecoration.
 */
public class PictureView extends BaseItemView {

    /**
     * Used both as the grid's column count and as the divisor for cell height.
     */
    private static final int SPAN_COUNT = 3;

    private final List<KeyValue> mKeyValues = new ArrayList<>();
    /**
     * 8 dp converted to pixels; for example, density 2 gives 16 px.
     */
    private final int mSpacing;
    private PictureViewAdapter mAdapter;

    public PictureView(Context context) {
        super(context);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public PictureView(Context context, List<KeyValue> keyValues) {
        this(context);
        if (keyValues != null) mKeyValues.addAll(keyValues);
    }

    /**
     * Static accessors for the nested classes, which hold a PictureView reference instead of being
     * inner classes.
     */
    static List<KeyValue> keyValuesOf(PictureView view) {
        return view.mKeyValues;
    }

    static int spacingOf(PictureView view) {
        return view.mSpacing;
    }

    static int spanCountOf(PictureView view) {
        return SPAN_COUNT;
    }

    @Override
    public View getView() {
        // Built only on the first call. Before that mAdapter is null, so bindData and clearData
        // change the list without notifying.
        if (mView == null) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
            layoutManager.setSpanSizeLookup(new PictureSpanSizeLookup(this));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new PictureSpacingDecoration(this));
            // Nested scrolling is turned off so the grid does not scroll on its own inside a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            mAdapter = new PictureViewAdapter(this);
            recyclerView.setAdapter(mAdapter);
            mView = recyclerView;
        }
        return mView;
    }

    @Override
    public void bindData(KeyValue keyValue) {
        if (keyValue == null) return;
        // Pictures appear in the order they are bound.
        mKeyValues.add(keyValue);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void clearData() {
        mKeyValues.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    static class PictureViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final PictureView pictureView;

        PictureViewAdapter(PictureView pictureView) {
            this.pictureView = pictureView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NetworkImageView image = new NetworkImageView(parent.getContext());
            // Cell height is a third of the parent width, for example 1080 / 3 = 360 px; before
            // layout the width is 0, so WRAP_CONTENT is used.
            int side = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT : ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The KeyValue's value is loaded as the image url.
            RequestManager.setImageUrl((NetworkImageView) holder.itemView, pictureView.mKeyValues.get(position).getValue());
            // A new listener on each bind captures the current position.
            holder.itemView.setOnClickListener(new PictureClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return pictureView.mKeyValues.size();
        }

        static class PictureClickListener extends MildClickListener {
            final PictureView.PictureViewAdapter adapter;
            final int position;

            PictureClickListener(PictureView.PictureViewAdapter pictureViewAdapter, int position) {
                adapter = pictureViewAdapter;
                this.position = position;
            }

            public void onMildClick(View v) {
                // The viewer gets every picture, in list order, and opens at the one that was tapped.
                ArrayList<Image> images = new ArrayList();
                // Reads the list at click time, so pictures bound after this row was drawn are
                // included.
                for (int i = 0, size = PictureView.keyValuesOf(adapter.pictureView).size(); i < size; i++) {
                    BaseItemView.KeyValue entity = PictureView.keyValuesOf(adapter.pictureView).get(i);
                    Image image = new Image(entity.getValue());
                    images.add(image);
                }
                // The position captured at bind time is the starting index into this list.
                ImageViewerActivity.activeActivity(adapter.pictureView.mContext, images, position, 0);
            }
        }
    }

    static class PictureSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        final PictureView pictureView;

        PictureSpanSizeLookup(PictureView view) {
            pictureView = view;
        }

        /**
         * With exactly four pictures, items 1 and 3 span two columns. The pictures at 0 and 2 then sit
         * on separate rows, giving a two-by-two look.
         */
        public int getSpanSize(int position) {
            if(PictureView.keyValuesOf(pictureView).size() == 4){
                if(position == 1){
                    return 2;
                }

                if(position == 3){
                    return 2;
                }
            }
            // Every other case, including any count except four, takes one column.
            return 1;
        }
    }

    static class PictureSpacingDecoration extends RecyclerView.ItemDecoration {
        final PictureView pictureView;

        PictureSpacingDecoration(PictureView view) {
            pictureView = view;
        }

        /**
         * Splits the spacing between neighboring pictures so the gaps look even.
         */
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            // Only the sides set below are changed; the rest keep the base values.
            super.getItemOffsets(outRect, position, parent);

            //当所有的图片只有4张时
            if (PictureView.keyValuesOf(pictureView).size() == 4){
                // Four pictures form a two-by-two grid: each neighbor takes half the spacing, left and
                // right and top and bottom.
                int space = PictureView.spacingOf(pictureView)/2;
                // Even positions are the left column of the two-by-two grid. With spacing 16, each
                // side facing a neighbor gets 8.
                if (position % 2 == 0){
                    outRect.right = space;
                }else{
                    outRect.left = space;
                }

                // Positions 0 and 1 form the top row and get a bottom gap; positions 2 and 3 get a
                // top gap.
                if(position/2 == 0){
                    outRect.bottom = space;
                }else{
                    outRect.top = space;
                }

            }else{//图片张数不为4时
                // Per-side share of the spacing for a middle column. For example, spacing 12 with 3
                // columns gives 12*2/6 = 4, and edge columns use 8 on their single inner side.
                int spacing = PictureView.spacingOf(pictureView)*(PictureView.spanCountOf(pictureView) -1)/(PictureView.spanCountOf(pictureView) *2);
                // Edge columns use double the middle share on their one inner side. For example,
                // spacing 16 gives 16*2/6 = 5 and then 10.
                int direction = spacing * 2;

                if(position % PictureView.spanCountOf(pictureView) == 0){//第一列
                    outRect.right = direction;
                }else if(position % PictureView.spanCountOf(pictureView) == (PictureView.spanCountOf(pictureView) -1)){//最后一列
                    outRect.left = direction;
                }else{
                    outRect.left = spacing;
                    outRect.right = spacing;
                }

                // Top row: more than six pictures adds the double gap below, five or six adds half
                // the spacing, and three or fewer leave no bottom gap.
                if(position / PictureView.spanCountOf(pictureView) == 0){//顶行
                    if(PictureView.keyValuesOf(pictureView).size()>PictureView.spanCountOf(pictureView) *2){//多于两行
                        outRect.bottom = direction;
                    }else if(PictureView.keyValuesOf(pictureView).size()>PictureView.spanCountOf(pictureView)){//两行
                        outRect.bottom = PictureView.spacingOf(pictureView)/2;
                    }
                }else if(position >= ((PictureView.keyValuesOf(pictureView).size()-1)/ PictureView.spanCountOf(pictureView))*PictureView.spanCountOf(pictureView)){//最后一行
                    if(PictureView.keyValuesOf(pictureView).size() > PictureView.spanCountOf(pictureView) *2){//多于两行
                        outRect.top = direction;
                    }else{//2行
                        outRect.top = PictureView.spacingOf(pictureView)/2;
                    }
                }else{//中间行
                    // Rows between the first and last get the middle share above and below.
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                }
            }
        }
    }
}
