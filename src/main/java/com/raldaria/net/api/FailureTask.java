/*
 * Runs on the main thread after a call failed without any HTTP response, and reports it to the
 * listener as an ApiErrorResponse.
 */
package com.raldaria.net.api;

import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.io.IOException;

/* package */

class FailureTask implements Runnable {
    final OkCallback owner;
    final IOException exception;

    FailureTask(OkCallback owner, IOException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            ApiErrorResponse errorResponse = new ApiErrorResponse();
            errorResponse.setVerb("调用服务失败：" + owner.apiUrl);
            errorResponse.setMessage(owner.manager.getErrorMessage(exception));
            // Status 0 and null headers mark that no response was received. The message comes from
            // getErrorMessage's mapping of the exception type.
            owner.listener.onError(0, null, errorResponse);
        }
    }
}
