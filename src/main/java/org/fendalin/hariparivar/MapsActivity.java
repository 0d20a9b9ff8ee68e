/*
 * Fetches the logged-in user's location records from the server and draws them as markers on the
 * map. onCreate asks the map fragment for the map, which arrives later in onMapReady. onMapReady
 * stores the map in mMap and calls getUserLocation only when the device is online and the saved
 * login flag is set. getUserLocation sends a GET request with a bearer token through the shared
 * Volley queue. Its response handler parses the JSON with Gson and adds one marker per record with
 * usable coordinates, titled with the record's time reformatted by parseDateToddMMyyyy.
 */
package org.fendalin.hariparivar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.model.LocationInfoVo;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.volley.AppController;

/**
 * Shows the logged-in user's recorded locations as markers on a map.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, and getUserLocation is only called from there, so the response
     * handler always finds it set.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Build the map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback runs later on the main thread, so no request can go out before a map exists
        // to draw on.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        // A login flag that was never saved reads as false, so a user who has not logged in gets
        // an empty map with no message.
        SharedPreferences spLogin = getSharedPreferences(CommonUtility.PREFS_LOGIN, MODE_PRIVATE);
        boolean isLogin = spLogin.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);

        // Connectivity is checked before the login flag, so an offline user sees the toast whether
        // logged in or not.
        if (CommonUtility.hasConnection(this)) {
            if (isLogin) {
                getUserLocation();
            }
        } else {
            Toast.makeText(this, "Please check your Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void getUserLocation() {
        String url = CommonUtility.BASE_URL + "location";
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        LocationInfoVo locationInfoVo = gson.fromJson(response, LocationInfoVo.class);
                        if (locationInfoVo != null) {
                            // Markers are drawn only when the error flag is not true; any other
                            // response is ignored without a message.
                            if (locationInfoVo.getError() != true) {
                                // One icon descriptor is built per response and shared by every
                                // marker in it.
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker1);
                                for (int i = 0; i < locationInfoVo.getData().size(); i++) {
                                    // Records with a missing or empty latitude or longitude are
                                    // skipped, so only filled strings reach parseDouble.
                                    if (CommonUtility.stringHasValue(locationInfoVo.getData().get(i).getLatitude())
                                            &&
                                            CommonUtility.stringHasValue(locationInfoVo.getData().get(i).getLongitude())) {
                                        LatLng location = new LatLng(Double.parseDouble(locationInfoVo.getData().get(i).getLatitude()),
                                                Double.parseDouble(locationInfoVo.getData().get(i).getLongitude()));
                                        mMap.addMarker(new MarkerOptions().position(location)
                                                .title(parseDateToddMMyyyy(locationInfoVo.getData().get(i).getLocationOn()))
                                                .icon(icon));
                                        // The camera moves to each marker in turn at zoom level 8,
                                        // so after the loop it rests on the last usable record in
                                        // list order.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 8));
                                    }

                                }
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null when no HTTP reply arrived, for example on a
                        // timeout, so those failures are dropped without a message.
                        NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            if (response.statusCode == 401) {
                                // Only a 401 status is acted on, and it is handed to the base
                                // activity's token-expiry handling.
                                checktokenExpired("");
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences spLogin = getSharedPreferences(CommonUtility.PREFS_LOGIN, MODE_PRIVATE);
                // The stored user info is the JSON of a Login; its API key becomes the header
                // value, so a key "abc" is sent as "Bearer abc".
                String currentLogin = spLogin.getString(CommonUtility.KEY_IS_USER_INFO, "");

                Gson gson = new Gson();
                Login login = gson.fromJson(currentLogin, Login.class);

                params.put("Authorization", "Bearer " + login.getApiKey());
                return params;
            }
        };

        // Uses the app-wide timeout together with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into "dd-MMM-yyyy HH:mm:ss", so the month number becomes a
     * short month name in the device's default locale. If the text cannot be parsed, the stack
     * trace is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
