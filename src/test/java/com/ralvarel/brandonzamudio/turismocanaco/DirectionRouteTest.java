/*
 * Feeds DirectionRoute.parseRoutes hand-written Directions JSON and reads back the path, the
 * distance and the duration. points() wraps getPath() in a map Polyline only to read out its point
 * list. The first response has two legs, and only the first leg holds a step polyline. So the path
 * is built from every leg's steps, while the distance and duration text come from the last leg
 * only. A response with no routes key gives an empty path and a null distance.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectionRouteTest {

    private static List<LatLng> points(DirectionRoute route) {
        return new Polyline(route.getPath(), new ArrayList<>()).getPoints();
    }

    @Test
    public void decodesEveryStepAndReadsTheLastLeg() throws Exception {
        DirectionRoute route = new DirectionRoute();
        route.parseRoutes(new JSONObject("{\"routes\":[{\"legs\":["
                + "{\"start_address\":\"A\",\"end_address\":\"B\",\"distance\":{\"text\":\"1 km\"},\"duration_in_traffic\":{\"text\":\"2 min\"},"
                + "\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]},"
                + "{\"start_address\":\"B\",\"end_address\":\"C\",\"distance\":{\"text\":\"7.5 km\"},\"duration_in_traffic\":{\"text\":\"12 min\"},"
                + "\"steps\":[]}]}]}"));
        List<LatLng> points = points(route);
        // The single step's encoded polyline must yield exactly these three points, each within
        // 1e-9 degrees.
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
        // These values belong to the second leg, and the duration is read from
        // duration_in_traffic. The first leg's 1 km and 2 min are not what is returned.
        assertEquals("7.5 km", route.getDistance());
        assertEquals("12 min", route.getDuration());
    }

    @Test
    public void aResponseWithoutRoutesGivesNoPath() throws Exception {
        DirectionRoute route = new DirectionRoute();
        route.parseRoutes(new JSONObject("{\"status\":\"REQUEST_DENIED\"}"));
        assertTrue(points(route).isEmpty());
        assertNull(route.getDistance());
    }
}
