/*
 * Lets the current user pick a gender from three rows. loadData reads the cached gender from
 * UserCacheSupport and shows the selection marker under the matching row. A tap returns the chosen
 * code to the caller as a byte extra under KEY_SEX with RESULT_OK. Choosing the gender that is
 * already cached does nothing, so the screen stays open, and the up button ends it with
 * RESULT_CANCELED.
 */
package com.taltevo.android.user.profile;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.sdk.widget.Res;

public class UserInfoSexActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Integer codes for the three choices; loadData's switch uses the same literals 0, 1 and 2 and
     * treats any other value as secret.
     */
    public static final int KEY_SECRET = 0;
    public static final int KEY_MALE = 1;
    public static final int KEY_FEMALE = 2;

    /**
     * Result extra that holds the chosen code as a byte, so readers must use getByteExtra.
     */
    public static final String KEY_SEX = "key-sex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_gender"));
        setActionBar();
        initView();
    }

    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setIcon(Res.drawable(this, "ic_zuolin_branding"));
        actionBar.setTitle(Res.string(this, "user_info_sex"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // Up navigation cancels without a result intent; other menu items go to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    private void initView() {
        loadData();
        findViewById(Res.id(this, "sex_male")).setOnClickListener(this);
        findViewById(Res.id(this, "sex_female")).setOnClickListener(this);
        findViewById(Res.id(this, "sex_secret")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        // Any click that is not on the male or female row, including the secret row, maps to
        // SECRET's code.
        byte sex;
        if (v.getId() == Res.id(this, "sex_male")) {
            sex = Gender.MALE.getCode();
        } else if (v.getId() == Res.id(this, "sex_female")) {
            sex = Gender.FEMALE.getCode();
        } else {
            sex = Gender.SECRET.getCode();
        }

        // Compared with the cached value as bytes. The cache itself is not updated here; only the
        // caller receives the new value.
        if (sex != UserCacheSupport.get(this).getGender().byteValue()) {
            intent.putExtra(KEY_SEX, sex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadData() {
        // Only one of the three select markers is made visible, and the others keep their layout
        // visibility. For example, a cached code of 2 reveals sex_female_select, while 7 falls to
        // the default and reveals sex_secret_select.
        byte genderCode = UserCacheSupport.get(this).getGender().byteValue();
        int sexId;

        switch (genderCode) {
            case 2:
                sexId = Res.id(this, "sex_female_select");
                break;
            case 1:
                sexId = Res.id(this, "sex_male_select");
                break;
            case 0:
            default:
                sexId = Res.id(this, "sex_secret_select");
                break;
        }

        (findViewById(sexId)).setVisibility(View.VISIBLE);
    }
}
