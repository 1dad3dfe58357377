package com.zalvozo.mahavedh.android.spatial;

/**
 * A geo field of a form, named by its nodeset.
 */
public class GeoObject {
    private String nodeset;

    public String getNodeset() { return nodeset; }
}
