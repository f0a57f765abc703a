/*
 * Prints an order receipt on a Bluetooth printer from a JSON string. init stores the JSON and
 * context and checks that Bluetooth exists and is on. If WorkService has no work thread yet, it
 * starts the service and opens ChoosePrinterActivity. Otherwise verify either prints over the live
 * connection or restarts the service. Each printOrder call restarts a ten-minute countdown; when
 * it ends, or when the Bluetooth switch is turned off, the connection is dropped, the service
 * stopped, the singleton cleared and the state receiver unregistered. The shared state is the
 * singleton, the stored JSON and context, the timer and WorkService.workThread.
 */
package com.taltevo.android.vendor.modual.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.printer.common.WorkService;
import com.taltevo.android.vendor.modual.printer.model.BuyerInfo;
import com.taltevo.android.vendor.modual.printer.model.DeliverFee;
import com.taltevo.android.vendor.modual.printer.model.DiscountDetails;
import com.taltevo.android.vendor.modual.printer.model.OrderDetails;
import com.taltevo.android.vendor.modual.printer.model.OrderInfo;
import com.taltevo.android.vendor.modual.printer.model.OrderItem;
import com.taltevo.android.vendor.modual.printer.model.PaymentMethod;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import java.util.List;

public class PrinterController {
    /**
     * 单例
     */
    static PrinterController instance;

    //蓝牙断开连接的时间：10分钟
    private final int DISCONNECT_TIME = 10 * 60 * 1000;
    /**
     * Tick interval of 10 s; onTick does nothing, so only the 600,000 ms total (10 × 60 × 1000)
     * has any effect.
     */
    private final int TICK_TIME = 10 * 1000;
    //当前环境
    Context mContext;

    /**
     * Order JSON that printOrder reads; it is replaced only when init gets a non-null context and
     * non-null data.
     */
    public String mJsonData;

    /**
     * Created lazily by startCountDown and set back to null when it finishes or Bluetooth turns
     * off, so the next print builds a new timer.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Non-null exactly while the state receiver is registered, which keeps init from registering
     * it twice and unregisterBtReceiver from unregistering it twice.
     */
    private Context mReceiverContext;

    private PrinterController() {
    }


    /**
     * Builds a new controller on first use and again after the timer or the Bluetooth-off branch
     * has set instance to null.
     */
    public static PrinterController getInstance() {
        if (instance == null) {
            instance = new PrinterController();
        }
        return instance;
    }

    /**
     * A null context or null data returns before anything is stored, so an earlier mJsonData and
     * mContext stay in use.
     */
    public void init(Context context, String jsonData) {
        if (context == null) {
            return;
        }

        if (jsonData == null) {
            return;
        }
        // Data and context are stored before the Bluetooth checks, so they are kept even when the
        // device has no adapter.
        mJsonData = jsonData;
        mContext = context;

        //蓝牙设备
        BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();

        //如果设备不支持蓝牙
        if (bluetoothadapter == null) {
            // Returning here also skips registering the state receiver below.
            ToastManager.showToastShort(mContext, "不支持蓝牙功能");
            return;
        }

        //如果没有打开蓝牙开关
        if (!bluetoothadapter.isEnabled()) {
            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您尚未打开蓝牙功能，请打开").
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The STATE_ON broadcast that follows when the user turns Bluetooth on is
                    // handled by btStateBroadcastReceiver, which this method registers at its end.
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    mContext.startActivity(intent);
                }
            }).create().show();
        }

        //如果蓝牙已经打开
        else {
            // A null workThread means the service has not been started, so it is started and the
            // user picks a printer; otherwise verify decides between printing now and
            // reconnecting.
            if (WorkService.workThread == null) {
                Intent intent = new Intent(mContext, WorkService.class);
                mContext.startService(intent);
                ChoosePrinterActivity.actionActivity(mContext);
            } else {
                //需要验证是否需要重连
                verify();
            }
        }

        //注册蓝牙开关状态监听
        if (mReceiverContext == null) {
            // Registration uses the application context rather than mContext, so it is not tied to
            // the lifetime of the context passed to init.
            mReceiverContext = mContext.getApplicationContext();
            mReceiverContext.registerReceiver(btStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    /**
     * Clearing mReceiverContext after unregistering lets a later init register the receiver again.
     */
    private void unregisterBtReceiver() {
        if (mReceiverContext != null) {
            mReceiverContext.unregisterReceiver(btStateBroadcastReceiver);
            mReceiverContext = null;
        }
    }

    /**
     * 验证当前蓝牙连接状态
     */
    private void verify() {
        // Requires a non-null workThread, which init checks before calling. When it is not
        // connected, the service is stopped and started again before the printer chooser opens.
        if (WorkService.workThread.isConnected()) {
            ToastManager.showToastShort(mContext, "已连接设备,直接打印");
            printOrder();
        } else {
            mContext.stopService(new Intent(mContext, WorkService.class));
            mContext.startService(new Intent(mContext, WorkService.class));
            ChoosePrinterActivity.actionActivity(mContext);
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // One timer is reused across prints, and cancel followed by start restarts the full ten
        // minutes, so the disconnect happens ten minutes after the last print, not the first.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(DISCONNECT_TIME, TICK_TIME) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Only a connected work thread is disconnected; the empty branches skip a
                    // missing or unconnected thread, and the service is stopped in every case.
                    if (WorkService.workThread == null) {

                    } else if (!WorkService.workThread.isConnected()) {

                    } else {
                        WorkService.workThread.disconnectBt();
                    }

                    mContext.stopService(new Intent(mContext, WorkService.class));
                    mCountDownTimer = null;
                    // After this, getInstance builds a fresh controller; this object still
                    // unregisters its receiver below through its own mReceiverContext.
                    instance = null;

                    // Unregisters the receiver from the context init() registered it on; init()
                    // registers it only once.
                    unregisterBtReceiver();
                }
            };
        }
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * 蓝牙开关状态监听
     */
    BroadcastReceiver btStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches neither case and falls to default.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON: //手机蓝牙开关处于打开状态
                    // With no work thread the service is simply started; otherwise it is stopped
                    // and started to restart it.
                    if (WorkService.workThread == null) {
                        Intent newIntent = new Intent(mContext, WorkService.class);
                        mContext.startService(newIntent);
                    } else {
                        //重启打印服务
                        mContext.stopService(new Intent(mContext, WorkService.class));
                        mContext.startService(new Intent(mContext, WorkService.class));
                    }
                    // The chooser opens only when ChoosePrinterActivity.instance is null.
                    if (ChoosePrinterActivity.instance != null) {

                    } else {
                        ChoosePrinterActivity.actionActivity(mContext);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF://手机蓝牙开关处于关闭状态
                    // Same teardown as the countdown's onFinish, except that a running timer is
                    // cancelled first.
                    if (WorkService.workThread == null) {

                    } else if (!WorkService.workThread.isConnected()) {

                    } else {
                        WorkService.workThread.disconnectBt();
                    }
                    mContext.stopService(new Intent(mContext, WorkService.class));
                    // A countdown already running is cancelled before the timer is dropped.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = null;
                    // The receiver is unregistered before the singleton is cleared.
                    unregisterBtReceiver();
                    instance = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 打印订单
     */
    public void printOrder() {
        // Null or empty data shows a toast and returns before the countdown is reset.
        String jsonData = mJsonData;
        if (TextUtils.isEmpty(jsonData)) {
            ToastManager.showToastShort(mContext, "打印数据不能为空");
            return;
        }
        //重置倒计时
        startCountDown();

        // The countdown is already restarted at this point, so data that parses to null still
        // delays the disconnect while printing nothing.
        OrderInfo mOrderInfo = GsonHelper.fromJson(jsonData, OrderInfo.class);
        if (mOrderInfo == null) {
            return;
        }

        String shopName = mOrderInfo.getShopName();

        String shopContact = mOrderInfo.getShopContact();

        String orderNo = mOrderInfo.getOrderNo();

        String orderTime = mOrderInfo.getOrderTime();

        List<OrderDetails> orderContents = mOrderInfo.getOrderContent();

        DeliverFee deliverFee = mOrderInfo.getDeliverFee();

        List<DiscountDetails> discountDetails = mOrderInfo.getDiscounts();

        PaymentMethod paymentMethod = mOrderInfo.getPayment();

        BuyerInfo buyerInfo = mOrderInfo.getBuyer();

        String note = mOrderInfo.getNote();

        //-----------------------------------------引线-----------------------------------------

        //打印商家名称
        if (!TextUtils.isEmpty(shopName)) {
            PrinterUtil.printTitle(shopName + "\n\n");
        }

        //打印商家联系方式
        if (!TextUtils.isEmpty(shopContact)) {
            PrinterUtil.printContentMiddle(shopContact + "\n");
        }

        //订单编号
        PrinterUtil.printContent("--------------------------------\n" + (orderNo == null ? "" : orderNo) + "\n" + (orderTime == null ? "" : orderTime) + "\n");

        //打印主要内容
        if (orderContents != null) {
            // Null entries are skipped; each other entry starts with a separator line and then its
            // name, highlighted, if it has one.
            for (int i = 0; i < orderContents.size(); ++i) {
                OrderDetails orderDetail = orderContents.get(i);
                if (orderDetail == null) {
                    continue;
                }
                //订单标题，例如：绥芬河
                PrinterUtil.printContent("--------------------------------\n");
                String title = orderDetail.getName();
                if (!TextUtils.isEmpty(title)) {
                    PrinterUtil.printHighlightedContent(title + "\n");
                }

                List<OrderItem> orderItems = orderDetail.getItems();
                StringBuffer buffer = new StringBuffer();
                // A missing item list prints no rows; every row is
                // collected into one buffer and sent as a single print call.
                for (int j = 0; orderItems != null && j < orderItems.size(); ++j) {
                    OrderItem orderItem = orderItems.get(j);
                    String content = orderItem.getContent();
                    String amount = orderItem.getAmount();
                    String money = orderItem.getMoney();
                    // PrinterUtil.splicingTwoNum builds each row from the item's content, amount
                    // and money.
                    buffer.append(PrinterUtil.splicingTwoNum(content, amount, money));
                }
                PrinterUtil.printContent(buffer.toString());
            }
        }


        // The delivery fee and the discounts share one buffer; the separator and the block print
        // only if the buffer ends up non-empty. For example, a null fee with an empty discount
        // list skips the whole section.
        StringBuffer priceBuffer = new StringBuffer();
        //配送费用
        if (deliverFee != null) {
            priceBuffer.append(PrinterUtil.splicingNum(deliverFee.getName(), deliverFee.getMoney()));
        }

        //满折信息
        if (discountDetails != null) {
            for (int i = 0; i < discountDetails.size(); ++i) {
                DiscountDetails discountDetail = discountDetails.get(i);
                String content = discountDetail.getDiscountContent();
                String money = discountDetail.getMoney();
                // Discount money gets a minus sign, so "5" is printed as "-5".
                priceBuffer.append(PrinterUtil.splicingNum(content, "-" + money));
            }
        }

        String price = priceBuffer.toString();
        if (!TextUtils.isEmpty(price)) {
            PrinterUtil.printContent("--------------------------------\n");
            PrinterUtil.printContent(price);
        }

        //最后交易信息
        if (paymentMethod != null) {
            // The payment line is highlighted and printed after a separator only when splicingNum
            // returns non-empty text.
            String showPayment = PrinterUtil.splicingNum(paymentMethod.getMethod(), paymentMethod.getMoney());
            if (!TextUtils.isEmpty(showPayment)) {
                PrinterUtil.printContent("--------------------------------\n");
                PrinterUtil.printHighlightedContent(showPayment);
            }
        }

        //买家信息
        StringBuffer minBuffer = new StringBuffer();

        if (buyerInfo != null) {
            String name = buyerInfo.getName();
            String phone = buyerInfo.getPhone();
            String address = buyerInfo.getAddress();
            // The buyer block is added when at least one of name, phone or address is non-empty.
            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(address)) {
                minBuffer.append("--------------------------------\n");
                minBuffer.append(name + "    " + phone + "\n");
                minBuffer.append(address + "\n");
            }
        }

        // The buyer block and the note go out in one print call. With a note, a separator, the
        // note and three newlines follow; without one, the buyer block is followed by just two
        // newlines.
        if (!TextUtils.isEmpty(note)) {
            PrinterUtil.printContent(minBuffer.toString() + "--------------------------------\n" + note + "\n\n\n");
        } else {
            PrinterUtil.printContent(minBuffer.toString() + "\n\n");
        }

    }

}
