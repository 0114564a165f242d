package com.facebook.model;

import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 3.x OpenGraphAction.
 */
public interface OpenGraphAction extends GraphObject {
    void setType(String type);

    void setTags(List<? extends GraphObject> tags);
}
