package com.zalrevio.v11.bean;

/**
 * Parsed from the server; no field is read.
 */
public class SuppliesCarBean {

}
