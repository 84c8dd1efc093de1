package com.lanvolor.wuka.module.mine.entity;

/**
 * Filter options of the funds list from /pay/bankAccount/getTypes: the FundsScreenBean shape,
 * {businessType:[{key,value}], payType:[{key,value}]}.
 */
public class FundSearchEntity extends FundsScreenBean {
}
