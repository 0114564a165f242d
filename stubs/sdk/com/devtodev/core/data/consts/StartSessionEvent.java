package com.devtodev.core.data.consts;

/**
 * Stand-in for DevToDev's StartSessionEvent: the values that MarketingAnalyticsService uses.
 */
public enum StartSessionEvent {
    New, Resumed
}
