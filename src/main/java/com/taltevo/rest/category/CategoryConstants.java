package com.taltevo.rest.category;

/**
 * Ids of the fixed categories.
 */
public interface CategoryConstants {
}
