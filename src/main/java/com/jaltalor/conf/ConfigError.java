/*
 * A fixed set of config error kinds with no behavior of their own.
 */
package com.jaltalor.conf;

public enum ConfigError {
    ILLEGAL, RISK_MODE, HEADER_EMPTY, NOT_FOUND, OTHERS, PARSE, REQUEST
}
