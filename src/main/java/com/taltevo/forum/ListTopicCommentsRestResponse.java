package com.taltevo.forum;

/**
 * The topic-comments reply under the name its request gives it; the activity screens read it as
 * com.taltevo.rest.forum.ListTopicCommentsRestResponse, which it is.
 */
public class ListTopicCommentsRestResponse extends com.taltevo.rest.forum.ListTopicCommentsRestResponse {
}
