/*
 * Holds one property bill row as three display strings. Nothing is parsed or formatted here, so
 * the amount and the time show exactly as they were set.
 */
package com.taltevo.android.modual.bill.modual;

/**
 * 物业账单的一项：项目名、生成时间和金额（均为显示用的文字）。
 */
public class PmBillItem {

    private String itemName;
    private String createTime;
    private String amount;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
