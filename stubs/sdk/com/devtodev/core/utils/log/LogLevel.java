package com.devtodev.core.utils.log;

/**
 * Stand-in for DevToDev's LogLevel: the value that MarketingAnalyticsService uses.
 */
public enum LogLevel {
    Debug
}
