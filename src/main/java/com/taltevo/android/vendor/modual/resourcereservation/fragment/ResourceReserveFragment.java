/*
 * Shows a rental site's availability as a grid in a ScheduleView, lets the user pick slots and a
 * booking count, prices the pick and submits it as a rental bill. The site is parsed from a JSON
 * argument, and its rental type and flags decide how rows, columns and selection rules work. The
 * grid labels are built locally first; server responses, routed back by request id, then place the
 * bookable cells into a shared key-to-event map. Taps toggle cells between idle and active, which
 * keeps the ordered selection list, the selected-rule map, the bill records, the count limit and
 * the total price in step. Picking a new date clears all of that state, rebuilds the labels and
 * loads again.
 */
package com.taltevo.android.vendor.modual.resourcereservation.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.schedule.IScheduleLoader;
import com.taltevo.android.sdk.widget.schedule.ScheduleUtils;
import com.taltevo.android.sdk.widget.schedule.ScheduleView;
import com.taltevo.android.sdk.widget.schedule.model.IndexHeader;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;
import com.taltevo.android.tools.DoubleUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.RentalUtils;
import com.taltevo.android.vendor.modual.resourcereservation.ResourceReserveHandler;
import com.taltevo.android.vendor.modual.resourcereservation.activity.OrderConfirmActivity;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.AddRentalBillRestResponse;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteDayStatusResponse;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteDayStatusRestResponse;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteMonthStatusResponse;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteMonthStatusRestResponse;
import com.taltevo.rest.rentalv2.FindRentalSiteMonthStatusCommandResponse;
import com.taltevo.rest.rentalv2.FindRentalSiteMonthStatusRestResponse;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommandResponse;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusRestResponse;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.RentalBillRuleDTO;
import com.taltevo.rest.rentalv2.RentalSiteDTO;
import com.taltevo.rest.rentalv2.RentalSiteDayRulesDTO;
import com.taltevo.rest.rentalv2.RentalSiteNumberDayRulesDTO;
import com.taltevo.rest.rentalv2.RentalSiteNumberRuleDTO;
import com.taltevo.rest.rentalv2.RentalSiteRulesDTO;
import com.taltevo.rest.rentalv2.RentalType;
import com.taltevo.rest.rentalv2.admin.DiscountType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as the grid's data source (IScheduleLoader) and as the handler for its cell taps and header
 * switcher. The date picker's result also comes back here.
 */
public class ResourceReserveFragment extends BaseFragment implements ScheduleView.EventClickListener, ScheduleView.SwithcerClickListener, IScheduleLoader, DatePickerDialog.OnDateSetListener {

    private static final String TAG = ResourceReserveFragment.class.getSimpleName();

    private static final String KEY_EXTRAS = "key_extras";
    private static final String KEY_RESOURCE_TYPE_ID = "key_resource_type_id";
    private static final String KEY_PAY_MODE = "key_pay_mode";

    /**
     * Formats the total with at most two decimals and no trailing zeros, so 160.0 prints as "160"
     * and 12.5 as "12.5".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    /**
     * These three formats build every row and column label and the lookup strings for server
     * rules, so both sides go through the same pattern and locale and plain string equality can
     * match them.
     */
    private static final SimpleDateFormat FORMAT_MMDD_WEEKDAY = new SimpleDateFormat("MM-dd EEEE", Locale.CHINA);
    private static final SimpleDateFormat FORMAT_MMDD = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static final SimpleDateFormat FORMAT_HHMM = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Read from the application context when the class loads, so the application context must
     * exist before this class is first used.
     */
    private static final String DEFAULT_RESOURCE_NAME = TaltevoApp.getContext().getString(R.string.resource_reservation_default_name);

    EditText etChooseCount;
    /**
     * 预定次数
     */
    long selectedCount;

    private LinearLayout mNextStepContainer;
    SubmitButton mBtnNextStep;

    private RelativeLayout mChooseCountContainer;
    private TextView tvResidueCount;
    private ImageView ivCountDecrease;
    private ImageView ivCountIncrease;
    private ViewStub mViewStub;
    private TextView tvDiscount;
    private TextView tvTotalPrice;
    private String mContextDisplay = "";
    private ScheduleView mScheduleView;

    /**
     * Row labels the grid draws, keyed by row index starting at 0.
     */
    private SparseArray<String> mIndexArray = new SparseArray<>();
    /**
     * Day groupings of rows for the half-day layouts, keyed by day position; stays empty for the
     * other types.
     */
    private SparseArray<IndexHeader> mIndexHeaderArray = new SparseArray<>();
    /**
     * Column labels keyed by column index; the grid is not drawn while this is empty.
     */
    private SparseArray<String> mColumnArray = new SparseArray<>();

    /**
     * The day each date column or row stands for, keyed by the same index; it is filled once per
     * initScheduleData call and read by the day and half-day layouts.
     */
    private SparseArray<Calendar> mCurrentCalendar = new SparseArray<>();

    /**
     * All grid cells keyed by ScheduleUtils.generateKey(row, column). The grid reads this same
     * instance, so entries put here show up on the next notifyDataChanged.
     */
    private HashMap<String, ScheduleEvent> mScheduleMap = new HashMap<>();
    /**
     * Selected events. In the range mode they are kept in time order, so index 0 is the range
     * start and the last element is its end.
     */
    ArrayList<ScheduleEvent> mScheduleEvents = new ArrayList<>();
    /**
     *  records
     */
    HashMap<Long, RentalBillRuleDTO> mRulesMap = new HashMap<>();
    /**
     * Copy of mRulesMap's values, refilled just before each submit and passed to addRentalBill.
     */
    List<RentalBillRuleDTO> mRules = new ArrayList<>();

    /**
     * Rules of the selected cells, keyed by event id and parsed from each event's jsonTag; it
     * feeds the price, the discount and the count limit.
     */
    private HashMap<Long, RentalSiteRulesDTO> mSelectedSiteRuleMap = new HashMap<>();

    private double mFullPrice;
    private double mCutPrice;
    private double totalPrice = 0;
    /**
     * Row labels in row order, kept in step with mIndexArray so that indexOf on a formatted rule
     * label gives the row for a server rule.
     */
    private ArrayList<String> mArray = new ArrayList<>();
    RentalSiteDTO rentalSiteDTO;
    RentalSiteRulesDTO rentalSiteRulesDTO;
    private byte rentalType;
    private byte autoAssign;
    private byte exclusiveFlag;
    private byte multiTimeInterval;
    private byte multiUnit;
    private String mRemark;
    private long rentalSiteId;
    /**
     * Upper limit for the booking count: the smallest remaining count among the selected rules, or
     * 1 when none of them gives a count.
     */
    long maxCount = 0;

    ResourceReserveHandler mResourceReserveHandler;

    private DatePickerDialog datePickerDialog;
    private Long resourceTypeId;
    private Byte payMode;

    /**
     * The date being viewed. It starts at now, is moved only by onDateSet, and sets which week or
     * month is loaded and which row or column counts as "today".
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Row and column handed to scrollTo; each layout pass sets them to one more than the matching
     * label's index.
     */
    private int mDefaultShowRow = 1;
    private int mDefaultShowColumn = 1;

    public ResourceReserveFragment() {
        super();
    }

    /**
     * Packs the three values into the arguments; parseArgument reads them back. extras must be the
     * JSON of a RentalSiteDTO.
     */
    public static Fragment newInstance(String extras, Long resourceTypeId, Byte payMode) {
        Fragment fragment = new ResourceReserveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EXTRAS, extras);
        bundle.putLong(KEY_RESOURCE_TYPE_ID, resourceTypeId);
        bundle.putByte(KEY_PAY_MODE, payMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so the rental flags are set by the time initView and initData
        // read them.
        parseArgument();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_reserve, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The handler must exist before loadDataFromRemote, which goes through it.
        initHandler();

        // initData sets the count field to "0" before initListener attaches the text watcher, so
        // that first text does not start a count update.
        initData();

        initListener();

        // load data first time
        loadDataFromRemote();
    }

    /**
     * Copies the site's flags and prices into primitive fields. A flag the server leaves null
     * stays 0, which the rest of the code reads as "off" or as the zero code.
     */
    private void parseArgument() {
        resourceTypeId = getArguments().getLong(KEY_RESOURCE_TYPE_ID);
        String extras = getArguments().getString(KEY_EXTRAS);
        payMode = getArguments().getByte(KEY_PAY_MODE, (byte) 0);
        rentalSiteDTO = GsonHelper.fromJson(extras, RentalSiteDTO.class);
        rentalSiteId = rentalSiteDTO.getRentalSiteId();
        mRemark = rentalSiteDTO.getNotice();

        if (rentalSiteDTO.getRentalType() != null) {
            rentalType = rentalSiteDTO.getRentalType();
        }

        if (rentalSiteDTO.getAutoAssign() != null) {
            autoAssign = rentalSiteDTO.getAutoAssign();
        }

        if (rentalSiteDTO.getExclusiveFlag() != null) {
            exclusiveFlag = rentalSiteDTO.getExclusiveFlag();
        }

        if (rentalSiteDTO.getMultiTimeInterval() != null) {
            multiTimeInterval = rentalSiteDTO.getMultiTimeInterval();
        }

        if (rentalSiteDTO.getMultiUnit() != null) {
            multiUnit = rentalSiteDTO.getMultiUnit();
        }

        if (rentalSiteDTO.getFullPrice() != null) {
            mFullPrice = rentalSiteDTO.getFullPrice().doubleValue();
        }

        if (rentalSiteDTO.getCutPrice() != null) {
            mCutPrice = rentalSiteDTO.getCutPrice().doubleValue();
        }
    }

    private void initView(View view) {

        mNextStepContainer = (LinearLayout) view.findViewById(R.id.next_step_container);
        mChooseCountContainer = (RelativeLayout) view.findViewById(R.id.choose_count_container);
        mScheduleView = (ScheduleView) view.findViewById(R.id.schedule_view);
        mScheduleView.setEmptyDisplay(getString(R.string.resource_reservation_status_unavailable));

        mViewStub = (ViewStub) view.findViewById(R.id.view_stub);
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mBtnNextStep = (SubmitButton) view.findViewById(R.id.btn_next_step);

        tvResidueCount = (TextView) view.findViewById(R.id.tv_residue_count);
        etChooseCount = (EditText) view.findViewById(R.id.et_choose_count);
        etChooseCount.clearFocus();
        ivCountDecrease = (ImageView) view.findViewById(R.id.iv_count_decrease);
        ivCountIncrease = (ImageView) view.findViewById(R.id.iv_count_increase);
    }

    private void initHandler() {
        // All network traffic goes through this handler: requests run through the fragment's
        // executeRequest, and every completed response comes back to onRequestComplete.
        mResourceReserveHandler = new ResourceReserveHandler(getActivity()) {
            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void requestComplete(RestRequestBase request, RestResponseBase response) {
                ResourceReserveFragment.this.onRequestComplete(request, response);
            }

            @Override
            public void requestError(RestRequestBase request, int errCode, String errDesc) {
                // Any failed request puts the submit button back to state 1, the same state a
                // successful bill response sets.
                mBtnNextStep.updateState(1);
            }
        };
    }

    private void initData() {
        if (!Utils.isNullString(rentalSiteDTO.getSiteName())) {
            setTitle(rentalSiteDTO.getSiteName());
        }

        // The count chooser shows only for a shared site with no auto-assign and multiTimeInterval
        // of 1; every other mix hides it and the count stays as the tap handlers set it.
        if (exclusiveFlag != 0) {
            //独占场所，不需要选择预约次数
            mChooseCountContainer.setVisibility(View.GONE);
        } else {
            if (autoAssign != 0) {
                //该资源不需要选择具体场地号，不需要选择预约次数
                mChooseCountContainer.setVisibility(View.GONE);
            } else {
                if (multiTimeInterval == 1) {
                    //需要选择时间区间，需要选择预约次数
                    mChooseCountContainer.setVisibility(View.VISIBLE);
                    tvResidueCount.setVisibility(View.GONE);
                    etChooseCount.setText("0");
                    // Keeps the cursor after the digits so typing adds to the end.
                    etChooseCount.setSelection(etChooseCount.getText().length());
                } else {
                    //不需要选择时间区间，不需要选择预约次数
                    mChooseCountContainer.setVisibility(View.GONE);
                }
            }
        }

        // Only the two known discount types get a banner. The same type later decides the price
        // cut in addDiscountToTotalPrice.
        if (rentalSiteDTO.getDiscountType() != null) {

            byte discountType = rentalSiteDTO.getDiscountType();
            DiscountType type = DiscountType.fromCode(discountType);

            switch (type) {
                case FULLMONEYCUT:
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(getString(R.string.rental_site_discount_full_money_cut, rentalSiteDTO.getFullPrice(), rentalSiteDTO.getCutPrice()));
                    break;
                case FULLDAYCUT:
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(getString(R.string.rental_site_discount_full_day_cut, rentalSiteDTO.getCutPrice()));
                    break;
                default:
                    tvDiscount.setVisibility(View.GONE);
                    break;
            }
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        //initial 0 total price
        updateTotalPrice("0");

        if (!Utils.isNullString(mRemark)) {
            // A ViewStub can be inflated only once; this is its only call, made from initData.
            View view = mViewStub.inflate();
            TextView remarkView = (TextView) view.findViewById(R.id.tv_remark);
            remarkView.setText(mRemark);
        }

        initScheduleData();
    }

    //on price updating
    private void updateTotalPrice(String price) {
        tvTotalPrice.setText(getString(R.string.reserve_price, price));
    }

    /**
     * Builds all labels from mCalendar alone, before any server data arrives. The first switch
     * picks the dates, and the second turns them into rows and columns for the rental type.
     */
    private void initScheduleData() {
        mColumnArray.clear();
        mCurrentCalendar.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCalendar.getTime());

        switch (RentalType.fromCode(rentalType)) {
            // Reached for every type not listed below, HOUR among them: seven columns, one per day
            // of the week that holds mCalendar.
            default:
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

                int offset;
                if (weekDay == Calendar.SUNDAY) {
                    offset = -1;
                } else {
                    offset = -weekDay;
                }

                // Both offsets land on the Saturday before the week, and the loop adds a day
                // before each column, so the columns run Sunday to Saturday. Example: on a
                // Wednesday (DAY_OF_WEEK 4) the offset is -4, to the previous Saturday, and column
                // 0 is the Sunday after it.
                calendar.add(Calendar.DATE, offset);
                for (int i = 0; i < 7; i++) {
                    calendar.add(Calendar.DATE, 1);
                    mColumnArray.put(i, FORMAT_MMDD_WEEKDAY.format(calendar.getTimeInMillis()));
                    mCurrentCalendar.put(i, (Calendar) calendar.clone());
                }
                break;
            case DAY:
            case HALFDAY:
            case THREETIMEADAY:
                // One entry per day of mCalendar's month; getActualMaximum is read after moving to
                // day 1, so a 30-day month gives indices 0 to 29.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < daysOfMonth; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                    mColumnArray.put(i, FORMAT_MMDD_WEEKDAY.format(calendar.getTimeInMillis()));
                    mCurrentCalendar.put(i, (Calendar) calendar.clone());
                }
                break;
        }

        // A placeholder entry so that isEmpty does not see an empty map and the labels are drawn
        // before the server cells arrive. onEventClick ignores the empty key.
        mScheduleMap.put("", null);

        //顶部表头，绘制星期和时间
        switch (RentalType.fromCode(rentalType)) {
            // DAY grid: a single column named after the resource, and one row per day of the
            // month.
            case DAY:
                //顶部固定资源名称
                mColumnArray.clear();
                mColumnArray.put(0, DEFAULT_RESOURCE_NAME);

                //左侧填充日期，用于绘图
                if (mCurrentCalendar != null) {
                    mIndexArray.clear();
                    mArray.clear();

                    for (int i = 0, size = mCurrentCalendar.size(); i < size; i++) {
                        Calendar dayCalendar = mCurrentCalendar.get(i);
                        mIndexArray.put(i, FORMAT_MMDD_WEEKDAY.format(dayCalendar.getTime()));
                        mArray.add(i, FORMAT_MMDD_WEEKDAY.format(dayCalendar.getTime()));
                    }
                }
                initColumnForDayLayout();
                break;
            case HALFDAY:
            case THREETIMEADAY:
                //顶部固定资源名称
                mColumnArray.clear();
                mColumnArray.put(0, DEFAULT_RESOURCE_NAME);

                // Each day is split into the parts generateSeparateDayPath returns. Every part is
                // its own row, so with two parts day i fills rows 2i and 2i+1.
                String[] dayPath = RentalUtils.generateSeparateDayPath(rentalType);
                int dayPathLength = dayPath.length;

                //左侧填充日期，用于绘图
                if (mCurrentCalendar != null) {
                    mIndexHeaderArray.clear();
                    mIndexArray.clear();
                    mArray.clear();
                    int index = 0;

                    for (int i = 0, size = mCurrentCalendar.size(); i < size; i++) {
                        Calendar dayCalendar = mCurrentCalendar.get(i);
                        // Groups each day's dayPathLength rows under one day header; index is the
                        // first row of that day.
                        mIndexHeaderArray.put(i, new IndexHeader(i, index, dayPathLength, FORMAT_MMDD_WEEKDAY.format(dayCalendar.getTimeInMillis())));

                        for (int m = 0; m < dayPathLength; m++) {
                            mIndexArray.put(i * dayPathLength + m, dayPath[m]);//按顺序加入
                            // The lookup label is "MM-dd part", the same shape layoutCellByHalfDay
                            // builds from a rule's date and generateAmPmDescription.
                            mArray.add(i * dayPathLength + m, FORMAT_MMDD.format(dayCalendar.getTime()) + " " + dayPath[m]);
                        }
                        index = index + dayPathLength;
                    }
                }
                initColumnForHalfDayLayout();
                break;
            case HOUR:
                // HOUR grid: rows are the time slots made from the site's day begin, end and step,
                // and the week columns from the first switch stay.
                String[] hours = RentalUtils.generateHourArray(rentalSiteDTO.getDayBeginTime(), rentalSiteDTO.getDayEndTime(), rentalSiteDTO.getTimeStep());

                mIndexArray.clear();
                mArray.clear();
                for (int i = 0, length = hours.length; i < length; i++) {
                    mIndexArray.put(i, hours[i]);
                    mArray.add(i, hours[i]);
                }

                initColumnForHourLayout();
                break;
            default:
                break;
        }

        // Draws only when rows, columns and the cell map are all non-empty.
        notifyScheduleViewDataChange();
    }

    private void initListener() {
        mScheduleView.setEventClickListener(this);
        mScheduleView.setSwithcerClickListener(this);
        mScheduleView.setScheduleLoader(this);
        // All three controls share one click listener that branches on the view id.
        mBtnNextStep.setOnClickListener(mMildClickListener);
        ivCountDecrease.setOnClickListener(mMildClickListener);
        ivCountIncrease.setOnClickListener(mMildClickListener);
        etChooseCount.addTextChangedListener(textWatcher);
    }

    /**
     * Reads the current count from the text field, with empty text counted as 0, so the buttons
     * work from what the user typed.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            String strCount = etChooseCount.getText().toString();
            long count = 0;
            if (Utils.isNullString(strCount)) {
                count = 0;
            } else {
                count = Long.parseLong(strCount);
            }
            switch (v.getId()) {
                case R.id.iv_count_decrease:
                    // The buttons do nothing until a slot is selected; the check shows the toast
                    // itself.
                    if (!checkScheduleEventSelected()) {
                        return;
                    }
                    count--;
                    if (count <= 0) {
                        count = 0;
                    }
                    updateChooseCount(rentalSiteRulesDTO, count);
                    break;
                case R.id.iv_count_increase:
                    if (!checkScheduleEventSelected()) {
                        return;
                    }
                    count++;
                    // Clamped to maxCount. Example: with maxCount 3 and the field at 3, another
                    // tap still gives 3.
                    if (count > maxCount) {
                        count = maxCount;
                    }
                    updateChooseCount(rentalSiteRulesDTO, count);
                    break;
                case R.id.btn_next_step:
                    //discount
                    calculateTotalPrice(selectedCount);

                    if (CollectionUtils.isEmpty(mScheduleEvents)) {
                        ToastManager.showToastShort(getContext(), R.string.resource_reservation_blank_time);
                        return;
                    }

                    // The payload is rebuilt from the map each time, so records removed on
                    // deselection are not sent.
                    mRules.clear();
                    mRules.addAll(mRulesMap.values());
                    // The button stays in state 2 until onRequestComplete handles the bill
                    // response or requestError runs.
                    mBtnNextStep.updateState(2);
                    mResourceReserveHandler.addRentalBill(rentalSiteDTO.getRentalSiteId(), mRules);
                    break;
            }
        }
    };

    /**
     * @return true:通过验证
     * false:未通过验证
     */
    final boolean checkScheduleEventSelected() {
        if (CollectionUtils.isEmpty(mScheduleEvents)) {
            ToastManager.showToastShort(getContext(), R.string.resource_reservation_blank_time);
            return false;
        }
        return true;
    }

    /**
     * Single path that changes the count: it stores the count, shows it, records the rule,
     * refreshes the remaining count and recomputes and shows the price. Callers clamp count; this
     * method does not.
     */
    final void updateChooseCount(RentalSiteRulesDTO rule, long count) {
        selectedCount = count;
        //edittext
        if (etChooseCount != null) {
            // setText fires the text watcher, which calls back into this method. The watcher stops
            // when the number is unchanged, so the loop ends after one extra pass at most.
            etChooseCount.setText(String.valueOf(count));
            etChooseCount.setSelection(etChooseCount.getText().length());
        }
        //record
        if (rule != null && rule.getId() != null && !mRulesMap.containsKey(rule.getId())) {
            RentalBillRuleDTO record = new RentalBillRuleDTO();
            record.setRuleId(rule.getId());
            mRulesMap.put(record.getRuleId(), record);
        }

        tvResidueCount.setVisibility(mRulesMap == null || mRulesMap.size() == 0 ? View.GONE : View.VISIBLE);
        // Remaining = maxCount - count; for example, maxCount 5 with count 2 shows 3.
        tvResidueCount.setText(getString(R.string.resource_reservation_remain_count, String.valueOf(maxCount - count)));

        //also calculate total price
        calculateTotalPrice(count);
        updateTotalPrice(DECIMAL_FORMAT.format(totalPrice));
    }

    /**
     * Keeps typed counts within 0..maxCount and turns them into count updates. beforeCount holds
     * the value before the edit so that echoes from setText can be told apart.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        long beforeCount = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            String strCount = charSequence.toString();
            if (Utils.isNullString(strCount)) {
                strCount = "0";
            }
            // Non-empty text is parsed with Long.parseLong.
            beforeCount = Long.parseLong(strCount);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String strCount = editable.toString();
            if (Utils.isNullString(strCount)) {
                strCount = "0";
            }
            long afterCount = Long.parseLong(strCount);
            // Clearing the field resets the count to 0 right away, which writes "0" back into the
            // field.
            if (Utils.isNullString(editable.toString())) {
                updateChooseCount(rentalSiteRulesDTO, 0);
            }
            // Equal numbers mean nothing changed, including the echo caused by updateChooseCount's
            // own setText.
            if (beforeCount == afterCount) {
                return;
            }

            // With nothing selected, any typed count is forced back to 0.
            if (CollectionUtils.isEmpty(mScheduleEvents)) {
                updateChooseCount(null, 0);
                return;
            }

            if (afterCount < 0) {
                afterCount = 0;
            }
            if (afterCount > maxCount) {
                afterCount = maxCount;
            }
            updateChooseCount(rentalSiteRulesDTO, afterCount);
        }
    };

    /**
     * Sum over bill records of count × price of the matching selected rule, then the discount.
     * Example: two selected slots priced 50 and 30 with count 2 give 100 + 60 = 160. Records
     * without a rule id, selected rule or price add nothing.
     */
    private void calculateTotalPrice(long count) {
        totalPrice = 0;

        Collection<RentalBillRuleDTO> rules = mRulesMap.values();
        for (final RentalBillRuleDTO child : rules) {
            if (child == null) {
                continue;
            }

            // Written before the skip checks, so every non-null record carries the current count
            // even when it adds no price.
            child.setRentalCount((double) count);
            if (child.getRuleId() == null) {
                continue;
            }

            // The records are keyed by rule id but mSelectedSiteRuleMap by event id. This lookup,
            // and the removal in handle, only match when an event's id equals its rule's id.
            RentalSiteRulesDTO rentalSiteRulesDTO = mSelectedSiteRuleMap.get(child.getRuleId());
            if (rentalSiteRulesDTO == null) {
                continue;
            }

            if (rentalSiteRulesDTO.getPrice() == null) {
                continue;
            }

            totalPrice = DoubleUtils.add(totalPrice, child.getRentalCount() * rentalSiteRulesDTO.getPrice().doubleValue());
        }

        addDiscountToTotalPrice();
    }

    /**
     * Adjusts totalPrice in place for the site's discount type and then clamps it at 0. It does
     * nothing when the site has no discount type.
     */
    private void addDiscountToTotalPrice() {
        if (rentalSiteDTO.getDiscountType() == null) {
            return;
        }

        byte discountType = rentalSiteDTO.getDiscountType();
        DiscountType type = DiscountType.fromCode(discountType);

        switch (type) {
            case FULLDAYCUT:
                //满天减
                int halfCount = 0;

                // Full days are counted only when there is a cut amount and the type splits a day
                // into parts; otherwise halfCount stays 0 and nothing is cut.
                if (mCutPrice > 0) {
                    if (rentalType == RentalType.HALFDAY.getCode() || rentalType == RentalType.THREETIMEADAY.getCode()) {
                        Map<String, String> halfMap = new HashMap<>();
                        Collection<RentalSiteRulesDTO> rulesDTOs = mSelectedSiteRuleMap.values();

                        int limit = 2;
                        if (rentalType == RentalType.THREETIMEADAY.getCode()) {
                            limit = 3;
                        }

                        for (RentalSiteRulesDTO child : rulesDTOs) {
                            // Slots of the same site number on the same rule date are joined under
                            // one key, and their amorpm texts are appended.
                            String key = child.getSiteNumber() + child.getRuleDate();
                            String amorpm = child.getAmorpm().toString();
                            if (halfMap.containsKey(key)) {
                                amorpm = halfMap.get(key) + amorpm;
                                // Once the joined text reaches the limit (2 parts for HALFDAY, 3
                                // for THREETIMEADAY) the key is removed and one full day is
                                // counted. For HALFDAY, when each amorpm prints as one character,
                                // both halves of one day make a two-character text and count as
                                // one day.
                                if (amorpm.length() >= limit) {
                                    halfMap.remove(key);
                                    halfCount++;
                                } else {
                                    halfMap.put(key, halfMap.get(key) + amorpm);
                                }
                            } else {
                                halfMap.put(key, amorpm);
                            }
                        }
                    }
                }

                // The cut is per full day and per booking: with one full day, a cut of 20 and
                // count 2, the total drops by 40.
                totalPrice = DoubleUtils.sub(totalPrice, halfCount * mCutPrice * selectedCount);
                break;
            case FULLMONEYCUT:
                // Applied at most once. Example: threshold 100, cut 10: a total of 120 becomes
                // 110, and 90 stays 90.
                if (totalPrice >= mFullPrice) {
                    totalPrice = DoubleUtils.sub(totalPrice, mCutPrice);
                }
                break;
            default:
                break;
        }

        // A cut larger than the total gives 0, not a negative price.
        if (totalPrice < 0) {
            totalPrice = 0;
        }
    }

    /**
     * Takes the smallest non-null counts among the selected rules. Example: counts 5, 3 and 8 give
     * 3; with no selection, or no counts at all, the result is 1.
     */
    private void updateResourceMaxCount() {
        Collection<RentalSiteRulesDTO> rulesDTOs = mSelectedSiteRuleMap.values();

        maxCount = 1;
        boolean isFirst = true;
        for (RentalSiteRulesDTO child : rulesDTOs) {
            if (child == null) {
                continue;
            }

            if (child.getCounts() == null) {
                continue;
            }

            if (isFirst) {
                maxCount = child.getCounts().longValue();
                isFirst = false;
                continue;
            }

            if (child.getCounts() < maxCount) {
                maxCount = child.getCounts().longValue();
            }
        }
    }

    @Override
    public void onEventClick(String key, ScheduleEvent event) {

        // Taps do nothing until AccessController.verify passes for both AUTH and SERVICE.
        if(!AccessController.verify(getActivity(), new Access[]{Access.AUTH, Access.SERVICE})) {
            return;
        }

        // Disabled and conflicting cells cannot be picked; an event without a status goes on.
        if (event != null && event.status != null) {
            if (event.status == ScheduleEvent.Status.DISABLE) {
                return;
            }

            if (event.status == ScheduleEvent.Status.CONFLICT) {
                return;
            }
        }

        // Empty keys (such as the placeholder added in initScheduleData) are ignored, after the
        // next-step bar check.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mNextStepContainer.setVisibility(View.VISIBLE);

        // Four selection modes. Without auto-assign: a single slot, or a continuous range when
        // multiTimeInterval is set. With auto-assign: a single slot, or a free set when multiUnit
        // is set.
        if (autoAssign == 0) {
            //条件校验，不通过则return
            if (multiTimeInterval == 0) {
                //只能单选，自动获取已经预定的时间段
                if (CollectionUtils.isNotEmpty(mScheduleEvents)) {
                    // Single choice: handle on the current active selection turns it idle before
                    // the new cell is toggled.
                    handle(mScheduleEvents.get(0));
                }

                if (event == null) {
                    return;
                }

                mScheduleMap.put(key, handle(event));
                //refresh
                mScheduleView.notifyDataChanged();
            } else {
                //可以多选，获取起止点。
                if (event == null) {
                    return;
                }
                // Range mode: the tapped slot must sit next to the current range. Each check below
                // rejects with a toast and leaves the selection as it was.
                RentalSiteRulesDTO child = GsonHelper.fromJson(event.jsonTag, RentalSiteRulesDTO.class);
                if (CollectionUtils.isNotEmpty(mScheduleEvents)) {
                    ScheduleEvent beginEvent = mScheduleEvents.get(0);

                    RentalSiteRulesDTO beginDTO = GsonHelper.fromJson(mScheduleEvents.get(0).jsonTag, RentalSiteRulesDTO.class);
                    RentalSiteRulesDTO endDTO = GsonHelper.fromJson(mScheduleEvents.get(mScheduleEvents.size() - 1).jsonTag, RentalSiteRulesDTO.class);
                    switch (RentalType.fromCode(rentalType)) {
                        case DAY:
                            if (beginDTO == null) {
                                break;
                            }
                            if (endDTO == null) {
                                break;
                            }
                            // A day after the end or before the start is allowed only at distance
                            // 1. With a range of the 3rd to the 5th, tapping the 6th extends it,
                            // and tapping the 7th is rejected.
                            if (RentalUtils.isDayBigger(child, endDTO)) {
                                //比终点大
                                int difference = Math.abs(RentalUtils.getDayDistance(child, endDTO));//偏移
                                if (difference > 1) {//偏移等于1默认是连着的
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            if (RentalUtils.isDayBigger(beginDTO, child)) {
                                //比起点小
                                int difference = Math.abs(RentalUtils.getDayDistance(child, beginDTO));//偏移
                                if (difference > 1) {
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            break;
                        case HALFDAY:
                        case THREETIMEADAY:
                            // Half-day parts are tested with isHalfDayTimeContinue against the end
                            // when later and against the start when earlier.
                            if (RentalUtils.isHalfDayTimeBigger(child, endDTO)) {
                                //比终点大
                                boolean isContinue = RentalUtils.isHalfDayTimeContinue(RentalType.fromCode(rentalType), child, endDTO);
                                if (!isContinue) {
                                    //断续了
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            if (RentalUtils.isHalfDayTimeBigger(beginDTO, child)) {
                                //比起点小
                                boolean isContinue = RentalUtils.isHalfDayTimeContinue(RentalType.fromCode(rentalType), child, beginDTO);
                                if (!isContinue) {
                                    //断续了
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            break;
                        case HOUR:
                            // Only slots wholly before or after the range are rejected; touching
                            // edges pass. With a range of 09:00 to 11:00, a slot from 11:00 to
                            // 12:00 is accepted (its begin is not after 11:00), and one from 12:00
                            // to 13:00 is rejected.
                            Long rangeBegin = beginDTO.getBeginTime();
                            Long rangeEnd = endDTO.getEndTime();
                            Long slotBegin = child.getBeginTime();
                            Long slotEnd = child.getEndTime();
                            if (slotEnd != null && rangeBegin != null) {
                                if (slotEnd < rangeBegin) {//比原来的起点小，stop
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            if (slotBegin != null && rangeEnd != null) {//比原来的终点大，stop
                                if (slotBegin > rangeEnd) {
                                    ToastManager.showToastShort(getActivity(), R.string.reserve_toast_need_time_continuous);
                                    return;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Tapping a selected cell other than the start deselects every cell after it,
                    // and handle below then deselects the cell itself. Example: A,B,C,D with B
                    // tapped leaves only A. Tapping the start deselects just the start.
                    if (mScheduleEvents.contains(event)) {
                        //更改起止点
                        if (event == beginEvent) {
                            //移除了起始点，不变，不做事
                        } else {
                            cancelScheduleEventAfterIndex(mScheduleEvents.indexOf(event));
                        }
                    }
                }
                // handle returns the same event with its status flipped, and it is stored back
                // under the tapped key.
                mScheduleMap.put(key, handle(event));
                mScheduleView.notifyDataChanged();
            }
        } else {
            //只能单选，自动获取已经预定的时间段
            if (multiUnit == 0) {
                //取消上次点击事件
                if (CollectionUtils.isNotEmpty(mScheduleEvents)) {
                    // Same single-choice swap as in the non-auto-assign branch.
                    handle(mScheduleEvents.get(0));
                }

                if (event == null) {
                    return;
                }

                mScheduleMap.put(key, handle(event));
                //refresh
                mScheduleView.notifyDataChanged();
            } else {
                if (event == null) {
                    return;
                }
                // Free multi-select: each tap just toggles its cell.
                mScheduleMap.put(key, handle(event));
                //refresh
                mScheduleView.notifyDataChanged();
            }
        }
    }

    /**
     * 点击右侧，增加/取消记录
     */
    private ScheduleEvent handle(ScheduleEvent originScheduleEvent) {
        // Toggles an event between IDLE and ACTIVE and keeps the selection list, the rule maps,
        // maxCount and the count in step. Other statuses and null input are returned unchanged.
        if (originScheduleEvent == null) {
            return originScheduleEvent;
        }

        if (originScheduleEvent.status == null) {
            return originScheduleEvent;
        }

        //click
        switch (originScheduleEvent.status) {
            case IDLE:
                //可以预定
                originScheduleEvent.status = ScheduleEvent.Status.ACTIVE;
                addAndSortScheduleEvents(originScheduleEvent);
                rentalSiteRulesDTO = GsonHelper.fromJson(originScheduleEvent.jsonTag, RentalSiteRulesDTO.class);
                mSelectedSiteRuleMap.put(originScheduleEvent.id, rentalSiteRulesDTO);

                updateResourceMaxCount();
                //default 1
                updateChooseCount(rentalSiteRulesDTO, 1);
                break;
            case ACTIVE:
                //取消记录
                originScheduleEvent.status = ScheduleEvent.Status.IDLE;

                // Deselecting drops the event from the list and the selected rules and clears the
                // current rule, so updateChooseCount below adds no record.
                mScheduleEvents.remove(originScheduleEvent);

                mSelectedSiteRuleMap.remove(originScheduleEvent.id);
                rentalSiteRulesDTO = null;

                // If no record exists under this id, the count, limit and price are left as they
                // were.
                if (!mRulesMap.containsKey(originScheduleEvent.id)) {
                    break;
                }
                mRulesMap.remove(originScheduleEvent.id);

                // When the last record goes, the count falls back to 0; otherwise the earlier
                // count is kept.
                if (mRulesMap == null || mRulesMap.size() == 0) {
                    selectedCount = 0;
                }

                updateResourceMaxCount();
                updateChooseCount(null, selectedCount);
                break;
            default:
                break;
        }
        return originScheduleEvent;
    }

    /**
     * Deselects every selected event after position begin in the ordered list, leaving the one at
     * begin itself alone.
     */
    private void cancelScheduleEventAfterIndex(int begin) {

        int length = mScheduleEvents.size();

        // The events are copied first because handle removes each one from mScheduleEvents;
        // looping over the live list would skip entries or run past its end.
        List<ScheduleEvent> scheduleEvents = new ArrayList<>();
        for (int i = begin + 1; i < length; i++) {
            scheduleEvents.add(mScheduleEvents.get(i));
        }

        for (int i = 0, size = scheduleEvents.size(); i < size; i++) {
            handle(scheduleEvents.get(i));
        }
    }

    /**
     * Adds a newly active event to the selection. In range mode it keeps time order by putting
     * earlier events at the front and later ones at the end; other modes just append.
     */
    private void addAndSortScheduleEvents(ScheduleEvent scheduleEvent) {
        if (CollectionUtils.isEmpty(mScheduleEvents)) {
            mScheduleEvents.add(scheduleEvent);
        } else {
            if (autoAssign != 0) {
                mScheduleEvents.add(scheduleEvent);
            } else {
                // Only events before the current start or after the current end are placed; the
                // adjacency checks in onEventClick allow no others.
                if (multiTimeInterval == 1) {

                    RentalSiteRulesDTO child = GsonHelper.fromJson(scheduleEvent.jsonTag, RentalSiteRulesDTO.class);
                    RentalSiteRulesDTO beginDTO = GsonHelper.fromJson(mScheduleEvents.get(0).jsonTag, RentalSiteRulesDTO.class);
                    switch (RentalType.fromCode(rentalType)) {
                        case DAY:
                            if (RentalUtils.isDayBigger(beginDTO, child)) {
                                //比起点小，插入起点
                                mScheduleEvents.add(0, scheduleEvent);
                            } else {
                                RentalSiteRulesDTO endDTO = GsonHelper.fromJson(mScheduleEvents.get(mScheduleEvents.size() - 1).jsonTag, RentalSiteRulesDTO.class);
                                if (RentalUtils.isDayBigger(child, endDTO)) {
                                    //比终点大，插入终点
                                    mScheduleEvents.add(scheduleEvent);
                                }
                            }
                            break;
                        case HALFDAY:
                        case THREETIMEADAY:
                            if (RentalUtils.isHalfDayTimeBigger(beginDTO, child)) {
                                //比起点小，插入起点
                                mScheduleEvents.add(0, scheduleEvent);
                            } else {
                                RentalSiteRulesDTO endDTO = GsonHelper.fromJson(mScheduleEvents.get(mScheduleEvents.size() - 1).jsonTag, RentalSiteRulesDTO.class);
                                if (RentalUtils.isHalfDayTimeBigger(child, endDTO)) {
                                    //比终点大，插入终点
                                    mScheduleEvents.add(scheduleEvent);
                                }
                            }
                            break;
                        case HOUR:
                            if (RentalUtils.isHourTimeBigger(beginDTO, child)) {
                                //比起点小，插入起点
                                mScheduleEvents.add(0, scheduleEvent);
                            } else {
                                RentalSiteRulesDTO endDTO = GsonHelper.fromJson(mScheduleEvents.get(mScheduleEvents.size() - 1).jsonTag, RentalSiteRulesDTO.class);
                                if (RentalUtils.isHourTimeBigger(child, endDTO)) {
                                    //比终点大，插入终点
                                    mScheduleEvents.add(scheduleEvent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    mScheduleEvents.add(scheduleEvent);
                }
            }
        }
    }

    @Override
    public void onSwitcherClick() {
        // Built once and reused, starting at today's date; later opens show the last date set
        // through updateDate.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getContext(), this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum date sits just before the current time, so past days cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }

    @Override
    public String onContextDisplayLoader() {
        // Text for the grid's header cell: the month number for DAY, the chosen day for
        // auto-assigned HOUR, the month for other HOUR sites, and the default prompt otherwise.
        mContextDisplay = getString(R.string.resource_reservation_choose_time);
        switch (RentalType.fromCode(rentalType)) {
            case DAY:
                // Calendar.MONTH starts at 0, so March (2) shows as "3".
                mContextDisplay = getString(R.string.calendar_month, String.valueOf(mCalendar.get(Calendar.MONTH) + 1));
                break;
            case HALFDAY:
            case THREETIMEADAY:
                break;
            case HOUR:
                if (autoAssign == 1) {
                    mContextDisplay = FORMAT_MMDD.format(mCalendar.getTimeInMillis());
                } else {
                    mContextDisplay = getString(R.string.calendar_month, String.valueOf(mCalendar.get(Calendar.MONTH) + 1));
                }
                break;
        }
        return mContextDisplay;
    }

    @Override
    public SparseArray<String> onIndexLoader() {
        // The loaders hand out the live fields, not copies, so the layout methods only need to
        // fill them and notify the view.
        return mIndexArray;
    }

    @Override
    public SparseArray<IndexHeader> onIndexHeadLoader() {
        return mIndexHeaderArray;
    }

    @Override
    public SparseArray<String> onColumnLoader() {
        return mColumnArray;
    }

    @Override
    public HashMap<String, ScheduleEvent> onOriginLoader() {
        return mScheduleMap;
    }

    private void loadDataFromRemote() {
        // Which request the handler sends depends on autoAssign and rentalType; mCalendar's time
        // decides the week or month asked for.
        mResourceReserveHandler.loadSiteDataFromRemote(autoAssign, rentalType, rentalSiteId, mCalendar.getTimeInMillis());
    }

    public boolean onRequestComplete(RestRequestBase request, RestResponseBase response) {
        // Routes each response by request id. The casts show which response type each id carries,
        // and each branch also checks that the site's mode fits the layout it builds.
        switch (request.getId()) {
            case 1010:
                FindRentalSiteMonthStatusRestResponse monthResponse = (FindRentalSiteMonthStatusRestResponse) response;
                FindRentalSiteMonthStatusCommandResponse commandResponse = monthResponse.getResponse();

                if (commandResponse == null) {
                    break;
                }

                if (commandResponse.getSiteDays() == null) {
                    break;
                }

                if (commandResponse.getSiteDays().size() <= 0) {
                    break;
                }

                // The month answer is laid out only for sites without auto-assign; for DAY or
                // HALFDAY/THREETIMEADAY only.
                if (autoAssign != 0) {
                    break;
                }

                if (rentalType == RentalType.DAY.getCode()) {
                    layoutCellByDay(commandResponse.getSiteDays());
                } else if (rentalType == RentalType.HALFDAY.getCode() || rentalType == RentalType.THREETIMEADAY.getCode()) {
                    layoutCellByHalfDay(rentalType, commandResponse.getSiteDays());
                }
                break;
            case 1012:
                FindAutoAssignRentalSiteMonthStatusRestResponse rentalSiteMonthStatusRestResponse = (FindAutoAssignRentalSiteMonthStatusRestResponse) response;
                FindAutoAssignRentalSiteMonthStatusResponse commandResponse1 = rentalSiteMonthStatusRestResponse.getResponse();

                if (commandResponse1 == null) {
                    break;
                }
                if (commandResponse1.getSiteDays() == null) {
                    break;
                }

                List<RentalSiteNumberDayRulesDTO> days = commandResponse1.getSiteDays();

                // Only auto-assigned half-day and three-part sites use this multi-site month
                // layout.
                if (autoAssign != 1) {
                    break;
                }

                if (rentalType == RentalType.HALFDAY.getCode() || rentalType == RentalType.THREETIMEADAY.getCode()) {
                    layoutCellByHalfDayMultiSite(commandResponse1.getSiteNames(), days, rentalType);
                }
                break;
            case 1007:
                // Unlike the month branches, the week and day branches check the response type
                // before casting.
                if (!(response instanceof FindRentalSiteWeekStatusRestResponse)) {
                    break;
                }
                FindRentalSiteWeekStatusRestResponse weekResponse = (FindRentalSiteWeekStatusRestResponse) response;
                FindRentalSiteWeekStatusCommandResponse weekCommandResponse = weekResponse.getResponse();

                if (weekCommandResponse == null) {
                    break;
                }

                if (weekCommandResponse.getSiteDays() == null) {
                    break;
                }

                if (weekCommandResponse.getSiteDays().size() <= 0) {
                    break;
                }

                List<RentalSiteDayRulesDTO> dayRulesDTOS = weekCommandResponse.getSiteDays();

                if (autoAssign != 0) {
                    break;
                }

                // The week answer fills the hour grid only for HOUR sites without auto-assign, and
                // only when the server sends slot times.
                if (rentalType != RentalType.HOUR.getCode()) {
                    break;
                }

                List<Long> dayTimes = weekCommandResponse.getDayTimes();
                if (!CollectionUtils.isNotEmpty(dayTimes)) {
                    break;
                }

                layoutCellByHour(dayRulesDTOS, dayTimes);
                break;
            case 1009:
                if (!(response instanceof FindAutoAssignRentalSiteDayStatusRestResponse)) {
                    break;
                }
                FindAutoAssignRentalSiteDayStatusRestResponse siteDayStatusRestResponse = (FindAutoAssignRentalSiteDayStatusRestResponse) response;
                FindAutoAssignRentalSiteDayStatusResponse findAutoAssignRentalSiteDayStatusResponse = siteDayStatusRestResponse.getResponse();

                if (findAutoAssignRentalSiteDayStatusResponse == null) {
                    break;
                }
                if (findAutoAssignRentalSiteDayStatusResponse.getSiteNumbers() == null) {
                    break;
                }

                List<RentalSiteNumberRuleDTO> numberRules = findAutoAssignRentalSiteDayStatusResponse.getSiteNumbers();
                dayTimes = findAutoAssignRentalSiteDayStatusResponse.getDayTimes();

                if (!CollectionUtils.isNotEmpty(dayTimes)) {
                    break;
                }

                layoutCellByHourMultiSite(numberRules, dayTimes);
                break;
            case 1011:
                // The bill was created: the button is restored, and the selected event ids go with
                // the bill to the confirmation screen.
                mBtnNextStep.updateState(1);
                AddRentalBillRestResponse billRestResponse = (AddRentalBillRestResponse) response;
                RentalBillDTO rentalBill = billRestResponse.getResponse();
                ArrayList<Long> longArrayList = new ArrayList<>();
                for (ScheduleEvent child : mScheduleEvents) {
                    longArrayList.add(child.id);
                }

                OrderConfirmActivity.actionActivity(getActivity(), resourceTypeId, rentalBill, longArrayList, rentalSiteId, payMode);
                break;
            default:
                break;
        }
        // Returns true for every id, handled or not.
        return true;
    }

    /**
     * HOUR layout, one column per day: rows are rebuilt from the server's slot times, and each
     * rule goes to the row whose "HH:mm~HH:mm" label equals its begin and end. Server day i lands
     * in column i, so the server's days must come in the same order as the week columns.
     */
    private void layoutCellByHour(List<RentalSiteDayRulesDTO> dayRulesDTOS, List<Long> dayTimes) {
        if (CollectionUtils.isEmpty(dayRulesDTOS)) {
            return;
        }

        String[] hours = RentalUtils.generateHourArray(dayTimes);

        mIndexArray.clear();
        mArray.clear();
        for (int i = 0, length = hours.length; i < length; i++) {
            mIndexArray.put(i, hours[i]);
            mArray.add(i, hours[i]);
        }

        for (int i = 0, size = dayRulesDTOS.size(); i < size; i++) {
            RentalSiteDayRulesDTO rentalSiteDayRulesDTO = dayRulesDTOS.get(i);
            List<RentalSiteRulesDTO> rulesDTOs = rentalSiteDayRulesDTO.getSiteRules();

            if (CollectionUtils.isNotEmpty(rulesDTOs)) {
                for (RentalSiteRulesDTO child : rulesDTOs) {
                    // Built in the same pattern as the hour labels; a rule whose span has no
                    // matching row is skipped.
                    String value = FORMAT_HHMM.format(child.getBeginTime()) + "~" + FORMAT_HHMM.format(child.getEndTime());

                    if (!CollectionUtils.isNotEmpty(mArray)) {
                        break;
                    }
                    int x = mArray.indexOf(value);

                    if (x == -1) {
                        continue;
                    }
                    int y = i;

                    // The key is built as (row, column), the same order the day and half-day
                    // layouts use.
                    mScheduleMap.put(ScheduleUtils.generateKey(x, y), RentalUtils.generateScheduleEvent(getActivity(), child));
                }
            }
        }

        initColumnForHourLayout();
        notifyScheduleViewDataChange();
    }

    private void layoutCellByHourMultiSite(List<RentalSiteNumberRuleDTO> dayRulesDTOS, List<Long> dayTimes) {
        if (CollectionUtils.isEmpty(dayRulesDTOS)) {
            return;
        }
        // Multi-site HOUR layout: the columns are replaced by site numbers, in the server's order.
        mColumnArray.clear();

        String[] hours = RentalUtils.generateHourArray(dayTimes);

        mIndexArray.clear();
        mArray.clear();
        for (int i = 0, length = hours.length; i < length; i++) {
            mIndexArray.put(i, hours[i]);
            mArray.add(i, hours[i]);
        }

        for (int i = 0, size = dayRulesDTOS.size(); i < size; i++) {
            RentalSiteNumberRuleDTO rentalSiteNumberRuleDTO = dayRulesDTOS.get(i);
            List<RentalSiteRulesDTO> rulesDTOs = rentalSiteNumberRuleDTO.getSiteRules();
            // Site i's label goes to column i, and its rules are keyed with column i below, so
            // labels and cells line up.
            mColumnArray.put(i, rentalSiteNumberRuleDTO.getSiteNumber());

            if (CollectionUtils.isNotEmpty(rulesDTOs)) {
                for (RentalSiteRulesDTO child : rulesDTOs) {

                    if (!CollectionUtils.isNotEmpty(mArray)) {
                        break;
                    }
                    String value = FORMAT_HHMM.format(child.getBeginTime()) + "~" + FORMAT_HHMM.format(child.getEndTime());
                    int x = mArray.indexOf(value);

                    if (x == -1) {
                        continue;
                    }
                    int y = i;

                    mScheduleMap.put(ScheduleUtils.generateKey(x, y), RentalUtils.generateScheduleEvent(getActivity(), child));
                }
            }
        }

        // Its columns are site numbers, not dates, so the "today" column search in
        // initColumnForHourLayout finds no match here.
        initColumnForHourLayout();
        notifyScheduleViewDataChange();
    }

    /**
     * Half-day layout for one resource: rebuilds the day-part rows the same way initScheduleData
     * does, then places each rule in column 0 at the row labelled with its date and part.
     */
    private void layoutCellByHalfDay(byte rentalType, List<RentalSiteDayRulesDTO> siteDays) {
        //顶部表头，左侧固定标题
        mColumnArray.clear();
        mColumnArray.put(0, DEFAULT_RESOURCE_NAME);

        String[] dayPath = RentalUtils.generateSeparateDayPath(rentalType);
        int dayPathLength = dayPath.length;

        //第一步，星期设置
        if (mCurrentCalendar != null) {
            mIndexHeaderArray.clear();
            mIndexArray.clear();
            mArray.clear();
            int index = 0;

            for (int i = 0, size = mCurrentCalendar.size(); i < size; i++) {
                Calendar calendar = mCurrentCalendar.get(i);
                mIndexHeaderArray.put(i, new IndexHeader(i, index, dayPathLength, FORMAT_MMDD_WEEKDAY.format(calendar.getTimeInMillis())));

                for (int m = 0; m < dayPathLength; m++) {
                    mIndexArray.put(i * dayPathLength + m, dayPath[m]);//按顺序加入
                    mArray.add(i * dayPathLength + m, FORMAT_MMDD.format(calendar.getTime()) + " " + dayPath[m]);
                }
                index = index + dayPathLength;
            }
        }

        for (int i = 0, size = siteDays.size(); i < size; i++) {
            RentalSiteDayRulesDTO rentalSiteDayRulesDTO = siteDays.get(i);
            List<RentalSiteRulesDTO> rulesDTOs = rentalSiteDayRulesDTO.getSiteRules();

            if (CollectionUtils.isNotEmpty(rulesDTOs)) {
                for (RentalSiteRulesDTO child : rulesDTOs) {
                    // A rule's row label joins its day's rentalDate as "MM-dd" and the text for
                    // its amorpm; days outside the shown month find no row and are skipped.
                    String value = FORMAT_MMDD.format(siteDays.get(i).getRentalDate());
                    value = value + " " + RentalUtils.generateAmPmDescription(child.getAmorpm());

                    if (!CollectionUtils.isNotEmpty(mArray)) {
                        break;
                    }
                    if (!mArray.contains(value)) {
                        continue;
                    }
                    int y = mArray.indexOf(value);
                    int x = 0;
                    mScheduleMap.put(ScheduleUtils.generateKey(y, x), RentalUtils.generateScheduleEvent(getActivity(), child));
                }
            }
        }

        initColumnForHalfDayLayout();
        notifyScheduleViewDataChange();
    }

    /**
     * Multi-site half-day layout: columns become the non-empty site names, and each rule goes to
     * the row for its date and part and the column given by its site number's place in siteNames.
     */
    private void layoutCellByHalfDayMultiSite(List<String> siteNames, List<RentalSiteNumberDayRulesDTO> siteDays, byte rentalType) {

        String[] dayPath = RentalUtils.generateSeparateDayPath(rentalType);
        int dayPathLength = dayPath.length;

        if (mCurrentCalendar != null) {
            mIndexHeaderArray.clear();
            int index = 0;

            for (int i = 0, size = mCurrentCalendar.size(); i < size; i++) {
                Calendar calendar = mCurrentCalendar.get(i);
                mIndexHeaderArray.put(i, new IndexHeader(i, index, dayPathLength, FORMAT_MMDD_WEEKDAY.format(calendar.getTimeInMillis())));

                for (int m = 0; m < dayPathLength; m++) {
                    mIndexArray.put(i * dayPathLength + m, dayPath[m]);//按顺序加入
                    mArray.add(i * dayPathLength + m, FORMAT_MMDD.format(calendar.getTime()) + " " + dayPath[m]);
                }
                index = index + dayPathLength;
            }
        }

        mColumnArray.clear();

        int length = 0;
        for (String child : siteNames) {
            if (Utils.isNullString(child)) {
                continue;
            }
            // Empty names are skipped, and the remaining names are numbered from 0 with no gaps.
            mColumnArray.put(length, child);
            length++;
        }

        for (int i = 0, size = siteDays.size(); i < size; i++) {
            RentalSiteNumberDayRulesDTO rentalSiteNumberDayRulesDTO = siteDays.get(i);
            List<RentalSiteNumberRuleDTO> ruleDTOs = rentalSiteNumberDayRulesDTO.getSiteNumbers();

            if (CollectionUtils.isNotEmpty(ruleDTOs)) {
                for (RentalSiteNumberRuleDTO numberRuleDTO : ruleDTOs) {
                    List<RentalSiteRulesDTO> rulesDTOs = numberRuleDTO.getSiteRules();
                    if (CollectionUtils.isNotEmpty(rulesDTOs)) {
                        // The column is looked up once per site number; every rule of that site
                        // shares it.
                        int x = siteNames.indexOf(numberRuleDTO.getSiteNumber());

                        for (RentalSiteRulesDTO child : rulesDTOs) {
                            String value = FORMAT_MMDD.format(siteDays.get(i).getRentalDate());
                            value = value + " " + RentalUtils.generateAmPmDescription(child.getAmorpm());

                            if (!CollectionUtils.isNotEmpty(mArray)) {
                                break;
                            }
                            if (!mArray.contains(value)) {
                                continue;
                            }
                            int y = mArray.indexOf(value);

                            mScheduleMap.put(ScheduleUtils.generateKey(y, x), RentalUtils.generateScheduleEvent(getActivity(), child));
                        }

                    }
                }

            }
        }

        initColumnForHalfDayLayout();
        notifyScheduleViewDataChange();
    }

    /**
     * DAY layout: one column, one row per day of the month; each day's rules are keyed at the row
     * whose "MM-dd weekday" label matches that day's rentalDate.
     */
    private void layoutCellByDay(List<RentalSiteDayRulesDTO> siteDays) {
        //顶部表头，只有一列
        mColumnArray.clear();
        mColumnArray.put(0, DEFAULT_RESOURCE_NAME);

        if (mCurrentCalendar != null) {
            mIndexArray.clear();
            mArray.clear();

            for (int i = 0, size = mCurrentCalendar.size(); i < size; i++) {
                Calendar calendar = mCurrentCalendar.get(i);
                mIndexArray.put(i, FORMAT_MMDD_WEEKDAY.format(calendar.getTime()));
                mArray.add(i, FORMAT_MMDD_WEEKDAY.format(calendar.getTime()));
            }
        }

        for (int i = 0, size = siteDays.size(); i < size; i++) {

            RentalSiteDayRulesDTO rentalSiteDTO = siteDays.get(i);

            if (rentalSiteDTO == null) {
                continue;
            }

            List<RentalSiteRulesDTO> rulesDTOs = rentalSiteDTO.getSiteRules();

            if (CollectionUtils.isNotEmpty(rulesDTOs)) {
                for (RentalSiteRulesDTO child : rulesDTOs) {
                    // The date comes from the day entry, not from the rule, so every rule of a day
                    // goes to the same cell and a later rule replaces an earlier one.
                    String value = FORMAT_MMDD_WEEKDAY.format(siteDays.get(i).getRentalDate());

                    if (!CollectionUtils.isNotEmpty(mArray)) {
                        break;
                    }
                    if (!mArray.contains(value)) {
                        continue;
                    }
                    int y = mArray.indexOf(value);
                    int x = 0;
                    mScheduleMap.put(ScheduleUtils.generateKey(y, x), RentalUtils.generateScheduleEvent(getActivity(), child));
                }
            }
        }

        initColumnForDayLayout();
        notifyScheduleViewDataChange();
    }

    /**
     * Finds the day header whose label matches mCalendar and sets the row to scroll to from its
     * group; if none matches, the earlier row value stays.
     */
    private void initColumnForHalfDayLayout() {
        String today = FORMAT_MMDD_WEEKDAY.format(mCalendar.getTime());
        if (Utils.isNullString(today)) {
            return;
        }

        if (mIndexHeaderArray == null) {
            return;
        }

        int offset = 0;
        for (int i = 0, size = mIndexHeaderArray.size(); i < size; i++) {
            if (!mIndexHeaderArray.get(i).getHeader().equals(today)) {
                continue;
            }

            offset = mIndexHeaderArray.get(i).getScheduleRowIndex();
            mDefaultShowRow = offset + 1;
        }
    }

    /**
     * 初始化默认的行
     */
    private void initColumnForDayLayout() {
        // Sets the scroll row to one past the row whose label matches mCalendar. Example: when
        // mCalendar is the 5th, its label is at index 4, so mDefaultShowRow becomes 5.
        String today = FORMAT_MMDD_WEEKDAY.format(mCalendar.getTime());
        if (Utils.isNullString(today)) {
            return;
        }

        if (mArray == null) {
            return;
        }

        for (int i = 0, size = mArray.size(); i < size; i++) {
            if (!mArray.get(i).equals(today)) {
                continue;
            }

            int offset = i;
            mDefaultShowRow = offset + 1;
        }
    }

    /**
     * 初始化自动定位的列
     */
    private void initColumnForHourLayout() {
        // Auto-assigned grids have site numbers as columns, so no date column is looked for.
        if (autoAssign != 0) {
            return;
        }

        String today = FORMAT_MMDD_WEEKDAY.format(mCalendar.getTime());
        if (Utils.isNullString(today)) {
            return;
        }

        if (mColumnArray == null) {
            return;
        }

        for (int i = 0, size = mColumnArray.size(); i < size; i++) {
            // Matching is by the full "MM-dd weekday" text, so only the column for mCalendar's own
            // day is chosen.
            if (!mColumnArray.get(i).equals(today)) {
                continue;
            }

            int offset = i;
            mDefaultShowColumn = offset + 1;
        }
    }

    /**
     * Drops the bill records and the submit snapshot; the selection list and rule map are cleared
     * by the caller.
     */
    final void resetAll() {
        mRulesMap.clear();
        mRules.clear();
    }

    /**
     * Every layout pass ends here: draw in AUTO mode, then scroll to the row and column the init
     * helpers chose.
     */
    private void notifyScheduleViewDataChange() {
        if (isEmpty()) {
            return;
        }
        mScheduleView.setScheduleType(ScheduleView.Type.AUTO);
        mScheduleView.notifyDataChanged();
        mScheduleView.scrollTo(mDefaultShowRow, mDefaultShowColumn);
    }

    /**
     * True when there are no row labels, no column labels or no cells; then nothing is drawn.
     */
    private boolean isEmpty() {
        if (mIndexArray == null || mIndexArray.size() == 0
                || mColumnArray == null || mColumnArray.size() == 0
                || mScheduleMap == null || mScheduleMap.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, monthOfYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Keeps the dialog on the picked date for its next opening.
        datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
        mContextDisplay = getString(R.string.calendar_month, String.valueOf(monthOfYear + 1));

        // Selection state is cleared before updateResourceMaxCount and updateChooseCount, so
        // maxCount returns to 1 and the count and price read 0.
        mScheduleEvents.clear();
        resetAll();
        mSelectedSiteRuleMap.clear();
        rentalSiteRulesDTO = null;
        updateResourceMaxCount();
        updateChooseCount(null, 0);
        // The grid is redrawn with an empty map first so cells from the old date disappear right
        // away.
        mScheduleMap.clear();
        mScheduleView.notifyDataChanged();

        mScheduleMap.clear();
        mIndexArray.clear();
        // Both scroll targets go back to 0; they change only if the new labels contain the picked
        // date.
        mDefaultShowColumn = 0;
        mDefaultShowRow = 0;
        initScheduleData();
        // Runs after initScheduleData so the response handlers find the new date labels to match
        // against.
        loadDataFromRemote();
    }

}
