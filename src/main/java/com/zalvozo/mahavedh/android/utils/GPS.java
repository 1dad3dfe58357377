package com.zalvozo.mahavedh.android.utils;

/**
 * small helper class to manipulate GPS coordinates for Exif properties
 *
 */

class GPS
{
    private static StringBuilder sb = new StringBuilder(20);
    /**
     * returns ref for latitude which is S or N.
     * @param latitude
     * @return S or N
     */
    public static String latitudeRef(double latitude) {
        return latitude<0.0d?"S":"N";
    }

    /**
     * returns ref for longitude which is W or E.
     * @param longitude
     * @return W or E
     */
    public static String longitudeRef(double longitude) {
        return longitude<0.0d?"W":"E";
    }

    /**
     * convert latitude into DMS (degree minute second) format. For instance<br/>
     * -79.948862 becomes<br/>
     *  79/1,56/1,55903/1000,<br/>
     * It works for latitude and longitude<br/>
     */
    public static final String convert(double latitude)
    {
        double absLat = Math.abs(latitude);
        int degLat = (int)absLat;
        double minutes = (absLat * 60.0d) - (degLat * 60.0d);
        int minLat = (int)minutes;
        // seconds expressed in thousandths
        int secLat = (int)(1000.0d * ((minutes * 60.0d) - (minLat * 60.0d)));

        sb.setLength(0);
        sb.append(degLat);
        sb.append("/1,");
        sb.append(minLat);
        sb.append("/1,");
        sb.append(secLat);
        sb.append("/1000,");

        return(sb.toString());
    }
}
