/*
 * Declares an empty activity on the shared fragment activity base.
 */
package com.taltevo.android.enterprise;

import com.taltevo.android.base.BaseFragmentActivity;

public class EnterpriseSubChoosenActivity extends BaseFragmentActivity {
}
