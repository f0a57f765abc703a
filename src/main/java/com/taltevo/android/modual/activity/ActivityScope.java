/*
 * Maps an activity's reach, community or city, to a numeric code and back, so scopes can travel as
 * plain integers.
 */
package com.taltevo.android.modual.activity;

public enum ActivityScope {
    COMMUNITY(1),
    CITY(2)

    ;

    private int code;
    private ActivityScope(int code){
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }

    /**
     * Inverse of getCode; any code other than 1 or 2 yields null, e.g. fromCode(3) returns null,
     * so callers must check.
     */
    public static ActivityScope fromCode(int code){
        ActivityScope activityScope;
        switch (code){
            case 1:
                activityScope = COMMUNITY;
                break;
            case 2:
                activityScope = CITY;
                break;
            default:
                activityScope = null;
        }
        return activityScope;
    }
}
