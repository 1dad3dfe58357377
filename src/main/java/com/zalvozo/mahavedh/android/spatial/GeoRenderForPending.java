/*
 * Draws overlays on an osmdroid MapView using the context and map stored by the constructor.
 * showMarker places a fixed pin and a circle for a latitude, longitude and radius passed as
 * strings. createPointOverlay parses a form instance XML file and finds the elements named by a
 * geo object's nodeset. For each "lat lng" value it finds, it adds a draggable marker that carries
 * the instance's details and an info popup.
 */
package com.zalvozo.mahavedh.android.spatial;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.zalvozo.mahavedh.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Places markers on the given MapView, either for a pending task location
 * or for geopoint values read from a form instance XML file.
 */
public class GeoRenderForPending {

    private String geotrace = "geotrace";
    private String geopoint = "geopoint";
    private String geoshape = "geoshape";

    public MapView mapView;

    public ArrayList<GeoFeature> geoFeatures = new ArrayList<GeoFeature>();
    public Context context;

    private XmlPullParserFactory factory;
    private ArrayList geoDataArray;
    public ArrayList getGeoData() {
        return geoDataArray;
    }

    /**
     * The fields are set only when both arguments are non-null; otherwise context and mapView stay
     * null, and showMarker then ends in its catch block.
     */
    public GeoRenderForPending(Context pContext, final MapView mapView) {
        if (pContext != null && mapView != null) {
            this.context = pContext;
            this.mapView = mapView;
        }
    }

    /**
     * All three arguments are decimal strings. A null or unparsable value throws inside the try,
     * and the exception is printed rather than passed to the caller. The marker is added before
     * the radius is parsed, so a bad radius still leaves the pin on the map without its circle.
     */
    public void showMarker(String _lat, String _lon, String _radius) {
            
            try
            {
                CustomMarkerHelper marker = new CustomMarkerHelper(mapView);
                Double lat = Double.parseDouble(_lat);
                Double lng = Double.parseDouble(_lon);
                GeoPoint point = new GeoPoint(lat,lng);
                PathOverlay pathOverlay =  new PathOverlay(Color.RED, context);
                marker.setPosition(point);
                marker.setIcon(context.getResources().getDrawable(R.drawable.map_marker));
                // Anchor (0.5, 1.0) puts the bottom centre of the icon on the point, so the pin's
                // tip marks the location.
                marker.setAnchor(0.5f, 1.0f);
                marker.setDraggable(false);
                pathOverlay.addPoint(marker.getPosition());
                mapView.getOverlays().add(marker);
                System.out.println("I am in showMarker" + lat + " " + lng + " " + _radius);
                // The circle is centred on the same coordinates as the pin, with its radius parsed
                // as a float.
                mapView.getOverlays().add(new CircleOverlay(context, lat, lng, Float.parseFloat(_radius)));
            }
            catch(Exception e)
            {
                System.out.println("I am in showMarker Exception: " + e.getMessage());
                e.printStackTrace();
            }
    }

    // reads the instance file and adds a marker for each geo field value of the given nodeset
    private CustomMarkerHelper createPointOverlay(GeoFeature geoFeature, GeoObject geoObject) {
        // Each matching node gets a marker of its own. The last one is returned, or an empty
        // marker when no node matched.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
       CustomMarkerHelper marker = new CustomMarkerHelper(mapView);
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            try {
                File file = new File(geoFeature.instance_url);
                // The instance is read as a local file path. A missing file raises IOException and
                // malformed XML raises SAXException; both are caught below, and the method then
                // returns the placeholder marker.
                Document doc = dBuilder.parse(file);
                // optional, but recommended
                doc.getDocumentElement().normalize();
                Node nNode;
                Element eElement;
                String geopointStr;

                // getElementsByTagName matches every element in the document whose tag equals the
                // nodeset string, in document order.
                NodeList nList = doc.getElementsByTagName(geoObject.getNodeset());
                for (int temp = 0; temp < nList.getLength(); temp++) {
                            nNode = nList.item(temp);
                         
                               if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                                eElement = (Element) nNode;                                       
                                // getTextContent joins all descendant text, so an element with
                                // child elements yields their combined text rather than a single
                                // value.
                                geopointStr = eElement.getTextContent();
                        
                                if(geopointStr != null && !geopointStr.equals("")) {
                                    // The value is split on single spaces, with latitude first and
                                    // longitude second; any further fields are ignored. Example:
                                    // "12.97 77.59 0.0 5.0" gives lat 12.97 and lng 77.59. A value
                                    // with only one field throws ArrayIndexOutOfBoundsException,
                                    // and a non-numeric field or a leading space throws
                                    // NumberFormatException. Neither exception is caught here, so
                                    // both reach the caller.
                                    String[] geopoints = geopointStr.split(" ");
                                    Double lat = Double.parseDouble(geopoints[0]);
                                    Double lng = Double.parseDouble(geopoints[1]);
                                    GeoPoint point = new GeoPoint(lat,lng);
                                    
                                    marker = new CustomMarkerHelper(mapView);
                                    // The instance details copied onto the marker tie it back to
                                    // its form record and to the node that supplied the point.
                                    marker.setMarker_name(geoFeature.getInstance_form_name());
                                    marker.setMarker_uri(Uri.parse(geoFeature.getInstanceUriString()));
                                    marker.setMarker_status(geoFeature.getInstance_form_status());
                                    marker.setMarker_url(geoFeature.getInstance_url());
                                    marker.setMarker_id(geoFeature.getInstance_form_id());
                                    marker.setMarker_geoField(geoObject.getNodeset());
                                    marker.setPosition(point);
                                    marker.setIcon(context.getResources().getDrawable(R.drawable.map_marker));
                                    marker.setTitle("Name: " + geoFeature.getInstance_form_name());
                                    marker.setAnchor(0.5f, 1.0f);
                                    marker.setSnippet("Status: "+ geoFeature.getInstance_form_status());
                                    // Unlike the pin from showMarker, these markers can be dragged
                                    // and open a CustomPopupMaker info window built from the same
                                    // instance uri.
                                    marker.setDraggable(true);
                                    marker.setInfoWindow(new CustomPopupMaker(mapView, Uri.parse(geoFeature.getInstanceUriString())));
                                    mapView.getOverlays().add(marker);
                                }
                            }
                } 
        
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }       
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
      return marker;  
    }
}
