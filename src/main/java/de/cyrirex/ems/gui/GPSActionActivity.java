/*
 * Shows the device's position on a satellite map along with its address and coordinates, and lets
 * the user send the coordinates by email or SMS. onCreate picks the best enabled provider for
 * coarse-accuracy criteria, wires the retry, mail and SMS buttons, and registers a receiver for
 * the SMS-sent broadcast. It also disables the send buttons until a fix arrives. Location updates
 * start in onResume and stop in onPause. Every fix, and every loss of the provider, goes through
 * updateWithNewLocation, which toggles the buttons, redraws the marker, stores the fix in the EMS
 * application state and writes the text. The receiver registered in onCreate is released in
 * onDestroy.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ConvertService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.MyPositionOverlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSActionActivity extends MapActivity {

    /**
     * The PendingIntent passed with each SMS and the IntentFilter of smsSentReceiver both use this
     * action. If the two differ, the result dialogs never appear.
     */
    public static final String ACTION_SMS_SENT = "com.example.android.apis.os.SMS_SENT_ACTION";
    public static final String SMS_RECIPIENT_EXTRA = "com.example.android.apis.os.SMS_RECIPIENT";

    private LocationManager locationManager;
    /**
     * Chosen once in onCreate. It is null when no provider is enabled, and startUpdatingLocation
     * treats that as no location.
     */
    private String provider;
    /**
     * Holds the last-known fix read in startUpdatingLocation. The mail and SMS handlers format
     * this value and do nothing when it is null.
     */
    private Location location;

    private Button mailBtn;
    private Button smsBtn;
    private MapView myMapView;
    private MapController mapController;
    /**
     * Registered in onCreate and unregistered in onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver smsSentReceiver;

    private EMS state;

    /**
     * My position overlay.
     */
    private MyPositionOverlay positionOverlay;

    /*
     * (non-Javadoc)
     * 
     * @see com.google.android.maps.MapActivity#isRouteDisplayed()
     */
    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this method; false reports that the map shows no route.
        return false;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gps_map);

        state = (EMS) getApplication();

        ViewService.setTitle(this, "GPS", true);

        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks for coarse accuracy, no altitude or bearing, and allows cost and high power.
        // getBestProvider with enabledOnly true returns only a provider that is switched on, and
        // otherwise null.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        // Get the name of the best provider
        provider = locationManager.getBestProvider(criteria, true);

        myMapView = (MapView) findViewById(R.id.map_view);

        mapController = myMapView.getController();

        myMapView.setSatellite(true);

        mapController.setZoom(19);

        Button retryBtn = (Button) findViewById(R.id.retryBtn);
        // Retry re-reads the last-known fix and registers the listener again. The provider is not
        // chosen again, so if it was null at creation, retry still shows no location.
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startUpdatingLocation();
            }
        });

        mailBtn = (Button) findViewById(R.id.mailBtn);
        mailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no fix, the click does nothing.
                if (location != null) {

                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    String latLongString = "GPS coordinates:\n\n" + "Latitude: "
                            + ConvertService.strCoord(lat, true) + "\n"
                            + "Longitude: "
                            + ConvertService.strCoord(lng, true);

                    // ACTION_SEND through a chooser lets the user pick a mail app. EXTRA_EMAIL
                    // takes an array of addresses, here the single one from the lfMail resource.
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.lfSubject));
                    emailIntent
                            .putExtra(android.content.Intent.EXTRA_TEXT,
                                    latLongString);
                    String[] mails = { getString(R.string.lfMail) };
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            mails);
                    GPSActionActivity.this.startActivity(Intent.createChooser(
                            emailIntent, "Email:"));
                }
            }
        });

        smsBtn = (Button) findViewById(R.id.smsBtn);
        smsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (location != null) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    // The recipient number comes from XMLDataService, and the message text matches
                    // the mail body.
                    String number = XMLDataService.smsGPSNumber();

                    SmsManager sm = SmsManager.getDefault();
                    // No delivery report is requested because the last argument is null. Only the
                    // sent broadcast, with request code 0 and no flags, reaches smsSentReceiver.
                    sm.sendTextMessage(
                            number,
                            null,
                            "GPS coordinates:\n\n" + "Latitude: "
                                    + ConvertService.strCoord(lat, true) + "\n"
                                    + "Longitude: "
                                    + ConvertService.strCoord(lng, true),
                            PendingIntent.getBroadcast(GPSActionActivity.this,
                                    0, new Intent(ACTION_SMS_SENT), 0), null);
                }
            }
        });

        final Activity activity = this;
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent in) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // RESULT_OK and generic failure each show a one-button dialog that back cannot
                // close, because setCancelable is false. Any other result code, such as no service
                // or radio off, shows nothing.
                switch (getResultCode()) {
                case Activity.RESULT_OK: // if doing SMS
                    builder.setMessage(getString(R.string.smsSentMessage))
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE: // if doing SMS
                    builder.setMessage(getString(R.string.smsNotSentMessage))
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog notSentAlert = builder.create();
                    notSentAlert.show();
                    break;
                }
            }
        };
        registerReceiver(smsSentReceiver, new IntentFilter(ACTION_SMS_SENT));

        // Both buttons start disabled, and updateWithNewLocation enables them once it gets a
        // non-null fix.
        smsBtn.setEnabled(false);
        mailBtn.setEnabled(false);

        // onResume calls startUpdatingLocation again right after onCreate.
        startUpdatingLocation();
    }

    /**
     * Start updating the current location.
     */
    private void startUpdatingLocation() {

        // no location provider is enabled
        if (provider == null) {
            // Writes the no-location text and disables both send buttons. No listener is
            // registered on this path.
            updateWithNewLocation(null);
            return;
        }
        // The last-known fix may be stale or null. It is shown at once so the screen has content
        // before the first update arrives.
        location = locationManager.getLastKnownLocation(provider);
        updateWithNewLocation(location);
        // Minimum time is 0 ms and minimum distance is 10 m, so a new fix is reported only after
        // the device moves about 10 metres.
        locationManager.requestLocationUpdates(provider, 0, 10, locationListener);
    }

    /**
     * Stop updating the current location.
     */
    private void stopUpdatingLocation() {

        // Removes the listener registered in startUpdatingLocation. Because onPause calls this, no
        // updates arrive while the activity is paused.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Handling the interruption of this activity by stopping the location
     * update.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopUpdatingLocation();
    }

    /**
     * Handling the resuming of this activity by starting the location update.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startUpdatingLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so a sent broadcast that arrives later finds no
        // receiver here.
        unregisterReceiver(smsSentReceiver);
        super.onDestroy();
    }

    /**
     * Update location info
     * 
     * @param location
     */
    private void updateWithNewLocation(Location location) {

        TextView myLocationText = (TextView) findViewById(R.id.myLocationText);
        // A successful lookup replaces this with the joined address lines. An empty result list
        // turns it into an empty string rather than this default.
        String addressString = "No address found";
        String latLongString;

        if (location != null) {

            // Every fix, including those from the listener, is stored in the application state.
            // The location field that the send buttons read is not changed here, because the
            // parameter shadows it.
            state.setUserLocation(location);

            smsBtn.setEnabled(true);
            mailBtn.setEnabled(true);

            // Removing the previous flag view and overlays first keeps exactly one marker on the
            // map; without this, each fix would add another.
            myMapView.removeAllViews();

            // Clear overlays
            myMapView.getOverlays().clear();

            // Get current location & add overlay to map
            Double geoLat = location.getLatitude() * 1E6;
            Double geoLng = location.getLongitude() * 1E6;
            // GeoPoint takes microdegrees, so 48.1234567 becomes 48123456.7, and intValue
            // truncates it to 48123456.
            GeoPoint point = new GeoPoint(geoLat.intValue(), geoLng.intValue());
            List<Overlay> overlays = myMapView.getOverlays();

            positionOverlay = new MyPositionOverlay(this, point, "red");
            overlays.add(positionOverlay);

            // Move to location
            mapController.animateTo(point);

            // Flag marker at the current position
            MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
            ImageView flag = new ImageView(getApplicationContext());
            flag.setImageResource(R.drawable.flag_red);

            // BOTTOM_CENTER anchors the flag so that its bottom edge sits on the point.
            myMapView.addView(flag, params);

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latLongString = "Latitude: " + ConvertService.strCoord(lat, false)
                    + "\nLongitude: " + ConvertService.strCoord(lng, false) + "\n";

            // Create a Geocoder to find out address info
            Geocoder gc = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one address. An IOException skips the rest of the block and
                // leaves addressString at its default.
                List<Address> addresses = gc.getFromLocation(lat, lng,
                        1);

                StringBuilder sb = new StringBuilder();
                if (addresses.size() > 0) {
                    // Get address
                    Address address = addresses.get(0);

                    // The bound is inclusive because getMaxAddressLineIndex is the last index. It
                    // is -1 when there are no lines, and then nothing is appended.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }
                }
                addressString = sb.toString();
            } catch (IOException e) {
            }

        } else {
            // The leading newline puts this on its own line after the default "No address found".
            latLongString = "\nNo location found";
            smsBtn.setEnabled(false);
            mailBtn.setEnabled(false);
        }

        myLocationText.setText(addressString + latLongString);

    }

    /** Updates the location info whenever the location changes. */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Each fix from the provider goes through the same method as the initial last-known
            // one.
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing the provider clears the text and disables sending. Re-enabling it does
            // nothing here, so the user must press retry or resume the screen.
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Not implemented.
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Not implemented.
        }
    };

    // MENU STUFF

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // gpsItem has no case here and falls to the default branch. emergencyItem, which has no
        // case in EmergencyActivity's switch, opens that screen from here.
        switch (item.getItemId()) {
        case R.id.emergencyItem:
            startActivity(new Intent(this, EmergencyActivity.class));
            break;
        case R.id.hspItem:
            startActivity(new Intent(this, HospitalsActivity.class));
            break;
        case R.id.protocolsItem:
            startActivity(new Intent(this, ProtocolsChooserActivity.class));
            break;
        case R.id.ekgItem:
            startActivity(new Intent(this, CameraActivity.class));
            break;
        case R.id.newsItem:
            startActivity(new Intent(this, NewsListActivity.class));
            break;
        case R.id.educationItem:
            startActivity(new Intent(this, EducationActivity.class));
            break;
        case R.id.cardItem:
            startActivity(new Intent(this, CardActivity.class));
            break;
        case R.id.aboutUsItem:
            startActivity(new Intent(this, AboutUsActivity.class));
            break;
        case R.id.aboutAppItem:
            startActivity(new Intent(this, AboutAppActivity.class));
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
