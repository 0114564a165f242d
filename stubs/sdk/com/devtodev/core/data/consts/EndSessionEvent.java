package com.devtodev.core.data.consts;

/**
 * Stand-in for DevToDev's EndSessionEvent: the values that MarketingAnalyticsService uses.
 */
public enum EndSessionEvent {
    Closed
}
