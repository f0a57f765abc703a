package com.taltevo.namespace;

/**
 * The answer under the name its request uses; some screens read it as the com.taltevo.rest.namespace one.
 */
public class ListCommunityByNamespaceRestResponse extends com.taltevo.rest.namespace.ListCommunityByNamespaceRestResponse {
}
