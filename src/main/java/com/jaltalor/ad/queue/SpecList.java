package com.jaltalor.ad.queue;

import java.util.List;

/** The entries to queue, in order. */
public class SpecList {
    private final List<Entry> entries;

    public SpecList(List<Entry> entries) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
