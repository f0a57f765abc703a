/*
 * Lifecycle states of a locally created message, from raw through its delivery outcomes.
 */
package com.taltevo.android.message.client;

public enum LocalMessageStatus {
    RAW,
    DELIVERED,
    FAILED_TO_DELIVER,
    REFLECTION_RECEIVED
}
