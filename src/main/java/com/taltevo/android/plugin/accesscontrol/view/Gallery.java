/*
 * Shows a horizontally swiped row of QR pages, one per data item, inside a ViewPager with
 * configurable margins. Page views are recycled through a stack, and each page is filled by the
 * DisplayContentListener when it is instantiated. While scrolling, the page near the centre is
 * scaled toward 1 and its neighbours toward GALLEY_SCALE_RATE. Set the listener and
 * showChoosenFloor before setData, because pages read both only when they are created. Later
 * changes reach pages only through refresh, which forces every page to be rebuilt.
 */
package com.taltevo.android.plugin.accesscontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Gallery extends RelativeLayout {
	private DisplayContentListener displayContentListener;
	private GalleryPagerAdapter<Object> mGalleryPagerAdapter;

	public interface DisplayContentListener{
		void displayContent(int index,View...views);
	}

	private Context mContext;
	private OnOffViewPager viewPager;
	private LinearLayout mLinearGroup;
	/**
	 * Default scale for off-centre pages; attribute index 0 overrides it.
	 */
	private float GALLEY_SCALE_RATE = 0.9f;
	private int galleryPaddingLeft = 40;
	private int galleryPaddingRight = 40;
	private int galleryPaddingTop = 40;
	private int galleryPaddingBottom = 40;
	private int galleryCenterMargin = 10;
	/**
	 * Static, so shared by every Gallery. It keeps two pages on each side alive, so neighbours
	 * exist in liveViews for scaling.
	 */
	private static int OFFSCREEN_PAGE_LIMIT = 2;
	/**
	 * Used only for the modulo in onPageSelected.
	 */
	private ArrayList mDataList;

	private int curSelectIndex;
	private boolean mShowChoosenFloor;

	public Gallery(Context context) {
        this(context, null, 0);
    }

    public Gallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
	public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);
		// 属性索引: 0缩放比例, 1上边距, 2下边距, 3左边距, 4右边距, 5统一边距, 6页间距
		GALLEY_SCALE_RATE = a.getFloat(0, GALLEY_SCALE_RATE);
		// A uniform padding above 0 (index 5) overrides all four sides. Otherwise each side falls
		// back to its own attribute, or to the 40 px default.
		int padding = a.getDimensionPixelSize(5, 0);
		if (padding > 0) {
			galleryPaddingLeft = galleryPaddingRight = galleryPaddingTop = galleryPaddingBottom = padding;
		} else {
			galleryPaddingLeft = a.getDimensionPixelSize(3, galleryPaddingLeft);
			galleryPaddingRight = a.getDimensionPixelSize(4, galleryPaddingRight);
			galleryPaddingTop = a.getDimensionPixelSize(1, galleryPaddingTop);
			galleryPaddingBottom = a.getDimensionPixelSize(2, galleryPaddingBottom);
		}
		galleryCenterMargin = a.getDimensionPixelSize(6, galleryCenterMargin);
		a.recycle();

		LayoutInflater.from(context).inflate(R.layout.gallery_layout, this, true);
        viewPager = (OnOffViewPager)findViewById(R.id.view_pager);
		mLinearGroup = ((LinearLayout) findViewById(R.id.linear_group));
		((MarginLayoutParams)viewPager.getLayoutParams()).setMargins(galleryPaddingLeft, galleryPaddingTop, galleryPaddingRight, galleryPaddingBottom);
        viewPager.setPageMargin(galleryCenterMargin);
		viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        //设置触摸监听，将滑动事件传递到viewPager
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards touches on the gallery, including its padding outside the pager, so
				// swipes there also move the pager.
				return viewPager.dispatchTouchEvent(event);
			}
		});
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Does nothing before the first successful setData, since no adapter exists yet.
     */
    public void refresh() {
	    if (mGalleryPagerAdapter == null) {
        } else {
	        mGalleryPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the pager's layout params, so the attribute margins no longer apply. Sides become
     * 60dp and height becomes 330dp, or 370dp when shown. Existing pages keep their floor-row
     * visibility until refresh rebuilds them.
     */
    public void showChoosenFloor(boolean show){
    	mShowChoosenFloor = show;
    	int margin = DensityUtils.dip2px(mContext, 60);
		int height = DensityUtils.dip2px(mContext, 330);
		if (show) {
			height = DensityUtils.dip2px(mContext, 370);
		}
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    	params.leftMargin = margin;
		params.rightMargin = margin;
		viewPager.setLayoutParams(params);
	}

	public void setDisplayContentListener(DisplayContentListener displayContentListener) {
		this.displayContentListener = displayContentListener;
	}

	/**
	 * Null or empty input hides the gallery and leaves any previous adapter in place. Otherwise a
	 * new adapter is built from a copy of the list.
	 */
	public void setData(ArrayList cards){
		if(cards != null && cards.size() > 0){			
			setVisibility(View.VISIBLE);
			mDataList = cards;
			mLinearGroup.removeAllViews();
			
			this.mGalleryPagerAdapter = new GalleryPagerAdapter<Object>(mContext, R.layout.item_page_qr, cards);
            viewPager.setAdapter(mGalleryPagerAdapter);
		}else{
			setVisibility(View.GONE);
		}
	}

	public int getCurSelectIndex() {
		return curSelectIndex;
	}

	/**
	 * Returns null with no adapter or no items, or when the position is outside the live window
	 * kept by the offscreen limit.
	 */
	public View getCurView(int position) {
		if (mGalleryPagerAdapter != null && mGalleryPagerAdapter.getCount()>0) {
			return mGalleryPagerAdapter.getLiveView(position);
		}
		return  null;
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateAnimation(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
			// mDataList is non-empty whenever an adapter exists, and positions stay below
			// getCount, so this yields the position itself.
			curSelectIndex = position % mDataList.size();
        }

    }

    /**
     * 更新动画
     *
     * 偏移率小于0.5时，当前页的缩放值随偏移从1减小到SCALE_RATE；
     * 否则下一页（position+1）的缩放值随偏移从SCALE_RATE增大到1
     */
    public void updateAnimation(int position, float positionOffset) {
        // With a rate of 0.9 and an offset of 0.25, the current page gets 0.9 + 0.5 × 0.1 = 0.95;
        // at offset 0 it reaches 1.0. With an offset of 0.75, the next page also gets 0.95. Both
        // sides meet at 0.9 when the offset is 0.5.
        if (positionOffset < 0.5) {
			VersionDiffUtils.scaleY(mGalleryPagerAdapter.getLiveView(position),  GALLEY_SCALE_RATE + (0.5f - positionOffset) / 0.5f * (1 - GALLEY_SCALE_RATE));
			VersionDiffUtils.scaleX(mGalleryPagerAdapter.getLiveView(position), GALLEY_SCALE_RATE + (0.5f - positionOffset) / 0.5f * (1 - GALLEY_SCALE_RATE));
        } else {
			VersionDiffUtils.scaleY(mGalleryPagerAdapter.getLiveView(position + 1), GALLEY_SCALE_RATE + (positionOffset - 0.5f) / 0.5f * (1 - GALLEY_SCALE_RATE));
			VersionDiffUtils.scaleX(mGalleryPagerAdapter.getLiveView(position + 1), GALLEY_SCALE_RATE + (positionOffset - 0.5f) / 0.5f * (1 - GALLEY_SCALE_RATE));
        }

    }



	class GalleryPagerAdapter<T> extends PagerAdapter {

        private final Context mContext;
        private final List<T> data;
        /**
         * Maps each adapter position to its page view while it is attached; destroyItem removes
         * the entry.
         */
        private final SparseArray<View> liveViews;
        private final int layoutResId;
		/**
		 * Number of pending getItemPosition calls that must still report POSITION_NONE after
		 * notifyDataSetChanged.
		 */
		private int mChildCount=0;
		private Stack<View> viewStack;

        public GalleryPagerAdapter(Context context, int layoutResId, List<T> data) {
            this.mContext = context;
            this.layoutResId = layoutResId;
            // The adapter keeps its own copy, so later changes to the caller's list are not seen
            // here.
            this.data = (data == null) ? new ArrayList<T>() : new ArrayList<T>(data);
            this.liveViews = new SparseArray<View>();
			this.viewStack=new Stack<View>();
        }

		@Override
		public void notifyDataSetChanged() {
			// Arms the counter so the next getCount() position queries all force pages to be
			// rebuilt.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// With 3 items, the first 3 queries after a notify return POSITION_NONE. ViewPager
			// then destroys and re-instantiates those pages, which reruns the listener; later
			// queries fall back to the default.
			if ( mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

		@Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
			// Detached views are pushed here for reuse by instantiateItem.
			viewStack.push((View)object);
			liveViews.remove(position);
		}

		@Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view =null;
			try {
				// A reused view keeps its old scale and content, which are reset below by the
				// scale calls and the listener.
				view = viewStack == null ?null:(viewStack.empty()?null:viewStack.pop());
			} catch (Exception e) {
				view=null;
			}
            if (view != null) {
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_page_qr, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Index 0 puts the new page first among the container's children.
            container.addView(view, 0);
			// Every new page starts shrunk; setPrimaryItem later enlarges the current one.
			VersionDiffUtils.scaleY(view, GALLEY_SCALE_RATE);
			VersionDiffUtils.scaleX(view, GALLEY_SCALE_RATE);
            liveViews.put(position, view);


			ImageView qrImageView = (ImageView) view.findViewById(R.id.qr_iv);
			TextView tv_title = (TextView) view.findViewById(R.id.title_tv);
			TextView explain = (TextView) view.findViewById(R.id.tv_explain);
			LinearLayout layout_choosen_floor = (LinearLayout) view.findViewById(R.id.layout_select_floor);
			TextView choosenFloor = (TextView) view.findViewById(R.id.tv_floor);

			if(mShowChoosenFloor){
				layout_choosen_floor.setVisibility(View.VISIBLE);
			}else{
				layout_choosen_floor.setVisibility(View.GONE);
			}
			if(displayContentListener != null){
				// Views are passed in a fixed order: QR image, title, explanation, floor row, then
				// floor text.
				displayContentListener.displayContent(position%data.size(), qrImageView, tv_title, explain,layout_choosen_floor,choosenFloor);
			}

            return view;
        }

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			//将当前页的缩放值重置为1
			VersionDiffUtils.scaleY(liveViews.get(position), 1.0f);
			VersionDiffUtils.scaleX(liveViews.get(position), 1.0f);
			super.setPrimaryItem(container, position, object);
		}

		public View getLiveView(int position) {
            // SparseArray.get yields null for a position that is not live.
            return liveViews == null ? null : (liveViews.size() > 0 ? liveViews.get(position) : null);
        }

        /**
         * Replaces item i in the adapter's copy; an index outside the list throws. Notifying then
         * rebuilds every live page.
         */
        public void set(int i, T t) {
            data.set(i, t);
            notifyDataSetChanged();
        }

    }
}
