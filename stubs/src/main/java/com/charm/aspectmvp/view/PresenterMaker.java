// Stand-in for the in-house charm "aspectmvp" framework: builds the @CreatePresenter presenter and attaches the view.
package com.charm.aspectmvp.view;

import com.charm.aspectmvp.factory.CreatePresenter;
import com.charm.aspectmvp.presenter.BaseMvpPresenter;

final class PresenterMaker {
    @SuppressWarnings("unchecked")
    static <V extends BaseMvpView, P extends BaseMvpPresenter<V>> P create(Object owner) {
        CreatePresenter a = owner.getClass().getAnnotation(CreatePresenter.class);
        if (a == null) return null;
        try {
            P p = (P) a.value().getDeclaredConstructor().newInstance();
            p.onAttachMvpView((V) owner);
            return p;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
