/*
 * Adds nothing to Activity; subclasses get its plain behaviour.
 */
package com.ss.common.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
