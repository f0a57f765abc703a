/*
 * Click listener for a fragment that handles only the retry text view: a click there calls
 * access$100 on the fragment, and any other view does nothing.
 */
package com.taltevo.android.modual.activity.fragment;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

class ActivityEnrollDetailFragment$2
  extends MildClickListener
{
  final ActivityEnrollDetailFragment fragment;

  ActivityEnrollDetailFragment$2(ActivityEnrollDetailFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onMildClick(View view)
  {
    switch (view.getId())
    {
    case R.id.tv_retry:
      ActivityEnrollDetailFragment.access$100(this.fragment);
      break;
    default: 
      break;
    }
  }
}
