/*
 * Shared request codes and key strings for a community's id and name.
 */
package com.taltevo.android.entity;

public interface EntityConstants {
    int REQUEST_CODE_COMMUNITY = 1001;
    int REQUEST_CODE_ENTITY = 1002;

    String KEY_COMMUNITY_ID = "key_community_id";
    String KEY_COMMUNITY_NAME = "key_community_name";
}
