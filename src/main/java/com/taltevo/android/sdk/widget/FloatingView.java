/*
 * Draws one draggable button image inside this view and remembers where the user left it. The
 * position is stored as fractions of the view's width and height, plus a drag offset that applies
 * only during a drag, so the position scales with the view size. During a drag onTouchEvent feeds
 * calculateMove. On release savePonit adds the offset to the fractions, clamps them to 0..1 and
 * writes them to SharedPreferences, and loadPonit reads them back. A GestureDetector that receives
 * every touch event reports taps and long presses on the button to an OnClickButtonListener. init
 * must run before the view is drawn or touched, since it creates the drawable and the detector.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class FloatingView extends View {
	private static final String TAG = FloatingView.class.getSimpleName();

	private static final int MIN_MOVE = 10; // 最小移动的距离，如果没移动则是click事件

	private static final String KEY_LOCATION = "key_location"; // 悬浮窗位置保存
	private static final String PREFERENCES_KEY_PROPORTION_X = "floatingview-proportion-x"; // X轴比例
	private static final String PREFERENCES_KEY_PROPORTION_Y = "floatingview-proportion-y"; // Y轴比例

	private OnClickButtonListener mOnClickListener;

	private Drawable mButtonDrawable;// 悬浮按钮资源
	/**
	 * Reused by every call to getButtonRect rather than allocated per draw or touch.
	 */
	private Rect mButtonRect = new Rect(); // 悬浮按钮区域

	private int mButtonWidth; // 悬浮按钮宽度
	private int mButtonHeight; // 悬浮按钮高度

	/**
	 * Drag distance from the ACTION_DOWN point as a fraction of view size; zero outside a drag.
	 */
	private float mProportionOffsetX = 0; // 位移距离比例
	private float mProportionOffsetY = 0; // 位移距离比例

	private float mProportionX; // X轴位置所占比例
	private float mProportionY;// Y轴位置所占比例

	private GestureDetector mGestureDetector;

	/**
	 * MIN_MOVE converted to pixels by init, e.g. 10 × density 3.0 = 30 px.
	 */
	private int mMinMove;

	private boolean mInMoving; // 记录状态，为了消费掉move/up事件
	private PointF mDownPointF; // MotionEvent.ACTION_DOWN时记录下的点

	public FloatingView(Context context) {
		super(context);

	}

	public FloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnClickButtonListener(OnClickButtonListener listener) {
		this.mOnClickListener = listener;
	}

	public void init(int id) {
		mMinMove = (int) (getResources().getDisplayMetrics().density * MIN_MOVE);
		// 初始化悬浮button
		mButtonDrawable = getResources().getDrawable(id);
		mButtonWidth = mButtonDrawable.getIntrinsicWidth();
		mButtonHeight = mButtonDrawable.getIntrinsicHeight();
		// Bounds start at the origin because onDraw moves the canvas to the button's corner before
		// drawing.
		mButtonDrawable.setBounds(0, 0, mButtonWidth, mButtonHeight);

		// 初始化手势检测
		mGestureDetector = new GestureDetector(getContext(), mGestureListener);

		loadPonit();
	}

	/**
	 * 在当前位置绘制悬浮按钮
	 */
	protected void onDraw(Canvas canvas) {
		// The rect is rebuilt from the current fractions and view size, so a resized view moves
		// the button without extra state.
		getButtonRect();
		// 平移画笔位置到button左上角处
		canvas.translate(mButtonRect.left, mButtonRect.top);

		mButtonDrawable.draw(canvas);
	}

	/** 悬浮框上的按钮所占区域 */
	private Rect getButtonRect() {
		// Example: width 1000 and fraction 1.0 give x = 1000, which the clamp below pulls back to
		// 1000 − mButtonWidth, so the default saved fractions put the button in the bottom-right
		// corner.
		int x = (int) (getWidth() * (mProportionX + mProportionOffsetX));
		int y = (int) (getHeight() * (mProportionY + mProportionOffsetY));

		if (mButtonWidth + x > getWidth()) {
			x = getWidth() - mButtonWidth;
		} else if (x < 0) {
			x = 0;
		}

		if (mButtonHeight + y > getHeight()) {
			y = getHeight() - mButtonHeight;
		} else if (y < 0) {
			y = 0;
		}
		mButtonRect.set(x, y, x + mButtonWidth, y + mButtonHeight);

		return mButtonRect;	
	}

	private boolean isInButton(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		return getButtonRect().contains(x, y);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including a DOWN outside the button, before the state
		// below changes.
		mGestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN outside the button leaves mDownPointF null, so this method returns false and
			// the view gets no further events of that gesture.
			if (isInButton(event)) {
				mDownPointF = new PointF(event.getX(), event.getY());
			}
			break;

		case MotionEvent.ACTION_MOVE:
			calculateMove(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release point is applied one last time, so the saved position matches where the
			// finger lifted.
			calculateMove(event.getX(), event.getY());
			mDownPointF = null;
			// Returns true only after a real drag; a release without movement returns false.
			if (mInMoving) {
				mInMoving = false;
				savePonit();
				return true;
			} else {
				return false;
			}

		default:
			break;
		}

		// 通知重绘
		if (mDownPointF != null) {
			invalidate();
		}

		// Stays true while a gesture that began on the button is in progress, which keeps its MOVE
		// and UP events coming to this view.
		return mDownPointF != null;
	}

	public interface OnClickButtonListener {
		void onClickButton();

		void onLongClickButton();
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// 判断是否是按钮区域
			if (isInButton(event)) {
				if (mOnClickListener != null) {
					mOnClickListener.onClickButton();
				}
			}
			return true;
		};

		@Override
		public void onLongPress(MotionEvent e) {
			if (isInButton(e)) {
				if (mOnClickListener != null) {
					mOnClickListener.onLongClickButton();
				}
			}
			super.onLongPress(e);
		};

	};

	private void savePonit() {
		// Example: fraction 0.5 plus an offset of 0.2 becomes 0.7 and the offset resets to 0, so
		// the next drag starts from the new spot.
		mProportionX += mProportionOffsetX;
		mProportionY += mProportionOffsetY;
		mProportionOffsetX = 0;
		mProportionOffsetY = 0;

		adjustProportionXY();

		SharedPreferences.Editor editor = getContext().getSharedPreferences(
				KEY_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putFloat(PREFERENCES_KEY_PROPORTION_X, mProportionX);
		editor.putFloat(PREFERENCES_KEY_PROPORTION_Y, mProportionY);
		// commit writes synchronously on the calling thread, here at the end of each drag.
		editor.commit();
	}

	/** 调整位置，防止超出边界 */
	private void adjustProportionXY() {
		if (mProportionX > 1.0f) {
			mProportionX = 1.0f;
		} else if (mProportionX < 0) {
			mProportionX = 0;
		}

		if (mProportionY > 1.0f) {
			mProportionY = 1.0f;
		} else if (mProportionY < 0) {
			mProportionY = 0;
		}
	}

	private void loadPonit() {
		// Both fractions default to 1.0 when nothing was saved, and adjustProportionXY clamps any
		// stored value into 0..1.
		mProportionX = getContext()
				.getSharedPreferences(KEY_LOCATION, Context.MODE_PRIVATE)
				.getFloat(PREFERENCES_KEY_PROPORTION_X, 1.0f);

		mProportionY = getContext()
				.getSharedPreferences(KEY_LOCATION, Context.MODE_PRIVATE)
				.getFloat(PREFERENCES_KEY_PROPORTION_Y, 1.0f);

		adjustProportionXY();
	}

	/** 计算移动比例 */
	private void calculateMove(float x, float y) {
		if (mDownPointF == null) {
			return;
		}

		// Once the finger leaves a square of mMinMove pixels around the DOWN point, mInMoving
		// stays true until UP or CANCEL, so small moves later in the drag still update the offset.
		if (mInMoving || Math.abs(x - mDownPointF.x) > mMinMove
				|| Math.abs(y - mDownPointF.y) > mMinMove) {
			mInMoving = true;
		}

		if (mInMoving) {
			// The offset is the distance from the DOWN point divided by the view size, e.g. 200 px
			// to the right on a 1000 px wide view gives 0.2.
			mProportionOffsetX = (x - mDownPointF.x) / getWidth();
			mProportionOffsetY = (y - mDownPointF.y) / getHeight();
		}
	}
}
