package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

/**
 * Stand-in for the Baidu map SDK's SuggestionSearch. It answers, on the main thread, from the
 * places given to GeoCoder.addPlace: every place whose name or address holds the typed text, in
 * any city (as the SDK, it leaves the city filtering to the caller), keyed by the place's name.
 */
public class SuggestionSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result = new SuggestionResult();
		for (GeoCoder.Place p : GeoCoder.getPlaces()) {
			if (p.matches(option.keyword)) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = p.name != null ? p.name : p.address;
				info.city = p.city != null ? p.city : "";
				info.district = p.district;
				result.suggestions.add(info);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
