/*
 * Holds a company's id and name as a mutable pair; a default-built instance has id 0, equal to
 * EMPTY_ID, and an empty name.
 */
package com.taltevo.android.modual.activity.entity;

public class ActivityCompanyEntity {
    public final static long EMPTY_ID = 0;
    private String name = "";
    private long id = 0;

    public ActivityCompanyEntity() {}

    public ActivityCompanyEntity(long id, String name) {
        this.id = id;
        // The name is stored as given, so passing null replaces the empty-string default.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
