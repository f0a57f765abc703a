/*
 * Lays out attachment thumbnails in a four-column grid of square cells inside a FrameLayout,
 * placing each cell with top and left margins. The caller owns the map passed to setImageMap. The
 * container adds a helper entry under its own random key, and that entry shows an add tile until
 * the real count reaches the limit. Each attachment gets a cached Keeper that holds its inflated
 * cell and its bitmap. Bitmaps are decoded through the app thread pool and put into the cell in
 * onFutureDone, and deleting a cell updates the map and the cache and then lays out again.
 */
package com.taltevo.android.forum.display.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GridImageContainer extends FrameLayout implements FutureListener<GridImageContainer.Keeper>{

    /**
     * Cell width is the container width divided by this count, and cells wrap to a new row after
     * every fourth.
     */
    private static final int COLUMN_NUM = 4;

    public GridImageContainer(Context context) {
        super(context);
    }

    /**
     * Callbacks for the owner: one when the set of images changes, one when the add tile is
     * tapped.
     */
    public interface OnImageKeeperChanged{
        void onImageKeeperChanged();
        void onImageKeeperAddClicked();

    }

    public GridImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridImageContainer(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Insertion order decides the cell order.
     */
    private LinkedHashMap<Integer, AttachmentDTO> mMediaMap;
    private OnImageKeeperChanged mKeeperChangedListener;
    /**
     * Cells and bitmaps are cached by attachment, so a relayout reuses them instead of inflating
     * and decoding again.
     */
    private HashMap<AttachmentDTO, Keeper> mkeeperMap = new HashMap<AttachmentDTO, Keeper>();
    /**
     * Once the real count reaches this value, the add tile is dropped. Only the three-argument
     * setImageMap overrides the default of 9.
     */
    private int mLimit = 9;

    /**
     * The key is random for each instance, which makes a clash with the caller's integer keys
     * unlikely.
     */
    private int KEY_HELPER = UUID.randomUUID().hashCode();
    public void setImageMap(LinkedHashMap<Integer, AttachmentDTO> mediaMap, OnImageKeeperChanged l){
        mMediaMap = mediaMap;
        mKeeperChangedListener =l;
    }

    public void setImageMap(LinkedHashMap<Integer, AttachmentDTO> mediaMap, OnImageKeeperChanged l, int limit) {
        mMediaMap = mediaMap;
        mKeeperChangedListener = l;
        mLimit = limit;
    }

    public void addHelper() {
        // The helper is removed and put back so it is always last in insertion order, which keeps
        // the add tile in the final cell.
        if(mMediaMap.containsKey(KEY_HELPER)) {
            mMediaMap.remove(KEY_HELPER);
        }
        AttachmentDTO attachmentDTO = new AttachmentDTO();
        attachmentDTO.setContentType(PostContentType.TEXT.getCode());
        mMediaMap.put(KEY_HELPER, attachmentDTO);
    }

    /**
     * The listener is notified even when there was no helper to remove.
     */
    public void deleteHelper() {
        if(mMediaMap != null && mMediaMap.containsKey(KEY_HELPER)) {
            mMediaMap.remove(KEY_HELPER);
        }
        if(mKeeperChangedListener != null) {
            mKeeperChangedListener.onImageKeeperChanged();
        }
    }

    /**
     * Counts the real attachments only: three attachments plus the helper gives 3.
     */
    public int getRealMapSize() {
        if(mMediaMap != null ) {
            if(mMediaMap.containsKey(KEY_HELPER)) {
                return mMediaMap.size() - 1;
            }
            return mMediaMap.size();
        }
        return 0;
    }

    /**
     * The helper is stripped from the shared map itself, so the caller gets only real attachments;
     * the next relayout adds the helper back.
     */
    public LinkedHashMap<Integer, AttachmentDTO> getRealImageMap(){
        if(mMediaMap != null && mMediaMap.containsKey(KEY_HELPER)) {
            mMediaMap.remove(KEY_HELPER);
        }

        return mMediaMap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cell sizes depend on getWidth, so positions are rebuilt only when the bounds change.
        if(changed)
            reLayoutItem();
    }

    /**
     * Callers use this after changing the map so the cells are rebuilt.
     */
    public void notifyImageChanged(){
        reLayoutItem();

    }

    private void notifyListener(Integer key,AttachmentDTO value){
    }

    /**
     * One grid cell: the attachment it shows, its decoded bitmap, and its inflated view.
     */
    class Keeper{
        AttachmentDTO attach;
        Bitmap bitmap;
        ViewGroup viewGroup;
    }

    /**
     * Returns the cached Keeper for this entry's attachment, or builds a new cell, wires its
     * delete button and submits its bitmap decode.
     */
    private Keeper getKeeper(final Map.Entry<Integer, AttachmentDTO> entry){
        final AttachmentDTO attach = entry.getValue();
        if(mkeeperMap.containsKey(attach)){
            return mkeeperMap.get(attach);
        }
        final Keeper keeper = new Keeper();
        keeper.attach =attach;
        keeper.viewGroup = (ViewGroup) View.inflate(getContext(), Res.layout(getContext(),"grid_image_keeper_item"), null);
        ImageView imgDel = (ImageView) keeper.viewGroup.findViewById(Res.id(getContext(),"del"));
        imgDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's key is captured when the cell is built, and that key is what gets
                // removed from the map.
                mMediaMap.remove(entry.getKey());
                mkeeperMap.remove(attach);
                removeView(keeper.viewGroup);
                if(null!=mKeeperChangedListener)
                    mKeeperChangedListener.onImageKeeperChanged();
                // The bitmap is recycled only after its view has been removed from the container.
                if(null!=keeper.bitmap&&!keeper.bitmap.isRecycled()){
                    keeper.bitmap.recycle();
                    keeper.bitmap = null;
                }
                notifyListener(entry.getKey(),entry.getValue());
                reLayoutItem();
            }
        });

        // The helper tile has no delete button.
        if(attach.getContentType() == PostContentType.TEXT.getCode()) {
            imgDel.setVisibility(GONE);
        }

        TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Keeper>() {
            @Override
            public Keeper run(ThreadPool.JobContext jc) {

                // The helper shows the add drawable; every other attachment gets a thumbnail
                // decoded from its content URI.
                if(attach.getContentType() == PostContentType.TEXT.getCode()) {
                    keeper.bitmap = BitmapFactory.decodeResource(getResources(), Res.drawable(getContext(), "ic_image_add"));
                } else {
                    keeper.bitmap = ImageUtils.decodeThumbnail(attach.getContentUri(), 200);
                }
                return keeper;
            }

        },this, true);
        // The Keeper is cached before its decode finishes, so a relayout in the meantime reuses
        // the same cell.
        mkeeperMap.put(attach, keeper);
        return keeper;
    }

    private void reLayoutItem(){
        // All cells are detached first; the loop below adds them back in map order.
        removeAllViews();
        if(getRealMapSize()==0)
            return;

        // With a limit of 9, nine real images leave no helper, while five images get the helper as
        // a sixth cell.
        if(getRealMapSize() == mLimit) {
            deleteHelper();
        }else {
            addHelper();
        }

        Iterator<Map.Entry<Integer, AttachmentDTO>> iterator = mMediaMap.entrySet().iterator();
        // This size includes the helper when one is present.
        int size = mMediaMap.size();
        int i = 0;
        while (iterator.hasNext()){
            Keeper keeper = getKeeper(iterator.next());
            addView(keeper.viewGroup, i, getLayoutParams(size,i));
            i++;
        }

    }

    /**
     * If the width is 800, each cell is 200 by 200. Index 5 gives column 1 and row 1, so its
     * margins are 200 left and 200 top.
     */
    private LayoutParams getLayoutParams(int size,int i){
        int width = getWidth()/COLUMN_NUM;
        int column = i%COLUMN_NUM;
        int row = i/COLUMN_NUM;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);
        layoutParams.setMargins(width*column,width*row,0,0);
        return layoutParams;
    }

    @Override
    public void onFutureDone(Future<Keeper> future) {
        // Puts the decoded bitmap into the cell's preview view. Only the helper tile's tap is
        // forwarded, as an add request.
        final Keeper keeper = future.get();
        ImageView imageView = (ImageView) keeper.viewGroup.findViewById(Res.id(getContext(),"preview"));
        imageView.setImageBitmap(keeper.bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keeper.attach.getContentType() == PostContentType.TEXT.getCode() && mKeeperChangedListener != null) {
                    mKeeperChangedListener.onImageKeeperAddClicked();
                }
            }
        });
        // A layout pass is requested so the cell shows its new image.
        requestLayout();
    }

    @Override
    protected void finalize() throws Throwable {
        // Recycles every cached bitmap that is not already recycled, then empties the cache.
        removeAllViews();
        Iterator<Keeper> iterator = mkeeperMap.values().iterator();
        while (iterator.hasNext()) {
            Keeper keeper = iterator.next();
            if (null != keeper.bitmap && !keeper.bitmap.isRecycled()) {
                keeper.bitmap.recycle();
                keeper.bitmap = null;
            }
        }
        mkeeperMap.clear();
        super.finalize();
    }
}
