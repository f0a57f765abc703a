/*
 * Wraps the platform LocationManager and Geocoder behind callback listeners, and draws on the map
 * inside a MyMapView. A locate first collects the enabled providers the app may use. It then
 * reuses a last known fix under two minutes old, or else listens on all of those providers until
 * the first fix arrives; describe() then adds the fix's time and a reverse geocoded place. Every
 * geocoder call runs on its own new thread, and its result comes back through post(). post()
 * queues the result on the main thread handler unless release() has been called, and release()
 * also drops what is already queued. Geo and place results go to the listeners set by setter, read
 * at delivery time; locate results go to the listener passed in.
 */
package com.taltevo.android.sdk.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Locating, geocoding, place search and map marking for the screens. Fixes come from the
 * platform's location providers (one fix a locate), addresses and places from its geocoder; the
 * results reach the listeners on the main thread.
 */
public class MapHelper {

    /**
     * Places in one search page. A call for page n asks the geocoder for (n + 1) times this many
     * and keeps only the last PAGE_SIZE of them.
     */
    private static final int PAGE_SIZE = 10;
    /** Half the side of the box a place search looks in, in degrees. */
    private static final double SEARCH_SPAN = 0.05;
    /**
     * How old a last known fix may be and still be used without waiting for a new one: 2 * 60 *
     * 1000 = 120000 ms, two minutes.
     */
    private static final long FRESH_FIX_MS = 2 * 60 * 1000;

    private final Context mContext;
    /**
     * Bound to the main looper, so every listener callback this class posts runs on the main
     * thread, even when the work was done on a geocoder thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null when the service is missing; every use below checks for that first.
     */
    private final LocationManager mLocationManager;
    /**
     * The listener of the locate in progress; null when no locate is waiting for a fix.
     */
    private LocationListener mLocationListener;
    private GeoResultListener mGeoResultListener;
    private PoiSearchResultListener mPoiSearchResultListener;
    private String mCoorType = "wgs84";
    /**
     * Set by release() and cleared by each locate(); while it is set, post() drops every result.
     */
    private boolean mReleased;

    public MapHelper(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The coordinate system asked for; the platform's fixes are WGS84 whatever is set. */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setGeoResultListener(GeoResultListener listener) {
        mGeoResultListener = listener;
    }

    public void setPoiSearchResultListener(PoiSearchResultListener listener) {
        mPoiSearchResultListener = listener;
    }

    /** Gets one fix and hands it to the listener, or a result whose type tells why there is none. */
    public void locate(final LocateResultListener listener) {
        // Ends any earlier locate first, so at most one location listener is ever registered and
        // an older locate's listener never receives a fix.
        stopLocate();
        // A locate after release() is allowed again: its results would otherwise be dropped by
        // post().
        mReleased = false;
        // Either the fine or the coarse permission is enough to try; the platform's own check at
        // the calls below is caught as a SecurityException.
        boolean permitted = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        List<String> providers = new ArrayList<>();
        if (permitted && mLocationManager != null) {
            // GPS is checked before network, so when both hold a fresh last known fix, the GPS one
            // wins at the loop below.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            // When permission exists but no provider is enabled, the result is
            // LOCATE_CRITERIA_ERROR; without permission it is LOCATE_PERMISSION_ERROR. The result
            // carries only that type, with no coordinates.
            deliverFailure(listener, permitted ? LocateErrorCode.LOCATE_CRITERIA_ERROR : LocateErrorCode.LOCATE_PERMISSION_ERROR);
            return;
        }
        try {
            for (String provider : providers) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                // Example: a fix taken 90000 ms ago is under FRESH_FIX_MS and is delivered at
                // once; one taken 150000 ms ago is skipped, and the locate waits for a new fix.
                if (last != null && System.currentTimeMillis() - last.getTime() < FRESH_FIX_MS) {
                    describe(last, listener);
                    return;
                }
            }
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Removes the listener from every provider it was registered with, so the
                    // first fix from any provider ends the locate and later fixes are not
                    // delivered.
                    stopLocate();
                    describe(location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                // A provider turning off does not end the locate; it keeps waiting on the others
                // until a fix arrives or stopLocate() is called.
                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                // A minimum time and distance of 0 ask for every update. The main looper makes
                // onLocationChanged run on the main thread.
                mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Covers a permission that the check above let through but the platform refused.
            deliverFailure(listener, LocateErrorCode.LOCATE_PERMISSION_ERROR);
        }
    }

    /** Locates and marks the fix on the map; an activity that listens for fixes gets it too. */
    public void locateOnMap(final MyMapView mapView, final Activity activity) {
        locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                // Failures put no marker on the map, but they are still handed to the activity
                // below.
                if (isFix(locationMsg.getLocateType())) {
                    showPointOnMap(mapView, locationMsg.getLatitude(), locationMsg.getLongitude());
                }
                // The activity gets every result, failures included, and only when it implements
                // LocateResultListener; a null activity fails the instanceof check and gets
                // nothing.
                if (activity instanceof LocateResultListener) {
                    ((LocateResultListener) activity).locateResult(locationMsg);
                }
            }
        });
    }

    public void stopLocate() {
        if (mLocationListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        // Cleared even when mLocationManager is null, so the next locate starts from a clean
        // state.
        mLocationListener = null;
    }

    public void geoCode(final String city, final String address) {
        runGeocoder(new Runnable() {
            @Override
            public void run() {
                // The city is put straight in front of the address with nothing between them, and
                // a null city adds nothing. Only the first match is asked for.
                List<Address> found = fromName((city == null ? "" : city) + address, 1, null);
                final Address first = found.isEmpty() ? null : found.get(0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives on the main thread, not
                        // when the call was made; with no listener set, the result is dropped.
                        if (mGeoResultListener == null) {
                            return;
                        }
                        if (first == null) {
                            mGeoResultListener.emptyResult();
                        } else {
                            mGeoResultListener.geoResult(new GeoResultMsg(first.getLatitude(), first.getLongitude(), line(first)));
                        }
                    }
                });
            }
        });
    }

    /** Finds the address of a point; the listener gets null when none is found. */
    public void reverseGeoCode(final double latitude, final double longitude) {
        runGeocoder(new Runnable() {
            @Override
            public void run() {
                List<Address> found = fromLocation(latitude, longitude, 1);
                final Address first = found.isEmpty() ? null : found.get(0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGeoResultListener == null) {
                            return;
                        }
                        if (first == null) {
                            // A point with no known address gives the listener null, not an empty
                            // message.
                            mGeoResultListener.reverseGeoResult(null);
                        } else {
                            ReverseGeoResultMsg.AddressComponent component = new ReverseGeoResultMsg.AddressComponent();
                            component.city = first.getLocality();
                            component.street = first.getThoroughfare();
                            mGeoResultListener.reverseGeoResult(new ReverseGeoResultMsg(latitude, longitude, line(first), component));
                        }
                    }
                });
            }
        });
    }

    /**
     * Searches places named by the keyword around a point (or, with no keyword, the addresses
     * around it), one page of {@value #PAGE_SIZE} a call, pages counted from 0.
     */
    public void poiSearch(final double latitude, final double longitude, final String keyword, final int pageNum) {
        runGeocoder(new Runnable() {
            @Override
            public void run() {
                // A negative page counts as page 0. Example: pageNum 2 gives wanted = 3 * 10 = 30.
                int wanted = (Math.max(pageNum, 0) + 1) * PAGE_SIZE;
                // A blank or null keyword lists the addresses around the point. Otherwise the name
                // is searched in a box SEARCH_SPAN degrees each way: at latitude 30.0 and
                // longitude 120.0, the box spans 29.95 to 30.05 and 119.95 to 120.05.
                List<Address> found = keyword == null || keyword.trim().length() == 0
                        ? fromLocation(latitude, longitude, wanted)
                        : fromName(keyword, wanted, new double[]{latitude - SEARCH_SPAN, longitude - SEARCH_SPAN,
                        latitude + SEARCH_SPAN, longitude + SEARCH_SPAN});
                // Stays null when the page holds no places, so the listener gets a result with a
                // null list rather than an empty one.
                List<PoiMsg> page = null;
                // Example: pageNum 2 with 25 addresses found reads indexes 20 to 24, so the page
                // holds five places; with 15 addresses found, the page is empty.
                for (int i = Math.max(pageNum, 0) * PAGE_SIZE; i < found.size() && i < wanted; i++) {
                    Address address = found.get(i);
                    PoiMsg poi = new PoiMsg();
                    poi.setName(address.getFeatureName());
                    poi.setCity(address.getLocality());
                    poi.setAddress(line(address));
                    poi.setLatitude(address.getLatitude());
                    poi.setLongitude(address.getLongitude());
                    if (page == null) {
                        page = new ArrayList<>();
                    }
                    page.add(poi);
                }
                final PoiResultMsg result = new PoiResultMsg(page);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPoiSearchResultListener != null) {
                            mPoiSearchResultListener.poiSearchResult(result);
                        }
                    }
                });
            }
        });
    }

    /** Puts the one marker of the map on the point, and centres the map on it if asked. */
    public void addMakerOnMap(MyMapView mapView, double latitude, double longitude, boolean moveTo) {
        LatLng point = new LatLng(latitude, longitude);
        // Clearing removes every overlay on the map, so this marker is always the only one left.
        mapView.getMap().clear();
        mapView.getMap().addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        if (moveTo) {
            // Only moves the centre to the point; the zoom level stays as it was.
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }

    /** The map shows no info windows: the point gets the map's marker. */
    public void addInfoWindowOnMap(MyMapView mapView, double latitude, double longitude, boolean moveTo) {
        addMakerOnMap(mapView, latitude, longitude, moveTo);
    }

    public void showPointOnMap(MyMapView mapView, double latitude, double longitude) {
        addMakerOnMap(mapView, latitude, longitude, true);
    }

    public void setMapScale(MyMapView mapView, int level) {
        // Applied at once, without animation.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        // Stops waiting for fixes but leaves mReleased unset, so results already on their way are
        // still delivered.
        stopLocate();
    }

    /** Stops locating and drops the results still on their way. */
    public void release() {
        stopLocate();
        mReleased = true;
        // Removes only the runnables queued on this handler; geocoder threads still running finish
        // their work, but their post() calls are dropped because mReleased is set.
        mHandler.removeCallbacksAndMessages(null);
    }

    static boolean isFix(int locateType) {
        // A locate result counts as a fix for LOCATE_GPS, LOCATE_NETWORK or type 66; every other
        // type leaves the map unmarked.
        return locateType == LocateErrorCode.LOCATE_GPS || locateType == 66 || locateType == LocateErrorCode.LOCATE_NETWORK;
    }

    private void deliverFailure(final LocateResultListener listener, int type) {
        final LocationMsg msg = new LocationMsg();
        msg.setLocateType(type);
        post(new Runnable() {
            @Override
            public void run() {
                // Goes through post(), so a failure is dropped if release() comes before it runs.
                listener.locateResult(msg);
            }
        });
    }

    /** Hands on the fix with its time and, when the geocoder knows it, its place. */
    private void describe(final Location location, final LocateResultListener listener) {
        final LocationMsg msg = new LocationMsg();
        // Only the GPS provider yields LOCATE_GPS; a fix from any other provider is reported as
        // LOCATE_NETWORK.
        msg.setLocateType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? LocateErrorCode.LOCATE_GPS : LocateErrorCode.LOCATE_NETWORK);
        msg.setLatitude(location.getLatitude());
        msg.setLongitude(location.getLongitude());
        // The fix's own time, not the time of delivery, formatted in the device's default time
        // zone, for example 2 hours past midnight as 02:00:00.
        msg.setLocateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        runGeocoder(new Runnable() {
            @Override
            public void run() {
                // msg is filled on the geocoder thread and only handed to the main thread
                // afterwards. When no address is found, city, address and place name stay unset,
                // but the fix is still delivered.
                List<Address> found = fromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!found.isEmpty()) {
                    msg.setCity(found.get(0).getLocality());
                    msg.setAddress(line(found.get(0)));
                    msg.setPoiName(found.get(0).getFeatureName());
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.locateResult(msg);
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // After release() nothing more is queued; together with removeCallbacksAndMessages this
        // keeps listeners from being called after release.
        if (!mReleased) {
            mHandler.post(runnable);
        }
    }

    private void runGeocoder(Runnable runnable) {
        // Each call gets its own thread, so the results of overlapping calls can arrive in any
        // order.
        new Thread(runnable, "MapHelper").start();
    }

    private List<Address> fromLocation(double latitude, double longitude, int max) {
        // Never returns null: when no geocoder backend is present, on a network IOException, on
        // coordinates the geocoder rejects, or on a null answer, the list is empty.
        if (!Geocoder.isPresent()) {
            return new ArrayList<>();
        }
        try {
            List<Address> found = new Geocoder(mContext, Locale.CHINA).getFromLocation(latitude, longitude, max);
            return found == null ? new ArrayList<Address>() : found;
        } catch (IOException | IllegalArgumentException e) {
            return new ArrayList<>();
        }
    }

    /** @param box lower left latitude, longitude, upper right latitude, longitude; or null */
    private List<Address> fromName(String name, int max, double[] box) {
        // A null or empty name gives an empty list without asking the geocoder; as in
        // fromLocation, errors also give an empty list.
        if (!Geocoder.isPresent() || name == null || name.length() == 0) {
            return new ArrayList<>();
        }
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
            // With a box, matches are limited to the given lower left and upper right corners.
            List<Address> found = box == null ? geocoder.getFromLocationName(name, max)
                    : geocoder.getFromLocationName(name, max, box[0], box[1], box[2], box[3]);
            return found == null ? new ArrayList<Address>() : found;
        } catch (IOException | IllegalArgumentException e) {
            return new ArrayList<>();
        }
    }

    private static String line(Address address) {
        StringBuilder sb = new StringBuilder();
        // getMaxAddressLineIndex is -1 for an address with no lines, which gives an empty string.
        // The lines are joined with no separator between them.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
