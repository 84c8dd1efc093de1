// Stand-in for the in-house charm "aspectmvp" framework: marker for views a presenter talks to.
package com.charm.aspectmvp.view;

public interface BaseMvpView {
}
