/*
 * Puts the full list of CategryItemDTO items for a scene straight into the response slot of the
 * shared REST envelope from RestResponseBase.
 */
package com.taltevo.rest.ui.launchpad;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.CategryItemDTO;
import java.util.List;

public class LaunchpadGetAllCategryItemsBySceneRestResponse extends RestResponseBase {

    private List<CategryItemDTO> response;

    public List<CategryItemDTO> getResponse() {
        return response;
    }

    public void setResponse(List<CategryItemDTO> response) {
        this.response = response;
    }
}
