package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;

public class CreateRestResponse extends RestResponseBase {

    private GroupDTO response;

    public GroupDTO getResponse() {
        return response;
    }
}
