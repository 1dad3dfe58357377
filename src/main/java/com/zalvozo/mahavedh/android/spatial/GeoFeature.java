package com.zalvozo.mahavedh.android.spatial;

/**
 * A saved form instance that has geo fields.
 */
public class GeoFeature {
    public String instance_url;
    private String instance_form_name, instanceUriString, instance_form_status, instance_form_id;

    public String getInstance_url() { return instance_url; }
    public String getInstance_form_name() { return instance_form_name; }
    public String getInstanceUriString() { return instanceUriString; }
    public String getInstance_form_status() { return instance_form_status; }
    public String getInstance_form_id() { return instance_form_id; }
}
