/*
 * Writes the lease issuer's apartment list to JsonCache under the api key; a later call for the
 * same key replaces it.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.taltevo.rest.address.AddressDTO;

import java.util.List;

/**
 * The apartments a lease issuer offers, kept by request api key.
 */
public class ApartmentCache {

    private static final String NAME = "apartment";

    public static void updateAll(Context context, String apiKey, List<AddressDTO> apartments) {
        JsonCache.put(context, NAME, apiKey, apartments);
    }
}
