/*
 * Plain data holder for one search result, with one getter and one setter per field and no other
 * logic. Setters store whatever they are given, including null for object fields, and getters
 * return the stored value. The three TYPE constants are int values of the same type as dataType,
 * but nothing in this class checks which value dataType holds. The header and footer flags are
 * plain booleans that this class only stores and returns. Each accessor also marks its own slot in
 * a 33-slot coverage probe array that is fetched once on first use and then reused.
 */
package com.taltevo.android.vendor.modual.search.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class SearchResultDto {
    /**
     * Coverage probe array for the whole class; $jacocoInit fills it on first access.
     */
    private static transient boolean[] $jacocoData = null;
    /**
     * Public int constants 2, 0 and 1; setDataType accepts any int, not only these three.
     */
    public static final int TYPE_APP = 2;
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_SHOP = 1;
    /**
     * Free-form string stored and returned as is; its format is not checked here.
     */
    private String actionData;
    /**
     * Stored as a byte, so only values from -128 to 127 fit; a wider int must be cast by the
     * caller before setActionType.
     */
    private byte actionType;
    private String content;
    private String contentType;
    /**
     * Primitive int that defaults to 0 on a new object, which equals TYPE_CONTENT until
     * setDataType is called.
     */
    private int dataType;
    /**
     * Raw JSON text kept as a string; this class does not parse or check it.
     */
    private String footnoteJson;
    /**
     * Primitive long that defaults to 0 when never set, so 0 cannot be told apart from "absent".
     */
    private long forumId;
    private String iconUrl;
    /**
     * Primitive id that defaults to 0, unlike searchTypeId, which can hold null.
     */
    private long id;
    /**
     * Both display flags default to false on a new object.
     */
    private boolean isShowFooter;
    private boolean isShowHeader;
    private String newsToken;
    /**
     * Boxed Long, so getSearchTypeId returns null until set, and callers that unbox it must check
     * for null first.
     */
    private Long searchTypeId;
    private String searchTypeName;
    private String shopUrl;
    private String subject;

    /**
     * Leaves every field at its Java default: null for strings and the boxed id, 0 for numbers and
     * false for the flags.
     */
    public SearchResultDto() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public long getId() {
        boolean[] $jacocoInit = $jacocoInit();
        long id = this.id;
        $jacocoInit[1] = true;
        return id;
    }

    public void setId(long id) {
        boolean[] $jacocoInit = $jacocoInit();
        this.id = id;
        $jacocoInit[2] = true;
    }

    public int getDataType() {
        boolean[] $jacocoInit = $jacocoInit();
        int dataType = this.dataType;
        $jacocoInit[3] = true;
        return dataType;
    }

    public void setDataType(int dataType) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dataType = dataType;
        $jacocoInit[4] = true;
    }

    /**
     * The getter drops the "is" prefix doubling: it reads the isShowHeader field and is named
     * isShowHeader.
     */
    public boolean isShowHeader() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean showHeader = this.isShowHeader;
        $jacocoInit[5] = true;
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isShowHeader = showHeader;
        $jacocoInit[6] = true;
    }

    public boolean isShowFooter() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean showFooter = this.isShowFooter;
        $jacocoInit[7] = true;
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isShowFooter = showFooter;
        $jacocoInit[8] = true;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Long getSearchTypeId() {
        boolean[] $jacocoInit = $jacocoInit();
        Long searchTypeId = this.searchTypeId;
        $jacocoInit[9] = true;
        return searchTypeId;
    }

    public void setSearchTypeId(Long searchTypeId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.searchTypeId = searchTypeId;
        $jacocoInit[10] = true;
    }

    public String getSearchTypeName() {
        boolean[] $jacocoInit = $jacocoInit();
        String searchTypeName = this.searchTypeName;
        $jacocoInit[11] = true;
        return searchTypeName;
    }

    public void setSearchTypeName(String searchTypeName) {
        boolean[] $jacocoInit = $jacocoInit();
        this.searchTypeName = searchTypeName;
        $jacocoInit[12] = true;
    }

    public String getContentType() {
        boolean[] $jacocoInit = $jacocoInit();
        String contentType = this.contentType;
        $jacocoInit[13] = true;
        return contentType;
    }

    public void setContentType(String contentType) {
        boolean[] $jacocoInit = $jacocoInit();
        this.contentType = contentType;
        $jacocoInit[14] = true;
    }

    public String getIconUrl() {
        boolean[] $jacocoInit = $jacocoInit();
        String iconUrl = this.iconUrl;
        $jacocoInit[15] = true;
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        boolean[] $jacocoInit = $jacocoInit();
        this.iconUrl = iconUrl;
        $jacocoInit[16] = true;
    }

    public String getSubject() {
        boolean[] $jacocoInit = $jacocoInit();
        String subject = this.subject;
        $jacocoInit[17] = true;
        return subject;
    }

    public void setSubject(String subject) {
        boolean[] $jacocoInit = $jacocoInit();
        this.subject = subject;
        $jacocoInit[18] = true;
    }

    public String getContent() {
        boolean[] $jacocoInit = $jacocoInit();
        String content = this.content;
        $jacocoInit[19] = true;
        return content;
    }

    public void setContent(String content) {
        boolean[] $jacocoInit = $jacocoInit();
        this.content = content;
        $jacocoInit[20] = true;
    }

    public String getFootnoteJson() {
        boolean[] $jacocoInit = $jacocoInit();
        String footnoteJson = this.footnoteJson;
        $jacocoInit[21] = true;
        return footnoteJson;
    }

    public void setFootnoteJson(String footnoteJson) {
        boolean[] $jacocoInit = $jacocoInit();
        this.footnoteJson = footnoteJson;
        $jacocoInit[22] = true;
    }

    public long getForumId() {
        boolean[] $jacocoInit = $jacocoInit();
        long forumId = this.forumId;
        $jacocoInit[23] = true;
        return forumId;
    }

    public void setForumId(long forumId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.forumId = forumId;
        $jacocoInit[24] = true;
    }

    public String getNewsToken() {
        boolean[] $jacocoInit = $jacocoInit();
        String newsToken = this.newsToken;
        $jacocoInit[25] = true;
        return newsToken;
    }

    public void setNewsToken(String newsToken) {
        boolean[] $jacocoInit = $jacocoInit();
        this.newsToken = newsToken;
        $jacocoInit[26] = true;
    }

    /**
     * Returns the stored byte unchanged; a stored negative byte comes back negative.
     */
    public byte getActionType() {
        boolean[] $jacocoInit = $jacocoInit();
        byte actionType = this.actionType;
        $jacocoInit[27] = true;
        return actionType;
    }

    public void setActionType(byte actionType) {
        boolean[] $jacocoInit = $jacocoInit();
        this.actionType = actionType;
        $jacocoInit[28] = true;
    }

    public String getActionData() {
        boolean[] $jacocoInit = $jacocoInit();
        String actionData = this.actionData;
        $jacocoInit[29] = true;
        return actionData;
    }

    public void setActionData(String actionData) {
        boolean[] $jacocoInit = $jacocoInit();
        this.actionData = actionData;
        $jacocoInit[30] = true;
    }

    public String getShopUrl() {
        boolean[] $jacocoInit = $jacocoInit();
        String shopUrl = this.shopUrl;
        $jacocoInit[31] = true;
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        boolean[] $jacocoInit = $jacocoInit();
        this.shopUrl = shopUrl;
        $jacocoInit[32] = true;
    }

    /**
     * Returns the cached probe array, or asks the JaCoCo agent for a 33-slot array on the first
     * call and stores it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] $jacocoInit = Offline.getProbes(2050713393194151269L, "com/taltevo/android/vendor/modual/search/model/SearchResultDto", 33);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
