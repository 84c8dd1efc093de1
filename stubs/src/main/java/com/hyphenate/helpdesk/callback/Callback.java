// Stand-in for the Easemob customer-service (kefu) SDK: the result of a chat account call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
