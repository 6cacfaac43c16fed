// Stand-in for Fast Android Networking's error (not served): the tree's copy, net.gardanex.ApiException,
// under its real name. Code 0 with "connectionError" is a failed connection; otherwise the code is
// the HTTP status.
package com.androidnetworking.error;

import net.gardanex.ApiException;

import okhttp3.Response;

public class ANError extends ApiException {
    public ANError(Throwable cause) {
        super(cause);
        setErrorMessage("connectionError");
    }

    public ANError(Response response) {
        super(response);
        setErrorCode(response.code());
        setErrorMessage("responseFromServerError");
    }
}
