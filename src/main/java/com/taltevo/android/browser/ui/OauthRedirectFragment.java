/*
 * Fragment for the oauth2 redirect route; it adds nothing to BaseFragment.
 */
package com.taltevo.android.browser.ui;

import com.taltevo.android.base.BaseFragment;

public class OauthRedirectFragment extends BaseFragment {
}
