/*
 * Collects the club screens' shared extra keys, role and menu labels, request identifiers, and
 * some mutable static fields that act as process-wide flags and counters without synchronization;
 * the non-final statics keep their values until reassigned, so code that sets one must also reset
 * it.
 */
package com.taltevo.android.group.common;

/**
 * 加入社区常量
 */
public final class ClubConstant {
    public static final String BROADCAST_TOKEN_EXTRA_NAME = "broadcastToken";
    public static final String DATA_EXTRA_NAME = "data";

    public static final String GROUP_ID_EXTRA_NAME = "group_id";
    public static final String MEMBER_ROLE_EXTRA_NAME = "member_role";
    public static final String IS_TRANSFER_EXTRA_NAME = "is_transfer";
    public static final String SENDABLE_EXTRA_NAME = "sendable";

    /**
     * The admin role list is the full list minus its first label, so the same position points to a
     * different label in each list.
     */
    public static final String[] GROUPS = new String[]{"创建者", "管理员", "成员"};
    public static final String[] ADMIN_USER_GROUPS = new String[]{"管理员", "成员"};

    /**
     * The admin menu equals the last two creator items, so a clicked index shifts by one between
     * creator and admin menus.
     */
    public static final String[] CREATOR_ADMIN_ITEMS = new String[]{"取消管理员", "查看主页", "移除用户"};
    public static final String[] CREATOR_USER_ITEMS = new String[]{"设置管理员", "查看主页", "移除用户"};
    public static final String[] ADMIN_USER_ITEM = new String[]{"查看主页", "移除用户"};

    /**
     * Identifiers run from 100 to 119 and are all distinct; 104 is declared last but fills the
     * gap, and REST_LOAD_POSTS belongs to the same sequence.
     */
    public static final int LIST_PUBLIC_GROUPS_REQUEST_ID = 100;
    public static final int LIST_USER_GROUP_POST_REQUEST_ID = 101;
    public static final int GET_REQUEST_ID = 102;
    public static final int LIST_BROADCASTS_REQUEST_ID = 103;
    public static final int CANCEL_GROUP_REQUEST_ID = 105;
    public static final int GET_GROUP_PARAMETERS_REQUEST_ID = 106;
    public static final int REQUEST_TO_JOIN_REQUEST_ID = 107;
    public static final int UPDATE_REQUEST_ID = 108;
    public static final int DELETE_BY_ID_REQUEST_ID = 109;
    public static final int QUIT_AND_TRANSFER_PRIVILEGE_REQUEST_ID = 110;
    public static final int REVOKE_GROUP_MEMBER_REQUEST_ID = 111;
    public static final int REVOKE_ADMIN_ROLE_REQUEST_ID = 112;
    public static final int INVITE_TO_BE_ADMIN_REQUEST_ID = 113;
    public static final int LIST_MEMBERS_IN_STATUS_REQUEST_ID = 114;
    public static final int TRANSFER_CREATOR_PRIVILEGE_REQUEST_ID = 115;
    public static final int LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID = 116;
    public static final int CREATE_BROADCAST_REQUEST_ID = 117;
    public static final int GET_REMAIN_BROADCAST_COUNT_REQUEST_ID = 118;
    public static final int REST_LOAD_POSTS = 119;
    public static final int LEAVE_REQUEST_ID = 104;

    public static final int ENTER_TYPE_FRAGMENT = 0x02;
    public static final int ENTER_TYPE_ICON = 0x01;
    /**
     * Starts at 0, which matches neither enter type, until something assigns it.
     */
    public static int enterType;/// 1 为来自社区主页，2 为来自我的社区

    /**
     * 控制退出后true刷新页面,从创建页跳转进入MyClubFragment，跳转ClubDetailActivity，此时退出，不应该刷新MyClubFragment页面
     */
    public static boolean createFlag = false;

    /**
     * 控制删除动态，在广播页面是否需要刷新页面
     */
    public static boolean adminBroadcastFlag = false;

    /**
     * 控制删除动态，在社区帖子列表，是否需要刷新页面
     */
    public static boolean memberPostFlag = false;

    /**
     * Mutable despite its constant-style name.
     */
    public static int MY_CLUB_COUNT = 0;

    /*
     *  社区笔记和社区福利是否需要红点，0为不需要红点
     * 1----对应   notice红点
     * 2----对应   benefit 红点
     */
    public static int CLUB_LAUNCHPAD_SHOULD_SHOW = 0;
}
