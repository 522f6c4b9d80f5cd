// Stand-in for the OneSignal push SDK, which can't be had here: init() keeps the settings it was
// given; no device is registered and no notification arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public static Builder started;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public OSInFocusDisplayOption inFocusDisplay;
        public boolean unsubscribeWhenNotificationsAreDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplay = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            started = this;
        }
    }
}
