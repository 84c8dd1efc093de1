// Stand-in for the in-house charm "aspectmvp" framework: ends a stream when its view (activity/fragment) is destroyed.
package com.charm.aspectmvp.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.charm.aspectmvp.view.BaseMvpView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class Live {
    public static <T> ObservableTransformer<T, T> bindLifecycle(final BaseMvpView view) {
        return upstream -> {
            if (!(view instanceof LifecycleOwner)) return upstream;
            Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return Observable.empty();
            final PublishSubject<Boolean> destroyed = PublishSubject.create();
            lifecycle.addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event != Lifecycle.Event.ON_DESTROY) return;
                    source.getLifecycle().removeObserver(this);
                    destroyed.onNext(true);
                }
            });
            return upstream.takeUntil(destroyed);
        };
    }
}
