package com.devtodev.core.data.consts;

/**
 * Stand-in for DevToDev's SocialNetwork: the values that MarketingAnalyticsService uses.
 */
public enum SocialNetwork {
    Facebook
}
