// Stand-in for the in-house charm "aspectmvp" framework: presenter base holding its attached view.
package com.charm.aspectmvp.presenter;

import com.charm.aspectmvp.view.BaseMvpView;

public class BaseMvpPresenter<V extends BaseMvpView> {
    private V mMvpView;

    public void onAttachMvpView(V view) {
        mMvpView = view;
    }

    public void onDetachMvpView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
