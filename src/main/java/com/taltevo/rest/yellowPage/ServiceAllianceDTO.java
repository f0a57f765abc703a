/*
 * Describes one service alliance entry as returned by the get and detail responses. It holds an
 * id, owner, category, name, poster URL, a description with a display height, template type,
 * button title, support type, module URL, discount text, detail URL and jump type. It is a plain
 * holder: every field is a nullable wrapper or string, setters store values as given, and no field
 * is derived from another.
 */
package com.taltevo.rest.yellowPage;

public class ServiceAllianceDTO {

    private Long id;
    private Long ownerId;
    private Long categoryId;
    private String name;
    private String posterUrl;
    private String description;
    /**
     * descriptionHeight is an Integer, and no unit or bounds are enforced here.
     */
    private Integer descriptionHeight;
    private String templateType;
    private String buttonTitle;
    /**
     * supportType is a byte code whose values this class does not define.
     */
    private Byte supportType;
    private String moduleUrl;
    private String discountDesc;
    private String detailUrl;
    /**
     * jumpType holds a Long code. JumpType.fromCode maps 0, 1 and 2 to NONE, TEMPLATE and MODULE
     * and returns null for null or any other value, so a reader must expect null.
     */
    private Long jumpType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDescriptionHeight() {
        return descriptionHeight;
    }

    public void setDescriptionHeight(Integer descriptionHeight) {
        this.descriptionHeight = descriptionHeight;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public Byte getSupportType() {
        return supportType;
    }

    public void setSupportType(Byte supportType) {
        this.supportType = supportType;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Long getJumpType() {
        return jumpType;
    }

    public void setJumpType(Long jumpType) {
        this.jumpType = jumpType;
    }
}
