/*
 * Lets the user handle one organization task by choosing a handling person, a status, a category
 * and a private flag, then sends a processing command to the server. actionActivity checks its
 * inputs and passes the task id and the Post, serialized as JSON, as fragment arguments.
 * onViewCreated parses them, builds the option tables in initData, and then fills the views in
 * initViews, which looks up its defaults in those tables. Each current choice is kept as a view
 * tag: the person id on the name view and an Item on each picker view. Picker results in
 * onActivityResult overwrite these tags, and complete() reads them to build a
 * ProcessingTaskCommand. On success the activity finishes; for a few listed error codes the
 * server's message is shown in a dialog.
 */
package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.forum.Post;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.org.ProcessingTaskRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.OrganizationTaskCategory;
import com.taltevo.rest.organization.OrganizationTaskDTO;
import com.taltevo.rest.organization.OrganizationTaskStatus;
import com.taltevo.rest.organization.PrivateFlag;
import com.taltevo.rest.ui.organization.ProcessingTaskCommand;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 任务处理
 */
public class TaskProcessFragment extends BaseFragment implements RestCallback {

    /**
     * Request id that onRestComplete and onRestError switch on. It shares the value 1 with
     * REQUEST_CODE_CHOOSE_PERSON, but the two never meet, because one is compared with
     * request.getId() and the other with an activity request code.
     */
    private static final int REST_ID_PROCESSING_TASK = 1;

    /**
     * Null when the arguments carry no post JSON; initViews then leaves every field at its
     * default.
     */
    private Post mPost;
    private Long mTaskId;

    private static final String KEY_TASK_ID = "key_task_id";
    private static final String KEY_POST = "key_post";

    /**
     * Request codes passed to each picker and used to route its result in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PERSON = 1;
    private static final int REQUEST_CODE_STATUS_CHANGE = 2;
    private static final int REQUEST_CODE_TASK_CATEGORY = 3;
    private static final int REQUEST_CODE_PRIVATE_FLAG = 4;

    /**
     * Held in constants so they can serve as case labels in mMildClickListener's switch.
     */
    private static final int layoutPersonnelSelectionId = R.id.layout_personnel_selection;
    private static final int layoutStatusChangeId = R.id.layout_status_change;
    private static final int layoutTaskCategoryId = R.id.layout_task_category;
    private static final int layoutPrivateFlagId = R.id.layout_private_flag;

    /**
     * The tag of this view holds the chosen person's id, which complete() casts to Long; the text
     * is for display only.
     */
    private TextView mTvProcessPersonName;
    private TextView mTvProcessPersonPhone;

    /**
     * The tag of each of these views holds the selected Item, and the text shows that Item's name.
     */
    TextView mTvProcessStatus;
    TextView mTvTaskCategory;
    TextView mTvPrivateFlag;

    /**
     * Ordered option lists handed to the pickers. Element 0 is the preselected choice whenever the
     * matching view has no tag yet.
     */
    ArrayList<TaskProcessValueChangeFragment.Item> mValuesProcessStatus;
    ArrayList<TaskProcessValueChangeFragment.Item> mValuesTaskCategory;
    ArrayList<TaskProcessValueChangeFragment.Item> mValuesPrivateFlag;

    /**
     * Maps a server code to its Item. Because it is a TreeMap, values(), and so each list above,
     * is ordered by code: byte order for status and flag, string order for category.
     */
    private Map<Byte, TaskProcessValueChangeFragment.Item> mProcessStatusMap = new TreeMap<>();
    private Map<String, TaskProcessValueChangeFragment.Item> mTaskCategoryMap = new TreeMap<>();
    private Map<Byte, TaskProcessValueChangeFragment.Item> mPrivateFlagMap = new TreeMap<>();

    /**
     * Parsed from the post's embedded JSON in initViews and handed to the request; it stays null
     * if the post has no embedded JSON.
     */
    private OrganizationTaskDTO mOrganizationTaskDTO;

    /**
     * Shows the invalid-task toast and returns without launching when either argument is null. The
     * Post travels as a JSON string, and parseArguments turns it back into an object.
     */
    public static void actionActivity(Context context, Long taskId, Post post) {

        if (taskId == null) {
            ToastManager.showToastShort(context, R.string.task_manage_invalid_task);
            return;
        }

        if (post == null) {
            ToastManager.showToastShort(context, R.string.task_manage_invalid_task);
            return;
        }

        Bundle args = new Bundle();
        args.putLong(KEY_TASK_ID, taskId);
        args.putString(KEY_POST, GsonHelper.toJson(post));
        FragmentLaunch.launch(context, TaskProcessFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_process, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews needs mPost from parseArguments and the lookup maps from
        // initData.
        parseArguments();
        initData();
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The done item inflated here is handled in onOptionsItemMildSelected, which calls
        // complete().
        inflater.inflate(R.menu.menu_action_done, menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Returns true for the done item; any other item goes to the superclass, whose answer is
        // returned.
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.menu_action_done: //完成
                complete();
                break;
            default:
                handle = super.onOptionsItemMildSelected(item);
                break;
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In every picker branch, a non-OK result or null data returns early and leaves the
        // current tag and text unchanged.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PERSON:
                // 更新人员
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // The contact chooser returns its choice as a JSON array. It is opened in
                // single-choice mode, so only the first entry is used, and an empty or unparsable
                // list changes nothing.
                String json = data.getStringExtra("key_contact_choose_list");
                ArrayList<Contact> list = GsonHelper.newGson().fromJson(json, new TypeToken<ArrayList<Contact>>() {
                }.getType());
                if (list == null) {
                    return;
                }
                if (list.size() <= 0) {
                    return;
                }
                Contact contact = list.get(0);
                if (contact == null) {
                    return;
                }

                //更新人员信息
                mTvProcessPersonName.setText(contact.getDisplayName());
                // complete() later casts this tag to Long to use it as the user id.
                mTvProcessPersonName.setTag(contact.getId());
                //设置电话号码
                mTvProcessPersonPhone.setText(contact.getPhone());
                // Hides the phone line when the chosen contact has no phone text.
                mTvProcessPersonPhone.setVisibility(Utils.isNullString(mTvProcessPersonPhone.getText().toString()) ? View.GONE : View.VISIBLE);
                break;
            case REQUEST_CODE_STATUS_CHANGE:
                //更新状态信息
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data == null) {
                    return;
                }

                // The picker returns the selected Item as a parcelable. It is stored as the tag so
                // complete() can read the Item's id.
                TaskProcessValueChangeFragment.Item item = data.getParcelableExtra(TaskProcessValueChangeFragment.KEY_RETURN_VALUE);

                mTvProcessStatus.setText(item.getName());
                mTvProcessStatus.setTag(item);
                break;
            case REQUEST_CODE_TASK_CATEGORY:
                //更新任务类别
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data == null) {
                    return;
                }

                TaskProcessValueChangeFragment.Item item1 = data.getParcelableExtra(TaskProcessValueChangeFragment.KEY_RETURN_VALUE);

                mTvTaskCategory.setText(item1.getName());
                mTvTaskCategory.setTag(item1);
                break;
            case REQUEST_CODE_PRIVATE_FLAG:
                //更新私密状态
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data == null) {
                    return;
                }

                TaskProcessValueChangeFragment.Item item2 = data.getParcelableExtra(TaskProcessValueChangeFragment.KEY_RETURN_VALUE);

                mTvPrivateFlag.setText(item2.getName());
                mTvPrivateFlag.setTag(item2);
                break;
            default:
                // Request codes not listed above go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Reads arguments without a null check, so it expects them to have been set by actionActivity.
     */
    private void parseArguments() {
        Bundle extras = getArguments();

        // Bundle.getLong yields 0 when the key is absent.
        mTaskId = extras.getLong(KEY_TASK_ID);
        String json = extras.getString(KEY_POST);
        if (Utils.isNullString(json)) {
            return;
        }

        mPost = GsonHelper.fromJson(json, Post.class);
    }

    private void initViews() {
        setTitle(R.string.task_manage_action_process);
        mTvProcessPersonName = (TextView) findViewById(R.id.tv_process_person_name);
        mTvProcessPersonPhone = (TextView) findViewById(R.id.tv_process_person_phone);
        mTvProcessStatus = (TextView) findViewById(R.id.tv_process_status);
        mTvTaskCategory = (TextView) findViewById(R.id.tv_task_category);
        mTvPrivateFlag = (TextView) findViewById(R.id.tv_private_flag);
        //设置默认值
        mTvTaskCategory.setTag(mTaskCategoryMap.get(OrganizationTaskCategory.PUBLIC_AREA.getCode()));
        mTvPrivateFlag.setTag(mPrivateFlagMap.get(PrivateFlag.PRIVATE.getCode()));

        if (mPost != null && mPost.getPostDTO() != null) {
            //设置私密状态
            Byte privateFlag = mPost.getPostDTO().getPrivateFlag();
            if (privateFlag != null) {
                TaskProcessValueChangeFragment.Item value = mPrivateFlagMap.get(privateFlag);
                if (value != null) {
                    mTvPrivateFlag.setTag(value);
                    mTvPrivateFlag.setText(value.getName());
                }
            }

            if (!Utils.isNullString(mPost.getPostDTO().getEmbeddedJson())) {
                // The embedded task DTO pre-fills the person: the target name, the target id as
                // the tag, and the target token shown in the phone line.
                mOrganizationTaskDTO = GsonHelper.fromJson(mPost.getPostDTO().getEmbeddedJson(), OrganizationTaskDTO.class);
                //设置人员名字
                mTvProcessPersonName.setText(mOrganizationTaskDTO.getTargetName() == null ? "" : mOrganizationTaskDTO.getTargetName());
                // If the DTO has no target id, this tag is null and complete() refuses to submit
                // until a person is picked.
                mTvProcessPersonName.setTag(mOrganizationTaskDTO.getTargetId());
                //设置电话号码
                mTvProcessPersonPhone.setText(mOrganizationTaskDTO.getTargetToken() == null ? "" : mOrganizationTaskDTO.getTargetToken());
                //隐藏掉空的电话号码
                mTvProcessPersonPhone.setVisibility(Utils.isNullString(mTvProcessPersonPhone.getText().toString()) ? View.GONE : View.VISIBLE);
                //设置任务状态
                Byte taskStatus = mOrganizationTaskDTO.getTaskStatus();
                if (taskStatus != null) {
                    // A status code missing from the map leaves the tag null, so the picker opens
                    // on the first option.
                    TaskProcessValueChangeFragment.Item item = mProcessStatusMap.get(taskStatus);
                    if (item != null) {
                        mTvProcessStatus.setTag(item);
                        mTvProcessStatus.setText(item.getName());
                    }
                }
                //设置任务类别
                String taskCategory = mOrganizationTaskDTO.getTaskCategory();
                if (!Utils.isNullString(taskCategory)) {
                    TaskProcessValueChangeFragment.Item value1 = mTaskCategoryMap.get(taskCategory);
                    if (value1 != null) {
                        mTvTaskCategory.setTag(value1);
                        mTvTaskCategory.setText(value1.getName());
                    }
                }
            }
        }

        // Runs after the views are found, so the picker rows exist when listeners are attached.
        initListeners();
    }

    private void initListeners() {
        setOnClickListener(layoutPersonnelSelectionId);
        setOnClickListener(layoutStatusChangeId);
        setOnClickListener(layoutTaskCategoryId);
        setOnClickListener(layoutPrivateFlagId);
    }

    /**
     * Opens the picker for the tapped row. Each value picker opens on the current tag, or on list
     * element 0 when there is no tag.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case layoutPersonnelSelectionId://人员选择
                    ContactsMultiChooseActivity.actionActivityForResult(TaskProcessFragment.this, getResources().getString(R.string.task_manage_personnel_selection), REQUEST_CODE_CHOOSE_PERSON, ContactsMultiChooseActivity.ChooseMode.SINGLE.getCode(), true);
                    break;
                case layoutStatusChangeId://状态变更
                    // Example: with no status tag, element 0 is the status Item with the lowest
                    // code, because the list follows TreeMap order.
                    TaskProcessValueChangeFragment.Item item = (TaskProcessValueChangeFragment.Item) (mTvProcessStatus.getTag() == null ? mValuesProcessStatus.get(0) : mTvProcessStatus.getTag());
                    TaskProcessValueChangeFragment.actionActivityForResult(TaskProcessFragment.this, getResources().getString(R.string.task_manage_status_change), REQUEST_CODE_STATUS_CHANGE, mValuesProcessStatus, item);
                    break;
                case layoutTaskCategoryId://任务类别
                    TaskProcessValueChangeFragment.Item item1 = (TaskProcessValueChangeFragment.Item) (mTvTaskCategory.getTag() == null ? mValuesTaskCategory.get(0) : mTvTaskCategory.getTag());
                    TaskProcessValueChangeFragment.actionActivityForResult(TaskProcessFragment.this, getResources().getString(R.string.task_manage_category), REQUEST_CODE_TASK_CATEGORY, mValuesTaskCategory, item1);
                    break;
                case layoutPrivateFlagId://私密状态
                    TaskProcessValueChangeFragment.Item item2 = (TaskProcessValueChangeFragment.Item) (mTvPrivateFlag.getTag() == null ? mValuesPrivateFlag.get(0) : mTvPrivateFlag.getTag());
                    TaskProcessValueChangeFragment.actionActivityForResult(TaskProcessFragment.this, getResources().getString(R.string.task_manage_private_flag), REQUEST_CODE_PRIVATE_FLAG, mValuesPrivateFlag, item2);
                    break;
                default:
                    break;
            }
        }
    };

    private void setOnClickListener(int resId) {
        // Attaches the shared listener, which tells the rows apart by view id.
        findViewById(resId).setOnClickListener(mMildClickListener);
    }

    /**
     * Status and flag Items use the server byte code as their id. Category Items use ids 0 and 1
     * and carry the string code as extra JSON, which complete() reads back with getExtraJson. Each
     * list is copied only after all entries are put, so it holds every option.
     */
    private void initData() {
        mProcessStatusMap.put(OrganizationTaskStatus.UNPROCESSED.getCode(), new TaskProcessValueChangeFragment.Item(OrganizationTaskStatus.UNPROCESSED.getCode(), getString(R.string.task_manage_status_pending)));
        mProcessStatusMap.put(OrganizationTaskStatus.PROCESSING.getCode(), new TaskProcessValueChangeFragment.Item(OrganizationTaskStatus.PROCESSING.getCode(), getString(R.string.task_manage_status_processing)));
        mProcessStatusMap.put(OrganizationTaskStatus.PROCESSED.getCode(), new TaskProcessValueChangeFragment.Item(OrganizationTaskStatus.PROCESSED.getCode(), getString(R.string.task_manage_status_complete)));
        mProcessStatusMap.put(OrganizationTaskStatus.OTHER.getCode(), new TaskProcessValueChangeFragment.Item(OrganizationTaskStatus.OTHER.getCode(), getString(R.string.task_manage_status_closed)));
        mValuesProcessStatus = new ArrayList<>(mProcessStatusMap.values());

        mTaskCategoryMap.put(OrganizationTaskCategory.PUBLIC_AREA.getCode(), new TaskProcessValueChangeFragment.Item(0, getString(R.string.task_manage_category_public), OrganizationTaskCategory.PUBLIC_AREA.getCode()));
        mTaskCategoryMap.put(OrganizationTaskCategory.PRIVATE_OWNER.getCode(), new TaskProcessValueChangeFragment.Item(1, getString(R.string.task_manage_category_private), OrganizationTaskCategory.PRIVATE_OWNER.getCode()));
        mValuesTaskCategory = new ArrayList<>(mTaskCategoryMap.values());

        mPrivateFlagMap.put(PrivateFlag.PUBLIC.getCode(), new TaskProcessValueChangeFragment.Item(PrivateFlag.PUBLIC.getCode(), getString(R.string.task_manage_private_flag_public)));
        mPrivateFlagMap.put(PrivateFlag.PRIVATE.getCode(), new TaskProcessValueChangeFragment.Item(PrivateFlag.PRIVATE.getCode(), getString(R.string.task_manage_private_flag_private)));
        mValuesPrivateFlag = new ArrayList<>(mPrivateFlagMap.values());
    }

    /**
     * Builds the command from the tags, falling back to the same defaults initViews uses when a
     * tag is null, and refuses to send it when no person is chosen.
     */
    private void complete() {
        Long userId = null;
        Object userIdTag = mTvProcessPersonName.getTag();
        if (userIdTag == null) {
            userId = null;
        } else {
            userId = (Long) userIdTag;
        }

        byte taskStatus = OrganizationTaskStatus.UNPROCESSED.getCode();
        Object curTaskStatus = mTvProcessStatus.getTag();
        if (curTaskStatus == null) {
            taskStatus = OrganizationTaskStatus.UNPROCESSED.getCode();
        } else {
            // Narrowing back to byte recovers the status code, since status Items were built with
            // that code as their id.
            taskStatus = (byte) ((TaskProcessValueChangeFragment.Item) curTaskStatus).getId();
        }

        String taskCategory = OrganizationTaskCategory.PUBLIC_AREA.getCode();
        Object curTaskCategory = mTvTaskCategory.getTag();
        if (curTaskCategory == null) {
            taskCategory = OrganizationTaskCategory.PUBLIC_AREA.getCode();
        } else {
            // The category code comes from the Item's extra JSON, not from its id, which is only 0
            // or 1.
            taskCategory = ((TaskProcessValueChangeFragment.Item) curTaskCategory).getExtraJson();
        }

        byte privateFlag = PrivateFlag.PRIVATE.getCode();
        Object curPrivateFlag = mTvPrivateFlag.getTag();
        if (curPrivateFlag == null) {
            privateFlag = PrivateFlag.PRIVATE.getCode();
        } else {
            privateFlag = (byte) ((TaskProcessValueChangeFragment.Item) curPrivateFlag).getId();
        }

        // A null or zero user id both count as no person selected. For example, a DTO target id of
        // 0 blocks submission until someone is picked.
        if (userId == null) {
            ToastManager.showToastShort(getActivity(), R.string.toast_no_personnel_selected);
            return;
        }

        if (userId == 0L) {
            ToastManager.showToastShort(getActivity(), R.string.toast_no_personnel_selected);
            return;
        }

        ProcessingTaskCommand cmd = new ProcessingTaskCommand();
        cmd.setTaskId(mTaskId);
        cmd.setUserId(userId);
        cmd.setTaskStatus(taskStatus);
        cmd.setTaskCategory(taskCategory);
        cmd.setPrivateFlag(privateFlag);
        // The command also carries the current scene token from SceneHelper.
        cmd.setSceneToken(SceneHelper.getToken());

        processingTask(cmd);
    }

    /**
     * Tags the request with REST_ID_PROCESSING_TASK so the callbacks below can recognise it. The
     * task DTO is passed along and may be null.
     */
    private void processingTask(ProcessingTaskCommand cmd) {
        ProcessingTaskRequest request = new ProcessingTaskRequest(getActivity(), cmd, mOrganizationTaskDTO);
        request.setId(REST_ID_PROCESSING_TASK);
        request.setRestCallback(TaskProcessFragment.this);
        executeRequest(request.call());
    }

    /**
     * On success it shows a toast, finishes the host activity and returns true. Responses for any
     * other id return false.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_PROCESSING_TASK:
                ToastManager.showToastShort(getActivity(), R.string.toast_do_success);
                //完成
                getActivity().finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        switch (request.getId()) {
            case REST_ID_PROCESSING_TASK:
                //只有这几个错误码弹出服务端返回的信息
                if (errorCode != 100001 && errorCode != 100201 && errorCode != 100202 && errorCode != 100203) {
                    break;
                }
                if (Utils.isNullString(errorDescription)) {
                    break;
                }
                showConfirmDialog(errorDescription);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The progress indicator is shown while the request runs and hidden when it is DONE or
        // QUIT.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Simple notice with an empty title. The confirm button has no listener, so tapping it only
     * dismisses the dialog.
     */
    private void showConfirmDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(R.string.button_confirm, null)
                .create();
        dialog.show();
    }
}
