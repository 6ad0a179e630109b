// Stand-in for the LeanCloud (AVOS) SDK's SaveCallback (not served here).
package com.avos.avoscloud;

public interface SaveCallback {
    void done(AVException e);
}
