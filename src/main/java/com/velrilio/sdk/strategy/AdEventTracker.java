/*
 * Keeps process-wide ad state for each placement id: strategy maps, network firm id lists, bid
 * info, shared extra parameters, waterfall filters and the list of bundled strategy asset files.
 * Callers reach it through the lazily created singleton and read or replace entries by placement
 * id. Bid info moves in from SharedPreferences: a string saved in Map.toString form is parsed back
 * into a map, wrapped in a BidInfo and cached here. The stored string is then deleted, so each
 * saved value is loaded only once. Most public methods catch and print their own exceptions
 * instead of throwing.
 */
package com.velrilio.sdk.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrilio.sdk.WMWaterfallFilter;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.BidInfo;
import com.velrilio.sdk.models.WMFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdEventTracker {

    /**
     * Strategy key/value maps keyed by placement id; setPlacementStrategy replaces any earlier map
     * for the same id.
     */
    private Map<String, Map<String, String>> placementStrategies;
    private Map<String, String> extraParams;

    private Map<String, List<String>> placementNetworkFirmIds;
    private Map<String, BidInfo> bidInfos;
    private String localStrategyPath;
    private List<String> assetFileNames;
    /**
     * Bid strings live in this preferences file under BID_KEY_PREFIX plus the placement id, so
     * "p1" is stored as "bid_p1"; loadBidInfo and updateBidInfo both read that key.
     */
    public static final String BID_PREFS_NAME = "wm_bid_info";
    public static String BID_KEY_PREFIX = "bid_";

    private List<WMFilter> filters;

    /**
     * Every collection is created here except assetFileNames, which stays null until
     * setLocalStrategyAssetPath lists assets successfully, so getAssetFileNames can return null.
     */
    private AdEventTracker() {
        extraParams = new HashMap<>();
        placementStrategies = new HashMap<>();
        placementNetworkFirmIds = new HashMap<>();
        bidInfos = new HashMap<>();
        filters = new ArrayList<>();
    }

    private static AdEventTracker sInstance;


    public static AdEventTracker getInstance() {

        if (sInstance == null) {
            synchronized (AdEventTracker.class) {
                if (sInstance == null) {
                    sInstance = new AdEventTracker();
                }
            }
        }
        return sInstance;
    }

    public String getLocalStrategyAssetPath() {
        return localStrategyPath;
    }

    public void clearFilters() {
        if (filters != null) {
            filters.clear();
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller are seen by every
     * later reader.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public List<String> getAssetFileNames() {
        return assetFileNames;
    }

    // Parses a string in Map.toString() form ("{k1=v1, k2=v2}") back into a map
    private Map<String, String> parseMapString(String string) {

        Map<String, String> map = null;
        try {
            if (TextUtils.isEmpty(string)) return null;
            // Drops the first and last characters, assumed to be the braces, without checking
            // them: "{a=1, b=2}" becomes "a=1, b=2".
            string = string.substring(1, string.length() - 1);
            String[] split = string.split(", ");
            if (split.length > 0) {
                map = new HashMap<>();
                for (String keyValue : split) {
                    // The limit of 2 splits only at the first '=', so "b=x=y" maps b to "x=y". An
                    // entry without '=' has no index 1 and throws; the catch then returns the map
                    // built so far. The input "{}" takes this path and yields an empty map.
                    String[] splitKV = keyValue.split("=", 2);
                    map.put(splitKV[0], splitKV[1]);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Moves the saved bid string for this placement from preferences into the in-memory bidInfos
     * cache.
     */
    public void loadBidInfo(String placementId) {
        try {
            if(TextUtils.isEmpty(placementId)) return;

            SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(WindMillAd.sharedAds().getContext(), BID_PREFS_NAME);
            String bidString = prefs.getString(BID_KEY_PREFIX + placementId, null);

            Map<String,String> map = parseMapString(bidString);

            if (map != null){
                bidInfos.put(placementId,new BidInfo(map));
                // The key is removed only after a successful parse. A second call for the same
                // placement then finds nothing and keeps the BidInfo cached earlier.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(BID_KEY_PREFIX + placementId);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only what loadBidInfo cached; null for an empty id or when nothing was loaded.
     */
    public BidInfo getBidInfo(String placementId) {
        try {
            if(!TextUtils.isEmpty(placementId)){
                return bidInfos.get(placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Later keys overwrite earlier ones with the same name. A null argument makes putAll throw,
     * which is caught, so nothing is added.
     */
    public void addExtraParams(Map<String, String> extraParams) {
        try {
            this.extraParams.putAll(extraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getPlacementStrategy(String placementId) {
        try {
            if (!TextUtils.isEmpty(placementId)) {
                return placementStrategies.get(placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty id or a null map is ignored and leaves any existing strategy untouched.
     */
    public void setPlacementStrategy(String placementId, Map<String, String> map) {
        try {
            if (!TextUtils.isEmpty(placementId) && map != null) {
                placementStrategies.put(placementId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLocalStrategyAssetPath(Context context, String path) {

        if (context == null || TextUtils.isEmpty(path)) {
            WMLogUtil.e("setLocalStrategyAssetPath failed: path is null or context");
            return;
        }
        try {
            // The path is stored before the assets are listed, so a failed listing still records
            // the path but leaves assetFileNames as it was.
            localStrategyPath = path;
            String[] assetFileNames = context.getAssets().list(path);
            this.assetFileNames = new ArrayList<>(Arrays.asList(assetFileNames));
            WMLogUtil.d(localStrategyPath + "-----------setLocalStrategyAssetPath--------" + this.assetFileNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlacementNetworkFirmIds(String placementId, List<String> adsourceNetworkFirmIds) {
        try {
            if (!TextUtils.isEmpty(placementId) && adsourceNetworkFirmIds != null) {
                placementNetworkFirmIds.put(placementId, adsourceNetworkFirmIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a BidInfo from the saved string and applies update with the given type, request id
     * and strategy. When nothing is saved, a BidInfo is constructed from those values instead. The
     * result is not put into bidInfos.
     */
    public void updateBidInfo(int type, String placementId, AdStrategy strategy, String request_id){

        try {
            if(!TextUtils.isEmpty(placementId)){
                SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(WindMillAd.sharedAds().getContext(), BID_PREFS_NAME);
                String bidString = prefs.getString(BID_KEY_PREFIX + placementId, null);

                Map<String,String> map = parseMapString(bidString);
                if (map != null){
                    BidInfo bidInfo = new BidInfo(map);
                    bidInfo.update(type,request_id,strategy);
                }else {
                    new BidInfo(type,request_id,strategy);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void addFilter(WMFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /**
     * For each id, walks the filter list and drops every filter whose placementID equals that id;
     * a null or empty argument does nothing.
     */
    public void removeFiltersByIds(String... removeIds) {
        try {
            if (removeIds == null || removeIds.length <= 0) {
                return;
            }

            for (String removeId : removeIds) {
                Iterator<WMFilter> iterator = filters.iterator();
                while (iterator.hasNext()) {

                    // Each filter is cast to WMWaterfallFilter, so a filter of any other WMFilter
                    // type throws here. The catch logs it and stops processing the remaining ids.
                    WMWaterfallFilter wmFilter = (WMWaterfallFilter) iterator.next();

                    if (wmFilter != null && wmFilter.placementID.equals(removeId)) {
                        WMLogUtil.i("--------removeIdsFilter: " + removeId);
                        iterator.remove();
                    }
                }
            }

        } catch (Exception e) {
            WMLogUtil.i("--------removeIdsFilter: e " + e.getMessage());
        }
    }

    /**
     * Returns the live filter list, so clearFilters and addFilter change what earlier callers are
     * holding.
     */
    public List<WMFilter> getFilters() {
        return filters;
    }

    public Map<String, List<String>> getPlacementNetworkFirmIds() {
        return placementNetworkFirmIds;
    }
}
