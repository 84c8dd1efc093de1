/*
 * Holds two lists of key/value string pairs, one for business types and one for pay types; both
 * nested entry classes have the same fields.
 */
package com.lanvolor.wuka.module.mine.entity;

import java.io.Serializable;
import java.util.List;

public class FundsScreenBean implements Serializable{

    public List<BusinessTypeBean> businessType;
    public List<PayTypeBean> payType;

    public static class BusinessTypeBean {
        public String key;
        public String value;
    }

    public static class PayTypeBean {
        public String key;
        public String value;
    }
}
