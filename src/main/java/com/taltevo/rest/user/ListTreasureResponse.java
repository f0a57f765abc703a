/*
 * Aggregates values for one summary: URLs for applying for a shop, business pages, orders and
 * point rules, coupon and order counts, whether a shop was applied for, a business realm string,
 * and separate namespace-level and user-level shake-to-open-door flags. Every field is nullable
 * and set independently.
 */
package com.taltevo.rest.user;

public class ListTreasureResponse {

    private String applyShopUrl;
    private String businessRealm;
    private String businessUrl;
    /**
     * Counts are boxed Integers, so null, meaning not filled, stays distinct from zero.
     */
    private Integer couponCount;
    /**
     * An Integer rather than a Boolean; the values it takes are set by the producer and not fixed
     * here.
     */
    private Integer isAppliedShop;
    /**
     * Unlike the other link fields, its name has no Url suffix, but it is likewise a plain string.
     */
    private String myCoupon;
    private String myOrderUrl;
    private Integer orderCount;
    private String pointRuleUrl;
    /**
     * The namespace-level and user-level shake flags are separate Bytes, each null until set; how
     * they combine is decided by their consumer.
     */
    private Byte shakeOpenDoorNamespace;
    private Byte shakeOpenDoorUser;

    public String getApplyShopUrl() {
        return applyShopUrl;
    }

    public void setApplyShopUrl(String applyShopUrl) {
        this.applyShopUrl = applyShopUrl;
    }

    public String getBusinessRealm() {
        return businessRealm;
    }

    public void setBusinessRealm(String businessRealm) {
        this.businessRealm = businessRealm;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public Integer getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public Integer getIsAppliedShop() {
        return isAppliedShop;
    }

    public void setIsAppliedShop(Integer isAppliedShop) {
        this.isAppliedShop = isAppliedShop;
    }

    public String getMyCoupon() {
        return myCoupon;
    }

    public void setMyCoupon(String myCoupon) {
        this.myCoupon = myCoupon;
    }

    public String getMyOrderUrl() {
        return myOrderUrl;
    }

    public void setMyOrderUrl(String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getPointRuleUrl() {
        return pointRuleUrl;
    }

    public void setPointRuleUrl(String pointRuleUrl) {
        this.pointRuleUrl = pointRuleUrl;
    }

    public Byte getShakeOpenDoorNamespace() {
        return shakeOpenDoorNamespace;
    }

    public void setShakeOpenDoorNamespace(Byte shakeOpenDoorNamespace) {
        this.shakeOpenDoorNamespace = shakeOpenDoorNamespace;
    }

    public Byte getShakeOpenDoorUser() {
        return shakeOpenDoorUser;
    }

    public void setShakeOpenDoorUser(Byte shakeOpenDoorUser) {
        this.shakeOpenDoorUser = shakeOpenDoorUser;
    }
}
