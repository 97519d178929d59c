/*
 * Wraps an ad object together with a JSON payload and answers each AdData getter by probing that
 * payload. Every string getter returns null when the payload is null. Otherwise it tries one or
 * more key paths in a fixed order and returns the first non-empty string it finds. Keys come from
 * MediationCipher.decrypt on each call. The ad object is only held and handed back. Nothing is
 * cached, so each call repeats its lookups.
 */
package com.prisavia.mediation.adinfo2;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;
import mediation.app.MediationCipher;

import org.json.JSONObject;

final class AdInfo2 implements AdData {

	/**
	 * Ad object passed in at construction; getAdObject returns it unchanged.
	 */
	private final Object source;
	/**
	 * Payload that every lookup reads; it may be null, in which case each string getter returns
	 * null.
	 */
	private final JSONObject json;

	public AdInfo2(Object source, JSONObject json) {
		this.source = source;
		this.json = json;
	}

	@Override
	public String getAppName() {
		if (json == null) {
			return null;
		}
		// Each do/while(false) block runs once and only scopes its locals. Here one nested object
		// is read, and its string is returned if non-empty.
		do {
			JSONObject image = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (image != null) {
				String url = image.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} while (false);
		return null;
	}

	@Override
	public String getAdApiName() {
		if (json == null) {
			return null;
		}
		// Same one-level path shape as getAppName, with its keys resolved separately here.
		do {
			JSONObject image = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (image != null) {
				String url = image.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} while (false);
		return null;
	}

	@Override
	public String getAdMediationName() {
		if (json == null) {
			return null;
		}
		// optString never yields null, so startsWith below cannot throw. A value starting with the
		// second decrypted prefix is reported as null, and anything else is returned as is.
		String url = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		if (url.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
			return null;
		}
		return url;
	}

	@Override
	public String getAdThirdName() {
		if (json == null) {
			return null;
		}
		// Returned as optString gives it, so a missing key produces an empty string rather than
		// null.
		return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
	}

	@Override
	public String getApiName() {
		if (json == null) {
			return null;
		}
		// The same nested object is probed with two keys in turn, then a second top-level object
		// is tried; the first non-empty string wins.
		JSONObject appInfo = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		do {
			if (appInfo != null) {
				String name = appInfo.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
		} while (false);

		do {
			if (appInfo != null) {
				String name = appInfo.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
		} while (false);

		do {
			JSONObject otherInfo = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (otherInfo != null) {
				String name = otherInfo.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
		} while (false);
		return null;
	}

	@Override
	public String getPackageName() {
		if (json == null) {
			return null;
		}
		do {
			// A non-empty value under the first key wins; otherwise the second key's value is
			// returned even when empty.
			String text = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (!TextUtils.isEmpty(text)) {
				return text;
			}
		} while (false);
		return json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
	}

	@Override
	public KeyValue getExtra() {
		if (json == null) {
			return null;
		}
		String permission = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		String privacy = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		
		// Null only when both values are empty; if just one is present, the KeyValue still carries
		// the other as an empty string.
		if (TextUtils.isEmpty(permission) && TextUtils.isEmpty(privacy)) {
			return null;
		}
		return new KeyValue(permission, privacy);
	}

	@Override
	public Object getAdObject() {
		return source;
	}

	@Override
	public JSONObject getJson() {
		return json;
	}

	@Override
	public String getVersionName() {
		if (json == null) {
			return null;
		}
		// Walks four nested objects; a missing level at any depth ends this block and falls
		// through to the top-level key below.
		do {
			JSONObject ext = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (ext != null) {
				JSONObject cpc = ext.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (cpc != null) {
					JSONObject video = cpc.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
					if (video != null) {
						JSONObject url = video.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
						if (url != null) {
							String fileUrl = url.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
							if (!TextUtils.isEmpty(fileUrl)) {
								return fileUrl;
							}
						}
					}
				}
			}
		} while (false);
		do {
			String video = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (!TextUtils.isEmpty(video)) {
				return video;
			}
		} while (false);
		return null;
	}

	@Override
	public String getVersionCode() {
		if (json == null) {
			return null;
		}
		do {
			String image = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (!TextUtils.isEmpty(image)) {
				return image;
			}
		} while (false);
		// The fallback value counts only if it starts with a decrypted prefix; otherwise the
		// result is null.
		do {
			String image = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (image.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
				return image;
			}
		} while (false);
		return null;
	}

	@Override
	public String getDeveloperName() {
		if (json == null) {
			return null;
		}
		// Two keys of one nested object are tried in order, and the first non-empty value is
		// returned.
		JSONObject app = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		do {
			if (app != null) {
				String desc = app.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(desc)) {
					return desc;
				}
			}
		} while (false);

		do {
			if (app != null) {
				String desc = app.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(desc)) {
					return desc;
				}
			}
		} while (false);
		return null;
	}

	@Override
	public String getAppPackageName() {
		if (json == null) {
			return null;
		}
		// Four paths are tried in order: a key of one nested object, a key one level deeper, a key
		// of another top-level object, then a top-level key. For example, if only the last is
		// present, the first three blocks fall through and it is returned.
		JSONObject image = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
		do {
			if (image != null) {
				String url = image.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} while (false);

		do {
			if (image != null) {
				JSONObject thumb = image.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (thumb != null) {
					String url = thumb.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
					if (!TextUtils.isEmpty(url)) {
						return url;
					}
				}
			}
		} while (false);

		do {
			JSONObject other = json.optJSONObject(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (other != null) {
				String url = other.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} while (false);

		do {
			String url = json.optString(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
			if (!TextUtils.isEmpty(url)) {
				return url;
			}
		} while (false);
		return null;
	}

}
