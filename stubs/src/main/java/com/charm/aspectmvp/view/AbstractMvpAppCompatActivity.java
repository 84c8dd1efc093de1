// Stand-in for the in-house charm "aspectmvp" framework: activity that creates its @CreatePresenter presenter.
package com.charm.aspectmvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.charm.aspectmvp.presenter.BaseMvpPresenter;

public abstract class AbstractMvpAppCompatActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AppCompatActivity {
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = PresenterMaker.create(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDetachMvpView();
    }

    public P getMvpPresenter() {
        return mPresenter;
    }
}
