/*
 * Mutable description of one shop: its search type id and name, a content type string, its logo
 * and name, and a URL for opening the shop. All fields are nullable wrappers or strings with plain
 * accessors and no validation.
 */
package com.taltevo.rest.business;

public class ShopDTO {

    private Long searchTypeId;
    private String searchTypeName;
    /**
     * A free string rather than an enum, so any value is accepted.
     */
    private String contentType;
    private String shopLogo;
    private String shopName;
    /**
     * Stored as given; nothing in this class builds or checks the URL.
     */
    private String appUserShopUrl;

    public Long getSearchTypeId() {
        return searchTypeId;
    }

    public void setSearchTypeId(Long searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public String getSearchTypeName() {
        return searchTypeName;
    }

    public void setSearchTypeName(String searchTypeName) {
        this.searchTypeName = searchTypeName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAppUserShopUrl() {
        return appUserShopUrl;
    }

    public void setAppUserShopUrl(String appUserShopUrl) {
        this.appUserShopUrl = appUserShopUrl;
    }
}
