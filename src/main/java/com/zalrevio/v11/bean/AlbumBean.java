/*
 * Holds one image record as strings and orders records by DATE_ADDED, newest first: compareTo
 * subtracts this bean's parsed date from the other's, so the bean with the larger value sorts
 * earlier. DATA_t is an extra string kept beside DATA and printed first by toString.
 */
package com.zalrevio.v11.bean;

public class AlbumBean implements Comparable<AlbumBean> {

    private String _ID;
    private String TITLE;
    private String DATA;
    private String DEFAULT_SORT_ORDER;
    private String DATE_ADDED;
    private String MIME_TYPE;

    public String getDATA_t() {
        return DATA_t;
    }

    public void setDATA_t(String DATA_t) {
        this.DATA_t = DATA_t;
    }

    private String DATA_t;

    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDEFAULT_SORT_ORDER() {
        return DEFAULT_SORT_ORDER;
    }

    public void setDEFAULT_SORT_ORDER(String DEFAULT_SORT_ORDER) {
        this.DEFAULT_SORT_ORDER = DEFAULT_SORT_ORDER;
    }

    /**
     * Parses the stored text as an int and widens it to long; null, empty or non-numeric text such
     * as "abc" gives 0 instead of throwing.
     */
    public long getDATE_ADDED() {
        try{
            return Integer.valueOf(DATE_ADDED);
        }catch (Exception e){
            return 0L;
        }
    }

    public void setDATE_ADDED(String DATE_ADDED) {
        this.DATE_ADDED = DATE_ADDED;
    }

    public String getMIME_TYPE() {
        return MIME_TYPE;
    }

    public void setMIME_TYPE(String MIME_TYPE) {
        this.MIME_TYPE = MIME_TYPE;
    }

    @Override
    public String toString() {
        return "AlbumBean [DATA_t=" + getDATA_t() + ", _ID=" + _ID + ", DATA=" + DATA + ", TITLE=" + TITLE
                + ", DEFAULT_SORT_ORDER=" + DEFAULT_SORT_ORDER + ", DATE_ADDED="
                + DATE_ADDED + ", MIME_TYPE=" + MIME_TYPE + "]";
    }

    @Override
    public int compareTo(AlbumBean another) {
        // Example: this date 100 and another's 250 give 150, a positive result, so this bean comes
        // after the other in an ascending sort.
        return (int)(another.getDATE_ADDED()-this.getDATE_ADDED());
    }
}
