package com.taltevo.address;

/**
 * The search-communities reply under the name its request gives it; the screens read it as
 * com.taltevo.rest.address.SearchCommunitiesRestResponse, which it is.
 */
public class SearchCommunitiesRestResponse extends com.taltevo.rest.address.SearchCommunitiesRestResponse {
}
