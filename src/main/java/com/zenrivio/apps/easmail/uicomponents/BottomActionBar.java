/*
 * Abstract activity base whose onCreate only delegates to Activity.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.Activity;
import android.os.Bundle;

public abstract class BottomActionBar extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
