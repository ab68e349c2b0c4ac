// Stand-in for the Facebook SDK's com.facebook.CallbackManager.
package com.facebook;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
