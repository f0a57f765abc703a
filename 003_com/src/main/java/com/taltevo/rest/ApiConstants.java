package com.taltevo.rest;

/**
 * Shared table of request paths, one constant per endpoint. Fields of an interface are implicitly
 * public, static and final, so any class can read them without an instance and nothing can
 * reassign them. Each one is a compile-time constant string, so javac copies its value into every
 * class that references it. After changing a path, recompile those classes as well, or they keep
 * the old text.
 */
public interface ApiConstants {
	
	
	/**
	 * Every name here is derived from its path. Drop the leading slash, turn each remaining slash
	 * into an underscore, uppercase the result and append _URL. For example, "/aclink/createAuth"
	 * becomes ACLINK_CREATEAUTH_URL. Keep the name and the value in step when either one changes.
	 */
	public static final String ACLINK_ACTIVE_URL = "/aclink/active";
	public static final String ACLINK_ACTIVING_URL = "/aclink/activing";
	public static final String ACLINK_CONNECTING_URL = "/aclink/connecting";
	/**
	 * The uppercased name hides the mixed case of the path, so only the value carries the exact
	 * case to send. Two paths that differ only in case would map to the same constant name, and
	 * both could not be declared here.
	 */
	public static final String ACLINK_DISCONNECTED_URL = "/aclink/disConnected";
	public static final String ACLINK_CREATEDOORVISTOR_URL = "/aclink/createDoorVistor";
	public static final String ACLINK_PHV_URL = "/aclink/phv";
	public static final String ACLINK_V_URL = "/aclink/v";
	public static final String ACLINK_WIFIMGMT_URL = "/aclink/wifiMgmt";
	/**
	 * This path and ADMIN_ACLINK_CREATEAUTH_URL differ only by the "/admin" prefix, and they are
	 * separate endpoints. Choose between them by prefix, not by the action name. The same split
	 * applies to listDoorAccessGroup and deleteDoorAuth.
	 */
	public static final String ACLINK_CREATEAUTH_URL = "/aclink/createAuth";
	public static final String ACLINK_UPGRATEVERIFY_URL = "/aclink/upgrateVerify";
	public static final String ACLINK_LISTDOORACCESSGROUP_URL = "/aclink/listDoorAccessGroup";
	public static final String ACLINK_SYNCTIMER_URL = "/aclink/syncTimer";
	public static final String ACLINK_CHECKVISITOR_URL = "/aclink/checkVisitor";
	public static final String ACLINK_REMOTEOPEN_URL = "/aclink/remoteOpen";
	public static final String ACLINK_GETVISITOR_URL = "/aclink/getVisitor";
	public static final String ACLINK_GETVISITORPHONE_URL = "/aclink/getVisitorPhone";
	public static final String ACLINK_DELETEDOORAUTH_URL = "/aclink/deleteDoorAuth";
	public static final String ACLINK_UPGRATEAUTH_URL = "/aclink/upgrateAuth";
	public static final String ACLINK_CREATEACLINKLOG_URL = "/aclink/createAclinkLog";
	public static final String ACLINK_GETDOORACCESSCAPAPILITY_URL = "/aclink/getDoorAccessCapapility";
	public static final String ACLINK_REMOTEOPENBYHARDWAREID_URL = "/aclink/remoteOpenByHardwareId";	
	public static final String ACLINK_GETDOORACCESSBYHARDWAREID_URL = "/aclink/getDoorAccessByHardwareId";
	public static final String ACLINK_UPDATEANDQUERYQR_URL = "/aclink/updateAndQueryQR";
	public static final String ACLINK_QUERYMESSAGES_URL = "/aclink/queryMessages";
	public static final String ACLINK_LISTAESUSERKEY_URL = "/aclink/listAesUserKey";
	public static final String ACLINK_LISTDOORACCESSQRKEY_URL = "/aclink/listDoorAccessQRKey";
	public static final String ACLINK_LISTAUTHHISTORY_URL = "/aclink/listAuthHistory";
	public static final String ACLINK_LISTADMINAESUSERKEY_URL = "/aclink/listAdminAesUserKey";
	public static final String ACLINK_ACLINKMESSAGETEST_URL = "/aclink/aclinkMessageTest";
	public static final String ACLINK_SYNCWEBSOCKETMESSAGES_URL = "/aclink/syncWebsocketMessages";
	
	
	/**
	 * Admin paths put "/admin" before the module, so these names start with ADMIN_ and then the
	 * module. For example, "/admin/aclink/queryLogs" becomes ADMIN_ACLINK_QUERYLOGS_URL.
	 */
	public static final String ADMIN_ACLINK_CHECKALLAUTHLIST_URL = "/admin/aclink/checkAllAuthList";
	
	public static final String ADMIN_ACLINK_CREATEAUTHLIST_URL = "/admin/aclink/createAuthList";
	public static final String ADMIN_ACLINK_CREATEALLAUTHLIST_URL = "/admin/aclink/createAllAuthList";
	public static final String ADMIN_ACLINK_CREATEQRUSERPERMISSION_URL = "/admin/aclink/createQRUserPermission";
	public static final String ADMIN_ACLINK_DELETEQRUSERPERMISSION_URL = "/admin/aclink/deleteQRUserPermission";
	public static final String ADMIN_ACLINK_LISTQRUSERPERMISSION_URL = "/admin/aclink/listQRUserPermission";
	public static final String ADMIN_ACLINK_CREATEDOORACCESSGROUP_URL = "/admin/aclink/createDoorAccessGroup";
	public static final String ADMIN_ACLINK_LISTDOORACCESSGROUP_URL = "/admin/aclink/listDoorAccessGroup";
	public static final String ADMIN_ACLINK_DELETEDOORACCESS_URL = "/admin/aclink/deleteDoorAccess";
	public static final String ADMIN_ACLINK_UPDATEDOORACCESS_URL = "/admin/aclink/updateDoorAccess";
	public static final String ADMIN_ACLINK_CREATEDOORACCESSLINGLING_URL = "/admin/aclink/createDoorAccessLingLing";
	public static final String ADMIN_ACLINK_QRYDOORAUTHSTATISTICS_URL = "/admin/aclink/qryDoorAuthStatistics";
	public static final String ADMIN_ACLINK_CREATELINGINGVISTOR_URL = "/admin/aclink/createLingingVistor";
	public static final String ADMIN_ACLINK_SEARCHVISITORDOORAUTH_URL = "/admin/aclink/searchVisitorDoorAuth";
	public static final String ADMIN_ACLINK_EXPORTACLINKUSERSXLS_URL = "/admin/aclink/exportAclinkUsersXls";
	public static final String ADMIN_ACLINK_AUTHVISITORSTATISTIC_URL = "/admin/aclink/authVisitorStatistic";
	public static final String ADMIN_ACLINK_SEARCHDOORACCESS_URL = "/admin/aclink/searchDoorAccess";
	public static final String ADMIN_ACLINK_SEARCHDOORAUTH_URL = "/admin/aclink/searchDoorAuth";
	public static final String ADMIN_ACLINK_CREATEAUTH_URL = "/admin/aclink/createAuth";
	public static final String ADMIN_ACLINK_DELETEDOORAUTH_URL = "/admin/aclink/deleteDoorAuth";
	public static final String ADMIN_ACLINK_GETSERVERKEY_URL = "/admin/aclink/getServerKey";

	public static final String ADMIN_ACLINK_QUERYLOGS_URL = "/admin/aclink/queryLogs";
	public static final String ADMIN_ACLINK_LISTDOORAUTHLOGS_URL = "/admin/aclink/listDoorAuthLogs";
	public static final String ADMIN_ACLINK_LISTACLINKUSERS_URL = "/admin/aclink/listAclinkUsers";
	public static final String ADMIN_ACLINK_GETSHORTMESSAGES_URL = "/admin/aclink/getShortMessages";
	public static final String ADMIN_ACLINK_LISTUSERKEY_URL = "/admin/aclink/listUserKey";
	public static final String ADMIN_ACLINK_DELETELOGBYID_URL = "/admin/aclink/deleteLogById";

	public static final String ADMIN_ACLINK_CREATEACLINKFIRMWARE_URL = "/admin/aclink/createAclinkFirmware";
	public static final String ADMIN_ACLINK_GETCURRENTFIRMWARE_URL = "/admin/aclink/getCurrentFirmware";
	
	
	/**
	 * These admin paths have no module segment, so each name goes straight from ADMIN_ to the
	 * action.
	 */
	public static final String ADMIN_ADDNAMESPACE_URL = "/admin/addNamespace";
	public static final String ADMIN_ADDBORDER_URL = "/admin/addBorder";
	public static final String ADMIN_ADDPERSISTSERVER_URL = "/admin/addPersistServer";
	/**
	 * This path is "/admin/activity/list". ACTIVITY_LIST_URL is "/activity/list", a different
	 * endpoint with the same final segment.
	 */
	public static final String ADMIN_ACTIVITY_LIST_URL = "/admin/activity/list";
	
	public static final String ADMIN_ACL_IMPORTROLEASSIGNMENTPERSONNELXLS_URL = "/admin/acl/importRoleAssignmentPersonnelXls";
	public static final String ADMIN_ACL_EXPORTROLEASSIGNMENTPERSONNELXLS_URL = "/admin/acl/exportRoleAssignmentPersonnelXls";
	public static final String ADMIN_ACL_LISTWEBMENU_URL = "/admin/acl/listWebMenu";
	public static final String ADMIN_ACL_LISTWEBMENUPRIVILEGE_URL = "/admin/acl/listWebMenuPrivilege";
	public static final String ADMIN_ACL_ASSIGNUSERROLE_URL = "/admin/acl/assignUserRole";
	public static final String ADMIN_ACL_DELETEUSERROLE_URL = "/admin/acl/deleteUserRole";
	public static final String ADMIN_ACL_LISTUSERROLES_URL = "/admin/acl/listUserRoles";
	public static final String ADMIN_ACL_LISTACLROLEBYORGANIZATIONID_URL = "/admin/acl/listAclRoleByOrganizationId";
	public static final String ADMIN_ACL_ADDACLROLEASSIGNMENT_URL = "/admin/acl/addAclRoleAssignment";
	public static final String ADMIN_ACL_DELETEACLROLEASSIGNMENT_URL = "/admin/acl/deleteAclRoleAssignment";
	public static final String ADMIN_ACL_CREATEROLEPRIVILEGE_URL = "/admin/acl/createRolePrivilege";
	public static final String ADMIN_ACL_DELETEROLEPRIVILEGE_URL = "/admin/acl/deleteRolePrivilege";	
	/**
	 * The ACL group below has an admin-free counterpart for some actions, such as
	 * ACL_CREATEORGANIZATIONSUPERADMIN_URL and ACL_LISTORGANIZATIONADMINISTRATORS_URL. The values
	 * differ by the "/admin" prefix, so the two constants are not interchangeable.
	 */
	public static final String ADMIN_ACL_CREATEORGANIZATIONORDINARYADMIN_URL = "/admin/acl/createOrganizationOrdinaryAdmin";
	public static final String ADMIN_ACL_CREATEORGANIZATIONSUPERADMIN_URL = "/admin/acl/createOrganizationSuperAdmin";
	public static final String ADMIN_ACL_LISTORGANIZATIONADMINISTRATORS_URL = "/admin/acl/listOrganizationAdministrators";
	public static final String ADMIN_ACL_UPDATEROLEPRIVILEGE_URL = "/admin/acl/updateRolePrivilege";
	public static final String ADMIN_ACL_UPDATEORGANIZATIONSUPERADMIN_URL = "/admin/acl/updateOrganizationSuperAdmin";
	public static final String ADMIN_ACL_UPDATEORGANIZATIONORDINARYADMIN_URL = "/admin/acl/updateOrganizationOrdinaryAdmin";
	public static final String ADMIN_ACL_QRYROLEPRIVILEGES_URL = "/admin/acl/qryRolePrivileges";
	public static final String ADMIN_ACL_DELETEORGANIZATIONADMIN_URL = "/admin/acl/deleteOrganizationAdmin";
	public static final String ADMIN_ACL_BATCHADDTARGETROLES_URL = "/admin/acl/batchAddTargetRoles";
	public static final String ADMIN_ACL_LISTACLROLES_URL = "/admin/acl/listAclRoles";


	
	public static final String ADMIN_COMMUNITY_COMMUNITYIMPORTORGANIZATIONCONFIG_URL = "/admin/community/communityImportOrganizationConfig";
	public static final String ADMIN_COMMUNITY_COMMUNITYIMPORTBASECONFIG_URL = "/admin/community/communityImportBaseConfig";
	/**
	 * These constants sit among the community entries, but their paths start with
	 * "/admin/address". Each name's prefix follows its path, not its position in this file.
	 */
	public static final String ADMIN_ADDRESS_IMPORTCOMMUNITYINFOS_URL = "/admin/address/importCommunityInfos";
	public static final String ADMIN_ADDRESS_IMPORTADDRESSINFOS_URL = "/admin/address/importAddressInfos";
	public static final String ADMIN_ADDRESS_IMPORTADDRESSDATA_URL = "/admin/address/importAddressData";
	public static final String ADMIN_ADDRESS_IMPORTPARKADDRESSDATA_URL = "/admin/address/importParkAddressData";
	public static final String ADMIN_COMMUNITY_CREATECOMMUNITY_URL = "/admin/community/createCommunity";
	public static final String ADMIN_COMMUNITY_APPROVECOMMUNITY_URL = "/admin/community/approveCommunity";
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYBYID_URL = "/admin/community/getCommunityById";
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYBYUUID_URL = "/admin/community/getCommunityByUuid";
	/**
	 * This is a single-segment admin path, so the name has no module part.
	 */
	public static final String ADMIN_CODEGEN_URL = "/admin/codegen";
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYMANAGERS_URL = "/admin/community/getCommunityManagers";
	public static final String ADMIN_COMMUNITY_APPROVEBUILDING_URL = "/admin/community/approveBuilding";
	public static final String ADMIN_COMMUNITY_DELETEBUILDING_URL = "/admin/community/deleteBuilding";
	public static final String ADMIN_ADDRESS_CORRECTADDRESS_URL = "/admin/address/correctAddress";
	public static final String ADMIN_BANNER_CREATEBANNER_URL = "/admin/banner/createBanner";
	public static final String ADMIN_BANNER_DELETEBANNER_URL = "/admin/banner/deleteBanner";
	public static final String ADMIN_BANNER_UPDATEBANNER_URL = "/admin/banner/updateBanner";
	public static final String ADMIN_BANNER_LISTBANNERS_URL = "/admin/banner/listBanners";
	public static final String ADMIN_BANNER_GETBANNERBYID_URL = "/admin/banner/getBannerById";
	public static final String ADMIN_BUSINESS_PROMOTEBUSINESS_URL = "/admin/business/promoteBusiness";
	public static final String ADMIN_BUSINESS_CREATEBUSINESS_URL = "/admin/business/createBusiness";
	public static final String ADMIN_BUSINESS_LISTBUSINESSESBYKEYWORD_URL = "/admin/business/listBusinessesByKeyword";
	public static final String ADMIN_BUSINESS_DELETEBUSINESS_URL = "/admin/business/deleteBusiness";
	public static final String ADMIN_BUSINESS_RECOMMENDBUSINESS_URL = "/admin/business/recommendBusiness";
	public static final String ADMIN_BUSINESS_DELETEPROMOTEBUSINESS_URL = "/admin/business/deletePromoteBusiness";
	
	
	// address
	public static final String ADDRESS_CREATESERVICEADDRESS_URL = "/address/createServiceAddress";
	public static final String ADDRESS_DELETESERVICEADDRESS_URL = "/address/deleteServiceAddress";
	public static final String ADDRESS_LISTNEARBYCOMMUNITIES_URL = "/address/listNearbyCommunities";
	public static final String ADDRESS_FINDNEARYCOMMUNITYBYID_URL = "/address/findNearyCommunityById";
	public static final String ADDRESS_LISTBUILDINGSBYKEYWORD_URL = "/address/listBuildingsByKeyword";
	public static final String ADDRESS_LISTNEARBYMIXCOMMUNITIES_URL = "/address/listNearbyMixCommunities";
	public static final String ADDRESS_LISTCOMMUNITIESBYKEYWORD_URL = "/address/listCommunitiesByKeyword";
	public static final String ADDRESS_LISTAPARTMENTSBYBUILDINGNAME_URL = "/address/listApartmentsByBuildingName";
	public static final String ADDRESS_LISTSUGGESTEDCOMMUNITIES_URL = "/address/listSuggestedCommunities";
	public static final String ADDRESS_LISTAPARTMENTSBYKEYWORD_URL = "/address/listApartmentsByKeyword";
	public static final String ADDRESS_CLAIMADDRESS_URL = "/address/claimAddress";
	/**
	 * "V2" is part of the path itself, and the unsuffixed "/address/claimAddress" is still
	 * declared above. A versioned endpoint gets its own constant, and the earlier one stays as it
	 * is.
	 */
	public static final String ADDRESS_CLAIMADDRESSV2_URL = "/address/claimAddressV2";
	public static final String ADDRESS_DISCLAIMADDRESS_URL = "/address/disclaimAddress";
	public static final String ADDRESS_LISTADDRESSBYKEYWORD_URL = "/address/listAddressByKeyword";
	public static final String ADDRESS_SUGGESTCOMMUNITY_URL = "/address/suggestCommunity";
	public static final String ADDRESS_SEARCHCOMMUNITIES_URL = "/address/searchCommunities";
	public static final String ADDRESS_GETAPARTMENTBYBUILDINGAPARTMENTNAME_URL = "/address/getApartmentByBuildingApartmentName";
	public static final String ADDRESS_LISTUNASSIGNEDAPARTMENTSBYBUILDINGNAME_URL = "/address/listUnassignedApartmentsByBuildingName";
	
	// activity
	public static final String ACTIVITY_LISTACTIVITIESBYTAG_URL = "/activity/listActivitiesByTag";
	public static final String ACTIVITY_SIGNUP_URL = "/activity/signup";
	public static final String ACTIVITY_CHECKIN_URL = "/activity/checkin";
	public static final String ACTIVITY_FINDACTIVITYDETAILS_URL = "/activity/findActivityDetails";
	public static final String ACTIVITY_CONFIRM_URL = "/activity/confirm";
	public static final String ACTIVITY_LISTNEARBYACTIVITIES_URL = "/activity/listNearbyActivities";
	/**
	 * This is the same pattern as ADDRESS_CLAIMADDRESSV2_URL: the V2 path is declared alongside
	 * the unsuffixed one, and both values remain in use as separate paths.
	 */
	public static final String ACTIVITY_LISTNEARBYACTIVITIESV2_URL = "/activity/listNearbyActivitiesV2";
	public static final String ACTIVITY_LISTCITYACTIVITIES_URL = "/activity/listCityActivities";
	public static final String ACTIVITY_LIST_URL = "/activity/list";
	public static final String ACTIVITY_REJECT_URL = "/activity/reject";
	public static final String ACTIVITY_CANCELSIGNUP_URL = "/activity/cancelSignup";
	public static final String ACTIVITY_STATISTICSSUMMARY_URL = "/activity/statisticsSummary";
	public static final String ACTIVITY_STATISTICSTAG_URL = "/activity/statisticsTag";
	public static final String ACTIVITY_STATISTICSACTIVITY_URL = "/activity/statisticsActivity";
	public static final String ACTIVITY_STATISTICSORGANIZATION_URL = "/activity/statisticsOrganization";
	public static final String ACTIVITY_GETACTIVITYSHAREDETAIL_URL = "/activity/getActivityShareDetail";
	public static final String ACTIVITY_LISTACTIVITIESBYNAMESPACEIDANDTAG_URL = "/activity/listActivitiesByNamespaceIdAndTag";
	public static final String ACTIVITY_LISTOFFICIALACTIVITYBYNAMESPACE_URL = "/activity/listOfficialActivityByNamespace";
	public static final String ACTIVITY_LISTACTIVITYCATEGORY_URL = "/activity/listActivityCategory";
	public static final String ACTIVITY_LISTACTIVITYCATEGORIES_URL = "/activity/listActivityCategories";
	public static final String ACTIVITY_LISTACTIVITYENTRYCATEGORIES_URL = "/activity/listActivityEntryCategories";
	public static final String ACTIVITY_MANUALSIGNUP_URL = "/activity/manualSignup";
	public static final String ACTIVITY_CREATESIGNUPORDER_URL = "/activity/createSignupOrder";
	public static final String ACTIVITY_LISTSIGNUPINFO_URL = "/activity/listSignupInfo";
	public static final String ACTIVITY_UPDATESIGNUPINFO_URL = "/activity/updateSignupInfo";
	public static final String ACTIVITY_DELETESIGNUPINFO_URL = "/activity/deleteSignupInfo";
	public static final String ACTIVITY_IMPORTSIGNUPINFO_URL = "/activity/importSignupInfo";
	public static final String ACTIVITY_EXPORTSIGNUPINFO_URL = "/activity/exportSignupInfo";

	// attachments
	public static final String ACTIVITY_CREATEACTIVITYATTACHMENT_URL = "/activity/createActivityAttachment";
	public static final String ACTIVITY_DELETEACTIVITYATTACHMENT_URL = "/activity/deleteActivityAttachment";
	public static final String ACTIVITY_LISTACTIVITYATTACHMENTS_URL = "/activity/listActivityAttachments";
	public static final String ACTIVITY_DOWNLOADACTIVITYATTACHMENT_URL = "/activity/downloadActivityAttachment";

	//videos
	public static final String ACTIVITY_VERTIFYPERSONBYPHONE_URL = "/activity/vertifyPersonByPhone";
	/**
	 * This path is all lowercase, unlike its neighbours. The name cannot show that, so the value
	 * is the only record of the exact text.
	 */
	public static final String ACTIVITY_DEVICECHANGE_URL = "/activity/devicechange";
	public static final String ACTIVITY_SETACTIVITYVIDEOINFO_URL = "/activity/setActivityVideoInfo";
	public static final String ACTIVITY_GETACTIVITYVIDEOINFO_URL = "/activity/getActivityVideoInfo";
	public static final String ACTIVITY_VIDEOCALLBACK_URL = "/activity/videoCallback";
	public static final String ACTIVITY_GETVIDEOCAPABILITY_URL = "/activity/getVideoCapability";
	public static final String ACTIVITY_GETACTIVITYDETAILBYID_URL = "/activity/getActivityDetailById";

	//创建活动物品清单CRUD
	public static final String ACTIVITY_CREATEACTIVITYGOODS_URL = "/activity/createActivityGoods";
	public static final String ACTIVITY_UPDATEACTIVITYGOODS_URL = "/activity/updateActivityGoods";
	public static final String ACTIVITY_DELETEACTIVITYGOODS_URL = "/activity/deleteActivityGoods";
	public static final String ACTIVITY_GETACTIVITYGOODS_URL = "/activity/getActivityGoods";
	public static final String ACTIVITY_LISTACTIVITYGOODS_URL = "/activity/listActivityGoods";

	//查询活动变更时间CRUD
	public static final String ACTIVITY_SETACTIVITYTIME_URL = "/activity/setActivityTime";
	public static final String ACTIVITY_GETACTIVITYTIME_URL = "/activity/getActivityTime";
	public static final String ACTIVITY_SETACTIVITYWARNING_URL = "/activity/setActivityWarning";
	public static final String ACTIVITY_GETACTIVITYWARNING_URL = "/activity/getActivityWarning";
	public static final String ACTIVITY_SETROSTERORDERSETTING_URL = "/activity/setRosterOrderSetting";
	public static final String ACTIVITY_GETROSTERORDERSETTING_URL = "/activity/getRosterOrderSetting";
	public static final String ACTIVITY_SETACTIVITYACHIEVEMENT_URL = "/activity/setActivityAchievement";
	public static final String ACTIVITY_GETACTIVITYACHIEVEMENT_URL = "/activity/getActivityAchievement";
	
	
	public static final String ACL_LISTSERVICEMODULES_URL = "/acl/listServiceModules";
	public static final String ACL_LISTTREESERVICEMODULES_URL = "/acl/listTreeServiceModules";
	public static final String ACL_AUTHORIZATIONSERVICEMODULE_URL = "/acl/authorizationServiceModule";
	public static final String ACL_LISTAUTHORIZATIONSERVICEMODULES_URL = "/acl/listAuthorizationServiceModules";
	public static final String ACL_DELETEAUTHORIZATIONSERVICEMODULE_URL = "/acl/deleteAuthorizationServiceModule";
	public static final String ACL_LISTAUTHORIZATIONSERVICEMODULEMEMBERS_URL = "/acl/listAuthorizationServiceModuleMembers";
	public static final String ACL_CREATESERVICEMODULEADMIN_URL = "/acl/createServiceModuleAdmin";
	public static final String ACL_CREATEORGANIZATIONSUPERADMIN_URL = "/acl/createOrganizationSuperAdmin";
	public static final String ACL_DELETESERVICEMODULEADMINISTRATORS_URL = "/acl/deleteServiceModuleAdministrators";
	public static final String ACL_DELETEORGANIZATIONSUPERADMINISTRATORS_URL = "/acl/deleteOrganizationSuperAdministrators";
	public static final String ACL_LISTSERVICEMODULEADMINISTRATORS_URL = "/acl/listServiceModuleAdministrators";
	public static final String ACL_LISTORGANIZATIONADMINISTRATORS_URL = "/acl/listOrganizationAdministrators";
	public static final String ACL_LISTORGANIZATIONSUPERADMINISTRATORS_URL = "/acl/listOrganizationSuperAdministrators";
	public static final String ACL_DELETEORGANIZATIONADMINISTRATORS_URL = "/acl/deleteOrganizationAdministrators";
	public static final String ACL_LISTUSERRELATEDPROJECTBYMENUID_URL = "/acl/listUserRelatedProjectByMenuId";
	public static final String ACL_LISTUSERRELATEDPRIVILEGEBYMODULEID_URL = "/acl/listUserRelatedPrivilegeByModuleId";
	public static final String ACL_CREATEORGANIZATIONADMIN_URL = "/acl/createOrganizationAdmin";
}
