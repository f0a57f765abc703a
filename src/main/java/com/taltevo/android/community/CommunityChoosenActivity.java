/*
 * Lets a caller pick a community and receive it as an activity result. On creation it fills the
 * content area with CommunityMatchingFragment, which later calls back into notInService to swap in
 * the not-in-service fragment, or into returnResult to close with the pick. The fragment field
 * holds whichever fragment was placed last. Callers start it through actionActivityForResult and,
 * on RESULT_OK, read "key_community_id" and "key_community_name" from the returned intent.
 */
package com.taltevo.android.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.community.fragment.CommunityMatchingFragment;
import com.taltevo.android.community.fragment.CommunityNotInServiceFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.address.CommunityDTO;

public class CommunityChoosenActivity extends BaseFragmentActivity {

    private Fragment fragment;

    /**
     * The chosen community comes back to the given activity's onActivityResult under requestCode.
     */
    public static void actionActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CommunityChoosenActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(Res.string(this, "community_service_region"));

        matchingCommunities();
    }

    /**
     * 匹配小区
     */
    private void matchingCommunities(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));

        String fragmentName = CommunityMatchingFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        // replace removes any fragment already in the content area, so the matching and
        // not-in-service screens never stack.
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commit();
    }

    /**
     * 暂未开通服务小区
     */
    public void notInService(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));

        String fragmentName = CommunityNotInServiceFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        // commitAllowingStateLoss is used because this runs from the matching fragment's network
        // callback, which can arrive after the activity state is saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * 返回选择结果
     */
    public void returnResult(CommunityDTO communityDTO){
        // A null community means cancel with no extras; otherwise id and name travel as extras.
        if(communityDTO == null){
            setResult(RESULT_CANCELED);
        }else {
            Intent intent = new Intent();
            intent.putExtra("key_community_id", communityDTO.getId());
            intent.putExtra("key_community_name", communityDTO.getName());
            setResult(RESULT_OK, intent);
        }
        // Finishes in both branches so the caller always gets a result.
        finish();
    }
}
