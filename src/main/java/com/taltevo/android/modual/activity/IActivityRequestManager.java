/*
 * Declares the activity module's REST operations and the integer request ids that tag their
 * responses. Every operation returns void, so callers get results only through the RestCallback
 * they pass in.
 */
package com.taltevo.android.modual.activity;

import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivitySignupCommand;
import com.taltevo.rest.forum.PostDTO;

/**
 * Request ids used to tell the activity module's REST responses apart. Each value must stay unique
 * so responses route to the right handler.
 */
public interface IActivityRequestManager {
    /**
     * The ids run from 1001 to 1012 with no gaps or repeats. A new id should continue after 1012
     * so that it stays distinct from the others.
     */
    public static final int GET_TOPIC_REQUEST_ID = 1001;
    public static final int REST_ID_ADD_USER_FAVORITE = 1002;
    public static final int REST_ID_CANCEL_USER_FAVORITE = 1003;

    public static final int SIGN_UP_REQUEST_ID = 1004;
    public static final int ENROLL_CANCEL_REQUEST_ID = 1005;

    public static final int CHECK_IN_REQUEST_ID = 1006;
    public static final int GET_QR_CODE_INFO_REQUEST_ID = 1007;
    public static final int REST_ID_SET_ACTIVITY_VIDEO_INFO = 1008;
    public static final int REST_ID_DELETE_TOPIC = 1009;
    public static final int REST_ID_GET_VIDEO_INFO = 1010;
    public static final int REST_ID_LIST_ATTACHMENTS = 1011;
    public static final int REST_CREATE_SIGN_UP_ORDER_REQUEST_ID = 1012;

    /**
     * The Long parameters are boxed and so may be null. What a null means is up to each
     * implementation.
     */
    void getTopic(Long forumId, Long topicId, Long communityId, RestCallback callback);
    void addUserFavorite(Long targetId, ActivityDTO activityDTO, RestCallback callback);
    void cancelUserFavorite(Long targetId, ActivityDTO activityDTO, RestCallback callback);
    void enroll(ActivityDTO activityDTO, ActivitySignupCommand cmd, PostDTO postDTO, RestCallback callback);
    void enrollCancel(ActivityDTO activityDTO, PostDTO postDTO, RestCallback callback);
    void checkIn(ActivityDTO activityDTO, Long targetId, PostDTO postDTO, RestCallback callback);
    void getQRCodeInfo(String uri, RestCallback callback);
    /**
     * The state is a primitive byte, so unlike the other arguments it can never be null.
     */
    void setActivityVideoInfo(Long activityId, String roomId, String vid, byte state, RestCallback callback);
    void getVideoInfo(Long activityId, RestCallback callback);
    void deleteTopic(Long forumId, Long topicId, Long activityId, RestCallback callback);
    void listActivityAttachments(Long id, Long pageAnchor, RestCallback callback);
    void createSignUpOrder(Long activityId, RestCallback callback);
}
