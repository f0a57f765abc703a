package com.taltevo.rest;

/**
 * <ul>
 * <li>REST API PATH: 接口的URL</li>
 * </ul>
 * 
 */
public interface ApiConstants {

	/**
	 * Every field of an interface is implicitly public, static and final, and each of these is a
	 * String literal, so the compiler copies the value into every class that reads it. A changed
	 * path reaches a caller only when that caller is recompiled too. Names follow one rule: take
	 * the path, drop the leading slash, turn the remaining slashes into underscores, uppercase it
	 * and add _URL. For example, "/orgfile/createOrganizationFile" becomes
	 * ORGFILE_CREATEORGANIZATIONFILE_URL. Entries are sorted by constant name in plain character
	 * order, and new ones should keep that order.
	 */
	public static final String OPENAPI_FINDTOKENBYUSERID_URL  = "/openapi/findTokenByUserId";
	public static final String OPENAPI_FINDUSERCOUPONCOUNT_URL  = "/openapi/findUserCouponCount";
	public static final String OPENAPI_FINDUSERORDERCOUNT_URL  = "/openapi/findUserOrderCount";
	public static final String OPENAPI_GETCOMMUNITIESBYNAMEANDCITYID_URL  = "/openapi/getCommunitiesByNameAndCityId";
	public static final String OPENAPI_GETCOMMUNITYBYID_URL  = "/openapi/getCommunityById";
	public static final String OPENAPI_GETRECEIVEDCOUPONCOUNT_URL  = "/openapi/getReceivedCouponCount";
	public static final String OPENAPI_GETUSERDEFAULTADDRESS_URL  = "/openapi/getUserDefaultAddress";
	public static final String OPENAPI_GETUSERDETAILBYUUID_URL  = "/openapi/getUserDetailByUuid";
	public static final String OPENAPI_GETUSERINFOBYID_URL  = "/openapi/getUserInfoById";
	public static final String OPENAPI_GETUSERINFOBYUUID_URL  = "/openapi/getUserInfoByUuid";
	public static final String OPENAPI_GETUSERSERVICEADDRESS_URL  = "/openapi/getUserServiceAddress";
	public static final String OPENAPI_INITBIZINFO_URL  = "/openapi/initBizInfo";
	public static final String OPENAPI_INVALIDCOUPON_URL  = "/openapi/invalidCoupon";
	public static final String OPENAPI_JOINBUSINESSGROUP_URL  = "/openapi/joinBusinessGroup";
	public static final String OPENAPI_LISTAPARTMENTFLOOR_URL  = "/openapi/listApartmentFloor";
	public static final String OPENAPI_LISTAPARTMENTSBYKEYWORD_URL  = "/openapi/listApartmentsByKeyword";
	public static final String OPENAPI_LISTBIZCATEGORIES_URL  = "/openapi/listBizCategories";
	public static final String OPENAPI_LISTBUILDINGSBYKEYWORD_URL  = "/openapi/listBuildingsByKeyword";
	/**
	 * Path values are kept exactly as written, spelling included. Editing the string changes the
	 * URL this constant stands for, not just its label.
	 */
	public static final String OPENAPI_LISTBUSINESSBYCOMMONITYID_URL  = "/openapi/listBusinessByCommonityId";
	public static final String OPENAPI_LISTREGIONBYKEYWORD_URL  = "/openapi/listRegionByKeyword";
	/**
	 * LISTREGION_URL follows LISTREGIONBYKEYWORD_URL because '_' sorts after every uppercase
	 * letter. The same holds for LISTUSER_URL after the three LISTUSER... names above it.
	 */
	public static final String OPENAPI_LISTREGION_URL  = "/openapi/listRegion";
	public static final String OPENAPI_LISTUSERBYIDENTIFIER_URL  = "/openapi/listUserByIdentifier";
	public static final String OPENAPI_LISTUSERBYKEYWORD_URL  = "/openapi/listUserByKeyword";
	public static final String OPENAPI_LISTUSERSOFENTERPRISE_URL  = "/openapi/listUsersOfEnterprise";
	public static final String OPENAPI_LISTUSER_URL  = "/openapi/listUser";
	public static final String OPENAPI_NOTIFYDOORLOCK_URL  = "/openapi/notifyDoorLock";
	public static final String OPENAPI_NOTIFYMESSAGE_URL  = "/openapi/notifyMessage";
	public static final String OPENAPI_OPENBIZNAMESPACEVISIBLE_URL  = "/openapi/openBizNamespaceVisible";
	public static final String OPENAPI_RECEIVECOUPON_URL  = "/openapi/receiveCoupon";
	public static final String OPENAPI_REDUCEUSERORDERCOUNT_URL  = "/openapi/reduceUserOrderCount";
	/**
	 * RESYNCBUSINESS_URL and SYNCBUSINESS_URL are two separate paths, "/openapi/reSyncBusiness"
	 * and "/openapi/syncBusiness". Uppercasing drops the camel-case boundary in "reSync", so
	 * rebuild a path from its value, never from the name.
	 */
	public static final String OPENAPI_RESYNCBUSINESS_URL  = "/openapi/reSyncBusiness";
	public static final String OPENAPI_SENDMESSAGETOUSER_URL  = "/openapi/sendMessageToUser";
	public static final String OPENAPI_SYNCBUSINESS_URL  = "/openapi/syncBusiness";
	public static final String OPENAPI_SYNCDELETEBUSINESS_URL  = "/openapi/syncDeleteBusiness";
	public static final String OPENAPI_SYNCUSERADDSHOPSTATUS_URL  = "/openapi/syncUserAddShopStatus";
	public static final String OPENAPI_SYNCUSERCANCELFAVORITE_URL  = "/openapi/syncUserCancelFavorite";
	public static final String OPENAPI_SYNCUSERDELSHOPSTATUS_URL  = "/openapi/syncUserDelShopStatus";
	public static final String OPENAPI_SYNCUSERFAVORITE_URL  = "/openapi/syncUserFavorite";
	/**
	 * This value is all lowercase, unlike the camel-case paths around it. Uppercasing makes
	 * "syncuserinfo" and "syncUserInfo" produce the same name, so the name cannot show which
	 * spelling is served. Read the string when matching a request path.
	 */
	public static final String OPENAPI_SYNCUSERINFO_URL  = "/openapi/syncuserinfo";
	public static final String OPENAPI_UPDATERECEIVEDCOUPONCOUNT_URL  = "/openapi/updateReceivedCouponCount";
	public static final String OPENAPI_UPDATEUSERCOUPONCOUNT_URL  = "/openapi/updateUserCouponCount";
	public static final String OPENAPI_UPDATEUSERORDERCOUNT_URL  = "/openapi/updateUserOrderCount";
	/**
	 * The path has three segments, and the middle "user" segment appears in the name as
	 * OPENAPI_USER_. This entry sorts after the UPDATE... names because 'S' follows 'P'.
	 */
	public static final String OPENAPI_USER_INITCOUPON_URL  = "/openapi/user/initCoupon";
	public static final String OPENAPI_USER_TESTGETTHIRDSIGNATURE_URL  = "/openapi/user/testGetThirdSignature";
	public static final String OPENAPI_VALIDATEUSERPASS_URL  = "/openapi/validateUserPass";
	public static final String ORDER_PAYCALLBACK_URL  = "/order/payCallback";
	public static final String ORDER_REFUNDCALLBACK_URL  = "/order/refundCallback";
	/**
	 * ORGFILE_ entries come before ORG_ entries because 'F' (0x46) sorts before '_' (0x5F). The
	 * same ordering rule places each longer name ahead of a shorter name that it extends with
	 * letters.
	 */
	public static final String ORGFILE_CREATEORGANIZATIONFILEDOWNLOADLOG_URL  = "/orgfile/createOrganizationFileDownloadLog";
	public static final String ORGFILE_CREATEORGANIZATIONFILE_URL  = "/orgfile/createOrganizationFile";
	public static final String ORGFILE_DELETEORGANIZATIONFILE_URL  = "/orgfile/deleteOrganizationFile";
	public static final String ORGFILE_LISTORGANIZATIONFILEDOWNLOADLOGS_URL  = "/orgfile/listOrganizationFileDownloadLogs";
	public static final String ORGFILE_SEARCHORGANIZATIONFILEBYCOMMUNITY_URL  = "/orgfile/searchOrganizationFileByCommunity";
	public static final String ORGFILE_SEARCHORGANIZATIONFILEBYORGANIZATION_URL  = "/orgfile/searchOrganizationFileByOrganization";
	public static final String ORG_ADDORGMEMBERBYPHONE_URL  = "/org/addOrgMemberByPhone";
	public static final String ORG_APPLYFORENTERPRISECONTACTBYEMAIL_URL  = "/org/applyForEnterpriseContactByEmail";
	public static final String ORG_APPLYFORENTERPRISECONTACT_URL  = "/org/applyForEnterpriseContact";
	public static final String ORG_APPLYORGANIZATIONMEMBER_URL  = "/org/applyOrganizationMember";
	public static final String ORG_APPROVEORGANIZATIONMEMBER_URL  = "/org/approveOrganizationMember";
	public static final String ORG_ASSIGNORGTOPIC_URL  = "/org/assignOrgTopic";
	public static final String ORG_BATCHUPDATEORGANIZATIONCONTACTVISIBLEFLAG_URL  = "/org/batchUpdateOrganizationContactVisibleFlag";
	public static final String ORG_CANCELLIKEORGTOPIC_URL  = "/org/cancelLikeOrgTopic";
	public static final String ORG_CHECKOFFICALPRIVILEGEBYSCENE_URL  = "/org/checkOfficalPrivilegeByScene";
	public static final String ORG_CHECKOFFICALPRIVILEGE_URL  = "/org/checkOfficalPrivilege";
	public static final String ORG_CREATECHILDRENORGANIZATIONJOBLEVEL_URL  = "/org/createChildrenOrganizationJobLevel";
	public static final String ORG_CREATECHILDRENORGANIZATIONJOBPOSITION_URL  = "/org/createChildrenOrganizationJobPosition";
	public static final String ORG_CREATEORGANIZATIONCOMMUNITY_URL  = "/org/createOrganizationCommunity";
	public static final String ORG_CREATEORGANIZATIONJOBPOSITION_URL  = "/org/createOrganizationJobPosition";
	public static final String ORG_CREATEORGCONTACT_URL  = "/org/createOrgContact";
	public static final String ORG_DELETECHILDRENORGANIZATIONJOBLEVEL_URL  = "/org/deleteChildrenOrganizationJobLevel";
	public static final String ORG_DELETECHILDRENORGANIZATIONJOBPOSITION_URL  = "/org/deleteChildrenOrganizationJobPosition";
	public static final String ORG_DELETEORGANIZATIONCOMMUNITY_URL  = "/org/deleteOrganizationCommunity";
	public static final String ORG_DELETEORGANIZATIONJOBPOSITION_URL  = "/org/deleteOrganizationJobPosition";
	/**
	 * ORG_DELETEORGANIZATIONMEMBER_URL and ORG_DELETEORGMEMBER_URL below it hold different paths
	 * and are not interchangeable. The compiler rejects a repeated constant name but accepts two
	 * names with the same value. Search the values before adding a path that may already exist.
	 */
	public static final String ORG_DELETEORGANIZATIONMEMBER_URL  = "/org/deleteOrganizationMember";
	public static final String ORG_DELETEORGCONTACT_URL  = "/org/deleteOrgContact";
	public static final String ORG_DELETEORGMEMBER_URL  = "/org/deleteOrgMember";
	public static final String ORG_FINDUSERBYINDENTIFIER_URL  = "/org/findUserByIndentifier";
	public static final String ORG_GETCONTACTTOPDEPARTMENT_URL  = "/org/getContactTopDepartment";
	public static final String ORG_GETCURRENTORGANIZATION_URL  = "/org/getCurrentOrganization";
	public static final String ORG_GETORGANIZATIONACTIVECOMMUNITYID_URL  = "/org/getOrganizationActiveCommunityId";
	public static final String ORG_GETORGANIZATIONDETAILS_URL  = "/org/getOrganizationDetails";
	public static final String ORG_GETORGTOPIC_URL  = "/org/getOrgTopic";
	public static final String ORG_GETUSEROWNINGORGANIZATIONS_URL  = "/org/getUserOwningOrganizations";
	public static final String ORG_GETUSERRELATEDENTERPRISES_URL  = "/org/getUserRelatedEnterprises";
	public static final String ORG_LEAVEFORENTERPRISECONTACT_URL  = "/org/leaveForEnterpriseContact";
	public static final String ORG_LIKEORGTOPIC_URL  = "/org/likeOrgTopic";
	public static final String ORG_LISTALLTREEORGANIZATIONS_URL  = "/org/listAllTreeOrganizations";
	public static final String ORG_LISTCHILDRENORGANIZATIONJOBLEVELS_URL  = "/org/listChildrenOrganizationJobLevels";
	public static final String ORG_LISTCHILDRENORGANIZATIONJOBPOSITIONS_URL  = "/org/listChildrenOrganizationJobPositions";
	public static final String ORG_LISTCOMMUNITIESBYORGANIZATIONID_URL  = "/org/listCommunitiesByOrganizationId";
	public static final String ORG_LISTCOMMUNITYORGANIZATIONTREE_URL  = "/org/listCommunityOrganizationTree";
	public static final String ORG_LISTENTERPRISES_URL  = "/org/listEnterprises";
	public static final String ORG_LISTMODULEORGANIZATIONCONTACTBYJOBPOSITIONID_URL  = "/org/listModuleOrganizationContactByJobPositionId";
	public static final String ORG_LISTMODULEORGANIZATIONMANAGERS_URL  = "/org/listModuleOrganizationManagers";
	public static final String ORG_LISTORGANIZATIONALLMANAGERS_URL  = "/org/listOrganizationAllManagers";
	/**
	 * The V2 path is separate from "/org/listOrganizationCommunities", and both constants stay
	 * defined. It sorts first because 'V' comes before '_'.
	 */
	public static final String ORG_LISTORGANIZATIONCOMMUNITIESV2_URL  = "/org/listOrganizationCommunitiesV2";
	public static final String ORG_LISTORGANIZATIONCOMMUNITIES_URL  = "/org/listOrganizationCommunities";
	public static final String ORG_LISTORGANIZATIONCONTACTBYJOBPOSITIONID_URL  = "/org/listOrganizationContactByJobPositionId";
	public static final String ORG_LISTORGANIZATIONCONTACTS_URL  = "/org/listOrganizationContacts";
	public static final String ORG_LISTORGANIZATIONJOBPOSITIONS_URL  = "/org/listOrganizationJobPositions";
	public static final String ORG_LISTORGANIZATIONMANAGERS_URL  = "/org/listOrganizationManagers";
	public static final String ORG_LISTORGANIZATIONPERSONNELSBYROLEIDS_URL  = "/org/listOrganizationPersonnelsByRoleIds";
	public static final String ORG_LISTORGANIZATIONSBYEMAIL_URL  = "/org/listOrganizationsByEmail";
	public static final String ORG_LISTORGANIZATIONSBYMODULEID_URL  = "/org/listOrganizationsByModuleId";
	public static final String ORG_LISTORGANIZATIONSCONTACTBYMODULEID_URL  = "/org/listOrganizationsContactByModuleId";
	public static final String ORG_LISTORGANIZATIONTOPICS_URL  = "/org/listOrganizationTopics";
	public static final String ORG_LISTORGCONTACT_URL  = "/org/listOrgContact";
	public static final String ORG_LISTORGMEMBERS_URL  = "/org/listOrgMembers";
	public static final String ORG_LISTORGMIXTOPICS_URL  = "/org/listOrgMixTopics";
	public static final String ORG_LISTORGTOPICCOMMENTS_URL  = "/org/listOrgTopicComments";
	public static final String ORG_LISTORGTOPICS_URL  = "/org/listOrgTopics";
	public static final String ORG_LISTTOPICSBYTYPE_URL  = "/org/listTopicsByType";
	public static final String ORG_LISTUSERRELATEDENTERPRISES_URL  = "/org/listUserRelatedEnterprises";
	public static final String ORG_LISTUSERRELATEDORGANIZATIONADDRESSES_URL  = "/org/listUserRelatedOrganizationAddresses";
	public static final String ORG_LISTUSERRELATEDORGANIZATIONS_URL  = "/org/listUserRelatedOrganizations";
	public static final String ORG_LISTUSERTASK_URL  = "/org/listUserTask";
	public static final String ORG_NEWCOOPERATION_URL  = "/org/newCooperation";
	public static final String ORG_NEWORGCOMMENT_URL  = "/org/newOrgComment";
	public static final String ORG_NEWORGTOPIC_URL  = "/org/newOrgTopic";
	public static final String ORG_QUERYORGTOPICSBYCATEGORY_URL  = "/org/queryOrgTopicsByCategory";
	public static final String ORG_REJECTORGANIZATIONMEMBER_URL  = "/org/rejectOrganizationMember";
	public static final String ORG_REJECTORGANIZATION_URL  = "/org/rejectOrganization";
	public static final String ORG_SEARCHENTERPRISE_URL  = "/org/searchEnterprise";
	public static final String ORG_SEARCHORGANIZATION_URL  = "/org/searchOrganization";
	public static final String ORG_SEARCHTOPICSBYTYPE_URL  = "/org/searchTopicsByType";
	public static final String ORG_SENDORGMESSAGE_URL  = "/org/sendOrgMessage";
	public static final String ORG_SETCURRENTORGANIZATION_URL  = "/org/setCurrentOrganization";
	public static final String ORG_SETORGTOPICSTATUS_URL  = "/org/setOrgTopicStatus";
	public static final String ORG_SYNCINDEX_URL  = "/org/syncIndex";
	public static final String ORG_UPDATECHILDRENORGANIZATIONJOBLEVEL_URL  = "/org/updateChildrenOrganizationJobLevel";
	public static final String ORG_UPDATECHILDRENORGANIZATIONJOBPOSITION_URL  = "/org/updateChildrenOrganizationJobPosition";
	public static final String ORG_UPDATEORGANIZATIONCONTACTVISIBLEFLAG_URL  = "/org/updateOrganizationContactVisibleFlag";
	public static final String ORG_UPDATEORGANIZATIONJOBPOSITION_URL  = "/org/updateOrganizationJobPosition";
	public static final String ORG_UPDATEORGCONTACT_URL  = "/org/updateOrgContact";
	public static final String ORG_UPDATETOPICPRIVACY_URL  = "/org/updateTopicPrivacy";
	public static final String ORG_USEREXITORGANIZATION_URL  = "/org/userExitOrganization";
	public static final String ORG_USERJOINORGANIZATION_URL  = "/org/userJoinOrganization";
	public static final String ORG_VERIFYENTERPRISECONTACT_URL  = "/org/verifyEnterpriseContact";
	public static final String PARKING_CREATEPARKINGRECHARGEORDER_URL  = "/parking/createParkingRechargeOrder";
	public static final String PARKING_CREATEPARKINGRECHARGERATE_URL  = "/parking/createParkingRechargeRate";
	public static final String PARKING_CREATEPARKINGTEMPORDER_URL  = "/parking/createParkingTempOrder";
	public static final String PARKING_DELETEPARKINGRECHARGEORDER_URL  = "/parking/deleteParkingRechargeOrder";
	public static final String PARKING_DELETEPARKINGRECHARGERATE_URL  = "/parking/deleteParkingRechargeRate";
	public static final String PARKING_EXPORTPARKINGRECHAGEORDERS_URL  = "/parking/exportParkingRechageOrders";
	public static final String PARKING_GETOPENCARDINFO_URL  = "/parking/getOpenCardInfo";
	public static final String PARKING_GETPARKINGACTIVITY_URL  = "/parking/getParkingActivity";
	public static final String PARKING_GETPARKINGCARDS_URL  = "/parking/getParkingCards";
	public static final String PARKING_GETPARKINGCARLOCKINFO_URL  = "/parking/getParkingCarLockInfo";
	public static final String PARKING_GETPARKINGREQUESTCARDAGREEMENT_URL  = "/parking/getParkingRequestCardAgreement";
	public static final String PARKING_GETPARKINGREQUESTCARDCONFIG_URL  = "/parking/getParkingRequestCardConfig";
	public static final String PARKING_GETPARKINGTEMPFEE_URL  = "/parking/getParkingTempFee";
	public static final String PARKING_GETRECHARGERESULT_URL  = "/parking/getRechargeResult";
	public static final String PARKING_GETREQUESTPARKINGCARDDETAIL_URL  = "/parking/getRequestParkingCardDetail";
	public static final String PARKING_GETSURPLUSCARDCOUNT_URL  = "/parking/getSurplusCardCount";
	public static final String PARKING_ISSUEPARKINGCARDS_URL  = "/parking/issueParkingCards";
	public static final String PARKING_LISTCARDTYPE_URL  = "/parking/listCardType";
	public static final String PARKING_LISTPARKINGCARDREQUESTS_URL  = "/parking/listParkingCardRequests";
	public static final String PARKING_LISTPARKINGCARDS_URL  = "/parking/listParkingCards";
	public static final String PARKING_LISTPARKINGCARSERIES_URL  = "/parking/listParkingCarSeries";
	public static final String PARKING_LISTPARKINGLOTS_URL  = "/parking/listParkingLots";
	public static final String PARKING_LISTPARKINGRECHARGEORDERS_URL  = "/parking/listParkingRechargeOrders";
	public static final String PARKING_LISTPARKINGRECHARGERATES_URL  = "/parking/listParkingRechargeRates";
	public static final String PARKING_LOCKPARKINGCAR_URL  = "/parking/lockParkingCar";
	public static final String PARKING_NOTIFYPARKINGRECHARGEORDERPAYMENT_URL  = "/parking/notifyParkingRechargeOrderPayment";
	public static final String PARKING_REQUESTPARKINGCARD_URL  = "/parking/requestParkingCard";
	public static final String PARKING_SEARCHPARKINGCARDREQUESTS_URL  = "/parking/searchParkingCardRequests";
	public static final String PARKING_SEARCHPARKINGRECHARGEORDERS_URL  = "/parking/searchParkingRechargeOrders";
	public static final String PARKING_SETPARKINGACTIVITY_URL  = "/parking/setParkingActivity";
	public static final String PARKING_SETPARKINGLOTCONFIG_URL  = "/parking/setParkingLotConfig";
	public static final String PARKING_SETPARKINGREQUESTCARDCONFIG_URL  = "/parking/setParkingRequestCardConfig";
	public static final String PARKING_SYNCHRONIZEDDATA_URL  = "/parking/synchronizedData";
	public static final String PAYMENT_APPLYCARD_URL  = "/payment/applyCard";
	public static final String PAYMENT_EXPORTCARDRECHARGEORDER_URL  = "/payment/exportCardRechargeOrder";
	public static final String PAYMENT_EXPORTCARDTRANSACTIONS_URL  = "/payment/exportCardTransactions";
	public static final String PAYMENT_EXPORTCARDUSERS_URL  = "/payment/exportCardUsers";
	public static final String PAYMENT_GETCARDPAIDQRCODE_URL  = "/payment/getCardPaidQrCode";
	public static final String PAYMENT_GETCARDPAIDRESULT_URL  = "/payment/getCardPaidResult";
	public static final String PAYMENT_GETCARDUSERSTATISTICS_URL  = "/payment/getCardUserStatistics";
	public static final String PAYMENT_LISTCARDINFO_URL  = "/payment/listCardInfo";
	public static final String PAYMENT_LISTCARDISSUER_URL  = "/payment/listCardIssuer";
	public static final String PAYMENT_LISTCARDTRANSACTIONS_URL  = "/payment/listCardTransactions";
	public static final String PAYMENT_NOTIFYPAIDRESULT_URL  = "/payment/notifyPaidResult";
	public static final String PAYMENT_RECHARGECARD_URL  = "/payment/rechargeCard";
	public static final String PAYMENT_RESETCARDPASSWORD_URL  = "/payment/resetCardPassword";
	public static final String PAYMENT_SEARCHCARDRECHARGEORDER_URL  = "/payment/searchCardRechargeOrder";
	public static final String PAYMENT_SEARCHCARDTRANSACTIONS_URL  = "/payment/searchCardTransactions";
	public static final String PAYMENT_SEARCHCARDUSERS_URL  = "/payment/searchCardUsers";
	public static final String PAYMENT_SENDCARDVERIFYCODE_URL  = "/payment/sendCardVerifyCode";
	public static final String PAYMENT_SETCARDPASSWORD_URL  = "/payment/setCardPassword";
	public static final String PAYMENT_UPDATECARDRECHARGEORDER_URL  = "/payment/updateCardRechargeOrder";
	/**
	 * PKG paths end in a single short verb, so the name carries only that verb after the module
	 * prefix.
	 */
	public static final String PKG_ADD_URL  = "/pkg/add";
	public static final String PKG_DOWNLOAD_URL  = "/pkg/download";
	public static final String PKG_GETUPGRADEFILEINFO_URL  = "/pkg/getUpgradeFileInfo";
	public static final String PKG_LIST_URL  = "/pkg/list";
	/**
	 * The path keeps the mixed case "getPmKeXingBillStat", while the name flattens it to PMKEXING.
	 * The group sits between PKG_ and PMSY_ because 'K' sorts before 'S'.
	 */
	public static final String PMKEXING_GETPMKEXINGBILLSTAT_URL  = "/pmkexing/getPmKeXingBillStat";
	public static final String PMKEXING_GETPMKEXINGBILL_URL  = "/pmkexing/getPmKeXingBill";
	public static final String PMKEXING_LISTORGANIZATIONSBYPMADMIN_URL  = "/pmkexing/listOrganizationsByPmAdmin";
	public static final String PMKEXING_LISTPMKEXINGBILLS_URL  = "/pmkexing/listPmKeXingBills";
	public static final String PMSY_CREATEPMBILLORDER_URL  = "/pmsy/createPmBillOrder";
	public static final String PMSY_GETPMPROPERTY_URL  = "/pmsy/getPmProperty";
	public static final String PMSY_GETPMSYBILLS_URL  = "/pmsy/getPmsyBills";
	public static final String PMSY_LISTADDRESSES_URL  = "/pmsy/listAddresses";
	public static final String PMSY_LISTPMBILLS_URL  = "/pmsy/listPmBills";
	public static final String PMSY_LISTPMPAYERS_URL  = "/pmsy/listPmPayers";
	public static final String PMSY_NOTIFYPMSYORDERPAYMENT_URL  = "/pmsy/notifyPmsyOrderPayment";
	public static final String PMSY_SEARCHBILLINGORDERS_URL  = "/pmsy/searchBillingOrders";
	public static final String PMSY_SETPMPROPERTY_URL  = "/pmsy/setPmProperty";
	/**
	 * This is the only PMTASK_ entry, and it sorts after PMSY_ because 'T' follows 'S'. Further
	 * PMTASK_ paths go here in name order.
	 */
	public static final String PMTASK_ASSIGNTASK_URL  = "/pmtask/assignTask";


}
