package com.veldevia.dbx_lib.features.directions.google.model;

/**
 * Response of the Google directions call.
 */
public class GoogleDirectionsResponse {
}
