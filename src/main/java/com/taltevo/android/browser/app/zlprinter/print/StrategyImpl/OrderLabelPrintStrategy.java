/*
 * Turns a JSON order into TSC label commands and passes them to the printer activity. print()
 * parses content into an Order, and generateTscCommand writes rows through addText, which wraps
 * text by display width and moves the shared y cursor down. When a label fills, checkLastLine adds
 * a print command to it and initTsc starts a new TscCommand in mTscCommandList. The list, with one
 * element per label, goes to ZLPrinterActivity as JSON under code 1.
 */
package com.taltevo.android.browser.app.zlprinter.print.StrategyImpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltevo.android.modual.printer.activity.ZLPrinterActivity;
import com.taltevo.android.browser.app.zlprinter.print.PrintStrategy;
import com.taltevo.android.browser.app.zlprinter.print.modual.Good;
import com.taltevo.android.browser.app.zlprinter.print.modual.Order;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.command.EscCommand;
import com.gprinter.command.TscCommand;

import java.util.ArrayList;
import java.util.List;

public class OrderLabelPrintStrategy extends PrintStrategy {

    private static final String TAG = OrderLabelPrintStrategy.class.getName();
    private Context mContext;
    private TscCommand mTsc;
    /**
     * Labels in print order; mTsc is the last element, because initTsc is the only place that
     * assigns it and it appends it here.
     */
    private List<TscCommand> mTscCommandList = new ArrayList<>();

    private Order mOrder;
    int x = 0;
    /**
     * Top of the last row drawn; x stays 0. Starting at -30 makes the first y += 30 put the first
     * row at 0.
     */
    int y = -30;

    public OrderLabelPrintStrategy(Activity context, String printContent) {
        super(context, printContent);
        mContext = context;
    }

    @Override
    public void print() {
        // If content is null, mOrder is never set and generateTscCommand adds nothing, but the
        // activity is still started with the list as it stands.
        convertFromJson();
        if (mOrder != null) {
            ELog.d(OrderLabelPrintStrategy.class.getName(), new Gson().toJson(mOrder));
        }
        generateTscCommand(mOrder);

        // The receipt strategy sends code 0 with a single EscCommand; this one sends code 1 with a
        // list of labels.
        ZLPrinterActivity.actionActivity(context, 1, new Gson().toJson(mTscCommandList));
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

        order.setShopName("测试商铺");
        order.setShopContact("4000000000");

        List<Good> goods = new ArrayList<>();
        goods.add(new Good("金针菇", "1"));
        goods.add(new Good("筒骨", "1"));
        goods.add(new Good("精品蔬菜", "1"));
        goods.add(new Good("花青瓜", "1"));
        goods.add(new Good("本地香蕉", "1"));
        goods.add(new Good("紫薯", "1"));
        goods.add(new Good("里脊包装", "1"));
        goods.add(new Good("精品蔬菜", "1"));
        goods.add(new Good("青苹果", "1"));
        goods.add(new Good("Pampas 牛腩(500g)", "1"));
        goods.add(new Good("Pampas 牛肉肠(6根装)", "1"));
        goods.add(new Good("艾丽莎红葡萄酒750ml*6", "1"));
        order.setGoodList(goods);

        mOrder = order;
    }

    /**
     * 初始化Tsc一张标签
     */
    private void initTsc() {
        mTsc = new TscCommand();
        mTsc.addCls();// 清除打印缓冲区
        // 设置标签尺寸
        mTsc.addSize(45, 90);
        // 设置标签间隙
        mTsc.addGap(2);
        // 设置打印方向
        mTsc.addDirection(TscCommand.DIRECTION.FORWARD, TscCommand.MIRROR.NORMAL);
        // 开启带Xreference打印
        mTsc.addReference(16, 16);
        // 撕纸模式开启
        mTsc.addTear(EscCommand.ENABLE.ON);
        // Resetting y lets every new label draw from 0 after the next += 30. Adding mTsc before
        // any text keeps the labels in print order.
        y = -30;
        mTscCommandList.add(mTsc);
    }

    /**
     * 标签生成格式
     */
    private void generateTscCommand(Order order) {
        if (order == null) {
            return;
        }

        initTsc();

        addText("订单编号：");
        addText(order.getOrderNo());
        addText("时间：" + order.getTime());
        addText("----------------------------");
        addText("收件人：" + order.getRecipient_name());
        addText("联系方式：" + order.getRecipient_phone());
        addText("取件地址：" + order.getRecipient_address());

        addText("----------------------------");
        addText("商品名称                " + "数量");
        if (order.getGoodList() != null) {
            for (Good good : order.getGoodList()) {
                addGoodItem(good);
            }
        }

        addText("----------------------------");
        // Width of the total row in units: the 3-character prefix counts 6 because each of its
        // characters counts as CJK, plus 1 per ASCII amount character. With "533.7" this gives 6 +
        // 5 = 11, so 16 spaces go in front and the row is 27 units wide.
        int len = 6;
        if (order.getAmount() != null) {
            len += order.getAmount().length();
        }
        String total = "总计：" + order.getAmount();
        for (int i = 0; i < 27 - len; i++) {
            total = " " + total;
        }
        addText(total);
        addText("----------------------------");
        addText(order.getShopName());
        addText("联系电话：" + order.getShopContact());
        addText("        祝您生活愉快！");

        // Only the last label gets its print command here; each earlier label got one in
        // checkLastLine when it filled.
        mTsc.addPrint(1, 1); // 打印标签
    }

    // 按每行28个宽度换行，中文字符占两个宽度
    private void addText(String txt) {
        // Wraps at 28 units, where isChinese characters count 2 and all others count 1. Each row
        // is drawn 30 below the last. Example: 15 CJK characters reach 28 after 14, and the 15th
        // makes 30, so 14 are drawn and the 15th opens the next row. Text that Utils.isNullString
        // rejects leaves y unchanged.
        if (!Utils.isNullString(txt)) {
            char[] cs = txt.toCharArray();
            int twoNum = 0;
            String printTxt = "";
            for (char c : cs) {
                int oneNum = 1;
                if (isChinese(c)) {
                    oneNum = 2;
                }
                twoNum += oneNum;
                // The overflowing character is not drawn on this row; it starts the next, so
                // twoNum restarts at its own width instead of 0.
                if (twoNum > 28) {
                    y += 30;
                    checkLastLine();
                    mTsc.addText(x, y, TscCommand.FONTTYPE.SIMPLIFIED_CHINESE, TscCommand.ROTATION.ROTATION_0,
                            TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, printTxt);
                    twoNum = oneNum;
                    printTxt = "" + c;
                } else {
                    printTxt += c;
                }

            }
            // Draws the rest; text of exactly 28 units never overflows and is drawn here as one
            // row.
            if (!Utils.isNullString(printTxt)) {
                y += 30;
                checkLastLine();

                mTsc.addText(x, y, TscCommand.FONTTYPE.SIMPLIFIED_CHINESE, TscCommand.ROTATION.ROTATION_0,
                        TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, printTxt);
            }
        }
    }

    private void addImage(String iconName) {
        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), Res.drawable(mContext, iconName));
        y += 30;
        if ((y > 0 && y >= 600) || (y > 0 && (y + b.getHeight()) > 600)) {
            mTsc.addPrint(1, 1); // 打印标签
            initTsc();
            y += 30;
        }
        mTsc.addBitmap(x, y, TscCommand.BITMAP_MODE.OVERWRITE, b.getWidth(), b);
    }

    private void checkLastLine() {
        // Breaks when a row would end past 600, so rows sit at y = 0, 30, …, 570, which is twenty
        // per label. On a break the full label gets its print command, initTsc sets y to -30, and
        // the += 30 draws the pending row at 0 on the new label.
        if ((y > 0 && y >= 600) || ((y > 0 && (y + 30) > 600))) {
            mTsc.addPrint(1, 1); // 打印标签
            initTsc();
            y += 30;
        }
    }

    private void addGoodItem(Good good) {
        if (good == null) {
            return;
        }
        addText(good.getName());
        // Each good takes at least two rows: its name, then its count padded with spaces in front
        // to 28 characters. A count of "1" becomes 27 spaces then "1". A null count leaves 28
        // spaces, and a count of 28 or more characters gets no padding.
        String l3 = "";

        if (good.getCount() != null) {
            l3 = good.getCount() + l3;
        }

        int k = 28 - l3.length();
        if (k > 0) {
            for (int i = 0; i < k; i++) {
                l3 = " " + l3;
            }
        }
        addText(l3);
    }

    private String addBlock(String num, int len) {
        if (num.length() < len) {
            int k = len - num.length();
            for (int i = 0; i < k; i++) {
                num = " " + num;
            }
        } else {
            num = " " + num;
        }
        return num;
    }

    /**
     * Counts CJK ideographs, CJK and general punctuation, and halfwidth/fullwidth forms as two
     * units wide.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

}
