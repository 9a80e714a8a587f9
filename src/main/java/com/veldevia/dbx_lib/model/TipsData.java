package com.veldevia.dbx_lib.model;

/**
 * Tips options of the meter UI data.
 */
public class TipsData {
}
