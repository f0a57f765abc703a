package com.taltevo.user;

/**
 * The answer under the name its request uses; some screens read it as the com.taltevo.rest.user one.
 */
public class GetUserInfoRestResponse extends com.taltevo.rest.user.GetUserInfoRestResponse {
}
