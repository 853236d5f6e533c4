/*
 * Stand-in for Unity Ads' MetaData, an ad service that no registry here serves: it keeps the
 * values that it is given, and commit() makes them the committed ones.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    static final Map<String, Object> committed = new HashMap<String, Object>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        // Only copies into memory; Unity's commit stores the values for the Ads SDK.
        committed.putAll(values);
    }
}
