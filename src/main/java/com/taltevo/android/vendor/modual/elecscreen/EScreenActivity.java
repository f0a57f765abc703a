/*
 * Reuses the whole list, half-day and booking flow of ConferenceActivity and changes only its
 * three hooks: the site type sent with the sites query and the record screen, the title resource
 * name, and the screen that completes a new bill.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.vendor.modual.RentalConstant;
import com.taltevo.android.vendor.modual.conference.ConferenceActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;

/**
 * Lists the current community's electronic screens as the meeting room list does its rooms; an open
 * half-day's bill opens the electronic screen's material screen.
 */
public class EScreenActivity extends ConferenceActivity {

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, EScreenActivity.class));
    }

    @Override
    protected String siteType() {
        return RentalConstant.RENTAL_SITE_TYPE_ELECSCREEN;
    }

    @Override
    protected String titleName() {
        return "title_elec_screen";
    }

    @Override
    protected void openMaterial(RentalSiteDTO site, RentalBillDTO bill) {
        // Unlike the meeting room version, only the site id and the bill JSON are passed, with
        // null between them.
        ElecScreenMaterialActivity.actionActivity(this, site.getRentalSiteId(), null, GsonHelper.toJson(bill));
    }
}
