package com.zalrevio.v11.bean;

/**
 * One SKU detail of a phyLink_find result; no field is read.
 */
public class PhyLinkFindBean_detail {

}
