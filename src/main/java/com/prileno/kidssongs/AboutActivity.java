/*
 * Shows the fixed about layout, after the base activity has loaded the shared preferences.
 */
package com.prileno.kidssongs;

import android.os.Bundle;

public class AboutActivity extends KidsSongActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
