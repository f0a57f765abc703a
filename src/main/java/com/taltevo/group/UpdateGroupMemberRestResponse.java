package com.taltevo.group;

/** The reply under the name its request gives it; the group screens read it as com.taltevo.rest.group.UpdateGroupMemberRestResponse, which it is. */
public class UpdateGroupMemberRestResponse extends com.taltevo.rest.group.UpdateGroupMemberRestResponse {
}
