/*
 * Holds a parsed bank account detail response: the frozen and available amounts plus a two-level
 * list, each ListBeanX group wrapping the ListBean records drawn as rows. ListBean also carries
 * client-only row state, which the list adapter reads through MultiItemEntity to pick a row
 * layout, along with flags marking group edges.
 */
package com.lanvolor.wuka.module.mine.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Balance and transaction history of one bank account; list holds groups of records, each group
 * shown under one date header.
 */
public class FundsDetailEntity {

    /**
     * Boxed Double, so it is null when the response leaves it out; unboxing it then throws a
     * NullPointerException.
     */
    private Double frozenAmount;
    private Double availableBalance;
    /**
     * Exposed only through getters, so this level is read-only once filled.
     */
    private List<ListBeanX> list;

    public Double getFrozenAmount() {
        return frozenAmount;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX {

        /**
         * Records of one group; null when the response leaves it out.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One record. itemType, lastItem and firstItem are set on the client for the list rows;
         * updateDate is epoch milliseconds as a string.
         */
        public static class ListBean implements MultiItemEntity {

            private String bizType;
            private String aliveFlag;
            /**
             * Boxed like the account amounts, so a missing amount is null.
             */
            private Double amount;
            private String artificialNote;
            private String updateDate;
            private String payType;
            private String payName;
            /**
             * Transient, so Java serialization and Gson's default settings leave these three out;
             * they stay 0 and false until set on the client.
             */
            private transient int itemType;
            private transient boolean lastItem;
            private transient boolean firstItem;

            /**
             * The value set by setItemType, 0 if never set; the multi-item adapter uses it to
             * choose the row layout.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getBizType() {
                return bizType;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public String getAliveFlag() {
                return aliveFlag;
            }

            public void setAliveFlag(String aliveFlag) {
                this.aliveFlag = aliveFlag;
            }

            public Double getAmount() {
                return amount;
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public String getArtificialNote() {
                return artificialNote;
            }

            public void setArtificialNote(String artificialNote) {
                this.artificialNote = artificialNote;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public String getPayType() {
                return payType;
            }

            public String getPayName() {
                return payName;
            }

            public boolean isLastItem() {
                return lastItem;
            }

            public void setLastItem(boolean lastItem) {
                this.lastItem = lastItem;
            }

            public void setFirstItem(boolean firstItem) {
                this.firstItem = firstItem;
            }
        }
    }
}
