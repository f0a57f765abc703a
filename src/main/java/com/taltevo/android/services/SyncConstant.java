/*
 * Six contact-sync status codes, numbered one to six, plus a string key for that status.
 */
package com.taltevo.android.services;

public interface SyncConstant {

    int SYNC_CONTACT_UNSTART = 1;
    int SYNC_CONTACT_UPLOADING = 2;
    int SYNC_CONTACT_DONE = 3;
    int SYNC_CONTACT_CANCEL = 4;
    int SYNC_CONTACT_ERROR = 5;
    int SYNC_CONTACT_TIMEOUT = 6;

    String KEY_SYNC_CONTACT_STATUS = "key_sync_contact_status";

}
