/*
 * Mutable organization node: id, name, group id, path, address, community name and member status.
 * It also holds a childrens list of the same type, so one instance can carry a whole subtree.
 */
package com.taltevo.rest.organization;

import java.util.List;

public class OrganizationDTO {

    private String address;
    /**
     * childrens refers to the same type and uses that exact spelling as its property name.
     * setChildrens keeps the given list reference without copying it. If a node's list contains
     * the node itself or an ancestor, any recursive walk, such as reflective serialization, never
     * ends.
     */
    private List<OrganizationDTO> childrens;
    private String communityName;
    private Long groupId;
    private Long id;
    private Byte memberStatus;
    private String name;
    /**
     * path is a free string; nothing here derives it from the parent node or checks it against
     * childrens.
     */
    private String path;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<OrganizationDTO> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<OrganizationDTO> childrens) {
        this.childrens = childrens;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Byte memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
