/*
 * Holds the list of AesUserKeyDTO, which is read-only and null when the reply omits it.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class ListAesUserKeyByUserResponse {

    private List<AesUserKeyDTO> aesUserKeys;

    public List<AesUserKeyDTO> getAesUserKeys() {
        return aesUserKeys;
    }
}
