// Stand-in for Rx2AndroidNetworking (Fast Android Networking with RxJava 2): starts a request builder.
package com.rx2androidnetworking;

public class Rx2AndroidNetworking {

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
