package com.taltevo.android.modual.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-activity form of a club: the details typed on their own screen come back to the form
 * (empty details are refused), and a company added by name is chosen on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AddActivityDetailAndCompanyTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAndANewCompanyReachTheForm() {
        Activity club = Robolectric.buildActivity(Activity.class).setup().get();
        AddActivityActivity.actionActivity(club, 5L);
        AddActivityActivity form = Robolectric.buildActivity(AddActivityActivity.class,
                shadowOf(club).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.tv_detail).performClick();
        Intent detailIntent = shadowOf(form).getNextStartedActivity();
        AddActivityDetailActivity detail = Robolectric.buildActivity(AddActivityDetailActivity.class, detailIntent)
                .setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertEquals("活动详情不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(detail.isFinishing());
        ((android.support.design.widget.TextInputLayout) detail.findViewById(R.id.text_input_layout)).getEditText().setText("Bring water");
        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertTrue(detail.isFinishing());
        shadowOf(form).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Bring water", text(form, R.id.tv_detail));

        form.findViewById(R.id.tv_company).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent companyIntent = shadowOf(form).getNextStartedActivity();
        ActivityAddCompanyActivity company = Robolectric.buildActivity(ActivityAddCompanyActivity.class, companyIntent)
                .setup().get();
        assertFalse(company.findViewById(R.id.confirm_tv).isEnabled());
        ((EditText) company.findViewById(R.id.add_company_edit_text)).setText("Acme Ltd");
        company.findViewById(R.id.confirm_tv).performClick();
        assertTrue(company.isFinishing());
        shadowOf(form).receiveResult(companyIntent, shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
        assertEquals("Acme Ltd", text(form, R.id.tv_company));
    }
}
