/*
 * Mutable row describing one neighbouring user: an id, a name, an avatar URL, a status line and an
 * occupation, plus a distance and a relation code. Every field is a boxed or reference type, so
 * any of them may be null when it has not been set.
 */
package com.taltevo.rest.family;

public class NeighborUserDTO {

    /**
     * The distance is kept exactly as given; this class applies no unit, rounding or range check.
     */
    private Double distance;
    /**
     * Raw byte code. NeighborhoodRelation.fromCode can turn it into the enum, and it returns null
     * for a null code or for any code other than 1 and 2.
     */
    private Byte neighborhoodRelation;
    private String occupation;
    private String userAvatarUrl;
    private Long userId;
    private String userName;
    private String userStatusLine;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Byte getNeighborhoodRelation() {
        return neighborhoodRelation;
    }

    public void setNeighborhoodRelation(Byte neighborhoodRelation) {
        this.neighborhoodRelation = neighborhoodRelation;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserStatusLine() {
        return userStatusLine;
    }

    public void setUserStatusLine(String userStatusLine) {
        this.userStatusLine = userStatusLine;
    }
}
