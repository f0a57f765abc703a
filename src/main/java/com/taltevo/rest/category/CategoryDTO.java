/*
 * Node of a category tree: each CategoryDTO holds an id, name, description, icon URL and default
 * order, and nests its child categories in the childrens list. Because the type is recursive, a
 * whole tree can hang from one root.
 */
package com.taltevo.rest.category;

import java.util.List;

public class CategoryDTO {

    /**
     * May be null; the list reference is stored and returned as is, so edits made through it
     * change this node.
     */
    private List<CategoryDTO> childrens;
    private Integer defaultOrder;
    private String description;
    private String iconUrl;
    private Long id;
    private String name;

    public List<CategoryDTO> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<CategoryDTO> childrens) {
        this.childrens = childrens;
    }

    public Integer getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(Integer defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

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
}
