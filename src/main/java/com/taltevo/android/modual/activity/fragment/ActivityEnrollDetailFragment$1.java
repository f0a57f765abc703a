/*
 * Item-click listener for a fragment's member list. It reads the clicked entry as an
 * ActivityMemberDTO. If the entry's uid matches the locally stored uid, it opens the profile
 * editor; otherwise it opens that member's user info screen.
 */
package com.taltevo.android.modual.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.rest.activity.ActivityMemberDTO;

class ActivityEnrollDetailFragment$1
  extends OnMildItemClickListener
{
  final ActivityEnrollDetailFragment fragment;

  ActivityEnrollDetailFragment$1(ActivityEnrollDetailFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onMildItemClick(AdapterView<?> adapterView, View view, int position, long rowId)
  {
    ActivityMemberDTO member = (ActivityMemberDTO)ActivityEnrollDetailFragment.access$000(this.fragment).getItemAtPosition(position);
    // Rows with no member or no uid are ignored, so no screen opens for them.
    if (member == null) {
      return;
    }
    if (member.getUid() == null) {
      return;
    }
    // getUid returns a boxed value, so it is unwrapped with longValue before comparing with the
    // stored uid.
    if (member.getUid().longValue() == LocalPreferences.getUid(this.fragment.getActivity())) {
      MyProfileEditorActivity.actionActivity(this.fragment.getActivity());
    } else {
      UserInfoActivity.actionActivity(this.fragment.getActivity(), member.getUid());
    }
  }
}
