/*
 * Initializes ActivityHelper with this activity, then immediately starts Home. The activity does
 * not finish itself.
 */
package com.ss.berris.splash;

import android.content.Intent;
import android.os.Bundle;

import com.ss.berris.home.Home;
import com.ss.common.base.ActivityHelper;
import com.ss.common.base.BaseActivity;

public final class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init(this);

        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

}
