/*
 * Binds a funds record list in which each entry is either a date header row or a transaction row,
 * and picks the layout from the type that entry reports. Header rows show a day-level date.
 * Transaction rows show business type, content, amount, account and time, with a fixed fallback
 * when a field is null. Both attach hooks pass HEAD_TYPE to FullSpanUtil so that header rows can
 * take a full row in a multi-column layout.
 */
package com.lanvolor.wuka.module.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.mine.entity.FundsDetailEntity;
import com.lanvolor.wuka.utils.DateUtil;
import com.lanvolor.wuka.utils.RegularCheckUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.List;

public class FundsDetailAdapter extends BaseMultiItemQuickAdapter<FundsDetailEntity.ListBeanX.ListBean,BaseViewHolder> {


    /**
     * These values must match what each entity returns as its item type, because the constructor
     * maps each one to its layout.
     */
    final static public int HEAD_TYPE = 1;
    final static public int DATA_TYPE = 2;

    public FundsDetailAdapter(List<FundsDetailEntity.ListBeanX.ListBean> data) {
        super(data);
        addItemType(HEAD_TYPE, R.layout.head_fundsdetail_item);
        addItemType(DATA_TYPE, R.layout.list_fundsdetail_content);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, HEAD_TYPE);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, HEAD_TYPE);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundsDetailEntity.ListBeanX.ListBean item) {

        switch (helper.getItemViewType()) {
            case HEAD_TYPE:
                // Unlike the transaction branch, the header parses updateDate without a null
                // check, so header entries must carry a numeric date string.
                helper.setText(R.id.tv_time, DateUtil.formatDayRecord(Long.parseLong(item.getUpdateDate())));
                break;
            case DATA_TYPE:
                // Both branches set visibility explicitly because rows are recycled, and a holder
                // last used for the final entry would otherwise keep its line hidden.
                if (item.isLastItem()) {//最后一条数据的下划线
                    helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
                }
                if (item.getBizType() != null) {//业务类型
                    helper.setText(R.id.tv_yewu_type, "业务类型：" + item.getBizType());
                } else {
                    helper.setText(R.id.tv_yewu_type, "业务类型：");
                }

                if (item.getPayType() != null) {//交易内容
                    helper.setText(R.id.tv_jioayi_type, "交易内容：" + item.getPayType());
                } else {
                    helper.setText(R.id.tv_jioayi_type, "交易内容：");
                }

                if (item.getAmount() != null) {//金额
                    // The amount is turned into a string and passed with 2 to insertComma, while a
                    // null amount shows the fixed ￥0.00 instead.
                    helper.setText(R.id.tv_money, "￥" + RegularCheckUtil.insertComma(String.valueOf(item.getAmount()), 2));
                } else {
                    helper.setText(R.id.tv_money, "￥" + "0.00");
                }

                if (item.getPayName() != null) {//账户信息
                    helper.setText(R.id.tv_account_info, item.getPayName());
                } else {
                    helper.setText(R.id.tv_account_info, "");
                }

                if (item.getUpdateDate() != null) {//发生时间
                    helper.setText(R.id.tv_time, DateUtil.formatDateRecord(Long.parseLong(item.getUpdateDate())));
                } else {
                    helper.setText(R.id.tv_time, "");
                }
                break;
        }

    }

}
