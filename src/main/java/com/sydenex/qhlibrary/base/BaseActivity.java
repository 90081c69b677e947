/*
 * Starts an activity of the given class and passes on every extra of this screen's own intent.
 */
package com.sydenex.qhlibrary.base;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls).putExtras(getIntent()));
    }
}
