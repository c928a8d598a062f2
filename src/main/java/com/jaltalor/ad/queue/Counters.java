package com.jaltalor.ad.queue;

/** When an entry was made, last started and last finished (milliseconds). */
public class Counters {
    public long createdAt = System.currentTimeMillis();
    public long lastAccess;
    public long finishedAt;
}
