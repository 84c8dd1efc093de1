/*
 * Hosts five tab screens under a bottom navigation bar in one container. It switches between them
 * by hiding and showing fragments instead of replacing them, so each tab keeps its views and
 * state. Tabs 1 to 3 are all GoodsFragment and differ only in their "tradeType" argument ("10",
 * "40", "50"). The fragments list, the fragmentTags array and the tab positions share the same
 * index 0 to 4, and currentFragment tracks which one is visible. The last tab needs a login token;
 * without one it opens the login route for a result, and onActivityResult or EventBus events then
 * move the bar.
 */
package com.lanvolor.wuka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lanvolor.wuka.module.Utils;
import com.lanvolor.wuka.module.goods.fragment.GoodsFragment;
import com.lanvolor.wuka.module.home.fragment.HomeFragment;
import com.lanvolor.wuka.module.mine.event.LogoutEvent;
import com.lanvolor.wuka.module.mine.event.SelectMenuEvent;
import com.lanvolor.wuka.module.mine.fragment.MineFragment;
import com.lanvolor.wuka.utils.ConstantUtil;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/activity")
public class MainActivity extends AppCompatActivity {
    BottomNavigationBar bottomView;
    FrameLayout fragmentContainer;
    private BottomNavigationItem homeBottomItem;
    private BottomNavigationItem goodsBottomItem;
    private BottomNavigationItem saleBottomItem;
    private BottomNavigationItem groupBottomItem;
    private BottomNavigationItem mineBottomItem;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It is 0 at first, so
     * the first press always shows the toast.
     */
    private long exitTime;
    /**
     * The fragment now on screen; switchFragment hides it before showing the next one.
     */
    Fragment currentFragment;
    List<Fragment> fragments;
    FragmentManager fm;
    /**
     * Reassigned for every switch, because a committed FragmentTransaction can't be used again.
     */
    FragmentTransaction transaction;
    /**
     * Entry i is the tag of fragments.get(i) and of tab position i. The tags let fragments
     * restored after recreation be found again.
     */
    String[] fragmentTags = new String[]{"home", "goods", "sale", "group", "mine"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBottomView();
        initFragments(savedInstanceState);
        initEvent();
    }

    private void initBottomView() {
        bottomView = (BottomNavigationBar) findViewById(R.id.bottom_view);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        bottomView.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomView.setMode(BottomNavigationBar.MODE_FIXED);
        //设置默认选中第一个
        homeBottomItem = new BottomNavigationItem(R.mipmap.icon_home_select, R.string.bottom_home)
                .setActiveColorResource(R.color.base_FCC70B)
                .setInActiveColorResource(R.color.black)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_home));
        goodsBottomItem = new BottomNavigationItem(R.mipmap.icon_goods_select, R.string.bottom_goods)
                .setActiveColorResource(R.color.base_FCC70B)
                .setInActiveColorResource(R.color.black)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_goods));
        saleBottomItem = new BottomNavigationItem(R.mipmap.icon_sale_select, R.string.bottom_sale)
                .setActiveColorResource(R.color.base_FCC70B)
                .setInActiveColorResource(R.color.black)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_sale));
        groupBottomItem = new BottomNavigationItem(R.mipmap.icon_group_selcet, R.string.bottom_tuan)
                .setActiveColorResource(R.color.base_FCC70B)
                .setInActiveColorResource(R.color.black)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_group));
        mineBottomItem = new BottomNavigationItem(R.mipmap.icon_mine_select, R.string.bottom_mine)
                .setActiveColorResource(R.color.base_FCC70B)
                .setInActiveColorResource(R.color.black)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_mine));
        // The order of addItem fixes the positions 0 to 4 passed to onTabSelected. Selecting
        // position 0 first matches initFragments, which shows fragments.get(0) first.
        bottomView.addItem(homeBottomItem)
                .addItem(goodsBottomItem)
                .addItem(saleBottomItem)
                .addItem(groupBottomItem)
                .addItem(mineBottomItem)
                .setFirstSelectedPosition(0)
                .initialise();
    }

    /**
     * 加载Fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        Bundle bundle;
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // A null bundle means a fresh start, so all five fragments are built here. Otherwise the
        // FragmentManager has already restored the old ones, and they are looked up by tag below.
        if (savedInstanceState == null) {
            GoodsFragment goodsFragment = new GoodsFragment();
            bundle = new Bundle();
            // The same GoodsFragment type serves three tabs. For example, the tab at position 1
            // gets tradeType "10" and the one at position 2 gets "40".
            bundle.putString("tradeType", "10");
            goodsFragment.setArguments(bundle);

            GoodsFragment saleFragment = new GoodsFragment();
            bundle = new Bundle();
            bundle.putString("tradeType", "40");
            saleFragment.setArguments(bundle);

            GoodsFragment groupFragment = new GoodsFragment();
            bundle = new Bundle();
            bundle.putString("tradeType", "50");
            groupFragment.setArguments(bundle);

            fragments.add(new HomeFragment());
            fragments.add(goodsFragment);
            fragments.add(saleFragment);
            fragments.add(groupFragment);
            fragments.add(new MineFragment());

        } else {
            // Entries are inserted at fixed indices so position i still matches fragmentTags[i]. A
            // tag with no fragment gives null, and selectTab builds a replacement for such an
            // entry.
            fragments.add(0, getSupportFragmentManager().findFragmentByTag(fragmentTags[0]));
            fragments.add(1, getSupportFragmentManager().findFragmentByTag(fragmentTags[1]));
            fragments.add(2, getSupportFragmentManager().findFragmentByTag(fragmentTags[2]));
            fragments.add(3, getSupportFragmentManager().findFragmentByTag(fragmentTags[3]));
            fragments.add(4, getSupportFragmentManager().findFragmentByTag(fragmentTags[4]));
        }
        // 恢复的Fragment已由系统重新添加
        if (savedInstanceState == null) {
            // All five are added in one transaction under their tags. This is what later lets
            // findFragmentByTag locate each one after the activity is recreated.
            transaction.add(R.id.fragment_container, fragments.get(0), fragmentTags[0])
                    .add(R.id.fragment_container, fragments.get(1), fragmentTags[1])
                    .add(R.id.fragment_container, fragments.get(2), fragmentTags[2])
                    .add(R.id.fragment_container, fragments.get(3), fragmentTags[3])
                    .add(R.id.fragment_container, fragments.get(4), fragmentTags[4]);
        }

        // Only home starts visible. The others are added but hidden, so switching later only
        // toggles visibility.
        transaction
                .show(fragments.get(0))
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .hide(fragments.get(3))
                .hide(fragments.get(4))
                .commit();
        currentFragment = fragments.get(0);
    }

    private void initEvent() {
        // Registered here and unregistered in onDestroy, so LogoutEvent and SelectMenuEvent reach
        // this activity only while it exists.
        EventBus.getDefault().register(this);
        bottomView.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            /**
             * @param position 选中的Tab下标
             */
            @Override
            public void onTabSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment, int position) {
        // Selecting the fragment that is already visible does nothing.
        if (currentFragment != fragment) {
            transaction = fm.beginTransaction();
            // A fragment not yet added, such as a replacement built in selectTab, is added under
            // fragmentTags[position]. So position must be the tab index, not a count.
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, as can happen when the switch comes from onActivityResult or an
                // event.
                transaction.hide(currentFragment).add(R.id.fragment_container, fragment, fragmentTags[position]).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    /**
     * 选中Tab
     *
     * @param position 选中的Tab下标
     */
    private void selectTab(int position) {
        // For tabs 1 to 3, a new fragment is built only when the list entry is null. Otherwise it
        // is set to null, and the ternary picks the list entry instead.
        GoodsFragment fragment;

        switch (position) {
            case 0:
                switchFragment(fragments.get(0) != null ? fragments.get(0) : new HomeFragment(), 0);
                break;
            case 1:
                if (fragments.get(1) == null) {
                    fragment = new GoodsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tradeType", "10");
                    fragment.setArguments(bundle);
                } else {
                    fragment = null;
                }
                switchFragment(fragments.get(1) != null ? fragments.get(1) : fragment, 1);
                break;
            case 2:
                if (fragments.get(2) == null) {
                    fragment = new GoodsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tradeType", "40");
                    fragment.setArguments(bundle);
                } else {
                    fragment = null;
                }
                switchFragment(fragments.get(2) != null ? fragments.get(2) : fragment, 2);
                break;
            case 3:
                if (fragments.get(3) == null) {
                    fragment = new GoodsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tradeType", "50");
                    fragment.setArguments(bundle);
                } else {
                    fragment = null;
                }
                switchFragment(fragments.get(3) != null ? fragments.get(3) : fragment, 3);
                break;
            case 4:
                //判断登陆
                if (TextUtils.isEmpty(Utils.getToken(this))) {
                    // Opens login with request code 5000 and isHome=true. The outcome arrives in
                    // onActivityResult, which decides which tab to show.
                    ARouter.getInstance().build("/user/login")
                            .withBoolean("isHome", true)
                            .navigation(this, 5000);
                } else {
                    switchFragment(fragments.get(4) != null ? fragments.get(4) : new MineFragment(), 4);
                }
                break;
        }
    }

    /**
     * 返回建退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press toasts and stores the time T. A second press at T+1500 ms
            // is within 2000 ms, so the activity finishes and the process exits. A press at T+2500
            // ms would toast again and reset T.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                StyleableToast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT, R.style.StyledToast).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling that would finish the
            // activity does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the bar returns to home through its tab listener. FINISH_CODE leads to
        // the mine tab instead.
        if (resultCode == RESULT_OK) {
            bottomView.selectTab(0);
        } else if (resultCode == ConstantUtil.FINISH_CODE) {
            bottomView.selectTab(4);
            // If the bar already sits at position 4, which is where it is when login was launched
            // from that tab, bottomView.selectTab(4) only triggers the empty onTabReselected. This
            // direct call makes sure the mine fragment is actually shown.
            selectTab(4);
        }
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        // After logout the bar goes back to the home tab, which does not need a token.
        bottomView.selectTab(0);
    }

    /**
     * Uses the default thread mode, so it runs on whichever thread posts the event. Like
     * onActivityResult, it calls selectTab(4) directly because reselecting position 4 on the bar
     * does nothing.
     */
    @Subscribe
    public void onEventThread(SelectMenuEvent event) {
        bottomView.selectTab(4);
        selectTab(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initEvent; without it the event bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
