/*
 * Mutable view of one business: id, name, description, page and logo URLs, favorite and
 * recommendation status codes, target type code, distance and scale type. Every field is a
 * nullable wrapper with a plain getter and setter, and nothing is validated when it is set.
 */
package com.taltevo.rest.business;

public class BusinessDTO {

    private Long id;
    private String name;
    private String description;
    private String url;
    private String logoUrl;
    /**
     * A plain byte; BusinessFavoriteStatus.fromCode reads 0 as NONE, 1 as FAVORITE and any other
     * value as null.
     */
    private Byte favoriteStatus;
    private Byte recommendStatus;
    /**
     * A plain byte; BusinessTargetType.fromCode recognises only 1.
     */
    private Byte targetType;
    /**
     * A Double that may be null; this class fixes no unit for it.
     */
    private Double distance;
    private Byte scaleType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Byte getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(Byte favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public Byte getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(Byte recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public Byte getTargetType() {
        return targetType;
    }

    public void setTargetType(Byte targetType) {
        this.targetType = targetType;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Byte getScaleType() {
        return scaleType;
    }

    public void setScaleType(Byte scaleType) {
        this.scaleType = scaleType;
    }
}
