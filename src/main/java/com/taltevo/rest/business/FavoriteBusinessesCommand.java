/*
 * Batch of FavoriteBusinessDTO entries; the setter and getter share the caller's list reference.
 */
package com.taltevo.rest.business;

import java.util.List;

public class FavoriteBusinessesCommand {

    private List<FavoriteBusinessDTO> bizs;

    public List<FavoriteBusinessDTO> getBizs() {
        return bizs;
    }

    public void setBizs(List<FavoriteBusinessDTO> bizs) {
        this.bizs = bizs;
    }
}
