/*
 * Response model for the namespace list call: beyond RestResponseBase it holds a list of Namespace
 * entries, read through getResponse.
 */
package com.taltevo.android.plugin.videoconfImpl.rest.model;

import com.taltevo.rest.RestResponseBase;

import java.util.List;

public class GetConferenceNamespacesRestResponse extends RestResponseBase {

    /**
     * Each entry pairs a name with a namespace id.
     */
    private List<Namespace> response;

    public GetConferenceNamespacesRestResponse() {
    }

    public List<Namespace> getResponse() {
        return response;
    }
}
