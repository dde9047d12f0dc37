/*
 * Holds two pension values as Strings. Both are kept as text and never parsed, so no number format
 * is checked.
 */
package com.ralsatix.shihaoo.order.entity;

public class PensionEntity {
    private String gave_pension_amount;
    private String comment_pension;

    public String getGave_pension_amount() {
        return gave_pension_amount;
    }

    public void setGave_pension_amount(String gave_pension_amount) {
        this.gave_pension_amount = gave_pension_amount;
    }

    public String getComment_pension() {
        return comment_pension;
    }

    public void setComment_pension(String comment_pension) {
        this.comment_pension = comment_pension;
    }

    @Override
    public String toString() {
        // Writes each field in quotes, so an unset field shows as 'null'.
        return "PensionEntity{" +
                "gave_pension_amount='" + gave_pension_amount + '\'' +
                ", comment_pension='" + comment_pension + '\'' +
                '}';
    }
}
