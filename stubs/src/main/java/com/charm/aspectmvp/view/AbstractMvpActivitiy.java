// Stand-in for the in-house charm "aspectmvp" framework: MVP activity whose back key goes to onBackPressedSupport.
package com.charm.aspectmvp.view;

import com.charm.aspectmvp.presenter.BaseMvpPresenter;

public abstract class AbstractMvpActivitiy<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AbstractMvpAppCompatActivity<V, P> {
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
