/*
 * Turns a Directions API JSON response into one drawable path plus text duration and distance.
 * parseRoutes walks every route, then every leg, then every step, decodes each step's encoded
 * polyline and appends its points in order to a single PolylineOptions. Calling it twice keeps
 * adding to the same path. Duration, distance and both addresses are overwritten for each leg, so
 * after parsing they hold the last leg's values. Callers parse first and then read getDuration,
 * getDistance and getPath.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DirectionRoute {
    /**
     * Created once per instance and only ever appended to.
     */
    private com.google.android.gms.maps.model.PolylineOptions path = new com.google.android.gms.maps.model.PolylineOptions();
    private String duration;
    private String distance;
    private String startAddress;
    private String endAddress;
    DirectionRoute() {

    }
    // Decodes an encoded polyline string into a list of coordinates
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> decoded = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        int shift, result;
        // Each point is two variable-length signed numbers, latitude then longitude, each a delta
        // added to the running total from the previous point.
        while (index < len) {
            shift = result = 0;
            do {
                // A character minus 63 yields six bits: the low five are data placed at increasing
                // 5-bit offsets, and a value of 32 or more means another chunk follows.
                result |= (encoded.charAt(index++) - 63 & 31) << shift;
                shift += 5;
            } while (encoded.charAt(index - 1) - 63 >= 32);
            // Low bit 1 marks a negative value: result 3 gives ~1 = -2, while result 2 gives 1.
            lat += (result & 1) != 0 ? (~(result >> 1)) : (result >> 1);
            shift = result = 0;
            do {
                result |= (encoded.charAt(index++) - 63 & 31) << shift;
                shift += 5;
            } while (encoded.charAt(index - 1) - 63 >= 32);
            lng += (result & 1) != 0 ? (~(result >> 1)) : (result >> 1);
            // 10e4 equals 100000, so an accumulated 3850000 becomes 38.5 degrees, i.e. five
            // decimal places.
            decoded.add(new LatLng(lat / 10e4, lng / 10e4));
        }
        return decoded;
    }
    void parseRoutes(JSONObject json) {
        try {
            // Parse the json results
            JSONArray jsonRoutes = json.getJSONArray("routes");
            for (int i = 0; i < jsonRoutes.length(); i++) {
                JSONArray jsonLegs = ((JSONObject) jsonRoutes.get(i)).getJSONArray("legs");
                for (int j = 0; j < jsonLegs.length(); j++) {
                    JSONArray jsonSteps = ((JSONObject) jsonLegs.get(j)).getJSONArray("steps");
                    // A leg without duration_in_traffic makes get throw JSONException, which stops
                    // parsing and keeps whatever points were already added.
                    duration = (String) ((JSONObject)((JSONObject) jsonLegs.get(j)).get("duration_in_traffic")).get("text");
                    distance = (String) ((JSONObject)((JSONObject) jsonLegs.get(j)).get("distance")).get("text");
                    endAddress = (String)((JSONObject) jsonLegs.get(j)).get("end_address");
                    startAddress = (String)((JSONObject) jsonLegs.get(j)).get("start_address");
                    /** Traversing all steps */
                    for (int k = 0; k < jsonSteps.length(); k++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jsonSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> latLng = decodePolyline(polyline);
                        /** Traversing all points */
                        for (int l = 0; l < latLng.size(); l++) {
                            path.add(latLng.get(l));
                        }

                    }
                }
            }

        } catch (JSONException e) {
            // JSON errors are only printed, so the getters may return null and the path may be
            // partial or empty.
            e.printStackTrace();
        }
    }
    String getDuration() {
        return duration;
    }
    String getDistance() {
        return distance;
    }
    com.google.android.gms.maps.model.PolylineOptions getPath() {
        return path;
    }
}
