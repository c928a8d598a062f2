/*
 * Holds the ad unit id lists for each pool and the queue entries, and is copied and compared
 * through fastjson. copy and isEqual both use the JSON form, so two configs are equal when they
 * serialize to the same text. isEmpty compares against a default instance and is kept out of the
 * JSON, because serializing it would call isEmpty again.
 */
package com.jaltalor.conf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.jaltalor.ad.queue.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad unit ids of each ad pool, and the entries that the ad queue shows.
 */
public class AdConfig {
    public List<String> banner = new ArrayList<>();
    public List<String> bannerPreload = new ArrayList<>();
    public List<String> defaults = new ArrayList<>();
    public List<String> interstitial = new ArrayList<>();
    public List<String> nativeAds = new ArrayList<>();
    public List<String> preload = new ArrayList<>();
    public List<String> reward = new ArrayList<>();
    public List<String> splash = new ArrayList<>();
    public List<Entry> entries = new ArrayList<>();

    public AdConfig copy() {
        // The copy shares no lists or entries with this config; Entry's transient counters are not
        // serialized, so copied entries get new counters.
        return JSON.parseObject(JSON.toJSONString(this), AdConfig.class);
    }

    /** Takes each list that the other config gives. */
    public void merge(AdConfig other) {
        if (other == null) {
            return;
        }
        banner = pick(other.banner, banner);
        bannerPreload = pick(other.bannerPreload, bannerPreload);
        defaults = pick(other.defaults, defaults);
        interstitial = pick(other.interstitial, interstitial);
        nativeAds = pick(other.nativeAds, nativeAds);
        preload = pick(other.preload, preload);
        reward = pick(other.reward, reward);
        splash = pick(other.splash, splash);
        entries = pick(other.entries, entries);
    }

    private static <T> List<T> pick(List<T> given, List<T> current) {
        // A null or empty list keeps the current one, so merge can never clear a list; a non-empty
        // list is copied, so later edits to the other config do not reach this one.
        return given == null || given.isEmpty() ? current : new ArrayList<>(given);
    }

    public boolean isEqual(AdConfig other) {
        // Order counts: the same ids in another order serialize differently and compare unequal.
        return other != null && JSON.toJSONString(this).equals(JSON.toJSONString(other));
    }

    @JSONField(serialize = false)
    public boolean isEmpty() {
        return isEqual(new AdConfig());
    }
}
