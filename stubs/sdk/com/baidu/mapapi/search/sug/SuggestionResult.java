package com.baidu.mapapi.search.sug;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's SuggestionResult: the places that fit the typed text. The list
 * is the caller's to change.
 */
public class SuggestionResult {
	final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
