/*
 * Mutable bean with a getter and setter for each field: the id of the record to change, plus its
 * subject, rent areas, contact phone and description.
 */
package com.taltevo.rest.techpark.expansion;

public class UpdateLeasePromotionCommand {

    private Long id;
    private String subject;
    /**
     * Rent areas are held as one String, not a list; the class sets no format for joining several
     * areas.
     */
    private String rentAreas;
    private String contactPhone;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRentAreas() {
        return rentAreas;
    }

    public void setRentAreas(String rentAreas) {
        this.rentAreas = rentAreas;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
