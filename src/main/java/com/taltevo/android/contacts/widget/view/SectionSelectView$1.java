/*
 * Item decoration for the section selector list that reserves one pixel to the left of every item
 * and draws a full-height vertical line in that gap. The line color is read from the owning
 * SectionSelectView's context on each draw.
 */
package com.taltevo.android.contacts.widget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltevo.android.R;

class SectionSelectView$1 extends RecyclerView.ItemDecoration {
   final SectionSelectView selectView;

   SectionSelectView$1(SectionSelectView selectView) {
      this.selectView = selectView;
   }

   @Override
   public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      super.onDraw(canvas, parent, state);
      Paint paint = new Paint();
      paint.setColor(ContextCompat.getColor(SectionSelectView.access$000(this.selectView), R.color.sdk_color_003));
      int childCount = parent.getChildCount();
      int height = parent.getHeight();

      // vertical divider line left of each item
      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         // Drawing at x minus 1 places the line in the one-pixel gap that getItemOffsets reserves,
         // across the parent's whole height.
         canvas.drawLine(child.getX() - 1.0F, 0.0F, child.getX() - 1.0F, height, paint);
      }

   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // This one-pixel left offset pairs with onDraw; without it the lines would overlap the item
      // content.
      outRect.left = 1;
   }
}
