package com.ralsatix.shihaoo.main.v3.entity;

/**
 * Pension money earned by a paid order; also posted empty on the EventBus when a payment succeeds.
 */
public class PaySuccessfulInfo {
    public String pension_money_count;
}
