package com.taltevo.rest;

/**
 * Fields declared in an interface are always public, static and final, so every constant here is
 * readable from any package even without a public modifier. Each one is a compile-time constant
 * String, so the compiler copies its value into every class that uses it. After changing a value,
 * recompile all callers, or they keep sending the old path. Because they are constant expressions,
 * these values can also be used directly as annotation attributes.
 */
public interface ApiConstants {

    
    /**
     * Each name is the path uppercased, with the leading slash dropped, the inner slash turned
     * into an underscore and _URL appended. The value, not the name, is the path actually used.
     * The list is sorted by constant name in plain character order.
     */
    static final String EQUIPMENT_SYNCEQUIPMENTACCESSORIESINDEX_URL = "/equipment/syncEquipmentAccessoriesIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTINDEX_URL = "/equipment/syncEquipmentIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTSTANDARDINDEX_URL = "/equipment/syncEquipmentStandardIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTSTANDARDMAPINDEX_URL = "/equipment/syncEquipmentStandardMapIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTTASKSINDEX_URL = "/equipment/syncEquipmentTasksIndex";
    static final String EQUIPMENT_UPDATEEQUIPMENTACCESSORIES_URL = "/equipment/updateEquipmentAccessories";
    static final String EQUIPMENT_UPDATEEQUIPMENTCATEGORY_URL = "/equipment/updateEquipmentCategory";
    static final String EQUIPMENT_UPDATEEQUIPMENTSTANDARD_URL = "/equipment/updateEquipmentStandard";
    static final String EQUIPMENT_UPDATEEQUIPMENTS_URL = "/equipment/updateEquipments";
    static final String EQUIPMENT_UPDATEINSPECTIONTEMPLATE_URL = "/equipment/updateInspectionTemplate";
    static final String EQUIPMENT_VERIFYEQUIPMENTLOCATION_URL = "/equipment/verifyEquipmentLocation";
    static final String EXPRESS_ADDEXPRESSUSER_URL = "/express/addExpressUser";
    static final String EXPRESS_CANCELEXPRESSORDER_URL = "/express/cancelExpressOrder";
    static final String EXPRESS_CLEAREXPRESSQUERYHISTORY_URL = "/express/clearExpressQueryHistory";
    static final String EXPRESS_CREATEEXPRESSORDER_URL = "/express/createExpressOrder";
    static final String EXPRESS_CREATEORUPDATEEXPRESSADDRESS_URL = "/express/createOrUpdateExpressAddress";
    static final String EXPRESS_DELETEEXPRESSADDRESS_URL = "/express/deleteExpressAddress";
    static final String EXPRESS_DELETEEXPRESSUSER_URL = "/express/deleteExpressUser";
    static final String EXPRESS_GETEXPRESSLOGISTICSDETAIL_URL = "/express/getExpressLogisticsDetail";
    static final String EXPRESS_GETEXPRESSORDERDETAIL_URL = "/express/getExpressOrderDetail";
    static final String EXPRESS_LISTEXPRESSADDRESS_URL = "/express/listExpressAddress";
    static final String EXPRESS_LISTEXPRESSCOMPANY_URL = "/express/listExpressCompany";
    static final String EXPRESS_LISTEXPRESSORDER_URL = "/express/listExpressOrder";
    static final String EXPRESS_LISTEXPRESSQUERYHISTORY_URL = "/express/listExpressQueryHistory";
    static final String EXPRESS_LISTEXPRESSUSER_URL = "/express/listExpressUser";
    static final String EXPRESS_LISTPERSONALEXPRESSORDER_URL = "/express/listPersonalExpressOrder";
    static final String EXPRESS_LISTSERVICEADDRESS_URL = "/express/listServiceAddress";
    static final String EXPRESS_PAYEXPRESSORDER_URL = "/express/payExpressOrder";
    static final String EXPRESS_PRINTEXPRESSORDER_URL = "/express/printExpressOrder";
    static final String EXPRESS_UPDATEPAYSUMMARY_URL = "/express/updatePaySummary";
    static final String FAMILY_APPROVEMEMBER_URL = "/family/approveMember";
    static final String FAMILY_DELETEHISTORYBYID_URL = "/family/deleteHistoryById";
    static final String FAMILY_FINDFAMILYBYADDRESSID_URL = "/family/findFamilyByAddressId";
    static final String FAMILY_FINDFAMILYBYKEYWORD_URL = "/family/findFamilyByKeyword";
    static final String FAMILY_GETOWNINGFAMILYBYID_URL = "/family/getOwningFamilyById";
    static final String FAMILY_GETUSEROWNINGFAMILIES_URL = "/family/getUserOwningFamilies";
    /**
     * Sorting by name puts FAMILY_GET_URL after FAMILY_GETUSEROWNINGFAMILIES_URL. The underscore
     * (code 95) sorts after every uppercase letter (65 to 90), so "GET_" follows "GETU". New
     * entries should be placed by that same character comparison.
     */
    static final String FAMILY_GET_URL = "/family/get";
    static final String FAMILY_JOIN_URL = "/family/join";
    static final String FAMILY_LEAVE_URL = "/family/leave";
    static final String FAMILY_LISTFAMILYMEMBERSBYCITYID_URL = "/family/listFamilyMembersByCityId";
    static final String FAMILY_LISTFAMILYMEMBERSBYCOMMUNITYID_URL = "/family/listFamilyMembersByCommunityId";
    static final String FAMILY_LISTFAMILYMEMBERSBYFAMILYID_URL = "/family/listFamilyMembersByFamilyId";
    static final String FAMILY_LISTFAMILYREQUESTS_URL = "/family/listFamilyRequests";
    static final String FAMILY_LISTNEARBYNEIGHBORUSERS_URL = "/family/listNearbyNeighborUsers";
    static final String FAMILY_LISTNEIGHBORUSERS_URL = "/family/listNeighborUsers";
    static final String FAMILY_LISTOWNINGFAMILYMEMBERS_URL = "/family/listOwningFamilyMembers";
    static final String FAMILY_REJECTMEMBER_URL = "/family/rejectMember";
    static final String FAMILY_REVOKEMEMBER_URL = "/family/revokeMember";
    static final String FAMILY_SETCURRENTFAMILY_URL = "/family/setCurrentFamily";
    static final String FAMILY_UPDATEFAMILYINFO_URL = "/family/updateFamilyInfo";
    static final String FAVORITE_ADDFAVORITE_URL = "/favorite/addFavorite";
    static final String FAVORITE_LISTFAVORITES_URL = "/favorite/listFavorites";
    static final String FAVORITE_REMOVEFAVORITE_URL = "/favorite/removeFavorite";
    /**
     * This is the only path here with a single segment and no module prefix. Its name therefore
     * has no underscore before FETCHDATA.
     */
    static final String FETCHDATA_URL = "/fetchData";
    static final String FLEAMARKET_POST_URL = "/fleamarket/post";
    static final String FLEAMARKET_UPDATE_URL = "/fleamarket/update";
    static final String FLOW_FIREBUTTON_URL = "/flow/fireButton";
    static final String FLOW_GETEVALUATEINFO_URL = "/flow/getEvaluateInfo";
    static final String FLOW_GETFLOWCASEDETAILBYID_URL = "/flow/getFlowCaseDetailById";
    static final String FLOW_GETSUBJECTBYID_URL = "/flow/getSubjectById";
    static final String FLOW_LISTBUTTONPROCESSORSELECTIONS_URL = "/flow/listButtonProcessorSelections";
    static final String FLOW_LISTMODULES_URL = "/flow/listModules";
    static final String FLOW_LISTSELECTUSERS_URL = "/flow/listSelectUsers";
    static final String FLOW_POSTEVALUATE_URL = "/flow/postEvaluate";
    static final String FLOW_POSTSUBJECT_URL = "/flow/postSubject";
    static final String FLOW_SEARCHFLOWCASES_URL = "/flow/searchFlowCases";
    static final String FLOW_TESTCASE_URL = "/flow/testCase";
    static final String FORUM_CANCELLIKETOPIC_URL = "/forum/cancelLikeTopic";
    static final String FORUM_CHECKUSERPOSTSTATUS_URL = "/forum/checkUserPostStatus";
    static final String FORUM_DELETECOMMENT_URL = "/forum/deleteComment";
    static final String FORUM_DELETETOPIC_URL = "/forum/deleteTopic";
    static final String FORUM_GETTOPIC_URL = "/forum/getTopic";
    static final String FORUM_INCREASEPOSTVIEWCOUNT_URL = "/forum/increasePostViewCount";
    static final String FORUM_LIKETOPIC_URL = "/forum/likeTopic";
    static final String FORUM_LISTTOPICCOMMENTS_URL = "/forum/listTopicComments";
    static final String FORUM_LISTTOPICS_URL = "/forum/listTopics";
    static final String FORUM_LISTUSERRELATEDTOPICS_URL = "/forum/listUserRelatedTopics";
    static final String FORUM_MAKETOP_URL = "/forum/makeTop";
    static final String FORUM_NEWCOMMENT_URL = "/forum/newComment";
    static final String FORUM_NEWTOPIC_URL = "/forum/newTopic";
    static final String FORUM_PUBLISHTOPIC_URL = "/forum/publishTopic";
    static final String FORUM_QUERYTOPICSBYCATEGORY_URL = "/forum/queryTopicsByCategory";
    static final String FORUM_QUERYTOPICSBYENTITYANDCATEGORY_URL = "/forum/queryTopicsByEntityAndCategory";
    static final String FORUM_SEARCH_URL = "/forum/search";
    static final String FORUM_SYNCTEST_URL = "/forum/syncTest";
    static final String FORUM_UPDATEFREESTUFF_URL = "/forum/updateFreeStuff";
    static final String FORUM_UPDATELOSTANDFOUND_URL = "/forum/updateLostAndFound";
    static final String FORUM_UPDATEUSEDANDRENTAL_URL = "/forum/updateUsedAndRental";
    /**
     * The path segment itself contains an underscore ("general_approval"). The name alone cannot
     * show where the module ends and the action begins, so read the value to get the real path.
     */
    static final String GENERAL_APPROVAL_GETTEMPLATEBYAPPROVALID_URL = "/general_approval/getTemplateByApprovalId";
    static final String GENERAL_APPROVAL_POSTAPPROVALFORM_URL = "/general_approval/postApprovalForm";
    static final String GROUP_ACCEPTJOININVITATION_URL = "/group/acceptJoinInvitation";
    static final String GROUP_APPROVALGROUPREQUEST_URL = "/group/approvalGroupRequest";
    static final String GROUP_APPROVEADMINROLE_URL = "/group/approveAdminRole";
    static final String GROUP_APPROVEJOINREQUEST_URL = "/group/approveJoinRequest";
    static final String GROUP_CANCELGROUPREQUEST_URL = "/group/cancelGroupRequest";
    static final String GROUP_CREATEBROADCAST_URL = "/group/createBroadcast";
    static final String GROUP_CREATEGROUPCATEGORY_URL = "/group/createGroupCategory";
    static final String GROUP_CREATE_URL = "/group/create";
    static final String GROUP_DELETEBROADCASTBYTOKEN_URL = "/group/deleteBroadcastByToken";
    static final String GROUP_DELETEBYID_URL = "/group/deleteById";
    static final String GROUP_DELETEGROUPCATEGORY_URL = "/group/deleteGroupCategory";
    static final String GROUP_GETADMINROLESTATUS_URL = "/group/getAdminRoleStatus";
    static final String GROUP_GETBROADCASTBYTOKEN_URL = "/group/getBroadcastByToken";
    static final String GROUP_GETCLUBPLACEHOLDERNAME_URL = "/group/getClubPlaceholderName";
    static final String GROUP_GETGROUPMEMBERSNAPSHOT_URL = "/group/getGroupMemberSnapshot";
    static final String GROUP_GETGROUPPARAMETERS_URL = "/group/getGroupParameters";
    static final String GROUP_GETREMAINBROADCASTCOUNT_URL = "/group/getRemainBroadcastCount";
    static final String GROUP_GETSHAREINFO_URL = "/group/getShareInfo";
    /**
     * Same ordering rule as FAMILY_GET_URL. "GET_" sorts after "GETSHAREINFO" because '_' is
     * greater than 'S'.
     */
    static final String GROUP_GET_URL = "/group/get";
    static final String GROUP_INVITETOBEADMIN_URL = "/group/inviteToBeAdmin";
    static final String GROUP_INVITETOJOINBYFAMILY_URL = "/group/inviteToJoinByFamily";
    static final String GROUP_INVITETOJOINBYPHONE_URL = "/group/inviteToJoinByPhone";
    static final String GROUP_INVITETOJOIN_URL = "/group/inviteToJoin";
    static final String GROUP_LEAVE_URL = "/group/leave";
    static final String GROUP_LISTADMINOPREQUESTS_URL = "/group/listAdminOpRequests";
    static final String GROUP_LISTBROADCASTS_URL = "/group/listBroadcasts";
    static final String GROUP_LISTGROUPCATEGORIES_URL = "/group/listGroupCategories";
    static final String GROUP_LISTGROUPSBYAPPROVALSTATUS_URL = "/group/listGroupsByApprovalStatus";
    static final String GROUP_LISTGROUPSBYNAMESPACEID_URL = "/group/listGroupsByNamespaceId";
    static final String GROUP_LISTGROUPSBYTAG_URL = "/group/listGroupsByTag";
    static final String GROUP_LISTGROUPWAITINGACCEPTANCES_URL = "/group/listGroupWaitingAcceptances";
    static final String GROUP_LISTGROUPWAITINGAPPROVALS_URL = "/group/listGroupWaitingApprovals";
    static final String GROUP_LISTMEMBERSINROLE_URL = "/group/listMembersInRole";
    static final String GROUP_LISTMEMBERSINSTATUS_URL = "/group/listMembersInStatus";
    static final String GROUP_LISTNEARBYGROUPS_URL = "/group/listNearbyGroups";
    static final String GROUP_LISTPUBLICGROUPS_URL = "/group/listPublicGroups";
    static final String GROUP_LISTUSERGROUPPOST_URL = "/group/listUserGroupPost";
    static final String GROUP_LISTUSERRELATEDGROUPS_URL = "/group/listUserRelatedGroups";
    static final String GROUP_QUITANDTRANSFERPRIVILEGE_URL = "/group/quitAndTransferPrivilege";
    static final String GROUP_REJECTADMINROLE_URL = "/group/rejectAdminRole";
    static final String GROUP_REJECTGROUPREQUEST_URL = "/group/rejectGroupRequest";
    static final String GROUP_REJECTJOININVITATION_URL = "/group/rejectJoinInvitation";
    static final String GROUP_REJECTJOINREQUEST_URL = "/group/rejectJoinRequest";
    static final String GROUP_REQUESTTOBEADMIN_URL = "/group/requestToBeAdmin";
    static final String GROUP_REQUESTTOJOINGROUPBYQRCODE_URL = "/group/requestToJoinGroupByQRCode";
    static final String GROUP_REQUESTTOJOIN_URL = "/group/requestToJoin";
    static final String GROUP_RESIGNADMINROLE_URL = "/group/resignAdminRole";
    static final String GROUP_REVOKEADMINROLE_URL = "/group/revokeAdminRole";
    static final String GROUP_REVOKEMEMBER_URL = "/group/revokeMember";
    static final String GROUP_SEARCH_URL = "/group/search";
    static final String GROUP_SETGROUPPARAMETERS_URL = "/group/setGroupParameters";
    static final String GROUP_TRANSFERCREATORPRIVILEGE_URL = "/group/transferCreatorPrivilege";
    static final String GROUP_UPDATEGROUPCATEGORY_URL = "/group/updateGroupCategory";
    static final String GROUP_UPDATEGROUPMEMBER_URL = "/group/updateGroupMember";
    static final String GROUP_UPDATE_URL = "/group/update";
    static final String HAIAN_LOGININSUROBOT_URL = "/haian/loginInsurobot";
    static final String HOTLINE_ADDHOTLINE_URL = "/hotline/addHotline";
    static final String HOTLINE_DELETEHOTLINE_URL = "/hotline/deleteHotline";
    static final String HOTLINE_GETHOTLINELIST_URL = "/hotline/getHotlineList";
    static final String HOTLINE_GETHOTLINESUBJECT_URL = "/hotline/getHotlineSubject";
    static final String HOTLINE_SETHOTLINESUBJECT_URL = "/hotline/setHotlineSubject";
    static final String HOTLINE_UPDATEHOTLINEORDER_URL = "/hotline/updateHotlineOrder";
    /**
     * HOTLINE_UPDATEHOTLINES_URL comes before HOTLINE_UPDATEHOTLINE_URL. At the first differing
     * character, 'S' (83) is less than '_' (95).
     */
    static final String HOTLINE_UPDATEHOTLINES_URL = "/hotline/updateHotlines";
    static final String HOTLINE_UPDATEHOTLINE_URL = "/hotline/updateHotline";
    /**
     * The path prefix is "/hotTag" with a capital T, while the constant name is all uppercase.
     * Case in the value has to be kept exactly as written, because the name does not record it.
     */
    static final String HOTTAG_DELETEHOTTAG_URL = "/hotTag/deleteHotTag";
    static final String HOTTAG_LISTHOTTAG_URL = "/hotTag/listHotTag";
    static final String HOTTAG_SEARCHTAG_URL = "/hotTag/searchTag";
    static final String HOTTAG_SETHOTTAG_URL = "/hotTag/setHotTag";
    static final String JOURNAL_CREATEJOURNAL_URL = "/journal/createJournal";
    static final String JOURNAL_DELETEJOURNAL_URL = "/journal/deleteJournal";
    static final String JOURNAL_GETJOURNALCONFIG_URL = "/journal/getJournalConfig";
    static final String JOURNAL_GETJOURNAL_URL = "/journal/getJournal";
    static final String JOURNAL_LISTJOURNALS_URL = "/journal/listJournals";
    static final String JOURNAL_UPDATEJOURNALCONFIG_URL = "/journal/updateJournalConfig";
    static final String JOURNAL_UPDATEJOURNAL_URL = "/journal/updateJournal";
    /**
     * The get and set paths under "/launchad" differ in letter case after the prefix
     * ("getLaunchad" versus "setLaunchAd"). Copy each value character for character rather than
     * rebuilding it from the constant name.
     */
    static final String LAUNCHAD_GETLAUNCHAD_URL = "/launchad/getLaunchad";
    static final String LAUNCHAD_SETLAUNCHAD_URL = "/launchad/setLaunchAd";
    static final String LAUNCHAD_UPLOADLAUNCHADFILE_URL = "/launchad/uploadLaunchAdFile";
    /**
     * The LAUNCHAD_ entries sort before LAUNCHPAD_ because 'D' comes before 'P'. The two prefixes
     * are separate path roots ("/launchad" and "/launchpad").
     */
    static final String LAUNCHPAD_DELETELAUNCHPADBYID_URL = "/launchpad/deleteLaunchPadById";
    static final String LAUNCHPAD_GETLASTLAUNCHPADLAYOUTBYVERSIONCODE_URL = "/launchpad/getLastLaunchPadLayoutByVersionCode";
    static final String LAUNCHPAD_GETLAUNCHPADITEMBYID_URL = "/launchpad/getLaunchPadItemById";
    static final String LAUNCHPAD_GETLAUNCHPADITEMS_URL = "/launchpad/getLaunchPadItems";
    static final String LAUNCHPAD_GETLAUNCHPADLAYOUT_URL = "/launchpad/getLaunchPadLayout";
    static final String LAUNCHPAD_LISTITEMSERVICECATEGRIES_URL = "/launchpad/listItemServiceCategries";
    static final String LAUNCHPAD_USERDEFINEDLAUNCHPAD_URL = "/launchpad/userDefinedLaunchPad";
    static final String LINK_FINDLINKBYID_URL = "/link/findLinkById";
    static final String LIVECHECK_HOME_URL = "/livecheck/home";
    static final String LIVECHECK_LOGINDETAIL_URL = "/livecheck/loginDetail";
    static final String LOCALE_GETLOCALIZEDSTRING_URL = "/locale/getLocalizedString";
    static final String MESSAGE_PUSHMESSAGETOADMINANDBUSINESSCONTACTS_URL = "/message/pushMessageToAdminAndBusinessContacts";
    static final String NAMESPACE_GETNAMESPACEDETAIL_URL = "/namespace/getNamespaceDetail";
    static final String NAMESPACE_LISTCOMMUNITYBYNAMESPACE_URL = "/namespace/listCommunityByNamespace";
    static final String NEWS_ADDNEWSCOMMENTFORWEB_URL = "/news/addNewsCommentForWeb";
    static final String NEWS_ADDNEWSCOMMENT_URL = "/news/addNewsComment";
    static final String NEWS_CREATENEWS_URL = "/news/createNews";
    static final String NEWS_DELETENEWSCOMMENT_URL = "/news/deleteNewsComment";
    static final String NEWS_DELETENEWS_URL = "/news/deleteNews";
    static final String NEWS_GETNEWSCONTENT_URL = "/news/getNewsContent";
    static final String NEWS_GETNEWSDETAILINFO_URL = "/news/getNewsDetailInfo";
    static final String NEWS_IMPORTNEWS_URL = "/news/importNews";
    static final String NEWS_LISTNEWSCOMMENT_URL = "/news/listNewsComment";
    static final String NEWS_LISTNEWSFORWEB_URL = "/news/listNewsForWeb";
    static final String NEWS_LISTNEWS_URL = "/news/listNews";
    static final String NEWS_SEARCHNEWS_URL = "/news/searchNews";
    static final String NEWS_SETNEWSLIKEFLAGFORWEB_URL = "/news/setNewsLikeFlagForWeb";
    static final String NEWS_SETNEWSLIKEFLAG_URL = "/news/setNewsLikeFlag";
    static final String NEWS_SETNEWSTOPFLAG_URL = "/news/setNewsTopFlag";
    static final String NEWS_SYNCNEWS_URL = "/news/syncNews";
    /**
     * Three separate roots share the OAUTH2 stem: "/oauth2api", "/oauth2cli" and "/oauth2". They
     * sort as OAUTH2API, OAUTH2CLI, then OAUTH2_, because '_' is greater than any uppercase
     * letter. So the bare "/oauth2" group comes last even though its path is the shortest.
     */
    static final String OAUTH2API_GETUSERINFO_URL = "/oauth2api/getUserInfo";
    /**
     * The value spells "OAuth2" with mixed case inside the action name. The all-uppercase constant
     * name does not show this.
     */
    static final String OAUTH2CLI_CREATEOAUTH2SERVER_URL = "/oauth2cli/createOAuth2Server";
    static final String OAUTH2CLI_GETOAUTH2SERVER_URL = "/oauth2cli/getOAuth2Server";
    static final String OAUTH2CLI_UPDATEOAUTH2SERVER_URL = "/oauth2cli/updateOAuth2Server";
    static final String OAUTH2_AUTHORIZE_URL = "/oauth2/authorize";
    static final String OAUTH2_CONFIRM_URL = "/oauth2/confirm";
    static final String OAUTH2_OAUTH2LOGON_URL = "/oauth2/oauth2Logon";
    static final String OAUTH2_REDIRECTURI_URL = "/oauth2/redirectUri";
    static final String OAUTH2_SIGNLOGON_URL = "/oauth2/signLogon";
    static final String OAUTH2_TOKEN_URL = "/oauth2/token";
    /**
     * Within OFFICECUBICLE, ADDSPACEORDER_URL comes before ADDSPACE_URL. At the first differing
     * character, 'O' (79) is less than '_' (95).
     */
    static final String OFFICECUBICLE_ADDSPACEORDER_URL = "/officecubicle/addSpaceOrder";
    static final String OFFICECUBICLE_ADDSPACE_URL = "/officecubicle/addSpace";
    static final String OFFICECUBICLE_DELETESPACE_URL = "/officecubicle/deleteSpace";
    static final String OFFICECUBICLE_DELETEUSERSPACEORDER_URL = "/officecubicle/deleteUserSpaceOrder";
    static final String OFFICECUBICLE_EXPROTSPACEORDERS_URL = "/officecubicle/exprotSpaceOrders";
    static final String OFFICECUBICLE_GETSPACEDETAIL_URL = "/officecubicle/getSpaceDetail";
    static final String OFFICECUBICLE_GETUSERORDERS_URL = "/officecubicle/getUserOrders";
    static final String OFFICECUBICLE_QUERYCITIES_URL = "/officecubicle/queryCities";
    static final String OFFICECUBICLE_QUERYSPACES_URL = "/officecubicle/querySpaces";
    static final String OFFICECUBICLE_SEARCHSPACEORDERS_URL = "/officecubicle/searchSpaceOrders";
    static final String OFFICECUBICLE_SEARCHSPACES_URL = "/officecubicle/searchSpaces";
    static final String OFFICECUBICLE_UPDATESPACE_URL = "/officecubicle/updateSpace";
    /**
     * The "/openapi" entries follow the same naming scheme. Each value is a path string only, with
     * no host or query part, so any base address has to be joined on by the code that sends the
     * request.
     */
    static final String OPENAPI_ADDUSERORDERCOUNT_URL = "/openapi/addUserOrderCount";
    static final String OPENAPI_CLOSEBIZNAMESPACEVISIBLE_URL = "/openapi/closeBizNamespaceVisible";
    static final String OPENAPI_CREATEBUSINESSGROUP_URL = "/openapi/createBusinessGroup";
    static final String OPENAPI_CREATERESERVERORDER_URL = "/openapi/createReserverOrder";
    static final String OPENAPI_FINDBUSINESSFAVORITESTATUS_URL = "/openapi/findBusinessFavoriteStatus";
    static final String OPENAPI_FINDSERVERINFO_URL = "/openapi/findServerInfo";
}
