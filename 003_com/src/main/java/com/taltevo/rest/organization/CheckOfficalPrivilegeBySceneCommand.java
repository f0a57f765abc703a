package com.taltevo.rest.organization;

public class CheckOfficalPrivilegeBySceneCommand {

    private Long categoryId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
