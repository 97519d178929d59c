/*
 * Builds an AdData from an ad SDK response by locating a suitable JSON object inside it and
 * wrapping the response and that object together.
 */
package com.prisavia.mediation.adinfo2;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;
import mediation.app.MediationCipher;

import org.json.JSONObject;

public final class AdInfoFactory extends JsonFinder {

	public static AdData fromResponse(int code, Object response) {
		// The filter accepts only JSON holding a given key, and only types whose class name starts
		// with a given prefix; no match returns null.
		final JSONObject json = JsonFinder.findJson(response, true, new JsonFilter() {
			@Override
			public boolean acceptJson(JSONObject json) {
				return json != null && json.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			}
			@Override
			public boolean acceptType(Class<?> type) {
				return type.getName().startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			}
		});
		if (json == null) {
			return null;
		}

		return new AdInfo2(response, json);
	}

}
