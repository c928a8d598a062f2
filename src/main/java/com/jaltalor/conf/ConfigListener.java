/*
 * Receives config events; every callback has an empty default, so implementers override only the
 * ones they need.
 */
package com.jaltalor.conf;

public interface ConfigListener
{
    default void onConfigUpdated(ConfigResponse configResponse){}

    default void onConfigChanged(){}

    default void onConfigError(ConfigError configError, String str){}

    default void onConfigLoaded(ConfigResponse configResponse){}
}
