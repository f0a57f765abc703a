/*
 * Builds an order confirmation form from a list of attachment configs, adding one unit in list
 * order for each type it recognises, each keyed by a tag. The getters later find a unit by its tag
 * and read its value, giving null when the form has no such unit.
 */
package com.taltevo.android.editor.resourcereservation;

import android.content.Context;

import com.taltevo.android.R;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditLicense;
import com.taltevo.android.editor.EditText;
import com.taltevo.android.editor.post.PostEditor;
import com.taltevo.android.forum.editor.subunit.EditView;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.admin.AttachmentConfigDTO;
import com.taltevo.rest.rentalv2.admin.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a reservation's order confirmation: one unit for each attachment the resource asks
 * for (a remark, a licence number for each booked item, a text to show, pictures).
 */
public class ResourceReservationEditorOrderConfirm extends PostEditor {
    /**
     * The tags key the units; the getters below find each unit by these names.
     */
    private static final String TAG_REMARK = "remark";
    private static final String TAG_LICENSE = "license_number";
    private static final String TAG_SHOW_CONTENT = "show_content";

    public static ResourceReservationEditorOrderConfirm getEditor(Context context, RentalBillDTO bill,
                                                                  List<AttachmentConfigDTO> configs) {
        ResourceReservationEditorOrderConfirm editor = new ResourceReservationEditorOrderConfirm();
        // With no configs the form is returned empty. Every getter then gives null, except
        // getAttachments, which falls back to the base editor.
        if (configs == null) {
            return editor;
        }
        for (AttachmentConfigDTO config : configs) {
            AttachmentType type = AttachmentType.fromCode(config.getAttachmentType());
            // Codes that fromCode doesn't map to a type are skipped.
            if (type == null) {
                continue;
            }
            switch (type) {
                case TEXT_REMARK:
                    // The remark and show-content units are both EditText and differ only by id (1
                    // and 2) and tag.
                    editor.addEditView(new EditText(1, TAG_REMARK, context.getString(R.string.resource_reservation_remark_hint)));
                    break;
                case LICENSE_NUMBER:
                    // One licence field for each booked item, at least one. For example, a rental
                    // count of 3 gives 3, while a missing bill, a missing count or a count of 0
                    // gives 1.
                    int count = bill == null || bill.getRentalCount() == null ? 1 : Math.max(1, bill.getRentalCount().intValue());
                    editor.addEditView(new EditLicense(context, TAG_LICENSE, count));
                    break;
                case SHOW_CONTENT:
                    editor.addEditView(new EditText(2, TAG_SHOW_CONTENT, context.getString(R.string.resource_reservation_show_content_hint)));
                    break;
                case ATTACHMENT:
                    // Uses the base editor's TAG_ATTACHMENTS tag, which getAttachments below looks
                    // up.
                    editor.addEditView(new EditAttachments(TAG_ATTACHMENTS));
                    break;
                default:
                    break;
            }
        }
        return editor;
    }

    public String getRemark() {
        return getText(TAG_REMARK);
    }

    public String getShowContent() {
        return getText(TAG_SHOW_CONTENT);
    }

    public ArrayList<String> getLicenseNumber() {
        EditView view = findEditViewByTagName(TAG_LICENSE);
        // Null when no EditLicense unit carries the licence tag.
        return view instanceof EditLicense ? ((EditLicense) view).getLicenses() : null;
    }

    @Override
    public ArrayList<AttachmentDTO> getAttachments() {
        EditView view = findEditViewByTagName(TAG_ATTACHMENTS);
        // Without an EditAttachments unit under that tag, the base editor's result is used.
        return view instanceof EditAttachments ? ((EditAttachments) view).getAttachments() : super.getAttachments();
    }

    private String getText(String tagName) {
        EditView view = findEditViewByTagName(tagName);
        // Null when the tag's unit is missing or is not this package's EditText.
        return view instanceof EditText ? ((EditText) view).getString() : null;
    }
}
