/*
 * Screen that lists account fund records with pull-to-refresh, paged load-more and a filter
 * screen. onCreate binds views, wires listeners, then asks FundsDetailPresenter for page 1;
 * results come back through returnData, failures through toastMessage. isRefresh and pageNum are
 * shared state: refresh and filter results reset them to true and 1, while load-more sets
 * isRefresh false and advances the page. returnData flattens each group of records into one header
 * row followed by its data rows.
 */
package com.lanvolor.wuka.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvolor.wuka.R;
import com.lanvolor.wuka.api.ApiRouter;
import com.lanvolor.wuka.module.mine.adapter.FundsDetailAdapter;
import com.lanvolor.wuka.module.mine.entity.FundsDetailEntity;
import com.lanvolor.wuka.module.mine.presenter.FundsDetailPresenter;
import com.lanvolor.wuka.module.mine.view.FundsDetailView;
import com.lanvolor.wuka.utils.ConstantUtil;
import com.lanvolor.wuka.view.BallPulseHeader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.charm.aspectmvp.factory.CreatePresenter;
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = ApiRouter.BANK_DETAIL)
@CreatePresenter(FundsDetailPresenter.class)
public class FundsDetailActivity extends AbstractMvpAppCompatActivity<FundsDetailView, FundsDetailPresenter> implements FundsDetailView {
    /**
     * Item view types: HEAD_TYPE marks group header rows and keys the pinned header decoration;
     * DATA_TYPE marks record rows.
     */
    public static final int HEAD_TYPE = 1;
    public static final int DATA_TYPE = 2;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_avaiable;
    private TextView tv_freese;
    private RecyclerView recycler_view;
    private BallPulseHeader refresh_header;

    //下拉清除，上拉加载，默认是下拉刷新
    private boolean isRefresh = true;
    //默认页数
    private int pageNum = 1;
    //每页的条数
    private int pageSize = ConstantUtil.pageSize;
    /**
     * recordList is the one list handed to the adapter; returnData changes it in place and passes
     * it back.
     */
    private FundsDetailAdapter fundsDetailAdapter = null;
    private ArrayList<FundsDetailEntity.ListBeanX.ListBean> recordList = null;

    /**
     * bankType stays the same for every request; the filter result replaces only payType, bizType
     * and name.
     */
    String bankType="B001";
    String payType="";
    String bizType="";
    String usable="";
    String frost="";
    String name="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_detail);
        // initData must run before initListener, because the listeners attach to views and to the
        // adapter that initData creates.
        initData();
        initListener();
        // First load: isRefresh starts true and pageNum at 1, so returnData clears the list and
        // then fills it.
        getMvpPresenter().appQueryAccountBank(this,bankType,payType,bizType,name,pageNum);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The filter screen gets the current filters and hands them back with the one it changed.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 here must match the check in onActivityResult.
                startActivityForResult(new Intent(FundsDetailActivity.this, FundsScreenActivity.class)
                        .putExtra("payType", payType).putExtra("bizType", bizType).putExtra("name", name), 0);
            }
        });

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting isRefresh first makes returnData clear the old rows instead of appending
                // to them.
                isRefresh = true;
                pageNum = 1;
                getMvpPresenter().appQueryAccountBank(FundsDetailActivity.this,bankType,payType,bizType,name,pageNum);
            }
        });

        // Load-more moves to the next page in append mode. toastMessage rolls the page number back
        // if the request fails.
        fundsDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                // Example: after page 1 loads, load-more asks for page 2; if that fails, pageNum
                // drops back to 1, so the next attempt asks for page 2 again.
                pageNum++;
                getMvpPresenter().appQueryAccountBank(FundsDetailActivity.this,bankType,payType,bizType,name,pageNum);
            }
        }, recycler_view);
    }

    private void initData() {
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_avaiable = (TextView) findViewById(R.id.tv_avaiable);
        tv_freese = (TextView) findViewById(R.id.tv_freese);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_header = (BallPulseHeader) findViewById(R.id.refresh_header);

        tv_title.setText("资金明细");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("筛选");
        refresh_layout.setEnableOverScrollDrag(false);
        refresh_layout.setPrimaryColors(0xFF21A3FF);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recordList = new ArrayList<>();
        // The constructor and setNewData both get the same recordList instance that returnData
        // later fills.
        fundsDetailAdapter = new FundsDetailAdapter(recordList);
        fundsDetailAdapter.setNewData(recordList);
        // The decoration is keyed to HEAD_TYPE, so rows of that item type are the ones it treats
        // as headers.
        recycler_view.addItemDecoration(new PinnedHeaderItemDecoration.Builder(HEAD_TYPE).setDividerId(R.drawable.divider).enableDivider(false).create());
        recycler_view.setAdapter(fundsDetailAdapter);
        fundsDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnData(@NotNull FundsDetailEntity fundsDetailEntity) {
        // Both the refresh spinner and the load-more footer are stopped on every response,
        // whichever one started the request.
        refresh_layout.finishRefresh();
        fundsDetailAdapter.loadMoreComplete();
        //刷新时先清除旧数据
        if (isRefresh) {
            recordList.clear();
        }
        if (null != fundsDetailEntity) {
            //冻结金额
            tv_freese.setText("" + (fundsDetailEntity.getFrozenAmount() == null ? "0.00" : fundsDetailEntity.getFrozenAmount()) + "元");
            tv_avaiable.setText("" + (fundsDetailEntity.getAvailableBalance() == null ? "0.00" : fundsDetailEntity.getAvailableBalance()) + "元");

            List<FundsDetailEntity.ListBeanX> list = fundsDetailEntity.getList();
            // Example: groups of 3 and 1 records give 6 rows: header, three data rows (first
            // flagged first, third flagged last), header, and one row flagged both first and last.
            for (int i = 0; i < fundsDetailEntity.getList().size(); i++) {
                List<FundsDetailEntity.ListBeanX.ListBean> listBeans = list.get(i).getList();
                if (null != listBeans) {
                    for (int j = 0; j < listBeans.size(); j++) {
                        FundsDetailEntity.ListBeanX.ListBean item = listBeans.get(j);
                        if (j == 0) {
                            // The header is a new object copying the first record's fields, so the
                            // header and the first data row are separate entries with different
                            // item types.
                            FundsDetailEntity.ListBeanX.ListBean headItem = new FundsDetailEntity.ListBeanX.ListBean();
                            headItem.setBizType(item.getBizType());
                            headItem.setAliveFlag(item.getAliveFlag());
                            headItem.setAmount(item.getAmount());
                            headItem.setArtificialNote(item.getArtificialNote());
                            headItem.setUpdateDate(item.getUpdateDate());
                            headItem.setItemType(HEAD_TYPE);
                            recordList.add(headItem);
                        }

                        // Flags are recomputed for each group on every load; a one-record group
                        // gets both first and last set to true.
                        if (j == listBeans.size()-1){
                            item.setLastItem(true);
                        }else {
                            item.setLastItem(false);
                        }

                        if (j == 0){
                            item.setFirstItem(true);
                        }else {
                            item.setFirstItem(false);
                        }

                        item.setItemType(DATA_TYPE);
                        recordList.add(item);
                    }
                }
            }

        }
        // Passing the same list again and notifying redraws every row, appended ones included.
        fundsDetailAdapter.setNewData(recordList);
        fundsDetailAdapter.notifyDataSetChanged();
        // A page without records is past the last one: load-more stops asking.
        if (null == fundsDetailEntity || fundsDetailEntity.getList().isEmpty()) fundsDetailAdapter.loadMoreEnd();
    }


    @Override
    public void toastMessage(@NotNull String msg) {
        refresh_layout.finishRefresh();
        fundsDetailAdapter.loadMoreComplete();
        // Only a failed load-more rolls back pageNum; a failed refresh keeps the old rows, because
        // clearing happens only in returnData.
        if (!isRefresh) pageNum--;
        Toast.makeText(FundsDetailActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 0 with RESULT_OK; a cancelled filter screen leaves the
        // filters and the list unchanged.
        if (requestCode==0&&resultCode==RESULT_OK){
            refresh_layout.finishRefresh();
            fundsDetailAdapter.loadMoreComplete();
            // With no extras the result is ignored; otherwise all three filters are replaced, and
            // a missing key sets that filter to null.
            Bundle extras = data.getExtras();
            if (null!=extras){
                payType=extras.getString("payType");
                bizType=extras.getString("bizType");
                name=extras.getString("name");

                // A filter change restarts at page 1 in refresh mode, so the list holds only
                // records matching the new filters.
                isRefresh=true;
                pageNum=1;//每次请求为第一页数据
                getMvpPresenter().appQueryAccountBank(this,bankType,payType,bizType,name,pageNum);
            }
        }
    }
}
