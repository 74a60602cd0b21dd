/*
 * Stand-in for AdMob's ad request, which no registry here serves: it only carries what the
 * caller put in it.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    final List<String> testDevices;
    final List<String> keywords;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        keywords = builder.keywords;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();
        private final List<String> keywords = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
