package com.ss.aris.open;

import com.ss.common.BaseApplication;

/**
 * The application of a theme app; it holds the application context like the host does.
 */
public class DefaultApplication extends BaseApplication {
}
