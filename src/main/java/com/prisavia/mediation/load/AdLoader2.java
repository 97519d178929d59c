/*
 * Contract for loading from a list of ad code items with extras, and for cancelling.
 */
package com.prisavia.mediation.load;

import app.model.ad.AdCodeItem;

import java.util.List;
import java.util.Map;

public interface AdLoader2 {

    void load(List<AdCodeItem> adCodeItems, Map<String, Object> extras);

    void cancel();
}
