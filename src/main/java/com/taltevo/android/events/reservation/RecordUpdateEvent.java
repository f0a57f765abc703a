package com.taltevo.android.events.reservation;

/**
 * Posted when a reservation record changed, so record lists reload.
 */
public class RecordUpdateEvent {
}
