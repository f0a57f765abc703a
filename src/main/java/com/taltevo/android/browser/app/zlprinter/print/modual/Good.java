/*
 * Holds one ordered item as four strings, kept exactly as the page sent them.
 */
package com.taltevo.android.browser.app.zlprinter.print.modual;

/**
 * One line of an order as the web page sends it.
 */
public class Good {

    private String name;
    private String count;
    private String price;
    private String amount;

    /**
     * Leaves price and amount null, for lines that carry only a name and a count.
     */
    public Good(String name, String count) {
        this.name = name;
        this.count = count;
    }

    /**
     * Chains to the two-value constructor, then adds the money fields.
     */
    public Good(String name, String count, String price, String amount) {
        this(name, count);
        this.price = price;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }
}
