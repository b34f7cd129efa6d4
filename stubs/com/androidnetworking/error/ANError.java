// Stand-in for com.androidnetworking.error.ANError (Fast Android Networking, not served): a failed request.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable throwable) {
        super(throwable);
    }
}
