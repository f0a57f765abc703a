/*
 * Holds the SearchTypeDTO list of a by-scene search-type listing; setSearchTypes keeps the
 * reference it is given.
 */
package com.taltevo.rest.ui.user;

import java.util.List;

public class ListSearchTypesBySceneReponse {

    private List<SearchTypeDTO> searchTypes;

    public List<SearchTypeDTO> getSearchTypes() {
        return searchTypes;
    }

    public void setSearchTypes(List<SearchTypeDTO> searchTypes) {
        this.searchTypes = searchTypes;
    }
}
