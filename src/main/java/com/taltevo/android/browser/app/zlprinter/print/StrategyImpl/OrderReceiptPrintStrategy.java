/*
 * Turns a JSON order into a single ESC receipt command stream and passes it to the printer
 * activity. print() parses content into an Order. generateEscCommand writes the header fields, a
 * goods table and the total into one EscCommand, and Gson sends the result to ZLPrinterActivity
 * under code 0. Nothing here pages or wraps text: print-and-line-feed commands end each line, and
 * justification commands set the alignment.
 */
package com.taltevo.android.browser.app.zlprinter.print.StrategyImpl;

import android.app.Activity;

import com.taltevo.android.modual.printer.activity.ZLPrinterActivity;
import com.taltevo.android.browser.app.zlprinter.print.PrintStrategy;
import com.taltevo.android.browser.app.zlprinter.print.modual.Good;
import com.taltevo.android.browser.app.zlprinter.print.modual.Order;
import com.taltevo.android.developer.ELog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.command.EscCommand;

import java.util.ArrayList;
import java.util.List;

public class OrderReceiptPrintStrategy extends PrintStrategy {

    private EscCommand mCommand;
    private Order mOrder;

    public OrderReceiptPrintStrategy(Activity context, String printContent) {
        super(context, printContent);
    }

    @Override
    public void print() {
        // If content is null, generateEscCommand gets null and returns null, and Gson turns that
        // into the string "null" for the activity.
        convertFromJson();
        if (mOrder != null) {
            ELog.e(OrderReceiptPrintStrategy.class.getName(), new Gson().toJson(mOrder));
        }
        mCommand = generateEscCommand(mOrder);

        ZLPrinterActivity.actionActivity(context, 0, new Gson().toJson(mCommand));
    }

    private void convertFromJson() {
        if (content != null) {
            mOrder = new Gson().fromJson(content, new TypeToken<Order>() {}.getType());
        }
    }

    private void generateTestOrder() {
        Order order = new Order();
        order.setOrderNo("1447853430517968523");
        order.setTime("2015-12-03 15:07:30");
        order.setRecipient_name("XXX");
        order.setRecipient_phone("138********");

        order.setRecipient_address("示例省示例市示例区示例路1号");
        order.setAmount("533.7");

        List<Good> goods = new ArrayList<>();
        goods.add(new Good("金针菇", "1", "5.7", "5.7"));
        goods.add(new Good("筒骨", "1", "8.4", "8.4"));
        goods.add(new Good("精品蔬菜", "1", "5.8", "5.8"));
        goods.add(new Good("花青瓜", "1", "5.3", "5.3"));
        goods.add(new Good("本地香蕉", "1", "5.1", "5.1"));
        goods.add(new Good("紫薯", "1", "4.8", "4.8"));
        goods.add(new Good("里脊包装", "1", "5.6", "5.6"));
        goods.add(new Good("精品蔬菜", "1", "4.0", "4.0"));
        goods.add(new Good("青苹果", "1", "20.0", "20.0"));
        goods.add(new Good("Pampas 牛腩(500g)", "1", "96.0", "96.0"));
        goods.add(new Good("Pampas 牛肉肠(6根装)", "1", "85.0", "85.0"));
        goods.add(new Good("艾丽莎红葡萄酒750ml*6", "1", "288.0", "288.0"));
        order.setGoodList(goods);

        mOrder = order;
    }

    private EscCommand generateEscCommand(Order order) {
        if (order == null) {
            return null;
        }
        EscCommand esc = new EscCommand();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Bold is turned on only around each field label and off before its value, and this on,
        // label, off, value pattern repeats for each header field.
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("订单编号：");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addPrintAndLineFeed();
        esc.addText(order.getOrderNo());
        esc.addPrintAndLineFeed();

        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("时间：");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(order.getTime());

        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("收件人：");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(order.getRecipient_name());
        esc.addPrintAndLineFeed();
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("联系方式：");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(order.getRecipient_phone());
        esc.addPrintAndLineFeed();
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("收件地址：");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(order.getRecipient_address());
        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("商品名称        数量  单价  金额");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addPrintAndLineFeed();

        // A null goods list skips every item row, but the table heading is still printed.
        if (order.getGoodList() != null) {
            for (Good good: order.getGoodList()) {
                addGoodItem(esc, good);
            }
        }

        // addGoodItem leaves right justification set, so left is selected again before the
        // separator.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        // Right justification puts the total at the right edge, and center justification then
        // centers the closing line.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addText("总计："+ order.getAmount());
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("祝您生活愉快！");
        esc.addPrintAndLineFeed();
        return esc;
    }

    private void addGoodItem(EscCommand esc, Good good) {
        // Prints the name on a left-aligned line, then count, price and amount as one
        // right-aligned string. The string is built from the right: amount padded to 7, then price
        // padded to 6, then the raw count. Example: "1", "5.7", "5.7" gives "1" + "   5.7" + "
        // 5.7".
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText(good.getName());
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);

        String l3 = "";
        // A null field is left out, so the columns after it close up against the right edge.
        if (good.getAmount() != null) {
            l3 = addBlock(good.getAmount(), 7);
        }
        if (good.getPrice() != null) {
            String price = good.getPrice();
            l3 = addBlock(price, 6) + l3;
        }
        if (good.getCount() != null) {
            l3 = good.getCount() + l3;
        }
        esc.addText(l3);
        esc.addPrintAndLineFeed();
    }

    /**
     * Pads num with spaces in front to len characters. If num already has len or more, one space
     * goes in front so neighbouring columns stay apart. Example: "288.0" at 7 gives "  288.0", and
     * "1234.50" at 6 gives " 1234.50".
     */
    private String addBlock(String num, int len) {
        if (num.length() < len) {
            int k = len - num.length();
            for (int i = 0; i < k; i ++) {
                num = " " + num;
            }
        } else {
            num = " " + num;
        }
        return num;
    }
}
