/*
 * Carries an email address and an organization id. Both are nullable, and the setters store them
 * without any check.
 */
package com.taltevo.rest.organization;

public class ApplyForEnterpriseContactByEmailCommand {

    private String email;
    private Long organizationId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
