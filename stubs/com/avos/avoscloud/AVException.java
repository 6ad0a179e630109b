// Stand-in for the LeanCloud (AVOS) SDK's AVException (not served here): a failed read or write of
// the local table file.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
