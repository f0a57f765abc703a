/*
 * Request parameters for listing rental bills: a resource type, a bill status byte, and paging by
 * anchor and page size. Only pageAnchor can be read back; the other three fields have setters
 * alone.
 */
package com.taltevo.rest.rentalv2;

public class FindRentalBillsCommand {

    private Long resourceTypeId;
    private Long pageAnchor;
    private Integer pageSize;
    private Byte billStatus;

    public void setResourceTypeId(Long resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setBillStatus(Byte billStatus) {
        this.billStatus = billStatus;
    }
}
