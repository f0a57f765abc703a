/*
 * Interface fields are implicitly public static final; each is a scheme and host with no trailing
 * slash, so callers append the path.
 */
package com.brivatix.sdk.core.net;

/** Addresses of the live service's parts, which ApiHelper and the player call. */
public interface Constants {
    String MANAGER_HOST = "http://manager.example";
    String MESSAGE_SCHED_HOST = "http://msgsched.example";
    String VIDEO_SCHED_HOST = "http://videosched.example";
    String VIDEO_SERVICE_HOST = "http://videoservice.example";
}
