package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's GeoCoder. There is no map server: it answers from the places
 * it was given with GeoCoder.addPlace (a test or the starter calls it; none are built in), on the
 * main thread as the SDK does. A reverse geocode gives the address of the place nearest to the
 * point; a geocode gives the first place, in the asked city when both name one, whose name or
 * address holds the text. Without such a place the answer is RESULT_NOT_FOUND.
 * SuggestionSearch answers from the same places.
 */
public class GeoCoder {

	/** A place the stand-in knows; its address is its parts joined, as a Chinese address is written. */
	public static final class Place {
		public final String name;
		public final String address;
		public final LatLng location;
		public final String province, city, district, street, streetNumber;

		Place(String name, LatLng location, String province, String city, String district,
				String street, String streetNumber) {
			this.name = name;
			this.location = location;
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
			StringBuilder sb = new StringBuilder();
			for (String part : new String[] { province, city, district, street, streetNumber }) {
				if (part != null)
					sb.append(part);
			}
			address = sb.toString();
		}

		AddressComponent detail() {
			AddressComponent detail = new AddressComponent();
			detail.province = province;
			detail.city = city;
			detail.district = district;
			detail.street = street;
			detail.streetNumber = streetNumber;
			return detail;
		}

		/** Whether the name or the address holds the text. */
		public boolean matches(String text) {
			return text != null && text.length() > 0
					&& ((name != null && name.contains(text)) || address.contains(text));
		}
	}

	private static final List<Place> PLACES = new ArrayList<Place>();

	public static synchronized void addPlace(String name, double lat, double lng, String province,
			String city, String district, String street, String streetNumber) {
		PLACES.add(new Place(name, new LatLng(lat, lng), province, city, district, street, streetNumber));
	}

	public static synchronized void clearPlaces() {
		PLACES.clear();
	}

	public static synchronized List<Place> getPlaces() {
		return new ArrayList<Place>(PLACES);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.error = ERRORNO.RESULT_NOT_FOUND;
		for (Place p : getPlaces()) {
			boolean sameCity = option.city == null || option.city.length() == 0 || p.city == null
					|| p.city.equals(option.city);
			if (sameCity && p.matches(option.address)) {
				result.error = ERRORNO.NO_ERROR;
				result.location = p.location;
				break;
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = ERRORNO.RESULT_NOT_FOUND;
		LatLng at = option.location;
		Place nearest = null;
		double best = Double.MAX_VALUE;
		for (Place p : at == null ? new ArrayList<Place>() : getPlaces()) {
			double dLat = p.location.latitude - at.latitude;
			double dLng = (p.location.longitude - at.longitude) * Math.cos(Math.toRadians(at.latitude));
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		if (nearest != null) {
			result.error = ERRORNO.NO_ERROR;
			result.location = at;
			result.address = nearest.address;
			result.addressDetail = nearest.detail();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
