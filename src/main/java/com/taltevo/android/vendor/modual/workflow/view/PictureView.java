package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the images of a form or case (one KeyValue an image, its value the image url). A tap
 * opens the image viewer on all of them (PictureView$PictureViewAdapter$1); the span and spacing
 * rules are PictureView$1 and PictureView$2.
 */
public class PictureView extends BaseItemView {

    private static final int SPAN_COUNT = 3;

    private final List<KeyValue> mKeyValues = new ArrayList<>();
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

    static List<KeyValue> access$000(PictureView view) {
        return view.mKeyValues;
    }

    static int access$100(PictureView view) {
        return view.mSpacing;
    }

    static int access$200(PictureView view) {
        return SPAN_COUNT;
    }

    @Override
    public View getView() {
        if (mView == null) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
            layoutManager.setSpanSizeLookup(new PictureView$1(this));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new PictureView$2(this));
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
            int side = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT : ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestManager.setImageUrl((NetworkImageView) holder.itemView, pictureView.mKeyValues.get(position).getValue());
            holder.itemView.setOnClickListener(new PictureView$PictureViewAdapter$1(this, position));
        }

        @Override
        public int getItemCount() {
            return pictureView.mKeyValues.size();
        }
    }
}
