package com.devtodev.core.data.consts;

/**
 * Stand-in for DevToDev's TutorialState: the values that MarketingAnalyticsService uses.
 */
public enum TutorialState {
    Completed
}
