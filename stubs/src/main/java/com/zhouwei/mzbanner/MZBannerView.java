// Stand-in for MZBannerView: a ViewPager whose pages the holder creator makes and binds; after start() it turns
// to the next page every delayed time.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private final ViewPager pager;
    private List<T> pages = new ArrayList<>();
    private int delay = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() < 2) return;
            // After the last page this scrolls back to page 0, whereas the library's banner, which
            // loops by default, moves on to a repeat of the first page.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, delay);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayedTime(int delayedTime) {
        delay = delayedTime;
    }

    public void setPages(List<T> datas, final MZHolderCreator mzHolderCreator) {
        pages = datas;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        removeCallbacks(turn);
        postDelayed(turn, delay);
    }
}
