/*
 * Lists the current enterprise's video conference accounts so the user can pick some to renew,
 * shows a price for the pick, sends a renewal order and passes the returned order to a payment
 * choice page through the router. onCreate registers a local pay-success receiver, binds views and
 * listeners, then loads the account list. onRestComplete tells the list reply from the order reply
 * by request id. Selection state lives in the items of dataList; row clicks and the select-all
 * toggle both change it and recompute effectiveNum and the shown total. The buy click rebuilds the
 * account ids and the price from dataList before payment sends them. When the pay-success
 * broadcast arrives, the screen opens the success page and finishes.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.adapter.ContinueAdapter;
import com.taltevo.android.plugin.videoconf.common.VideoConfAction;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.common.VideoConfPayConstant;
import com.taltevo.android.plugin.videoconf.model.ContinueConfAccount;
import com.taltevo.android.plugin.videoconf.rest.ListEnterpriseVideoConfAccountRequest;
import com.taltevo.android.plugin.videoconf.rest.UpdateConfAccountPeriodRequest;
import com.taltevo.android.plugin.videoconf.utils.DeviceUtils;
import com.taltevo.android.plugin.videoconf.utils.MathUtils;
import com.taltevo.android.plugin.videoconf.utils.VmUserInfo;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.ConfAccountDTO;
import com.taltevo.rest.videoconf.ConfAccountOrderDTO;
import com.taltevo.rest.videoconf.ListEnterpriseVideoConfAccountCommand;
import com.taltevo.rest.videoconf.ListEnterpriseVideoConfAccountResponse;
import com.taltevo.rest.videoconf.ListVideoConfAccountByEnterpriseIdRestResponse;
import com.taltevo.rest.videoconf.UpdateConfAccountPeriodCommand;
import com.taltevo.rest.videoconf.UpdateConfAccountPeriodRestResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Serves as the RestCallback for both of its requests and as the list's item click listener.
 */
public class VmContinueActivity extends VmBaseActivity implements RestCallback, AdapterView.OnItemClickListener {

    private final String TAG = VmContinueActivity.class.getSimpleName();

    //请求的code
    private final int REQUEST_ORDER_MSG= 1;
    /**
     * Must differ from REQUEST_ORDER_MSG, because onRestComplete uses the request id to route each
     * reply to its branch.
     */
    private final int REQUEST_PAYMENT=2;

    private TextView mShowCompanyName;
    private TextView mShowNickname;
    private TextView mShowPhone;

    private ListView listView;
    private TextView showTips;

    private SwitchCompat checkboxInvoice;

    private EditText inputMail;
    private ScrollView scrollView;

    private TextView showMoney;
    private TextView mTvBuy;
    private TextView selectAll;
    private ContinueAdapter continueAdapter;
    /**
     * Backing list shared with ContinueAdapter. On load it is cleared and refilled in place, so
     * the adapter keeps the same reference. Each item carries its own enable and select flags.
     */
    private ArrayList<ContinueConfAccount> dataList=new ArrayList<>();

    //默认小额每人298
    private int smallPiecePrice=298;
    //默认大额每人358
    private int bigPiecePrice=358;
    //续费时间是一年
    private int useTimeCount=12;
    /**
     * Compared with divideCount to choose the per-account rate: at or above divideCount the
     * smaller price applies. Select-all and row clicks recompute it, and the buy click reads
     * whatever value the last of those left.
     */
    int effectiveNum=0;
    //默认小额判定总数五个人
    private int divideCount=5;

    private UserInfo userInfo;
    /**
     * Total last shown on screen; the buy click works out its own local total and does not read
     * this field.
     */
    private float money=0f;


    /**
     * Starts the screen with no extras; all data comes from the stored user info and the
     * enterprise constants.
     */
    public static void actionActivity(Context context){
        Intent intent=new Intent(context,VmContinueActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_conitinue);

        // Registered first so a pay-success broadcast is handled for the whole life of the
        // activity; onDestroy unregisters it.
        initReceiver();
        initView();
        initListener();
        initData();
    }


    private void initView(){
        mShowCompanyName= (TextView) findViewById(R.id.tv_companyname);
        mShowNickname= (TextView) findViewById(R.id.tv_nickname);
        mShowPhone= (TextView) findViewById(R.id.tv_phone);
        showTips= (TextView) findViewById(R.id.tv_tips);
        listView= (ListView) findViewById(R.id.listView);
        selectAll= (TextView) findViewById(R.id.tv_selectAll);
        checkboxInvoice= (SwitchCompat) findViewById(R.id.checkbox_invoice);
        inputMail= (EditText) findViewById(R.id.inputMail);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        showMoney= (TextView) findViewById(R.id.tv_money);
        mTvBuy= (TextView) findViewById(R.id.tv_buy);

        String string=getString(R.string.meeting_continue_tips0);
        SpannableString spannableString = new SpannableString(string);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DeviceUtils.call(VmContinueActivity.this,getString(R.string.meeting_buyaccount_phone));
            }
        };
        // The last 10 characters of the tip become a tappable, theme-coloured span that dials the
        // purchase phone number; for a 30-character tip the span covers characters 20 to 29.
        spannableString.setSpan(clickableSpan, string.length()-10, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sdk_text_color_theme)), string.length()-10, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showTips.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpan.
        showTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener(){
        // The three click targets share one MildClickListener, which branches on the view id.
        selectAll.setOnClickListener(mMildClickListener);
        checkboxInvoice.setOnClickListener(mMildClickListener);
        listView.setOnItemClickListener(this);
        mTvBuy.setOnClickListener(mMildClickListener);
    }

    private void initData(){
        // The adapter is attached before the user check, so the empty list is set up even when
        // there is no user info; in that case nothing is loaded.
        continueAdapter=new ContinueAdapter(this,dataList);
        listView.setAdapter(continueAdapter);
        userInfo=VmUserInfo.get(this);
        if(userInfo==null){
            return;
        }

        mShowNickname.setText(userInfo.getNickName()==null? " ":userInfo.getNickName());

        if(CollectionUtils.isNotEmpty(userInfo.getPhones())){
            mShowPhone.setText(userInfo.getPhones().get(0));
        }

        mShowCompanyName.setText(VideoConfConstant.ENTITY_CONTEXT_DISPLAY);
        // true shows the progress dialog, which onRestComplete or onRestError later hides.
        loadOrderMsg(true);
    }

    private BroadcastReceiver mPaySuccessReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing after opening the success page removes this screen from the back stack.
            VmBuysuccessActivity.actionActivity(VmContinueActivity.this,1);
            VmContinueActivity.this.finish();
        }
    };

    private void initReceiver(){
        LocalBroadcastManager.getInstance(VmContinueActivity.this).registerReceiver(mPaySuccessReceiver, new IntentFilter(VideoConfAction.EH_LOCAL_ACTION_PAY_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        // Pairs with initReceiver, so the local broadcast manager drops this activity's receiver
        // before the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    private void loadOrderMsg(boolean isShowDialog){
        if(isShowDialog){
            showProgress();
        }
        ListEnterpriseVideoConfAccountCommand cmd =new ListEnterpriseVideoConfAccountCommand();
        // The account list is scoped to the enterprise id held in VideoConfConstant.
        cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
        ListEnterpriseVideoConfAccountRequest request=new ListEnterpriseVideoConfAccountRequest(this,cmd);
        request.setId(REQUEST_ORDER_MSG);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(),this);
    }

    /**
     * Builds the renewal order from the enterprise, the contact nickname and first phone, buy
     * channel 1, the amount, the invoice flag, the month count and the chosen account ids. It
     * returns without sending when there is no user info.
     */
    private void payment(ArrayList<Long> accountIds,int months,float amount,byte isNeedInvoice,String mailAddress){
        if(userInfo==null){
            return;
        }
        UpdateConfAccountPeriodCommand cmd=new UpdateConfAccountPeriodCommand();
        cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
        cmd.setEnterpriseName(VideoConfConstant.ENTITY_CONTEXT_DISPLAY==null?" ":VideoConfConstant.ENTITY_CONTEXT_DISPLAY);
        cmd.setContactor(userInfo.getNickName());
        if(userInfo.getPhones()!=null&&userInfo.getPhones().size()>0){
            cmd.setMobile(userInfo.getPhones().get(0));
        }
        cmd.setBuyChannel((byte) 1);
        // new BigDecimal(float) keeps the float's exact binary value, so the value is rounded
        // half-up to 2 decimals; for example 10728.0 becomes 10728.00.
        cmd.setAmount(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        byte temp=isNeedInvoice;

        cmd.setInvoiceFlag(temp);
        cmd.setMonths(months);
        cmd.setAccountIds(accountIds);
        // The mail address is set only when one is given, and the buy click passes one only when
        // the invoice switch is on.
        if(mailAddress!=null){
            cmd.setMailAddress(mailAddress);
        }
        UpdateConfAccountPeriodRequest request=new UpdateConfAccountPeriodRequest(this,cmd);
        request.setId(REQUEST_PAYMENT);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(),this);
    }

    /**
     * Builds a router query from the order's fields and opens the payment choice page. A null
     * timestamp or random number is written as 0, and a null order does nothing.
     */
    private void gotoPayModeChoosen(String orderType,ConfAccountOrderDTO confAccountOrderDTO){
        if(confAccountOrderDTO ==null){
            return;
        }
        StringBuilder sb=new StringBuilder();
        sb.append("zl://payment/choose?")
                .append("orderType=").append(orderType).append("&")
                .append("subject=").append(confAccountOrderDTO.getName()).append("&")
                .append("body=").append(confAccountOrderDTO.getDescription()).append("&")
                .append("totalFee=").append(confAccountOrderDTO.getAmount().toString()).append("&")
                .append("orderNo=").append(confAccountOrderDTO.getBillId()).append("&")
                .append("signature=").append(confAccountOrderDTO.getSignature()).append("&")
                .append("appKey=").append(confAccountOrderDTO.getAppKey()).append("&")
                .append("timestamp=").append(confAccountOrderDTO.getTimestamp()==null?0:confAccountOrderDTO.getTimestamp()).append("&")
                .append("randomNum=").append(confAccountOrderDTO.getRandomNum()==null?0:confAccountOrderDTO.getRandomNum());
        // Only notFound reacts, by showing a toast; the other router callbacks do nothing.
        Router.open(VmContinueActivity.this, sb.toString(), new RouterCallback() {
            @Override
            public void notFound(Context context, Uri uri) {
                ToastManager.show(context, "\u672a\u627e\u5230\u76f8\u5173\u9875\u9762");
            }

            @Override
            public void beforeOpen(Context context, Uri uri) {

            }

            @Override
            public void afterOpen(Context context, Uri uri) {

            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {

            }
        });
    }



    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()){
            case REQUEST_ORDER_MSG:
                // The dialog is hidden before the null check, so a null reply still clears it.
                hideProgress();
                if(response==null){
                    return false;
                }
                ListEnterpriseVideoConfAccountResponse theResponse=((ListVideoConfAccountByEnterpriseIdRestResponse)response).getResponse();
                if(theResponse!=null){
                    List<ConfAccountDTO> tempList = theResponse.getConfAccounts();
                    // An empty or missing account list leaves the rows already shown unchanged.
                    if (CollectionUtils.isNotEmpty(tempList)) {
                        dataList.clear();
                        int count=tempList.size();
                        for (int i = 0; i < count; i++) {
                            ContinueConfAccount continueConfAccount=new ContinueConfAccount();
                            continueConfAccount.setIsSelect(false);
                            // Accounts whose category capacity byte is 2 are listed but disabled,
                            // so select-all, row clicks and the buy total all skip them. Every row
                            // starts unselected.
                            if(tempList.get(i).getCategory().getConfCapacity().byteValue()== 2){
                                continueConfAccount.setEnable(false);
                            }else {
                                continueConfAccount.setEnable(true);
                            }
                            continueConfAccount.setConfAccountDTO(tempList.get(i));
                            dataList.add(continueConfAccount);
                        }
                        continueAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case REQUEST_PAYMENT:
                // A null order reply hides the dialog and reports the response as not handled.
                if(response==null){
                    hideProgress();
                    return false;
                }
                ConfAccountOrderDTO confAccountOrderDTO=((UpdateConfAccountPeriodRestResponse)response).getResponse();
                if(confAccountOrderDTO!=null){
                    // A non-null order goes straight to the payment choice page with the DIANSHANG
                    // order type code.
                    gotoPayModeChoosen(VideoConfPayConstant.OrderType.DIANSHANG.getCode(),confAccountOrderDTO);
                }
                break;
        }

        // Both known ids end here with true, and so does any other id, since neither case matches
        // it.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Any failed request hides the progress dialog and reports the error as not handled.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }


    private MildClickListener mMildClickListener=new MildClickListener() {
        @Override
        public void onMildClick(View view) {
            // Prices every enabled, selected row at the rate set by the current effectiveNum, so
            // all rows get one rate. For example, 3 rows with effectiveNum at 5 give 3 × 298 =
            // 894.
            if(view.getId()==R.id.tv_buy){
                ArrayList<Long> accountList=new ArrayList();
                float allPiecePrice=0;
                int count=dataList.size();
                for (int i = 0; i < count; i++) {
                    if(dataList.get(i).isEnable()&&dataList.get(i).isSelect()){
                        accountList.add(dataList.get(i).getConfAccountDTO().getId());

                        if(effectiveNum>=divideCount){
                            allPiecePrice=allPiecePrice+smallPiecePrice;
                        }else {
                            allPiecePrice=allPiecePrice+bigPiecePrice;
                        }
                    }
                }

                if(accountList.size()>0 ){
                    // Total for the renewal months: 894 × 12 = 10728 in that example, rounded to 2
                    // decimals before it is sent.
                    float money=allPiecePrice*useTimeCount;
                    boolean isCheckInvoice=checkboxInvoice.isChecked();
                    // With the invoice switch on, a non-empty trimmed mail address is required;
                    // without one a toast asks for it and nothing is sent. The flag byte is 1 in
                    // this branch and 0 in the other.
                    if(isCheckInvoice){
                        String mailAddress=inputMail.getText().toString().trim();
                        if(!StringUtils.isEmpty(mailAddress)){
                            payment(accountList,useTimeCount, MathUtils.floatDigitsAfterPoint(money,2),checkboxInvoice.isChecked()?(byte)1:(byte)0,mailAddress);
                        }else {
                            ToastManager.show(VmContinueActivity.this,getString(R.string.meeting_buyaccount_tips3));
                        }
                    }else {
                        payment(accountList,useTimeCount, MathUtils.floatDigitsAfterPoint(money,2),checkboxInvoice.isChecked()?(byte)1:(byte)0,null);
                    }
                }else {
                    // No enabled row is selected, so only a toast is shown.
                    ToastManager.show(VmContinueActivity.this,getString(R.string.meeting_continue_tips1));
                }

            }else if(view.getId()==R.id.tv_selectAll){
                // The label text sets the mode: while it reads select-all, enabled rows get
                // selected; otherwise all enabled rows are cleared.
                String string=selectAll.getText().toString();
                effectiveNum=0;

                //计算所有的总额
                float allPartPrice=0;
                if(string.equals(getString(R.string.meeting_continue_selectall))){
                    int len=dataList.size();
                    for (int i = 0; i < len; i++) {
                        if(dataList.get(i).isEnable()){
                            dataList.get(i).setIsSelect(true);
                            // effectiveNum counts enabled rows whose valid flag is 1 or 2 and is
                            // checked row by row inside the loop, so the rate can change partway
                            // through. With divideCount at 5, rows before the fifth such account
                            // are priced 358, and rows from it on are priced 298.
                            if(dataList.get(i).getConfAccountDTO().getValidFlag().byteValue()==1 ||
                                    dataList.get(i).getConfAccountDTO().getValidFlag().byteValue()==2){
                                effectiveNum++;
                            }

                            if(effectiveNum>=divideCount){
                                allPartPrice=allPartPrice+smallPiecePrice;
                            }else {
                                allPartPrice=allPartPrice+bigPiecePrice;
                            }
                        }
                    }
                    continueAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.meeting_continue_cancelall);
                    // For example, 6 rows that all have valid flag 1 give 4 × 358 + 2 × 298 =
                    // 2028, and 2028 × 12 = 24336.
                    money=useTimeCount*allPartPrice;
                    showMoney.setText(getString(R.string.meeting_buyaccount_amout,money));
                }else {
                    // Clearing touches only enabled rows, since disabled rows can never be
                    // selected.
                    effectiveNum=0;
                    int len=dataList.size();
                    for (int i = 0; i < len; i++) {
                        if(dataList.get(i).isEnable()){
                            dataList.get(i).setIsSelect(false);
                        }
                    }
                    continueAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.meeting_continue_selectall);
                    showMoney.setText(getString(R.string.meeting_buyaccount_amout,0f));
                }
            }else if(view.getId()==R.id.checkbox_invoice){
                // Showing the mail field also scrolls the page to the bottom so the field comes
                // into view.
                if(((CompoundButton)view).isChecked()){
                   inputMail.setVisibility(View.VISIBLE);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }else {
                    inputMail.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Clicks on disabled rows are ignored.
        if(dataList.get(position).isEnable()){
            if(dataList.get(position).isSelect()){
                dataList.get(position).setIsSelect(false);
            }else {
                dataList.get(position).setIsSelect(true);
            }
            continueAdapter.notifyDataSetChanged();

            //设置全选
            int selectCount=0;
            int unselectCount=0;
            // The recount covers enabled rows only. effectiveNum includes every selected row plus
            // every unselected row whose valid flag is 1 or 2, which is not the rule select-all
            // uses.
            effectiveNum=0;
            int count=dataList.size();
            for (int i = 0; i < count; i++) {
                if(dataList.get(i).isEnable()){
                    if(dataList.get(i).isSelect()){
                        selectCount++;
                    }else {
                        unselectCount++;
                    }

                    if(dataList.get(i).isSelect()||dataList.get(i).getConfAccountDTO().getValidFlag().byteValue()== 1|| dataList.get(i).getConfAccountDTO().getValidFlag().byteValue()==2){
                        effectiveNum++;
                    }
                }
            }
            // Both counts cover enabled rows but are compared with the full list size, so the
            // label changes only when every row is enabled and the rows are all selected or all
            // unselected; otherwise it keeps its text.
            if(selectCount==count){
                selectAll.setText(R.string.meeting_continue_cancelall);
            }
            if(unselectCount==count){
                selectAll.setText(R.string.meeting_continue_selectall);
            }
            // One rate applies to every selected row. For example, 3 selected rows with
            // effectiveNum at 5 give 298 × 12 × 3 = 10728; with effectiveNum at 4 they give 358 ×
            // 12 × 3 = 12888.
            if(effectiveNum>=divideCount){
                money=smallPiecePrice*useTimeCount*selectCount;
            }else {
                money=bigPiecePrice*useTimeCount*selectCount;
            }
            showMoney.setText(getString(R.string.meeting_buyaccount_amout,money));
        }
    }

}
