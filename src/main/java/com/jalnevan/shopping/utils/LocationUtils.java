package com.jalnevan.shopping.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

/**
 * 定位: the city of the device's last known location, from Android's LocationManager and Geocoder.
 */
public class LocationUtils {

	private static String city;

	/**
	 * Looks up the last known location of the enabled providers and the city it lies in. The city
	 * stays null when no location is known, the app may not read it, or the geocoder names none.
	 */
	public static void Location(Context context) {
		city = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				android.location.Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						city = addresses.get(0).getLocality();
					}
					return;
				}
			}
		} catch (SecurityException | IOException e) {
			city = null;
		}
	}

	/** The city found by the last Location call, or null. */
	public static String getCity() {
		return city;
	}
}
