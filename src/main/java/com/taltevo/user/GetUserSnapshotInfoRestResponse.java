package com.taltevo.user;

/**
 * The snapshot answer under the name its request uses; its screens read it as the rest.user one.
 */
public class GetUserSnapshotInfoRestResponse extends com.taltevo.rest.user.GetUserSnapshotInfoRestResponse {
}
