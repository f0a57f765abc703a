/*
 * Returns site items together with attachment configurations typed by the admin package's
 * AttachmentConfigDTO. The fields have getters only.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.rentalv2.admin.AttachmentConfigDTO;
import java.util.List;

public class FindRentalSiteItemsAndAttachmentsResponse {

    private List<SiteItemDTO> siteItems;
    private List<AttachmentConfigDTO> attachments;

    public List<SiteItemDTO> getSiteItems() {
        return siteItems;
    }

    public List<AttachmentConfigDTO> getAttachments() {
        return attachments;
    }
}
