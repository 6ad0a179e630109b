// Stand-in for the LeanCloud (AVOS) SDK's FindCallback (not served here).
package com.avos.avoscloud;

import java.util.List;

public interface FindCallback<T extends AVObject> {
    void done(List<T> objects, AVException e);
}
