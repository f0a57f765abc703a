/*
 * Banner list reply; with no setter, gson fills the response field directly, and it stays null
 * when absent.
 */
package com.taltevo.banner;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.banner.BannerDTO;
import java.util.List;

public class GetBannersRestResponse extends RestResponseBase {

    private List<BannerDTO> response;

    public List<BannerDTO> getResponse() {
        return response;
    }
}
