/*
 * One business id paired with a byte favorite flag, serving as an entry in
 * FavoriteBusinessesCommand's list.
 */
package com.taltevo.rest.business;

public class FavoriteBusinessDTO {

    private Long id;
    private Byte favoriteFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(Byte favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }
}
