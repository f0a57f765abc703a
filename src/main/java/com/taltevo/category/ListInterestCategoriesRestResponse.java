/*
 * Reply with interest categories as a CategoryDTO list under response, shaped the same as the
 * other category list replies.
 */
package com.taltevo.category;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.category.CategoryDTO;
import java.util.List;

public class ListInterestCategoriesRestResponse extends RestResponseBase {

    private List<CategoryDTO> response;

    public List<CategoryDTO> getResponse() {
        return response;
    }

    public void setResponse(List<CategoryDTO> response) {
        this.response = response;
    }
}
