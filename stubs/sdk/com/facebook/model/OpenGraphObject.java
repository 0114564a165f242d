package com.facebook.model;

/**
 * Stand-in for the Facebook Android SDK 3.x OpenGraphObject.
 */
public interface OpenGraphObject extends GraphObject {
    final class Factory {
        /**
         * An object of the given type that the share creates along with the action.
         */
        public static OpenGraphObject createForPost(String type) {
            OpenGraphObject object = GraphObject.Factory.create(OpenGraphObject.class);
            object.setProperty("type", type);
            object.setProperty("fbsdk:create_object", true);
            return object;
        }
    }
}
