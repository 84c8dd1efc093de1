// Stand-in for Rx2AndroidNetworking's request: POSTs the JSON body with the app's shared OkHttp client (or an own
// one before the app has built it) when subscribed, and emits the reply as a JSONObject; a non-2xx reply is an error.
package com.rx2androidnetworking;

import com.lanvolor.wuka.IApplication;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Rx2ANRequest {
    private static OkHttpClient ownClient;
    private final String url;
    private final JSONObject body;

    private Rx2ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        body = builder.body;
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
                try (Response response = client().newCall(request).execute()) {
                    String text = response.body().string();
                    // A non-2xx reply fails with a plain IOException carrying the code and body,
                    // where the library emits an ANError holding them.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + ": " + text);
                    return new JSONObject(text);
                }
            }
        });
    }

    /**
     * The library sends through the client given to AndroidNetworking.initialize, not the app's
     * field.
     */
    private static synchronized OkHttpClient client() {
        if (IApplication.mOkHttpClient != null) return IApplication.mOkHttpClient;
        if (ownClient == null) ownClient = new OkHttpClient();
        return ownClient;
    }

    public static class PostRequestBuilder {
        private final String url;
        private JSONObject body = new JSONObject();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = jsonObject;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
