package com.taltevo.group;

/** The reply under the name its request gives it; the group screens read it as com.taltevo.rest.group.ListGroupsByNamespaceIdRestResponse, which it is. */
public class ListGroupsByNamespaceIdRestResponse extends com.taltevo.rest.group.ListGroupsByNamespaceIdRestResponse {
}
