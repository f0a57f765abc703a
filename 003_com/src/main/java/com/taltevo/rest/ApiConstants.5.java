package com.taltevo.rest;

//
// Defines string constants that used for individual API REST path.
//
public interface ApiConstants {
    /**
     * Fields of an interface are implicitly public, static and final, so the modifiers here repeat
     * what the language already enforces. Each value is a compile-time constant. The compiler
     * copies the literal into every class that names the constant, so after changing a value,
     * recompile every class that uses it or it keeps the old path. Being constant expressions,
     * these may also appear in annotation values and switch labels, which plain static fields
     * could not.
     */
    public static final String TECHPARK_RENTAL_ADDRENTALSITESIMPLERULES_URL = "/techpark/rental/addRentalSiteSimpleRules";
    public static final String TECHPARK_RENTAL_ADDRENTALSITE_URL = "/techpark/rental/addRentalSite";
    public static final String TECHPARK_RENTAL_BATCHCOMPLETEBILL_URL = "/techpark/rental/batchCompleteBill";
    public static final String TECHPARK_RENTAL_BATCHINCOMPLETEBILL_URL = "/techpark/rental/batchIncompleteBill";
    public static final String TECHPARK_RENTAL_CANCELRENTALBILL_URL = "/techpark/rental/cancelRentalBill";
    public static final String TECHPARK_RENTAL_COMPLETEBILL_URL = "/techpark/rental/completeBill";
    public static final String TECHPARK_RENTAL_CONFIRMBILL_URL = "/techpark/rental/confirmBill";
    public static final String TECHPARK_RENTAL_DELETERENTALBILL_URL = "/techpark/rental/deleteRentalBill";
    public static final String TECHPARK_RENTAL_DELETERENTALSITEITEM_URL = "/techpark/rental/deleteRentalSiteItem";
    public static final String TECHPARK_RENTAL_DELETERENTALSITERULES_URL = "/techpark/rental/deleteRentalSiteRules";
    public static final String TECHPARK_RENTAL_DELETERENTALSITE_URL = "/techpark/rental/deleteRentalSite";
    public static final String TECHPARK_RENTAL_DISABLERENTALSITE_URL = "/techpark/rental/disableRentalSite";
    public static final String TECHPARK_RENTAL_ENABLERENTALSITE_URL = "/techpark/rental/enableRentalSite";
    public static final String TECHPARK_RENTAL_EXPORTRENTALBILLS_URL = "/techpark/rental/exportRentalBills";
    public static final String TECHPARK_RENTAL_FINDRENTALBILLS_URL = "/techpark/rental/findRentalBills";
    public static final String TECHPARK_RENTAL_FINDRENTALSITEITEMS_URL = "/techpark/rental/findRentalSiteItems";
    public static final String TECHPARK_RENTAL_FINDRENTALSITERULES_URL = "/techpark/rental/findRentalSiteRules";
    /**
     * The ordering rule gives three neighbours here. FINDRENTALSITESSTATUS_URL comes before
     * FINDRENTALSITES_URL because "S" sorts before "_". FINDRENTALSITEWEEKSTATUS_URL follows both
     * because "S" sorts before "W".
     */
    public static final String TECHPARK_RENTAL_FINDRENTALSITESSTATUS_URL = "/techpark/rental/findRentalSitesStatus";
    public static final String TECHPARK_RENTAL_FINDRENTALSITES_URL = "/techpark/rental/findRentalSites";
    public static final String TECHPARK_RENTAL_FINDRENTALSITEWEEKSTATUS_URL = "/techpark/rental/findRentalSiteWeekStatus";
    public static final String TECHPARK_RENTAL_GETRENTALSITETYPE_URL = "/techpark/rental/getRentalSiteType";
    public static final String TECHPARK_RENTAL_GETRENTALTYPERULE_URL = "/techpark/rental/getRentalTypeRule";
    public static final String TECHPARK_RENTAL_INCOMPLETEBILL_URL = "/techpark/rental/incompleteBill";
    public static final String TECHPARK_RENTAL_LISTRENTALBILLCOUNT_URL = "/techpark/rental/listRentalBillCount";
    public static final String TECHPARK_RENTAL_LISTRENTALBILLS_URL = "/techpark/rental/listRentalBills";
    public static final String TECHPARK_RENTAL_LISTRENTALSITEITEMS_URL = "/techpark/rental/listRentalSiteItems";
    public static final String TECHPARK_RENTAL_ONLINEPAYCALLBACK_URL = "/techpark/rental/onlinePayCallback";
    public static final String TECHPARK_RENTAL_UPDATERENTALRULE_URL = "/techpark/rental/updateRentalRule";
    public static final String TECHPARK_RENTAL_UPDATERENTALSITE_URL = "/techpark/rental/updateRentalSite";
    public static final String TECHPARK_RENTAL_VERIFYSERVICERENTALBILL_URL = "/techpark/rental/verifyServiceRentalBill";
    /**
     * Paths under "/ui" have three segments, so the names carry a three-part prefix such as
     * UI_ACTIVITY_. The middle segment keeps names distinct when two modules share a final
     * segment. UI_ACTIVITY_LISTNEARBYACTIVITIESBYSCENE_URL and
     * UI_USER_LISTNEARBYACTIVITIESBYSCENE_URL are two separate paths with the same last part.
     */
    public static final String UI_ACTIVITY_LISTACTIVITYPROMOTIONENTITIESBYSCENE_URL = "/ui/activity/listActivityPromotionEntitiesByScene";
    public static final String UI_ACTIVITY_LISTNEARBYACTIVITIESBYSCENE_URL = "/ui/activity/listNearbyActivitiesByScene";
    public static final String UI_ACTIVITY_LISTOFFICIALACTIVITIESBYSCENE_URL = "/ui/activity/listOfficialActivitiesByScene";
    public static final String UI_APPROVAL_APPROVEAPPROVALREQUESTBYSCENE_URL = "/ui/approval/approveApprovalRequestByScene";
    public static final String UI_APPROVAL_CANCELAPPROVALREQUESTBYSCENE_URL = "/ui/approval/cancelApprovalRequestByScene";
    public static final String UI_APPROVAL_CREATEAPPROVALREQUESTBYSCENE_URL = "/ui/approval/createApprovalRequestByScene";
    public static final String UI_APPROVAL_GETAPPROVALBASICINFOOFREQUESTBYSCENE_URL = "/ui/approval/getApprovalBasicInfoOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALCATEGORYBYSCENE_URL = "/ui/approval/listApprovalCategoryByScene";
    public static final String UI_APPROVAL_LISTAPPROVALFLOWOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalFlowOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALLOGANDFLOWOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalLogAndFlowOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALLOGOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalLogOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALREQUESTBYSCENE_URL = "/ui/approval/listApprovalRequestByScene";
    public static final String UI_APPROVAL_LISTMYAPPROVALSBYSCENE_URL = "/ui/approval/listMyApprovalsByScene";
    public static final String UI_APPROVAL_REJECTAPPROVALREQUESTBYSCENE_URL = "/ui/approval/rejectApprovalRequestByScene";
    public static final String UI_BANNER_GETBANNERSBYSCENE_URL = "/ui/banner/getBannersByScene";
    public static final String UI_COMMUNITY_LISTCOMMUNITIESBYSCENE_URL = "/ui/community/listCommunitiesByScene";
    public static final String UI_FORUM_GETTOPICQUERYFILTERS_URL = "/ui/forum/getTopicQueryFilters";
    public static final String UI_FORUM_GETTOPICSENTSCOPES_URL = "/ui/forum/getTopicSentScopes";
    public static final String UI_FORUM_LISTNOTICEBYSCENE_URL = "/ui/forum/listNoticeByScene";
    public static final String UI_FORUM_NEWTOPICBYSCENE_URL = "/ui/forum/newTopicByScene";
    public static final String UI_FORUM_SEARCHBYSCENE_URL = "/ui/forum/searchByScene";
    public static final String UI_GROUP_LISTNEARBYGROUPSBYSCENE_URL = "/ui/group/listNearbyGroupsByScene";
    public static final String UI_LAUNCHPAD_ADDLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/addLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_CANCELFAVORITEBUSINESSBYSCENE_URL = "/ui/launchpad/cancelFavoriteBusinessByScene";
    public static final String UI_LAUNCHPAD_DELETELAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/deleteLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_EDITLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/editLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_FAVORITEBUSINESSESBYSCENE_URL = "/ui/launchpad/favoriteBusinessesByScene";
    public static final String UI_LAUNCHPAD_GETALLCATEGRYITEMSBYSCENE_URL = "/ui/launchpad/getAllCategryItemsByScene";
    public static final String UI_LAUNCHPAD_GETLASTLAUNCHPADLAYOUTBYSCENE_URL = "/ui/launchpad/getLastLaunchPadLayoutByScene";
    public static final String UI_LAUNCHPAD_GETLAUNCHPADITEMSBYSCENE_URL = "/ui/launchpad/getLaunchPadItemsByScene";
    public static final String UI_LAUNCHPAD_GETMOREITEMSBYSCENE_URL = "/ui/launchpad/getMoreItemsByScene";
    public static final String UI_LAUNCHPAD_REORDERLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/reorderLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_REORDERMOREITEMBYSCENE_URL = "/ui/launchpad/reorderMoreItemByScene";
    public static final String UI_NEWS_ADDNEWSCOMMENTBYSCENE_URL = "/ui/news/addNewsCommentByScene";
    public static final String UI_NEWS_DELETENEWSCOMMENTBYSCENE_URL = "/ui/news/deleteNewsCommentByScene";
    public static final String UI_NEWS_LISTNEWSBYSCENE_URL = "/ui/news/listNewsByScene";
    public static final String UI_NEWS_SETNEWSLIKEFLAGBYSCENE_URL = "/ui/news/setNewsLikeFlagByScene";
    /**
     * Of the "/ui/org" entries, only the two list-by-scene paths end in "ByScene". The task action
     * paths use a bare verb, and their names follow the path exactly.
     */
    public static final String UI_ORG_ACCEPTTASK_URL = "/ui/org/acceptTask";
    public static final String UI_ORG_GRABTASK_URL = "/ui/org/grabTask";
    public static final String UI_ORG_LISTGRABTASKTOPICS_URL = "/ui/org/listGrabTaskTopics";
    public static final String UI_ORG_LISTMYTASKPOSTSBYSCENE_URL = "/ui/org/listMyTaskPostsByScene";
    public static final String UI_ORG_LISTTASKPOSTSBYSCENE_URL = "/ui/org/listTaskPostsByScene";
    public static final String UI_ORG_PROCESSINGTASK_URL = "/ui/org/processingTask";
    public static final String UI_ORG_REFUSETASK_URL = "/ui/org/refuseTask";
    public static final String UI_PRIVILEGE_GETENTRANCEBYPRIVILEGE_URL = "/ui/privilege/getEntranceByPrivilege";
    public static final String UI_USER_GETUSERRELATEDADDRESSES_URL = "/ui/user/getUserRelatedAddresses";
    public static final String UI_USER_LISTCONTACTSBYSCENE_URL = "/ui/user/listContactsByScene";
    public static final String UI_USER_LISTNEARBYACTIVITIESBYSCENE_URL = "/ui/user/listNearbyActivitiesByScene";
    public static final String UI_USER_LISTSEARCHTYPESBYSCENE_URL = "/ui/user/listSearchTypesByScene";
    public static final String UI_USER_LISTTOURISTRELATEDSCENES_URL = "/ui/user/listTouristRelatedScenes";
    public static final String UI_USER_LISTUSERRELATEDSCENES_URL = "/ui/user/listUserRelatedScenes";
    public static final String UI_USER_SEARCHCONTENTSBYSCENE_URL = "/ui/user/searchContentsByScene";
    public static final String UI_USER_SETCURRENTCOMMUNITYFORSCENE_URL = "/ui/user/setCurrentCommunityForScene";
    /**
     * Paths under "/user" have only two segments, so the prefix is just USER_. The rest of the
     * name is the final segment upper-cased.
     */
    public static final String USER_ADDANYDAYACTIVE_URL = "/user/addAnyDayActive";
    public static final String USER_ADDCUSTOMREQUEST_URL = "/user/addCustomRequest";
    public static final String USER_ADMINLOGON_URL = "/user/adminLogon";
    public static final String USER_APPAGREEMENTS_URL = "/user/appAgreements";
    public static final String USER_APPIDSTATUS_URL = "/user/appIdStatus";
    public static final String USER_APPSERVICEACCESS_URL = "/user/appServiceAccess";
    /**
     * The upper-cased name cannot record capitalisation. This value is all lower case
     * ("appversion"), while its neighbours use camel case. The string is the exact path, so code
     * that refers to this path should use the constant rather than retyping the literal.
     */
    public static final String USER_APPVERSION_URL = "/user/appversion";
    public static final String USER_ASSUMEPORTALROLE_URL = "/user/assumePortalRole";
    public static final String USER_CANCELFAVORITE_URL = "/user/cancelFavorite";
    public static final String USER_CHECKVERIFYCODE_URL = "/user/checkVerifyCode";
    public static final String USER_CREATEINVITATIONCODE_URL = "/user/createInvitationCode";
    public static final String USER_DELETEUSERIDENTIFIER_URL = "/user/deleteUserIdentifier";
    public static final String USER_FEEDBACK_URL = "/user/feedback";
    public static final String USER_FETCHPASTTORECENTMESSAGES_URL = "/user/fetchPastToRecentMessages";
    public static final String USER_FETCHRECENTTOPASTMESSAGES_URL = "/user/fetchRecentToPastMessages";
    public static final String USER_FINDINITBIZINFO_URL = "/user/findInitBizInfo";
    public static final String USER_FINDTOKENBYUSERID_URL = "/user/findTokenByUserId";
    public static final String USER_GETBIZSIGNATURE_URL = "/user/getBizSignature";
    public static final String USER_GETCUSTOMREQUESTINFO_URL = "/user/getCustomRequestInfo";
    public static final String USER_GETCUSTOMREQUESTTEMPLATEBYNAMESPACE_URL = "/user/getCustomRequestTemplateByNamespace";
    public static final String USER_GETCUSTOMREQUESTTEMPLATE_URL = "/user/getCustomRequestTemplate";
    public static final String USER_GETFAMILYMEMBERINFO_URL = "/user/getFamilyMemberInfo";
    public static final String USER_GETMESSAGESESSIONINFO_URL = "/user/getMessageSessionInfo";
    public static final String USER_GETUSERINFO_URL = "/user/getUserInfo";
    public static final String USER_GETUSERNOTIFICATIONSETTING_URL = "/user/getUserNotificationSetting";
    public static final String USER_GETUSERRELATESERVICEADDRESS_URL = "/user/getUserRelateServiceAddress";
    public static final String USER_GETUSERSNAPSHOTINFO_URL = "/user/getUserSnapshotInfo";
    public static final String USER_GETVIDEOPERMISSION_URL = "/user/getVideoPermission";
    public static final String USER_LISTACTIVESTAT_URL = "/user/listActiveStat";
    public static final String USER_LISTACTIVITYFAVORITE_URL = "/user/listActivityFavorite";
    public static final String USER_LISTBORDERS_URL = "/user/listBorders";
    public static final String USER_LISTBUSINESSTREASURE_URL = "/user/listBusinessTreasure";
    public static final String USER_LISTCONTACTS_URL = "/user/listContacts";
    public static final String USER_LISTFEEDBACKS_URL = "/user/listFeedbacks";
    public static final String USER_LISTPOSTEDACTIVITIES_URL = "/user/listPostedActivities";
    public static final String USER_LISTPOSTEDTOPICS_URL = "/user/listPostedTopics";
    public static final String USER_LISTRECIPIENT_URL = "/user/listRecipient";
    public static final String USER_LISTSCENETYPEBYOWNER_URL = "/user/listSceneTypeByOwner";
    public static final String USER_LISTSIGNUPACTIVITIES_URL = "/user/listSignupActivities";
    public static final String USER_LISTTOPICFAVORITE_URL = "/user/listTopicFavorite";
    public static final String USER_LISTTREASURE_URL = "/user/listTreasure";
    public static final String USER_LISTUSERIDENTIFIERS_URL = "/user/listUserIdentifiers";
    public static final String USER_LISTUSERSINCURRENTCOMMUNITY_URL = "/user/listUsersInCurrentCommunity";
    public static final String USER_LOGOFF_URL = "/user/logoff";
    /**
     * This is the same ordering rule again. LOGONBYTOKEN_URL sorts before LOGON_URL because "B" is
     * less than "_".
     */
    public static final String USER_LOGONBYTOKEN_URL = "/user/logonByToken";
    public static final String USER_LOGON_URL = "/user/logon";
    public static final String USER_OAUTH2AUTHORIZE_URL = "/user/oauth2Authorize";
    public static final String USER_REPORTAPPLOGS_URL = "/user/reportAppLogs";
    public static final String USER_REQUESTVIDEOPERMISSION_URL = "/user/requestVideoPermission";
    /**
     * RESENDVERIFICATIONCODEBYIDENTIFIER_URL precedes RESENDVERIFICATIONCODE_URL for the same
     * reason. The longer name wins whenever the shorter one reaches "_URL" first.
     */
    public static final String USER_RESENDVERIFICATIONCODEBYIDENTIFIER_URL = "/user/resendVerificationCodeByIdentifier";
    public static final String USER_RESENDVERIFICATIONCODE_URL = "/user/resendVerificationCode";
    public static final String USER_RESETPASSWORD_URL = "/user/resetPassword";
    public static final String USER_SENDMESSAGE_URL = "/user/sendMessage";
    public static final String USER_SETCURRENTCOMMUNITY_URL = "/user/setCurrentCommunity";
    public static final String USER_SETPASSWORD_URL = "/user/setPassword";
    public static final String USER_SETUSERACCOUNTINFO_URL = "/user/setUserAccountInfo";
    public static final String USER_SETUSERINFO_URL = "/user/setUserInfo";
    public static final String USER_SIGNUP_URL = "/user/signup";
    public static final String USER_SYNCACTIVITY_URL = "/user/syncActivity";
    public static final String USER_SYNCBEHAVIOR_URL = "/user/syncBehavior";
    public static final String USER_SYNCCONTACTS_URL = "/user/syncContacts";
    public static final String USER_SYNCINSTALLEDAPPS_URL = "/user/syncInstalledApps";
    public static final String USER_SYNCLOCATION_URL = "/user/syncLocation";
    public static final String USER_UPDATEFEEDBACK_URL = "/user/updateFeedback";
    public static final String USER_UPDATESHAKEOPENDOOR_URL = "/user/updateShakeOpenDoor";
    public static final String USER_UPDATEUSERNOTIFICATIONSETTING_URL = "/user/updateUserNotificationSetting";
    public static final String USER_USERFAVORITE_URL = "/user/userFavorite";
    /**
     * The name follows the spelling of its path letter for letter, as every name in this interface
     * does. Keep the name and the value in step when editing either.
     */
    public static final String USER_VERFIYANDRESETPASSWORD_URL = "/user/verfiyAndResetPassword";
    public static final String USER_VERIFYANDLOGONBYIDENTIFIER_URL = "/user/verifyAndLogonByIdentifier";
    public static final String USER_VERIFYANDLOGON_URL = "/user/verifyAndLogon";
    /**
     * Under "/version", GETVERSIONURLSWITHOUTCURRENTVERSION_URL sorts before GETVERSIONURLS_URL
     * because "W" is less than "_".
     */
    public static final String VERSION_GETUPGRADECONTENT_URL = "/version/getUpgradeContent";
    public static final String VERSION_GETUPGRADEINFO_URL = "/version/getUpgradeInfo";
    public static final String VERSION_GETVERSIONEDCONTENT_URL = "/version/getVersionedContent";
    public static final String VERSION_GETVERSIONURLSWITHOUTCURRENTVERSION_URL = "/version/getVersionUrlsWithoutCurrentVersion";
    public static final String VERSION_GETVERSIONURLS_URL = "/version/getVersionUrls";
    public static final String WIFI_CREATEWIFISETTING_URL = "/wifi/createWifiSetting";
    public static final String WIFI_DELETEWIFISETTING_URL = "/wifi/deleteWifiSetting";
    public static final String WIFI_EDITWIFISETTING_URL = "/wifi/editWifiSetting";
    public static final String WIFI_LISTWIFISETTING_URL = "/wifi/listWifiSetting";
    public static final String WIFI_VERIFYWIFI_URL = "/wifi/verifyWifi";
    /**
     * The "/wx" prefix folds to WX_. WX_GETUSERINFO_URL and USER_GETUSERINFO_URL end in the same
     * segment but point at different paths; only the prefix tells them apart.
     */
    public static final String WX_AUTHCALLBACK_URL = "/wx/authCallback";
    public static final String WX_GETACCESSTOKEN_URL = "/wx/getAccessToken";
    public static final String WX_GETCONTENTSERVERURL_URL = "/wx/getContentServerUrl";
    public static final String WX_GETJSAPITICKET_URL = "/wx/getJsapiTicket";
    public static final String WX_GETSIGNATURE_URL = "/wx/getSignature";
    public static final String WX_GETUSERINFO_URL = "/wx/getUserInfo";
    public static final String WX_WXLOGIN_URL = "/wx/wxLogin";
    /**
     * Camel-case segments fold to a single upper-case word, so "yellowPage" becomes YELLOWPAGE.
     * The underscore appears only between path segments, never inside one.
     */
    public static final String YELLOWPAGE_ADDNOTIFYTARGET_URL = "/yellowPage/addNotifyTarget";
    public static final String YELLOWPAGE_ADDYELLOWPAGE_URL = "/yellowPage/addYellowPage";
    public static final String YELLOWPAGE_DELETENOTIFYTARGET_URL = "/yellowPage/deleteNotifyTarget";
    public static final String YELLOWPAGE_DELETESERVICEALLIANCECATEGORY_URL = "/yellowPage/deleteServiceAllianceCategory";
    public static final String YELLOWPAGE_DELETESERVICEALLIANCEENTERPRISE_URL = "/yellowPage/deleteServiceAllianceEnterprise";
    public static final String YELLOWPAGE_DELETEYELLOWPAGE_URL = "/yellowPage/deleteYellowPage";
    public static final String YELLOWPAGE_EXPORTREQUESTINFO_URL = "/yellowPage/exportRequestInfo";
    public static final String YELLOWPAGE_GETSERVICEALLIANCEDISPLAYMODE_URL = "/yellowPage/getServiceAllianceDisplayMode";
    public static final String YELLOWPAGE_GETSERVICEALLIANCEENTERPRISEDETAIL_URL = "/yellowPage/getServiceAllianceEnterpriseDetail";
    public static final String YELLOWPAGE_GETSERVICEALLIANCE_URL = "/yellowPage/getServiceAlliance";
    public static final String YELLOWPAGE_GETYELLOWPAGEDETAIL_URL = "/yellowPage/getYellowPageDetail";
    public static final String YELLOWPAGE_GETYELLOWPAGELIST_URL = "/yellowPage/getYellowPageList";
    public static final String YELLOWPAGE_GETYELLOWPAGETOPIC_URL = "/yellowPage/getYellowPageTopic";
    public static final String YELLOWPAGE_LISTATTACHMENTS_URL = "/yellowPage/listAttachments";
    public static final String YELLOWPAGE_LISTJUMPMODULES_URL = "/yellowPage/listJumpModules";
    public static final String YELLOWPAGE_LISTNOTIFYTARGETS_URL = "/yellowPage/listNotifyTargets";
    public static final String YELLOWPAGE_LISTSERVICEALLIANCECATEGORIES_URL = "/yellowPage/listServiceAllianceCategories";
    /**
     * This value has an upper-case "L" after "/yellowPage/", unlike the other entries in its
     * group. The case-folded name cannot show that, so copy the string exactly wherever this path
     * is compared or built.
     */
    public static final String YELLOWPAGE_LISTSERVICEALLIANCEENTERPRISE_URL = "/yellowPage/ListServiceAllianceEnterprise";
    public static final String YELLOWPAGE_SEARCHONESELFREQUESTINFO_URL = "/yellowPage/searchOneselfRequestInfo";
    public static final String YELLOWPAGE_SEARCHORGREQUESTINFO_URL = "/yellowPage/searchOrgRequestInfo";
    public static final String YELLOWPAGE_SEARCHREQUESTINFO_URL = "/yellowPage/searchRequestInfo";
    public static final String YELLOWPAGE_SETNOTIFYTARGETSTATUS_URL = "/yellowPage/setNotifyTargetStatus";
    public static final String YELLOWPAGE_SYNCSAREQUESTINFO_URL = "/yellowPage/syncSARequestInfo";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCECATEGORY_URL = "/yellowPage/updateServiceAllianceCategory";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCEENTERPRISE_URL = "/yellowPage/updateServiceAllianceEnterprise";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCE_URL = "/yellowPage/updateServiceAlliance";
    public static final String YELLOWPAGE_UPDATEYELLOWPAGE_URL = "/yellowPage/updateYellowPage";
    public static final String YELLOWPAGE_VERIFYNOTIFYTARGET_URL = "/yellowPage/verifyNotifyTarget";
}
