/*
 * Mutable request holder for editing the record named by id. It carries a name, a description, an
 * avatar URL and a proof resource URI, all as strings. Each field is independent and stays null
 * until its setter runs, so any subset of them may be left unset.
 */
package com.taltevo.rest.family;

public class UpdateFamilyInfoCommand {

    private String familyAvatarUrl;
    private String familyDescription;
    private String familyName;
    private Long id;
    /**
     * Kept separate from the avatar URL; this class applies no format check to either string.
     */
    private String proofResourceUri;

    public String getFamilyAvatarUrl() {
        return familyAvatarUrl;
    }

    public void setFamilyAvatarUrl(String familyAvatarUrl) {
        this.familyAvatarUrl = familyAvatarUrl;
    }

    public String getFamilyDescription() {
        return familyDescription;
    }

    public void setFamilyDescription(String familyDescription) {
        this.familyDescription = familyDescription;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProofResourceUri() {
        return proofResourceUri;
    }

    public void setProofResourceUri(String proofResourceUri) {
        this.proofResourceUri = proofResourceUri;
    }
}
