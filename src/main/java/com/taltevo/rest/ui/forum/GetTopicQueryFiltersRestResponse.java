/*
 * Puts a list of topic filters directly in the response slot of the shared REST envelope, with no
 * extra wrapper object around the list.
 */
package com.taltevo.rest.ui.forum;

import com.taltevo.rest.RestResponseBase;

import java.util.List;

public class GetTopicQueryFiltersRestResponse extends RestResponseBase {

    private List<TopicFilterDTO> response;

    public List<TopicFilterDTO> getResponse() {
        return response;
    }

    public void setResponse(List<TopicFilterDTO> response) {
        this.response = response;
    }
}
