/*
 * A region with a numeric id, a display name, and a pinyin full name and prefix, all mutable bean
 * properties. The three text fields are independent, so setting the name never recomputes the
 * pinyin fields, and callers must set all three together.
 */
package com.taltevo.rest.region;

public class RegionDTO {

    private Long id;
    private String name;
    private String pinyinName;
    private String pinyinPrefix;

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

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPinyinPrefix() {
        return pinyinPrefix;
    }

    public void setPinyinPrefix(String pinyinPrefix) {
        this.pinyinPrefix = pinyinPrefix;
    }
}
