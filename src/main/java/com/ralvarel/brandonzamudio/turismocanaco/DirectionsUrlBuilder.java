/*
 * Builds a Directions API request URL from an origin to one waypoint as latitude,longitude pairs,
 * asking for JSON and departure now so the response carries traffic-aware leg durations, which
 * DirectionRoute reads.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

class DirectionsUrlBuilder {
    String buildUrl(LatLng origin, LatLng wayPoint) {
        String originStr = "origin="+origin.latitude+","+origin.longitude;
        String destinationStr = "destination="+wayPoint.latitude+","+wayPoint.longitude;
        String parameters = originStr+"&"+destinationStr;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters+"&departure_time=now"+
                "&key="+ "YOUR_DIRECTIONS_API_KEY";
        // Logs only the origin and destination parameters, not the full URL with the key.
        Log.e("URL: ", parameters);

        return url;
    }


}
