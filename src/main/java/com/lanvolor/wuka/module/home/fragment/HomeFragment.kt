/*
 * Shows the home screen: a goods list whose header holds an auto-scrolling banner and a
 * five-column grid of catalog tabs. init builds the list and its adapter first, then attaches the
 * header. It then asks the presenter for page 1, the tabs and the banner, and wires the click
 * handlers. The presenter answers through the HomeListView callbacks, which fill the adapters.
 * pageNum is the shared page cursor: pull-to-refresh resets it, load-more advances it and a failed
 * load steps it back. Taps open other screens through ARouter route paths.
 */
package com.lanvolor.wuka.module.home.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.BannerViewholder
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.adapter.GoodsListAdapter
import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.lanvolor.wuka.module.home.adapter.HomeTabListAdapter
import com.lanvolor.wuka.module.home.entity.BannerBean
import com.lanvolor.wuka.module.home.entity.TabLisBean
import com.lanvolor.wuka.module.home.presenter.HomeListPresenter
import com.lanvolor.wuka.module.home.view.HomeListView
import com.lanvolor.wuka.utils.ConstantUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import kotlinx.android.synthetic.main.fragment_home.*

@CreatePresenter(HomeListPresenter::class)
class HomeFragment : AbstractFragment<HomeListView, HomeListPresenter>(),
    HomeListView {
    //页面显示
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    // Page cursor for getHomeListData; a value of 1 means the answer replaces the list rather than
    // adding to it.
    var pageNum: Int = 1
    var pageSize: Int = ConstantUtil.pageSize
    // Created in initView; initHeaderView, initData and the click wiring all use it, so initView
    // must run before them.
    var mAdapter: GoodsListAdapter? = null
    var mTabAdapter: HomeTabListAdapter? = null
    // Collects tab entries across returnTabListData calls and then serves as the tab adapter's
    // data.
    var mTabList: MutableList<TabLisBean> = ArrayList()
    var bannerView : MZBannerView<BannerBean>? = null

    override fun showEmptyView() {

    }

    // Order matters: initHeaderView adds the header to mAdapter, and initData and initListener
    // attach listeners to it, so all of them need initView done first.
    override fun init() {
        initView()
        initHeaderView()
        initData()
        initListener()


    }

    fun initView() {
        rv_list.layoutManager = LinearLayoutManager(activity)
        // Starts with no data; returnListData fills it once the first page arrives.
        mAdapter = GoodsListAdapter(null)
        rv_list.adapter = mAdapter
    }

    fun initHeaderView() {
        // Inflated with rv_list as parent only for its layout params and not attached; the adapter
        // adds it as its header, so it scrolls with the goods.
        var headView = activity!!.layoutInflater.inflate(R.layout.home_head_layout,rv_list, false)
        var gv_title = headView.findViewById(R.id.gv_title) as RecyclerView
        bannerView = headView.findViewById(R.id.banner)
        // Banner pages advance every 5000 ms.
        bannerView!!.setDelayedTime(5000);
        var gridLayoutManager =GridLayoutManager(context,5);
        gridLayoutManager.orientation=GridLayoutManager.VERTICAL
        gv_title.layoutManager=gridLayoutManager
        mTabAdapter = HomeTabListAdapter(null)
        gv_title.adapter=mTabAdapter
        mAdapter!!.addHeaderView(headView)
        // Index 4 opens the screening screen with type set to true; every other index opens a
        // search for that tab's catalogName.
        mTabAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 4){
                ARouter.getInstance()
                    .build("/main/screening")
                    .withBoolean("type",true)
                    .navigation()
            }else{
                val postcard = ARouter.getInstance()
                    .build("/home/search_result")

                postcard.withString("searchKey",mTabAdapter!!.data[position].catalogName)
                    .navigation()
            }

        }
    }


    fun initListener() {


        // The cart and the message center both need a login: a null or empty token sends the user
        // to the login route instead.
        iv_car.setOnClickListener {
            var token = Utils.getToken(activity)

            if (token == null || token.isEmpty()) {
                ARouter.getInstance()
                    .build("/user/login")
                    .navigation()
            } else {

                ARouter.getInstance()
                    .build("/shopping/car")
                    .navigation()
            }
        }

        iv_letter.setOnClickListener {

            var token = Utils.getToken(activity)

            if (token == null || token.isEmpty()) {
                ARouter.getInstance()
                    .build("/user/login")
                    .navigation()
            } else {
                ARouter.getInstance()
                    .build("/message/center")
                    .navigation()
            }

        }

        et_search.setOnClickListener {
            ARouter.getInstance()
                .build("/home/search")
                .navigation()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val postcard = ARouter.getInstance()
                .build("/goods/details")

            // Each extra is read from the tapped item, cast to GoodsItemEntity, and passed as a
            // string to the details route.
            postcard.withString("productId",(adapter.data[position] as GoodsItemEntity).tradeId)
                .withString("productName",(adapter.data[position] as GoodsItemEntity).productName)
                .withString("quantityMin",(adapter.data[position] as GoodsItemEntity).quantityMin)
                .withString("residualQuantity",(adapter.data[position] as GoodsItemEntity).residualQuantity)
                .withString("unit",(adapter.data[position] as GoodsItemEntity).unit)
                .withString("price",(adapter.data[position] as GoodsItemEntity).price)
                .withString("coverImg",(adapter.data[position] as GoodsItemEntity).coverImg)
                .withString("tradeType",(adapter.data[position] as GoodsItemEntity).tradeType)
                .withString("partakeStatus",(adapter.data[position] as GoodsItemEntity).partakeStatus)
                .navigation()

        }


    }


    fun initData() {
        // pageNum is 1 here, so the first answer replaces the list.
        mvpPresenter.getHomeListData(activity!!, pageNum)
        mvpPresenter.getHomeTabListData(context)
        mvpPresenter.getBanner()

        // Refresh reloads page 1 and the banner but not the tabs.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                mvpPresenter.getHomeListData(activity!!, pageNum)
                mvpPresenter.getBanner()

            }


        })
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The cursor moves before the request; toastMessage steps it back if the request
                // fails.
                pageNum++
                mvpPresenter.getHomeListData(activity!!, pageNum)
            }

        }, rv_list)
    }

    override fun returnTabListData(list: List<TabLisBean>) {
        if (!list.isEmpty()) {
            // A non-empty answer is appended, followed by a trailing entry labelled 更多 with only
            // catalogName set; an empty answer adds nothing.
            mTabList.addAll(list)
            var bean = TabLisBean()
            bean.catalogName = "更多"
            mTabList.add(bean)
        }
        // The adapter's data is cleared and then replaced with mTabList itself, so the adapter and
        // the fragment share one list.
        mTabAdapter!!.data.clear()
        mTabAdapter!!.addData(mTabList)
        mTabAdapter!!.setNewData(mTabList)
    }

    private var lists: ArrayList<GoodsItemEntity> = ArrayList<GoodsItemEntity>()
    // Example: page 1 with 10 items replaces the list and turns off load-more if they don't fill
    // the screen. Page 1 with none shows empty_layout. Page 3 with none marks the end, and page 3
    // with items appends them.
    override fun returnListData(data: List<GoodsItemEntity>) {
        refresh_layout?.finishRefresh()

        // Both refresh and load-more are ended first, whichever of them started this request.
        mAdapter?.loadMoreComplete()
        if (data.size == 0) {
            if (pageNum == 1) {
                lists.clear()
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(R.layout.empty_layout, rv_list.parent as ViewGroup)
            } else {
                mAdapter?.loadMoreEnd()
            }
        } else {
            if (pageNum == 1) {
                lists.clear()
                lists.addAll(data)
                mAdapter?.setNewData(lists)
                mAdapter?.disableLoadMoreIfNotFullPage()
            } else {
                mAdapter?.addData(data)
            }
        }
    }

    // Example: if loading page 3 fails, pageNum drops to 2, and the next load-more raises it to 3
    // again.
    override fun toastMessage(message: String?) {
        refresh_layout?.finishRefresh()
        mAdapter?.loadMoreFail()
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNum > 1) pageNum--
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    // An empty answer leaves the banner as it was and does not start it; each page gets a new
    // BannerViewholder.
    override fun returnBannerListData(list: List<BannerBean>) {
        if (!list.isEmpty()){
            bannerView!!.setPages(list, object : MZHolderCreator<BannerViewholder> {
                override fun createViewHolder(): BannerViewholder {
                    return BannerViewholder()
                }

            })
            bannerView!!.start()
        }

    }
}
