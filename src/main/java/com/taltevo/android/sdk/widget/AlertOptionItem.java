/*
 * Builds a clickable option tile from an inflated layout. A menu item's icon becomes the
 * background of the inner layout, a text view looked up on first use shows a count badge, and taps
 * on the inner layout go to an AlertActionListener. Badge state lives in mShowingBadge, which
 * showBadge sets and hideBadge clears, and isBadgeVisible also requires that the badge view was
 * looked up.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertOptionItem extends FrameLayout implements View.OnClickListener{

	private static final String TAG = AlertOptionItem.class.getName();
	private MenuItem mMenuItem;
	private TextView mBadge;
	private int mBadgeTextStyle;
	private AlertActionListener mOptionClickListener;
	private LinearLayout bgLayout;
	
	public interface AlertActionListener {
        void onAlertOptionClicked(AlertOptionItem item);
	}
	
	 public AlertOptionItem(Context context) {
	        this(context, null);
	 }

	 public AlertOptionItem(Context context, AttributeSet attrs) {
	        this(context, attrs, R.attr.alertActionItemStyle);
	 }

	 public AlertOptionItem(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs);
		 LayoutInflater inflater = LayoutInflater.from(context);
		 // Inflates into this frame itself, so findViewById searches the inflated children; the
		 // layout must contain bglayout because the next lines use it.
		 inflater.inflate(R.layout.option_item_alert, this);
		 setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	     bgLayout = (LinearLayout)findViewById(R.id.bglayout);
	     // The listener sits on the inner layout, not on this frame, so only taps that reach
	     // bgLayout are forwarded through onClick.
	     bgLayout.setOnClickListener(this);
	   	 updateChildrenVisibility();
	 }

	 public void setOptionClickListener(AlertActionListener listener){
	        this.mOptionClickListener = listener;
	 }
	 
	 public void setMenuItem(MenuItem menuItem) {
	        mMenuItem = menuItem;
	        // An item without an icon leaves the current background unchanged.
	        if(mMenuItem.getIcon() != null){
	        	bgLayout.setBackgroundDrawable(mMenuItem.getIcon());
	        }
	        
	 }
	 
	 private boolean mShowingBadge;
	 
	 /**
	     * Shows the badge if its currently hidden, calling this method with a  value will
	     * update the badge.
     *
     * @param count number to show in the badge
     */
	    public void showBadge(int count) {
	        // Lazy load badge text view
	        if (mBadge == null) {
	            // Looked up only on the first call; later calls reuse the same view, and the text
	            // style is applied only if mBadgeTextStyle is non-zero.
	            mBadge = (TextView) findViewById(R.id.badge);
	            if (mBadgeTextStyle != 0) {
	                mBadge.setTextAppearance(getContext(), mBadgeTextStyle);
	            }
	            mBadge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	        }
	        updateChildrenVisibility();
	        
	        // Zero or negative counts still show the badge, as a plain "0" on a transparent
	        // background; positive counts get a red background, e.g. 5 shows "5" and 150 shows
	        // "99+".
	        if (count < 1) {
	        	mBadge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	        	mBadge.setTextColor(getResources().getColor(R.color.sdk_text_color_theme));
	            mBadge.setText("" + 0);
	        } else {
	        	mBadge.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
	            mBadge.setTextColor(getResources().getColor(R.color.sdk_text_color_white));
	            if(count > 99){
	            	mBadge.setText("99+");
	            }else {
	            	mBadge.setText("" + count);
	            }
	        }
	        mShowingBadge = true;
	        mBadge.setVisibility(View.VISIBLE);
	 }
	    
	 /**
	     * Hides the badge if currently visible.
	     */
	 public void hideBadge() {
	        // Does nothing if showBadge was never called, since mBadge is still null then.
	        if (mBadge != null && mShowingBadge) {
	            mShowingBadge = false;
	            mBadge.setVisibility(View.GONE);
	        }
	 }
	 
	 /**
	     * Return if badge is currently visible.
	     *
	     * @return visibility of badge
	     */
    public boolean isBadgeVisible() {
        return mBadge != null && mShowingBadge;
    }
    
    private void updateChildrenVisibility() {
    	bgLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
		// Without a listener the tap is dropped.
		if(mOptionClickListener != null){
			mOptionClickListener.onAlertOptionClicked(this);
		}	
    }
}
