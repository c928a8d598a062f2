package com.jaltalor.ad.queue;

/** One ad place in the queue: its name, a label, and the delay in milliseconds before it loads. */
public class Entry {
    public String name;
    public String label;
    public int number;
    public transient Counters stats = new Counters();

    public static Entry create(String name) {
        Entry entry = new Entry();
        entry.name = name;
        return entry;
    }
}
