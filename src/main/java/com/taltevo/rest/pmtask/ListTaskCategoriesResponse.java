/*
 * Holds CategoryDTO entries under the field name requests, returned by reference as stored.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.category.CategoryDTO;
import java.util.List;

public class ListTaskCategoriesResponse {

    private List<CategoryDTO> requests;

    public List<CategoryDTO> getRequests() {
        return requests;
    }
}
