/*
 * Holds request paths as String constants on a single interface. Each constant pairs an upper-case
 * name, built from its path, with the slash-led path text. There are no methods, instances or
 * mutable state, so no call order has to be kept. A class reads a path as ApiConstants.NAME,
 * through a static import, or by its bare name when it implements the interface. Entries are
 * grouped by first path segment. The upper part keeps no name order, while the part from the
 * EQUIPMENT sync entries to the end runs in plain character order of the names.
 */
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
	/**
	 * ACLINK_ACTIVE_URL and this constant are two paths, and "/aclink/active" is the leading part
	 * of "/aclink/activing". A comparison with equals tells them apart, but a startsWith test on
	 * the shorter value would also accept the longer one. The ACLINK entries here are not in name
	 * order (DISCONNECTED comes before CREATEDOORVISTOR), so find an entry by searching for its
	 * name rather than by where it would sort.
	 */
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
	/**
	 * Folding "/aclink/wifiMgmt" gives ACLINK_WIFIMGMT_URL, and the camel-case boundary between
	 * "wifi" and "Mgmt" disappears. This path belongs to the "/aclink" root. The WIFI_ constants
	 * near the end belong to the separate "/wifi" root, so a search on WIFI alone returns both
	 * groups.
	 */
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
	/**
	 * ACLINK_GETVISITOR_URL's value is the start of this one, and the name shows the same
	 * relation: GETVISITOR followed by PHONE. A longer action goes straight into the name as one
	 * word, with no separator between its parts.
	 */
	public static final String ACLINK_GETVISITORPHONE_URL = "/aclink/getVisitorPhone";
	public static final String ACLINK_DELETEDOORAUTH_URL = "/aclink/deleteDoorAuth";
	public static final String ACLINK_UPGRATEAUTH_URL = "/aclink/upgrateAuth";
	public static final String ACLINK_CREATEACLINKLOG_URL = "/aclink/createAclinkLog";
	public static final String ACLINK_GETDOORACCESSCAPAPILITY_URL = "/aclink/getDoorAccessCapapility";
	/**
	 * This value extends ACLINK_REMOTEOPEN_URL's path with "ByHardwareId", and
	 * ACLINK_GETDOORACCESSBYHARDWAREID_URL on the next line ends with the same words. The suffix
	 * folds to BYHARDWAREID, so each related pair differs only at the end of both the name and the
	 * path.
	 */
	public static final String ACLINK_REMOTEOPENBYHARDWAREID_URL = "/aclink/remoteOpenByHardwareId";	
	public static final String ACLINK_GETDOORACCESSBYHARDWAREID_URL = "/aclink/getDoorAccessByHardwareId";
	public static final String ACLINK_UPDATEANDQUERYQR_URL = "/aclink/updateAndQueryQR";
	public static final String ACLINK_QUERYMESSAGES_URL = "/aclink/queryMessages";
	/**
	 * Three key-listing paths have close names: this one, ACLINK_LISTADMINAESUSERKEY_URL and
	 * ADMIN_ACLINK_LISTUSERKEY_URL. Only the last starts with "/admin". In
	 * ACLINK_LISTADMINAESUSERKEY_URL the word ADMIN comes after the module prefix, so it is part
	 * of the action and not an admin root.
	 */
	public static final String ACLINK_LISTAESUSERKEY_URL = "/aclink/listAesUserKey";
	public static final String ACLINK_LISTDOORACCESSQRKEY_URL = "/aclink/listDoorAccessQRKey";
	public static final String ACLINK_LISTAUTHHISTORY_URL = "/aclink/listAuthHistory";
	public static final String ACLINK_LISTADMINAESUSERKEY_URL = "/aclink/listAdminAesUserKey";
	/**
	 * The module word appears twice in this constant. The leading ACLINK_ comes from the "/aclink"
	 * root, and the second ACLINK starts the action "aclinkMessageTest". The same doubling occurs
	 * in OAUTH2_OAUTH2LOGON_URL and WX_WXLOGIN_URL.
	 */
	public static final String ACLINK_ACLINKMESSAGETEST_URL = "/aclink/aclinkMessageTest";
	public static final String ACLINK_SYNCWEBSOCKETMESSAGES_URL = "/aclink/syncWebsocketMessages";
	
	
	/**
	 * Admin paths put "/admin" before the module, so these names start with ADMIN_ and then the
	 * module. For example, "/admin/aclink/queryLogs" becomes ADMIN_ACLINK_QUERYLOGS_URL.
	 */
	public static final String ADMIN_ACLINK_CHECKALLAUTHLIST_URL = "/admin/aclink/checkAllAuthList";
	
	/**
	 * Three admin actions here differ by a single word: "checkAllAuthList", "createAuthList" and
	 * "createAllAuthList". The names keep those words in place, so CREATEAUTHLIST and
	 * CREATEALLAUTHLIST differ only by ALL. Read the whole name before choosing one.
	 */
	public static final String ADMIN_ACLINK_CREATEAUTHLIST_URL = "/admin/aclink/createAuthList";
	public static final String ADMIN_ACLINK_CREATEALLAUTHLIST_URL = "/admin/aclink/createAllAuthList";
	public static final String ADMIN_ACLINK_CREATEQRUSERPERMISSION_URL = "/admin/aclink/createQRUserPermission";
	/**
	 * Create, delete and list for QR user permissions sit on adjacent lines and differ only in the
	 * verb. The "QR" in each value is already upper case, so its capitals match the name; the
	 * other words in the action do not.
	 */
	public static final String ADMIN_ACLINK_DELETEQRUSERPERMISSION_URL = "/admin/aclink/deleteQRUserPermission";
	public static final String ADMIN_ACLINK_LISTQRUSERPERMISSION_URL = "/admin/aclink/listQRUserPermission";
	public static final String ADMIN_ACLINK_CREATEDOORACCESSGROUP_URL = "/admin/aclink/createDoorAccessGroup";
	public static final String ADMIN_ACLINK_LISTDOORACCESSGROUP_URL = "/admin/aclink/listDoorAccessGroup";
	/**
	 * DoorAccess and DoorAuth are different words here. This path and
	 * ADMIN_ACLINK_UPDATEDOORACCESS_URL end in "DoorAccess", while ADMIN_ACLINK_DELETEDOORAUTH_URL
	 * and ADMIN_ACLINK_SEARCHDOORAUTH_URL end in "DoorAuth". The names carry the same split,
	 * DOORACCESS against DOORAUTH.
	 */
	public static final String ADMIN_ACLINK_DELETEDOORACCESS_URL = "/admin/aclink/deleteDoorAccess";
	public static final String ADMIN_ACLINK_UPDATEDOORACCESS_URL = "/admin/aclink/updateDoorAccess";
	public static final String ADMIN_ACLINK_CREATEDOORACCESSLINGLING_URL = "/admin/aclink/createDoorAccessLingLing";
	public static final String ADMIN_ACLINK_QRYDOORAUTHSTATISTICS_URL = "/admin/aclink/qryDoorAuthStatistics";
	public static final String ADMIN_ACLINK_CREATELINGINGVISTOR_URL = "/admin/aclink/createLingingVistor";
	public static final String ADMIN_ACLINK_SEARCHVISITORDOORAUTH_URL = "/admin/aclink/searchVisitorDoorAuth";
	/**
	 * The export path ends in "Xls", which folds into the name as XLS.
	 * ADMIN_ACLINK_LISTACLINKUSERS_URL names the same users without the suffix, so the two names
	 * differ in the leading verb and the trailing XLS.
	 */
	public static final String ADMIN_ACLINK_EXPORTACLINKUSERSXLS_URL = "/admin/aclink/exportAclinkUsersXls";
	public static final String ADMIN_ACLINK_AUTHVISITORSTATISTIC_URL = "/admin/aclink/authVisitorStatistic";
	public static final String ADMIN_ACLINK_SEARCHDOORACCESS_URL = "/admin/aclink/searchDoorAccess";
	public static final String ADMIN_ACLINK_SEARCHDOORAUTH_URL = "/admin/aclink/searchDoorAuth";
	public static final String ADMIN_ACLINK_CREATEAUTH_URL = "/admin/aclink/createAuth";
	public static final String ADMIN_ACLINK_DELETEDOORAUTH_URL = "/admin/aclink/deleteDoorAuth";
	public static final String ADMIN_ACLINK_GETSERVERKEY_URL = "/admin/aclink/getServerKey";

	/**
	 * The blank lines around this block split the admin aclink entries into sub-blocks and mean
	 * nothing to the compiler. The log paths use three verbs: "queryLogs", "listDoorAuthLogs" and
	 * "deleteLogById". A search for LOG finds all of them, but a search for any one verb does not.
	 */
	public static final String ADMIN_ACLINK_QUERYLOGS_URL = "/admin/aclink/queryLogs";
	public static final String ADMIN_ACLINK_LISTDOORAUTHLOGS_URL = "/admin/aclink/listDoorAuthLogs";
	public static final String ADMIN_ACLINK_LISTACLINKUSERS_URL = "/admin/aclink/listAclinkUsers";
	public static final String ADMIN_ACLINK_GETSHORTMESSAGES_URL = "/admin/aclink/getShortMessages";
	public static final String ADMIN_ACLINK_LISTUSERKEY_URL = "/admin/aclink/listUserKey";
	public static final String ADMIN_ACLINK_DELETELOGBYID_URL = "/admin/aclink/deleteLogById";

	/**
	 * Firmware has this create path and a get-current path on the next line. No other constant in
	 * the interface contains FIRMWARE.
	 */
	public static final String ADMIN_ACLINK_CREATEACLINKFIRMWARE_URL = "/admin/aclink/createAclinkFirmware";
	public static final String ADMIN_ACLINK_GETCURRENTFIRMWARE_URL = "/admin/aclink/getCurrentFirmware";
	
	
	/**
	 * These admin paths have no module segment, so each name goes straight from ADMIN_ to the
	 * action.
	 */
	public static final String ADMIN_ADDNAMESPACE_URL = "/admin/addNamespace";
	/**
	 * ADMIN_ADDNAMESPACE_URL, this constant and ADMIN_ADDPERSISTSERVER_URL all put the "add" verb
	 * directly under "/admin". USER_LISTBORDERS_URL also contains BORDERS but lives under "/user",
	 * so the two are found under different prefixes.
	 */
	public static final String ADMIN_ADDBORDER_URL = "/admin/addBorder";
	public static final String ADMIN_ADDPERSISTSERVER_URL = "/admin/addPersistServer";
	/**
	 * This path is "/admin/activity/list". ACTIVITY_LIST_URL is "/activity/list", a different
	 * endpoint with the same final segment.
	 */
	public static final String ADMIN_ACTIVITY_LIST_URL = "/admin/activity/list";
	
	/**
	 * Import and export of the role-assignment personnel sheet differ only in the first word of
	 * the action, so the names differ only in IMPORT against EXPORT. Both end in XLS, taken from
	 * the "Xls" suffix of the path.
	 */
	public static final String ADMIN_ACL_IMPORTROLEASSIGNMENTPERSONNELXLS_URL = "/admin/acl/importRoleAssignmentPersonnelXls";
	public static final String ADMIN_ACL_EXPORTROLEASSIGNMENTPERSONNELXLS_URL = "/admin/acl/exportRoleAssignmentPersonnelXls";
	/**
	 * ADMIN_ACL_LISTWEBMENUPRIVILEGE_URL extends this name with PRIVILEGE, just as its value
	 * extends "/admin/acl/listWebMenu". When matching either value, use equals rather than a
	 * prefix test.
	 */
	public static final String ADMIN_ACL_LISTWEBMENU_URL = "/admin/acl/listWebMenu";
	public static final String ADMIN_ACL_LISTWEBMENUPRIVILEGE_URL = "/admin/acl/listWebMenuPrivilege";
	/**
	 * User roles have assign, delete and list paths. Only the list path uses the plural
	 * "listUserRoles", and its name keeps the trailing S. A search for USERROLE finds all three.
	 */
	public static final String ADMIN_ACL_ASSIGNUSERROLE_URL = "/admin/acl/assignUserRole";
	public static final String ADMIN_ACL_DELETEUSERROLE_URL = "/admin/acl/deleteUserRole";
	public static final String ADMIN_ACL_LISTUSERROLES_URL = "/admin/acl/listUserRoles";
	public static final String ADMIN_ACL_LISTACLROLEBYORGANIZATIONID_URL = "/admin/acl/listAclRoleByOrganizationId";
	/**
	 * Role assignments have add and delete paths here. The personnel-sheet entries above use the
	 * same "RoleAssignment" words with IMPORT and EXPORT. In every one of these names, the verb is
	 * the verb of its path.
	 */
	public static final String ADMIN_ACL_ADDACLROLEASSIGNMENT_URL = "/admin/acl/addAclRoleAssignment";
	public static final String ADMIN_ACL_DELETEACLROLEASSIGNMENT_URL = "/admin/acl/deleteAclRoleAssignment";
	/**
	 * Role privilege paths are spread out. Create and delete are here, while
	 * ADMIN_ACL_UPDATEROLEPRIVILEGE_URL and ADMIN_ACL_QRYROLEPRIVILEGES_URL come further down. The
	 * query path uses the short verb "qry" and a plural, so search for ROLEPRIVILEGE rather than
	 * for a verb to find the whole set.
	 */
	public static final String ADMIN_ACL_CREATEROLEPRIVILEGE_URL = "/admin/acl/createRolePrivilege";
	public static final String ADMIN_ACL_DELETEROLEPRIVILEGE_URL = "/admin/acl/deleteRolePrivilege";	
	/**
	 * The ACL group below has an admin-free counterpart for some actions, such as
	 * ACL_CREATEORGANIZATIONSUPERADMIN_URL and ACL_LISTORGANIZATIONADMINISTRATORS_URL. The values
	 * differ by the "/admin" prefix, so the two constants are not interchangeable.
	 */
	public static final String ADMIN_ACL_CREATEORGANIZATIONORDINARYADMIN_URL = "/admin/acl/createOrganizationOrdinaryAdmin";
	/**
	 * Super admins have a create path and an update path, this one and
	 * ADMIN_ACL_UPDATEORGANIZATIONSUPERADMIN_URL, and ordinary admins have the same pair.
	 * ADMIN_ACL_DELETEORGANIZATIONADMIN_URL has neither qualifier in its path, so its name carries
	 * neither SUPER nor ORDINARY.
	 */
	public static final String ADMIN_ACL_CREATEORGANIZATIONSUPERADMIN_URL = "/admin/acl/createOrganizationSuperAdmin";
	public static final String ADMIN_ACL_LISTORGANIZATIONADMINISTRATORS_URL = "/admin/acl/listOrganizationAdministrators";
	public static final String ADMIN_ACL_UPDATEROLEPRIVILEGE_URL = "/admin/acl/updateRolePrivilege";
	public static final String ADMIN_ACL_UPDATEORGANIZATIONSUPERADMIN_URL = "/admin/acl/updateOrganizationSuperAdmin";
	public static final String ADMIN_ACL_UPDATEORGANIZATIONORDINARYADMIN_URL = "/admin/acl/updateOrganizationOrdinaryAdmin";
	public static final String ADMIN_ACL_QRYROLEPRIVILEGES_URL = "/admin/acl/qryRolePrivileges";
	public static final String ADMIN_ACL_DELETEORGANIZATIONADMIN_URL = "/admin/acl/deleteOrganizationAdmin";
	public static final String ADMIN_ACL_BATCHADDTARGETROLES_URL = "/admin/acl/batchAddTargetRoles";
	/**
	 * Two role-listing paths sit under "/admin/acl": this plural "listAclRoles" and
	 * ADMIN_ACL_LISTACLROLEBYORGANIZATIONID_URL, which has the singular "Role" and a filter
	 * suffix. The names keep the same difference, LISTACLROLES against
	 * LISTACLROLEBYORGANIZATIONID.
	 */
	public static final String ADMIN_ACL_LISTACLROLES_URL = "/admin/acl/listAclRoles";


	
	/**
	 * The two community import-config paths differ only in the word before "Config": Organization
	 * against Base. Both names keep the long action as a single folded word after
	 * ADMIN_COMMUNITY_.
	 */
	public static final String ADMIN_COMMUNITY_COMMUNITYIMPORTORGANIZATIONCONFIG_URL = "/admin/community/communityImportOrganizationConfig";
	public static final String ADMIN_COMMUNITY_COMMUNITYIMPORTBASECONFIG_URL = "/admin/community/communityImportBaseConfig";
	/**
	 * These constants sit among the community entries, but their paths start with
	 * "/admin/address". Each name's prefix follows its path, not its position in this file.
	 */
	public static final String ADMIN_ADDRESS_IMPORTCOMMUNITYINFOS_URL = "/admin/address/importCommunityInfos";
	public static final String ADMIN_ADDRESS_IMPORTADDRESSINFOS_URL = "/admin/address/importAddressInfos";
	/**
	 * Three address import paths end in similar words: "importAddressInfos", "importAddressData"
	 * and "importParkAddressData". ADMIN_ADDRESS_IMPORTPARKADDRESSDATA_URL differs from this one
	 * only by the inserted PARK.
	 */
	public static final String ADMIN_ADDRESS_IMPORTADDRESSDATA_URL = "/admin/address/importAddressData";
	public static final String ADMIN_ADDRESS_IMPORTPARKADDRESSDATA_URL = "/admin/address/importParkAddressData";
	public static final String ADMIN_COMMUNITY_CREATECOMMUNITY_URL = "/admin/community/createCommunity";
	public static final String ADMIN_COMMUNITY_APPROVECOMMUNITY_URL = "/admin/community/approveCommunity";
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYBYID_URL = "/admin/community/getCommunityById";
	/**
	 * The value spells "Uuid" in camel case, and the name folds it to UUID.
	 * ADMIN_COMMUNITY_GETCOMMUNITYBYID_URL on the line above is the id-based twin; the two names
	 * differ only in the final ID against UUID.
	 */
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYBYUUID_URL = "/admin/community/getCommunityByUuid";
	/**
	 * This is a single-segment admin path, so the name has no module part.
	 */
	public static final String ADMIN_CODEGEN_URL = "/admin/codegen";
	/**
	 * Community and building entries continue here, and ADMIN_ADDRESS_CORRECTADDRESS_URL is
	 * another "/admin/address" entry placed among them. Buildings have approve and delete paths
	 * here. Elsewhere, building names appear only in the by-keyword listings under "/address" and
	 * "/openapi".
	 */
	public static final String ADMIN_COMMUNITY_GETCOMMUNITYMANAGERS_URL = "/admin/community/getCommunityManagers";
	public static final String ADMIN_COMMUNITY_APPROVEBUILDING_URL = "/admin/community/approveBuilding";
	public static final String ADMIN_COMMUNITY_DELETEBUILDING_URL = "/admin/community/deleteBuilding";
	public static final String ADMIN_ADDRESS_CORRECTADDRESS_URL = "/admin/address/correctAddress";
	/**
	 * Banners have a full set under "/admin/banner": create, delete, update, a plural list and get
	 * by id. UI_BANNER_GETBANNERSBYSCENE_URL sits under "/ui/banner", a different root, so its
	 * name starts with UI_.
	 */
	public static final String ADMIN_BANNER_CREATEBANNER_URL = "/admin/banner/createBanner";
	public static final String ADMIN_BANNER_DELETEBANNER_URL = "/admin/banner/deleteBanner";
	public static final String ADMIN_BANNER_UPDATEBANNER_URL = "/admin/banner/updateBanner";
	public static final String ADMIN_BANNER_LISTBANNERS_URL = "/admin/banner/listBanners";
	public static final String ADMIN_BANNER_GETBANNERBYID_URL = "/admin/banner/getBannerById";
	/**
	 * ADMIN_BUSINESS_DELETEPROMOTEBUSINESS_URL is the delete form of this promote path, even
	 * though it is the last entry of the group. ADMIN_BUSINESS_RECOMMENDBUSINESS_URL is a third
	 * action on the same object, with its own path.
	 */
	public static final String ADMIN_BUSINESS_PROMOTEBUSINESS_URL = "/admin/business/promoteBusiness";
	public static final String ADMIN_BUSINESS_CREATEBUSINESS_URL = "/admin/business/createBusiness";
	public static final String ADMIN_BUSINESS_LISTBUSINESSESBYKEYWORD_URL = "/admin/business/listBusinessesByKeyword";
	public static final String ADMIN_BUSINESS_DELETEBUSINESS_URL = "/admin/business/deleteBusiness";
	public static final String ADMIN_BUSINESS_RECOMMENDBUSINESS_URL = "/admin/business/recommendBusiness";
	public static final String ADMIN_BUSINESS_DELETEPROMOTEBUSINESS_URL = "/admin/business/deletePromoteBusiness";
	
	
	// address
	public static final String ADDRESS_CREATESERVICEADDRESS_URL = "/address/createServiceAddress";
	public static final String ADDRESS_DELETESERVICEADDRESS_URL = "/address/deleteServiceAddress";
	/**
	 * Nearby-community listings have two paths: this one, and
	 * ADDRESS_LISTNEARBYMIXCOMMUNITIES_URL, which inserts "Mix". The names differ only by MIX, so
	 * both the path and the name need a full comparison.
	 */
	public static final String ADDRESS_LISTNEARBYCOMMUNITIES_URL = "/address/listNearbyCommunities";
	public static final String ADDRESS_FINDNEARYCOMMUNITYBYID_URL = "/address/findNearyCommunityById";
	/**
	 * The ByKeyword listings under "/address" cover buildings, communities, apartments and
	 * addresses, each on its own line. OPENAPI_LISTBUILDINGSBYKEYWORD_URL and
	 * OPENAPI_LISTAPARTMENTSBYKEYWORD_URL end with the same segments under "/openapi". Only the
	 * prefix of the name separates the two roots.
	 */
	public static final String ADDRESS_LISTBUILDINGSBYKEYWORD_URL = "/address/listBuildingsByKeyword";
	public static final String ADDRESS_LISTNEARBYMIXCOMMUNITIES_URL = "/address/listNearbyMixCommunities";
	public static final String ADDRESS_LISTCOMMUNITIESBYKEYWORD_URL = "/address/listCommunitiesByKeyword";
	/**
	 * ADDRESS_LISTUNASSIGNEDAPARTMENTSBYBUILDINGNAME_URL adds "Unassigned" to this action.
	 * ADDRESS_GETAPARTMENTBYBUILDINGAPARTMENTNAME_URL is a single-apartment form that takes both a
	 * building name and an apartment name. All three names keep the full action as one folded
	 * word.
	 */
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
	/**
	 * "disclaimAddress" differs from "claimAddress" only in its verb. The claim side has both a
	 * plain path and a V2 path, while disclaim has a single path with no V2 form.
	 */
	public static final String ADDRESS_DISCLAIMADDRESS_URL = "/address/disclaimAddress";
	public static final String ADDRESS_LISTADDRESSBYKEYWORD_URL = "/address/listAddressByKeyword";
	public static final String ADDRESS_SUGGESTCOMMUNITY_URL = "/address/suggestCommunity";
	/**
	 * ENTERPRISE_SEARCHCOMMUNITIES_URL ends with the same segment under "/enterprise". The two
	 * names share SEARCHCOMMUNITIES and differ only in the prefix taken from the first segment.
	 */
	public static final String ADDRESS_SEARCHCOMMUNITIES_URL = "/address/searchCommunities";
	public static final String ADDRESS_GETAPARTMENTBYBUILDINGAPARTMENTNAME_URL = "/address/getApartmentByBuildingApartmentName";
	public static final String ADDRESS_LISTUNASSIGNEDAPARTMENTSBYBUILDINGNAME_URL = "/address/listUnassignedApartmentsByBuildingName";
	
	// activity
	public static final String ACTIVITY_LISTACTIVITIESBYTAG_URL = "/activity/listActivitiesByTag";
	/**
	 * The "signup" segment appears under two roots: this path, and USER_SIGNUP_URL under "/user".
	 * Activity signups also have ACTIVITY_CANCELSIGNUP_URL, ACTIVITY_MANUALSIGNUP_URL and
	 * ACTIVITY_CREATESIGNUPORDER_URL further down, each a separate path.
	 */
	public static final String ACTIVITY_SIGNUP_URL = "/activity/signup";
	public static final String ACTIVITY_CHECKIN_URL = "/activity/checkin";
	/**
	 * Activity details have several paths. This one uses "find" and a plural,
	 * ACTIVITY_GETACTIVITYDETAILBYID_URL uses "get" and a singular, and there is also
	 * ACTIVITY_GETACTIVITYSHAREDETAIL_URL. The verb and the plural are part of each path, so the
	 * names are not interchangeable.
	 */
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
	/**
	 * Four statistics paths share the "statistics" start and differ in the last word: Summary,
	 * Tag, Activity and Organization. They are listed in the order written, not by name.
	 */
	public static final String ACTIVITY_STATISTICSSUMMARY_URL = "/activity/statisticsSummary";
	public static final String ACTIVITY_STATISTICSTAG_URL = "/activity/statisticsTag";
	public static final String ACTIVITY_STATISTICSACTIVITY_URL = "/activity/statisticsActivity";
	public static final String ACTIVITY_STATISTICSORGANIZATION_URL = "/activity/statisticsOrganization";
	public static final String ACTIVITY_GETACTIVITYSHAREDETAIL_URL = "/activity/getActivityShareDetail";
	public static final String ACTIVITY_LISTACTIVITIESBYNAMESPACEIDANDTAG_URL = "/activity/listActivitiesByNamespaceIdAndTag";
	public static final String ACTIVITY_LISTOFFICIALACTIVITYBYNAMESPACE_URL = "/activity/listOfficialActivityByNamespace";
	/**
	 * This singular "listActivityCategory" and ACTIVITY_LISTACTIVITYCATEGORIES_URL on the next
	 * line are two paths that differ only in the plural ending. The names differ the same way, Y
	 * against IES, so a slip of a few letters selects the other path.
	 */
	public static final String ACTIVITY_LISTACTIVITYCATEGORY_URL = "/activity/listActivityCategory";
	public static final String ACTIVITY_LISTACTIVITYCATEGORIES_URL = "/activity/listActivityCategories";
	public static final String ACTIVITY_LISTACTIVITYENTRYCATEGORIES_URL = "/activity/listActivityEntryCategories";
	public static final String ACTIVITY_MANUALSIGNUP_URL = "/activity/manualSignup";
	public static final String ACTIVITY_CREATESIGNUPORDER_URL = "/activity/createSignupOrder";
	/**
	 * Signup info has list, update, delete, import and export paths on consecutive lines. No
	 * create path for signup info is declared; ACTIVITY_MANUALSIGNUP_URL above is a separate
	 * action.
	 */
	public static final String ACTIVITY_LISTSIGNUPINFO_URL = "/activity/listSignupInfo";
	public static final String ACTIVITY_UPDATESIGNUPINFO_URL = "/activity/updateSignupInfo";
	public static final String ACTIVITY_DELETESIGNUPINFO_URL = "/activity/deleteSignupInfo";
	public static final String ACTIVITY_IMPORTSIGNUPINFO_URL = "/activity/importSignupInfo";
	public static final String ACTIVITY_EXPORTSIGNUPINFO_URL = "/activity/exportSignupInfo";

	// attachments
	public static final String ACTIVITY_CREATEACTIVITYATTACHMENT_URL = "/activity/createActivityAttachment";
	/**
	 * Attachments have create, delete, list and download paths, and the list path uses the plural
	 * "Attachments". YELLOWPAGE_LISTATTACHMENTS_URL and EQUIPMENT_LISTATTACHMENTSBYEQUIPMENTID_URL
	 * list attachments under their own roots.
	 */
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
	/**
	 * Video info has a set path here and a get path on the next line. ACTIVITY_VIDEOCALLBACK_URL
	 * and ACTIVITY_GETVIDEOCAPABILITY_URL are further video paths under the same root.
	 */
	public static final String ACTIVITY_SETACTIVITYVIDEOINFO_URL = "/activity/setActivityVideoInfo";
	public static final String ACTIVITY_GETACTIVITYVIDEOINFO_URL = "/activity/getActivityVideoInfo";
	public static final String ACTIVITY_VIDEOCALLBACK_URL = "/activity/videoCallback";
	public static final String ACTIVITY_GETVIDEOCAPABILITY_URL = "/activity/getVideoCapability";
	public static final String ACTIVITY_GETACTIVITYDETAILBYID_URL = "/activity/getActivityDetailById";

	//创建活动物品清单CRUD
	public static final String ACTIVITY_CREATEACTIVITYGOODS_URL = "/activity/createActivityGoods";
	/**
	 * All five goods paths end in the same word, "ActivityGoods", so only the verb tells them
	 * apart. The verb is the part of the name to check when picking one.
	 */
	public static final String ACTIVITY_UPDATEACTIVITYGOODS_URL = "/activity/updateActivityGoods";
	public static final String ACTIVITY_DELETEACTIVITYGOODS_URL = "/activity/deleteActivityGoods";
	public static final String ACTIVITY_GETACTIVITYGOODS_URL = "/activity/getActivityGoods";
	public static final String ACTIVITY_LISTACTIVITYGOODS_URL = "/activity/listActivityGoods";

	//查询活动变更时间CRUD
	public static final String ACTIVITY_SETACTIVITYTIME_URL = "/activity/setActivityTime";
	/**
	 * Time, warning, roster-order setting and achievement each come as a set/get pair on adjacent
	 * lines. In each of the four pairs, the names differ only in SET against GET.
	 */
	public static final String ACTIVITY_GETACTIVITYTIME_URL = "/activity/getActivityTime";
	public static final String ACTIVITY_SETACTIVITYWARNING_URL = "/activity/setActivityWarning";
	public static final String ACTIVITY_GETACTIVITYWARNING_URL = "/activity/getActivityWarning";
	public static final String ACTIVITY_SETROSTERORDERSETTING_URL = "/activity/setRosterOrderSetting";
	public static final String ACTIVITY_GETROSTERORDERSETTING_URL = "/activity/getRosterOrderSetting";
	public static final String ACTIVITY_SETACTIVITYACHIEVEMENT_URL = "/activity/setActivityAchievement";
	public static final String ACTIVITY_GETACTIVITYACHIEVEMENT_URL = "/activity/getActivityAchievement";
	
	
	public static final String ACL_LISTSERVICEMODULES_URL = "/acl/listServiceModules";
	/**
	 * ACL_LISTSERVICEMODULES_URL and this tree form differ by the inserted TREE. The authorization
	 * paths below add "Authorization" to the same "ServiceModule" words, so several names share
	 * SERVICEMODULE and differ only in a verb or qualifier.
	 */
	public static final String ACL_LISTTREESERVICEMODULES_URL = "/acl/listTreeServiceModules";
	public static final String ACL_AUTHORIZATIONSERVICEMODULE_URL = "/acl/authorizationServiceModule";
	public static final String ACL_LISTAUTHORIZATIONSERVICEMODULES_URL = "/acl/listAuthorizationServiceModules";
	public static final String ACL_DELETEAUTHORIZATIONSERVICEMODULE_URL = "/acl/deleteAuthorizationServiceModule";
	/**
	 * The authorization service-module entries cover authorize, list, delete and list members.
	 * ACL_LISTAUTHORIZATIONSERVICEMODULEMEMBERS_URL puts MEMBERS after a singular MODULE, so it
	 * and ACL_LISTAUTHORIZATIONSERVICEMODULES_URL are not a singular/plural pair.
	 */
	public static final String ACL_LISTAUTHORIZATIONSERVICEMODULEMEMBERS_URL = "/acl/listAuthorizationServiceModuleMembers";
	public static final String ACL_CREATESERVICEMODULEADMIN_URL = "/acl/createServiceModuleAdmin";
	public static final String ACL_CREATEORGANIZATIONSUPERADMIN_URL = "/acl/createOrganizationSuperAdmin";
	public static final String ACL_DELETESERVICEMODULEADMINISTRATORS_URL = "/acl/deleteServiceModuleAdministrators";
	/**
	 * Administrators can be deleted through three forms here: service-module administrators,
	 * organization super administrators and organization administrators
	 * (ACL_DELETEORGANIZATIONADMINISTRATORS_URL). The last two differ only by SUPER, in both the
	 * path and the name.
	 */
	public static final String ACL_DELETEORGANIZATIONSUPERADMINISTRATORS_URL = "/acl/deleteOrganizationSuperAdministrators";
	public static final String ACL_LISTSERVICEMODULEADMINISTRATORS_URL = "/acl/listServiceModuleAdministrators";
	/**
	 * The list paths repeat the same split. This path lists organization administrators, and the
	 * next one lists organization super administrators.
	 * ADMIN_ACL_LISTORGANIZATIONADMINISTRATORS_URL has the same final segment under "/admin/acl".
	 */
	public static final String ACL_LISTORGANIZATIONADMINISTRATORS_URL = "/acl/listOrganizationAdministrators";
	public static final String ACL_LISTORGANIZATIONSUPERADMINISTRATORS_URL = "/acl/listOrganizationSuperAdministrators";
	public static final String ACL_DELETEORGANIZATIONADMINISTRATORS_URL = "/acl/deleteOrganizationAdministrators";
	public static final String ACL_LISTUSERRELATEDPROJECTBYMENUID_URL = "/acl/listUserRelatedProjectByMenuId";
	public static final String ACL_LISTUSERRELATEDPRIVILEGEBYMODULEID_URL = "/acl/listUserRelatedPrivilegeByModuleId";
	/**
	 * "createOrganizationAdmin" sits apart from ACL_CREATEORGANIZATIONSUPERADMIN_URL and
	 * ACL_CREATESERVICEMODULEADMIN_URL earlier in the block. Each of the three is its own path,
	 * and the word before ADMIN in the name tells them apart.
	 */
	public static final String ACL_CREATEORGANIZATIONADMIN_URL = "/acl/createOrganizationAdmin";

	/**
	 * Names follow one rule: the path's first segment uppercased, then the remaining segments
	 * uppercased with no separators, then _URL. For example, "/coupon/post" becomes
	 * COUPON_POST_URL. Keep that rule when adding entries so a path can be found from its constant
	 * name and back.
	 */
	String COUPON_POST_URL = "/coupon/post";
    /**
     * Several roots end in a bare "post" segment: COUPON_POST_URL, this one, COURSE_POST_URL and
     * FLEAMARKET_POST_URL. Only the prefix of the name separates them.
     */
    String ECARD_POST_URL = "/ecard/post";
    
    /**
     * Each value is a path that starts with a single slash and carries no host, port or version
     * part.
     */
    String ENTERPRISE_SEARCHCOMMUNITIES_URL = "/enterprise/searchCommunities";
	String ENTERPRISE_SETCURRENTENTERPRISE_URL = "/enterprise/setCurrentEnterprise";
	String ENTERPRISE_FINDENTERPRISEBYADDRESS_URL = "/enterprise/findEnterpriseByAddress";
	String ENTERPRISE_REQUESTTOJOINCOMMUNITY_URL = "/enterprise/requestToJoinCommunity";
	String ENTERPRISE_INVITETOJOINCOMMUNITY_URL = "/enterprise/inviteToJoinCommunity";
	/**
	 * ORG_LISTUSERRELATEDENTERPRISES_URL ends with the same segment under "/org", and
	 * ORG_GETUSERRELATEDENTERPRISES_URL uses "get" with the same words. All three names share
	 * USERRELATEDENTERPRISES, so check both the prefix and the verb when picking one.
	 */
	String ENTERPRISE_LISTUSERRELATEDENTERPRISES_URL = "/enterprise/listUserRelatedEnterprises";
	String ENTERPRISE_ENTERPRISECOMMUNITIES_URL = "/enterprise/enterpriseCommunities";
	String ENTERPRISE_ENTERPRISEDETAIL_URL = "/enterprise/enterpriseDetail";
	/**
	 * Enterprise listings here filter by address, by community id or by phone, each on its own
	 * path. CONTACT_LISTCONTACTSBYPHONE_URL also ends in "ByPhone" but lives under "/contact".
	 */
	String ENTERPRISE_LISTENTERPRISEBYCOMMUNITYID_URL = "/enterprise/listEnterpriseByCommunityId";
	/**
	 * The compiler does not check that values are unique. Two constants holding the same path
	 * would compile without complaint, so check for an existing entry before adding one.
	 */
	String ENTERPRISE_SYNCINDEX_URL = "/enterprise/syncIndex";
	/**
	 * ORG_SEARCHENTERPRISE_URL has the same final segment under "/org". Both names end in
	 * SEARCHENTERPRISE_URL, so only the first word of the name decides the root.
	 */
	String ENTERPRISE_SEARCHENTERPRISE_URL = "/enterprise/searchEnterprise";
	String ENTERPRISE_LISTENTERPRISEBYPHONE_URL = "/enterprise/listEnterpriseByPhone";
	
	/**
	 * This path has a single segment, so by the naming rule its constant carries only the prefix
	 * and _URL.
	 */
	String DISCOVER_URL = "/discover";
    String COURSE_POST_URL = "/course/post";
    
    /**
     * CONTRACT and CONTACT differ by one letter, and both are roots here. "/contract" has only
     * these two entries, while "/contact" has many further down. The double space after String has
     * no effect on the declaration.
     */
    String  CONTRACT_LISTCONTRACTS_URL = "/contract/listContracts";
    /**
     * The path is compared as a literal string, so its spelling must stay exactly as written here.
     * The constant name repeats the same spelling so that the name-to-path rule still holds.
     */
    String  CONTRACT_LISTCONTRACTSBYORAGANIZATIONID_URL = "/contract/listContractsByOraganizationId";
    
    /**
     * The CONF group is spread over several blocks below, separated by blank lines. Entries for
     * the same path segment need not be adjacent; search the whole file before adding one.
     */
    String CONF_CREATECONFACCOUNTORDER_URL = "/conf/createConfAccountOrder";
    /**
     * Invoice paths are split across the CONF blocks: create is here, and CONF_UPDATEINVOICE_URL
     * and CONF_LISTINVOICEBYORDERID_URL come further down. The missing spaces around the equals
     * sign on these lines do not matter to the compiler.
     */
    String CONF_CREATEINVOICE_URL ="/conf/createInvoice";
    /**
     * CONF_EXTENDEDVIDEOCONFACCOUNTPERIOD_URL and CONF_EXTENDEDSOURCEACCOUNTPERIOD_URL also name
     * account periods, with "extended" in place of "update". Search for PERIOD to see all three.
     */
    String CONF_UPDATECONFACCOUNTPERIOD_URL ="/conf/updateConfAccountPeriod";
    String CONF_UPDATECONFACCOUNTCATEGORIES_URL ="/conf/updateConfAccountCategories";
    String CONF_LISTCONFCATEGORY_URL ="/conf/listConfCategory";
    String CONF_NOTIFYCONFACCOUNTORDERPAYMENT_URL ="/conf/notifyConfAccountOrderPayment";
    String CONF_LISTSOURCEVIDEOCONFACCOUNT_URL ="/conf/listSourceVideoConfAccount";
    String CONF_UPDATECONTACTOR_URL ="/conf/updateContactor";
    /**
     * Warning contactors have delete, list and set paths on adjacent lines.
     * CONF_UPDATECONTACTOR_URL above drops the "Warning" word, and the names keep that difference:
     * WARNINGCONTACTOR against CONTACTOR alone.
     */
    String CONF_DELETEWARNINGCONTACTOR_URL ="/conf/deleteWarningContactor";
    String CONF_LISTWARNINGCONTACTOR_URL ="/conf/listWarningContactor";
    String CONF_SETWARNINGCONTACTOR_URL ="/conf/setWarningContactor";
    String CONF_GETCONFCAPACITY_URL ="/conf/getConfCapacity";
    String CONF_LISTCONFACCOUNTSALERULES_URL ="/conf/listConfAccountSaleRules";
    String CONF_JOINVIDEOCONF_URL ="/conf/joinVideoConf";
    /**
     * Minimum accounts come as a get/set pair on adjacent lines, and the names differ only in GET
     * against SET. Later in the group, preferential status, the early warning line and the trial
     * and preferential rules follow the same pattern.
     */
    String CONF_GETMINIMUMACCOUNTS_URL ="/conf/getMinimumAccounts";
    String CONF_SETMINIMUMACCOUNTS_URL ="/conf/setMinimumAccounts";
    
    String CONF_UPDATEVIDEOCONFACCOUNTORDERINFO_URL ="/conf/updateVideoConfAccountOrderInfo";
    String CONF_DELETECONFENTERPRISE_URL ="/conf/deleteConfEnterprise";
    String CONF_CREATEVIDEOCONFINVITATION_URL ="/conf/createVideoConfInvitation";
    /**
     * The path ends in an upper-case "URL", so the folded name contains URL twice:
     * GETAPPDOWNLOADURL from the path, then the _URL suffix that every constant here carries. The
     * first URL is part of the action, not the suffix.
     */
    String CONF_GETAPPDOWNLOADURL_URL ="/conf/getAppDownloadURL";
    /**
     * This entry sits among the CONF entries but takes the CONTACT prefix. The prefix comes from
     * the path's first segment, not from where the line is placed.
     */
    String CONTACT_GETUSERENTERPRISECONTACT_URL ="/contact/getUserEnterpriseContact";
    
    /**
     * Reservations use two forms of the word: "reserveVideoConf", then "deleteReservationConf" and
     * "listReservationConf". A search for RESERV finds all three, while a search for RESERVATION
     * misses this one.
     */
    String CONF_RESERVEVIDEOCONF_URL ="/conf/reserveVideoConf";
    String CONF_DELETERESERVATIONCONF_URL ="/conf/deleteReservationConf";
    String CONF_LISTRESERVATIONCONF_URL ="/conf/listReservationConf";
    String CONF_LISTUSERSWITHOUTVIDEOCONFPRIVILEGE_URL="/conf/listUsersWithoutVideoConfPrivilege";
    String CONF_STARTVIDEOCONF_URL="/conf/startVideoConf";
    String CONF_GETPREFERENTIALSTATUS_URL="/conf/getPreferentialStatus";
    String CONF_SETPREFERENTIALSTATUS_URL="/conf/setPreferentialStatus";
    String CONF_GETCONFTYPE_URL="/conf/getConfType";
    String CONF_GETACCOUNTTYPE_URL="/conf/getAccountType";
    
    /**
     * Four index-sync paths sit together under "/conf". Other roots have their own:
     * ENTERPRISE_SYNCINDEX_URL, ORG_SYNCINDEX_URL, the ENERGY sync entries and the EQUIPMENT_SYNC
     * entries. Each sync path is chosen by its root prefix.
     */
    String CONF_SYNCENTERPRISEINDEX_URL="/conf/syncEnterpriseIndex";
    String CONF_SYNCUSERINDEX_URL="/conf/syncUserIndex";
    String CONF_SYNCCONFORDERINDEX_URL="/conf/syncConfOrderIndex";
    String CONF_SYNCACCOUNTINDEX_URL="/conf/syncAccountIndex";
    String CONF_VERIFYPURCHASEAUTHORITY_URL="/conf/verifyPurchaseAuthority";
    String CONF_GETREGISTERNAMESPACEIDLIST_URL="/conf/getRegisterNamespaceIdList";
    String CONF_GETCONFTELPRICE_URL="/conf/getConfTelPrice";
    /**
     * The early warning line is a get/set pair whose names differ only in the verb. The warning
     * contactor paths above use "Warning" without "Early", and they form a different set.
     */
    String CONF_GETEARLYWARNINGLINE_URL="/conf/getEarlyWarningLine";
    String CONF_SETEARLYWARNINGLINE_URL="/conf/setEarlyWarningLine";
    String CONF_UPDATEINVOICE_URL="/conf/updateInvoice";
    String CONF_LISTINVOICEBYORDERID_URL="/conf/listInvoiceByOrderId";
    String CONF_CREATEACCOUNTOWNER_URL="/conf/createAccountOwner";
    /**
     * Delete and update for video conf accounts sit on adjacent paths.
     * CONF_DELETESOURCEVIDEOCONFACCOUNT_URL inserts "Source" into the same action, so
     * DELETEVIDEOCONFACCOUNT and DELETESOURCEVIDEOCONFACCOUNT are separate paths.
     */
    String CONF_DELETEVIDEOCONFACCOUNT_URL="/conf/deleteVideoConfAccount";
    String CONF_UPDATEVIDEOCONFACCOUNT_URL="/conf/updateVideoConfAccount";
    
    String CONF_EXTENDEDVIDEOCONFACCOUNTPERIOD_URL="/conf/extendedVideoConfAccountPeriod";
    String CONF_EXTENDEDSOURCEACCOUNTPERIOD_URL="/conf/extendedSourceAccountPeriod";
    String CONF_DELETESOURCEVIDEOCONFACCOUNT_URL="/conf/deleteSourceVideoConfAccount";
    String CONF_GETSOURCEVIDEOCONFACCOUNTSTATISTICS_URL="/conf/getSourceVideoConfAccountStatistics";
    String CONF_GETCONFERENCENAMESPACEIDLIST_URL="/conf/getConferenceNamespaceIdList";
    /**
     * Three video conf account listings begin the same way and differ in the tail: ConfRecord,
     * ByOrderId and ByEnterpriseId. The names carry the tails as written, so compare the endings
     * when picking one.
     */
    String CONF_LISTVIDEOCONFACCOUNTCONFRECORD_URL="/conf/listVideoConfAccountConfRecord";
    String CONF_LISTVIDEOCONFACCOUNTBYORDERID_URL="/conf/listVideoConfAccountByOrderId";
    String CONF_LISTVIDEOCONFACCOUNTBYENTERPRISEID_URL="/conf/listVideoConfAccountByEnterpriseId";
    /**
     * Unassigned accounts appear twice, with the words in reverse order:
     * "listUnassignAccountsByOrder" here and CONF_LISTORDERSWITHUNASSIGNACCOUNT_URL below. The
     * names reverse the same way, so search for UNASSIGN to find both.
     */
    String CONF_LISTUNASSIGNACCOUNTSBYORDER_URL="/conf/listUnassignAccountsByOrder";
    String CONF_LISTORDERBYACCOUNT_URL="/conf/listOrderByAccount";
    String CONF_LISTCONFORDER_URL="/conf/listConfOrder"; 
    String CONF_OFFLINEPAYBILL_URL="/conf/offlinePayBill";
    String CONF_LISTENTERPRISEWITHVIDEOCONFACCOUNT_URL="/conf/listEnterpriseWithVideoConfAccount";
    /**
     * This is a separate path from CONF_CREATECONFACCOUNTORDER_URL. Although one value begins with
     * the other, they are two distinct strings and two distinct constants.
     */
    String CONF_CREATECONFACCOUNTORDERONLINE_URL = "/conf/createConfAccountOrderOnline";
    /**
     * Trial rules and preferential rules each have a get/set pair. The gets are here and the sets
     * are two lines below. CONF_GETPREFERENTIALSTATUS_URL is a separate preferential path about
     * status, not rules.
     */
    String CONF_GETVIDEOCONFACCOUNTTRIALRULE_URL="/conf/getVideoConfAccountTrialRule";
    String CONF_GETVIDEOCONFACCOUNTPREFERENTIALRULE_URL="/conf/getVideoConfAccountPreferentialRule";
    String CONF_LISTORDERSWITHUNASSIGNACCOUNT_URL="/conf/listOrdersWithUnassignAccount";
    String CONF_SETVIDEOCONFACCOUNTTRIALRULE_URL="/conf/setVideoConfAccountTrialRule";
    String CONF_SETVIDEOCONFACCOUNTPREFERENTIALRULE_URL="/conf/setVideoConfAccountPreferentialRule";
    // lock enterprise status
    String CONF_SETENTERPRISELOCKSTATUS_URL = "/conf/setEnterpriseLockStatus";
    /**
     * "setEnterpriseLockStatus" and "verifyVideoConfAccount" close the CONF entries. The empty
     * lines after them only separate this group from the content-server block.
     */
    String CONF_VERIFYVIDEOCONFACCOUNT_URL = "/conf/verifyVideoConfAccount";
    

    
    
		
	//
	//content server APIs
	//
	String CONTENTSERVER_UPLOADFILE_URL = "/contentServer/uploadFile";
	/**
	 * From here the entries are grouped under header comments by path segment. A new entry belongs
	 * under the header matching its first segment.
	 */
	String CONTENTSERVER_ADDCONTENTSERVER_URL = "/contentServer/addContentServer";
	/**
	 * Content servers have add, list and delete paths, and CONTENTSERVER_UPLOADFILE_URL above is
	 * the upload path under the same root. The root is written in camel case ("contentServer") and
	 * folds to CONTENTSERVER.
	 */
	String CONTENTSERVER_LISTCONTENTSERVERS_URL = "/contentServer/listContentServers";
	String CONTENTSERVER_DELETECONTENTSERVER_URL = "/contentServer/deleteContentServer";
	String CONTENTSERVER_ADDCONFIG_URL = "/contentServer/addConfig";
	
	/**
	 * These CONTACT entries share their prefix with CONTACT_GETUSERENTERPRISECONTACT_URL, which is
	 * declared earlier in the file among the CONF entries.
	 */
	String CONTACT_ADDCONTACTGROUP_URL = "/contact/addContactGroup";
	/**
	 * Group listings come in two forms: groups, here, and group names, in
	 * CONTACT_LISTCONTACTGROUPNAMESBYENTERPRISEID_URL. The names differ only by the inserted
	 * NAMES.
	 */
	String CONTACT_LISTCONTACTGROUPSBYENTERPRISEID_URL = "/contact/listContactGroupsByEnterpriseId";
	String CONTACT_LISTCONTACTSBYENTERPRISEID_URL = "/contact/listContactsByEnterpriseId";
	/**
	 * This path inserts "Request" after "listContacts", which separates it from
	 * CONTACT_LISTCONTACTSBYENTERPRISEID_URL on the line above. Both names end in BYENTERPRISEID,
	 * so read the middle of the name.
	 */
	String CONTACT_LISTCONTACTSREQUESTBYENTERPRISEID_URL = "/contact/listContactsRequestByEnterpriseId";
	String CONTACT_IMPORTCONTACTS_URL = "/contact/importContacts";
	/**
	 * The bare "leave" segment appears under three roots: this one, FAMILY_LEAVE_URL and
	 * GROUP_LEAVE_URL. ORG_LEAVEFORENTERPRISECONTACT_URL is a longer action under "/org".
	 */
	String CONTACT_LEAVE_URL = "/contact/leave";
	String CONTACT_UPDATECONTACT_URL = "/contact/updateContact";
	String CONTACT_DELETECONTACTBYID_URL = "/contact/deleteContactById";
	String CONTACT_LISTCONTACTGROUPNAMESBYENTERPRISEID_URL = "/contact/listContactGroupNamesByEnterpriseId";
	String CONTACT_DELETECONTACTGROUPBYID_URL = "/contact/deleteContactGroupById";
	/**
	 * The word "Command" is part of these two paths, so both names end in COMMAND before _URL.
	 * CONTACT_ADDCONTACT_URL is another path that adds a contact, without that word.
	 */
	String CONTACT_CREATECONTACTBYUSERIDCOMMAND_URL = "/contact/createContactByUserIdCommand";
	String CONTACT_CREATECONTACTBYPHONECOMMAND_URL = "/contact/createContactByPhoneCommand";
	String CONTACT_ADDCONTACT_URL = "/contact/addContact";
	/**
	 * Approve and reject form a pair that differs only in the verb.
	 * CONTACT_LISTCONTACTSREQUESTBYENTERPRISEID_URL above is the listing with "Request" in its
	 * path.
	 */
	String CONTACT_APPROVECONTACT_URL = "/contact/approveContact";
	String CONTACT_REJECTCONTACT_URL = "/contact/rejectContact";
	String CONTACT_LISTCONTACTSBYPHONE_URL = "/contact/listContactsByPhone";
	
	

	//
	//Equipment APIs
	//
	String EQUIPMENT_CREATEEQUIPMENTCATEGORY_URL = "/equipment/createEquipmentCategory";
	String EQUIPMENT_DELETEEQUIPMENTCATEGORY_URL = "/equipment/deleteEquipmentCategory";
	/**
	 * Categories have create, delete and list paths here. EQUIPMENT_UPDATEEQUIPMENTCATEGORY_URL
	 * sits in the sorted part with the other EQUIPMENT_UPDATE entries. The list path reads
	 * "listEquipmentsCategories", and the name keeps the S after EQUIPMENT.
	 */
	String EQUIPMENT_LISTEQUIPMENTSCATEGORIES_URL = "/equipment/listEquipmentsCategories";
	String EQUIPMENT_SEARCHEQUIPMENTS_URL = "/equipment/searchEquipments";
	/**
	 * Equipment has a search path and a singular find path here. EQUIPMENT_DELETEEQUIPMENTS_URL
	 * and EQUIPMENT_UPDATEEQUIPMENTS_URL use the plural. The update path is declared in the sorted
	 * part of the interface, not in this block.
	 */
	String EQUIPMENT_FINDEQUIPMENT_URL = "/equipment/findEquipment";
	String EQUIPMENT_DELETEEQUIPMENTS_URL = "/equipment/deleteEquipments";
	String EQUIPMENT_IMPORTEQUIPMENTS_URL = "/equipment/importEquipments";
	String EQUIPMENT_EXPORTEQUIPMENTS_URL = "/equipment/exportEquipments";
	String EQUIPMENT_LISTATTACHMENTSBYEQUIPMENTID_URL = "/equipment/listAttachmentsByEquipmentId";
	String EQUIPMENT_LISTPARAMETERSBYEQUIPMENTID_URL = "/equipment/listParametersByEquipmentId";
	String EQUIPMENT_LISTPARAMETERSBYSTANDARDID_URL = "/equipment/listParametersByStandardId";
	/**
	 * Task listings differ in number and filter. "listTasksByToken" and "listTasksByEquipmentId"
	 * are plural, while "listTaskById" is singular. The names keep TASKS against TASK, so both the
	 * plural and the filter have to match.
	 */
	String EQUIPMENT_LISTTASKSBYTOKEN_URL = "/equipment/listTasksByToken";
	String EQUIPMENT_LISTTASKBYID_URL = "/equipment/listTaskById";
	String EQUIPMENT_LISTTASKSBYEQUIPMENTID_URL = "/equipment/listTasksByEquipmentId";
	String EQUIPMENT_REPORTEQUIPMENTTASK_URL = "/equipment/reportEquipmentTask";
	String EQUIPMENT_LISTEQUIPMENTTASKS_URL = "/equipment/listEquipmentTasks";
	String EQUIPMENT_SEARCHEQUIPMENTTASKS_URL = "/equipment/searchEquipmentTasks";
	String EQUIPMENT_LISTRELATEDORGGROUPS_URL = "/equipment/listRelatedOrgGroups";
	/**
	 * Task statistics use five paths: statEquipmentTasks, statTodayEquipmentTasks,
	 * statLastDaysEquipmentTasks, statIntervalAllEquipmentTasks and
	 * statItemResultsInEquipmentTasks. They are scattered through the block, so search for STAT to
	 * gather them.
	 */
	String EQUIPMENT_STATEQUIPMENTTASKS_URL = "/equipment/statEquipmentTasks";
	String EQUIPMENT_LISTUSERHISTORYTASKS_URL = "/equipment/listUserHistoryTasks";
	/**
	 * Inspection templates have create, list, find and delete paths here.
	 * EQUIPMENT_UPDATEINSPECTIONTEMPLATE_URL is declared in the sorted part below.
	 */
	String EQUIPMENT_CREATEINSPECTIONTEMPLATE_URL = "/equipment/createInspectionTemplate";
	String EQUIPMENT_LISTINSPECTIONTEMPLATES_URL = "/equipment/listInspectionTemplates";
	String EQUIPMENT_FINDINSPECTIONTEMPLATE_URL = "/equipment/findInspectionTemplate";
	String EQUIPMENT_DELETEINSPECTIONTEMPLATE_URL = "/equipment/deleteInspectionTemplate";
	/**
	 * Standards have find, search, import, delete and export paths here, plus
	 * EQUIPMENT_UPDATEEQUIPMENTSTANDARD_URL below. Search, import and export use the plural
	 * "Standards", while find and delete use the singular.
	 */
	String EQUIPMENT_FINDEQUIPMENTSTANDARD_URL = "/equipment/findEquipmentStandard";
	String EQUIPMENT_SEARCHEQUIPMENTSTANDARDS_URL = "/equipment/searchEquipmentStandards";
	String EQUIPMENT_IMPORTEQUIPMENTSTANDARDS_URL = "/equipment/importEquipmentStandards";
	String EQUIPMENT_DELETEEQUIPMENTSTANDARD_URL = "/equipment/deleteEquipmentStandard";
	String EQUIPMENT_EXPORTEQUIPMENTSTANDARDS_URL = "/equipment/exportEquipmentStandards";
	String EQUIPMENT_EXPORTEQUIPMENTSCARD_URL = "/equipment/exportEquipmentsCard";
	String EQUIPMENT_CREATEEQUIPMENTTASK_URL = "/equipment/createEquipmentTask";
	/**
	 * The value keeps the mixed case "QRCode", and the name alone cannot show where the capitals
	 * fall. GROUP_REQUESTTOJOINGROUPBYQRCODE_URL uses the same spelling under "/group".
	 */
	String EQUIPMENT_GETINSPECTIONOBJECTBYQRCODE_URL = "/equipment/getInspectionObjectByQRCode";
	String EQUIPMENT_REVIEWEQUIPMENTTASKS_URL = "/equipment/reviewEquipmentTasks";
	/**
	 * This singular "reviewEquipmentTask" and the plural EQUIPMENT_REVIEWEQUIPMENTTASKS_URL above
	 * are two paths. The names differ only by the final S before _URL.
	 */
	String EQUIPMENT_REVIEWEQUIPMENTTASK_URL = "/equipment/reviewEquipmentTask";
	String EQUIPMENT_LISTLOGSBYTASKID_URL = "/equipment/listLogsByTaskId";
	String EQUIPMENT_EXPORTEQUIPMENTTASKS_URL = "/equipment/exportEquipmentTasks";
	String EQUIPMENT_LISTABNORMALTASKS_URL = "/equipment/listAbnormalTasks";
	String EQUIPMENT_STATTODAYEQUIPMENTTASKS_URL = "/equipment/statTodayEquipmentTasks";
	String EQUIPMENT_LISTEQUIPMENTINSPECTIONCATEGORIES_URL = "/equipment/listEquipmentInspectionCategories";
	String EQUIPMENT_STATLASTDAYSEQUIPMENTTASKS_URL = "/equipment/statLastDaysEquipmentTasks";
	String EQUIPMENT_STATINTERVALALLEQUIPMENTTASKS_URL = "/equipment/statIntervalAllEquipmentTasks";
	String EQUIPMENT_STATITEMRESULTSINEQUIPMENTTASKS_URL = "/equipment/statItemResultsInEquipmentTasks";
	/**
	 * Accessories have delete, import, export, search and find-by-id paths here, and update and
	 * index-sync paths in the sorted part below. All seven keep the plural "Accessories", even
	 * find by id.
	 */
	String EQUIPMENT_DELETEEQUIPMENTACCESSORIES_URL = "/equipment/deleteEquipmentAccessories";
	String EQUIPMENT_IMPORTEQUIPMENTACCESSORIES_URL = "/equipment/importEquipmentAccessories";
	String EQUIPMENT_EXPORTEQUIPMENTACCESSORIES_URL = "/equipment/exportEquipmentAccessories";
	String EQUIPMENT_SEARCHEQUIPMENTACCESSORIES_URL = "/equipment/searchEquipmentAccessories";
	String EQUIPMENT_FINDEQUIPMENTACCESSORIESBYID_URL = "/equipment/findEquipmentAccessoriesById";
	/**
	 * Standard relations have search, delete and review paths.
	 * EQUIPMENT_SYNCEQUIPMENTSTANDARDMAPINDEX_URL below uses "StandardMap", a different word from
	 * "StandardRelations".
	 */
	String EQUIPMENT_SEARCHEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/searchEquipmentStandardRelations";
	String EQUIPMENT_DELETEEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/deleteEquipmentStandardRelations";
	String EQUIPMENT_REVIEWEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/reviewEquipmentStandardRelations";
	
    /**
     * This block is indented with spaces while the block above uses tabs. Indentation has no
     * effect on the constants.
     */
    String ENERGY_LISTENERGYMETERCATEGORIES_URL = "/energy/listEnergyMeterCategories";
    /**
     * Meter categories have list, create, update and delete paths on consecutive lines. Only the
     * list path uses the plural "Categories".
     */
    String ENERGY_CREATEENERGYMETERCATEGORY_URL = "/energy/createEnergyMeterCategory";
    String ENERGY_UPDATEENERGYMETERCATEGORY_URL = "/energy/updateEnergyMeterCategory";
    String ENERGY_DELETEENERGYMETERCATEGORY_URL = "/energy/deleteEnergyMeterCategory";
    String ENERGY_SEARCHENERGYMETER_URL = "/energy/searchEnergyMeter";
    String ENERGY_CREATEENERGYMETER_URL = "/energy/createEnergyMeter";
    String ENERGY_UPDATEENERGYMETER_URL = "/energy/updateEnergyMeter";
    String ENERGY_GETENERGYMETER_URL = "/energy/getEnergyMeter";
    /**
     * Day and month statistics have this get pair and a second pair near the end of the block,
     * whose paths end in "ByDate". The two pairs differ in both the verb and the ending.
     */
    String ENERGY_GETENERGYSTATBYDAY_URL = "/energy/getEnergyStatByDay";
    String ENERGY_GETENERGYSTATBYMONTH_URL = "/energy/getEnergyStatByMonth";
    /**
     * Meter readings have this read path, plus ENERGY_SEARCHENERGYMETERREADINGLOGS_URL and
     * ENERGY_DELETEENERGYMETERREADINGLOG_URL below. The search path is plural ("Logs") and the
     * delete path singular ("Log").
     */
    String ENERGY_READENERGYMETER_URL = "/energy/readEnergyMeter";
    String ENERGY_LISTENERGYMETERFORMULAS_URL = "/energy/listEnergyMeterFormulas";
    String ENERGY_CREATEENERGYMETERFORMULA_URL = "/energy/createEnergyMeterFormula";
    String ENERGY_DELETEENERGYMETERFORMULA_URL = "/energy/deleteEnergyMeterFormula";
    String ENERGY_LISTENERGYFORMULAVARIABLES_URL = "/energy/listEnergyFormulaVariables";
    String ENERGY_LISTAUTHORIZATIONCOMMUNITYBYUSER_URL = "/energy/listAuthorizationCommunityByUser";
    String ENERGY_SEARCHENERGYMETERREADINGLOGS_URL = "/energy/searchEnergyMeterReadingLogs";
    String ENERGY_UPDATEENERGYMETERSTATUS_URL = "/energy/updateEnergyMeterStatus";
    /**
     * A meter change has this path and a listing in ENERGY_LISTENERGYMETERCHANGELOGS_URL.
     * ENERGY_UPDATEENERGYMETERSTATUS_URL above is a separate status path.
     */
    String ENERGY_CHANGEENERGYMETER_URL = "/energy/changeEnergyMeter";
    String ENERGY_IMPORTENERGYMETER_URL = "/energy/importEnergyMeter";
    String ENERGY_DELETEENERGYMETERREADINGLOG_URL = "/energy/deleteEnergyMeterReadingLog";
    String ENERGY_LISTENERGYMETERCHANGELOGS_URL = "/energy/listEnergyMeterChangeLogs";
    /**
     * Default settings use create and update paths with "EnergyMeterDefaultSetting". The list
     * paths drop "Meter": ENERGY_LISTENERGYDEFAULTSETTINGS_URL and
     * ENERGY_LISTENERGYDEFAULTSETTINGTEMPLATES_URL. Search for DEFAULTSETTING to find all four.
     */
    String ENERGY_CREATEENERGYMETERDEFAULTSETTING_URL = "/energy/createEnergyMeterDefaultSetting";
    String ENERGY_UPDATEENERGYMETERDEFAULTSETTING_URL = "/energy/updateEnergyMeterDefaultSetting";
    String ENERGY_LISTENERGYDEFAULTSETTINGS_URL = "/energy/listEnergyDefaultSettings";
    /**
     * The batch settings update and the settings-log listing both contain "EnergyMeterSetting".
     * Neither contains the "Default" word of the lines above.
     */
    String ENERGY_BATCHUPDATEENERGYMETERSETTINGS_URL = "/energy/batchUpdateEnergyMeterSettings";
    String ENERGY_LISTENERGYMETERSETTINGLOGS_URL = "/energy/listEnergyMeterSettingLogs";
    String ENERGY_SYNCENERGYMETERINDEX_URL = "/energy/syncEnergyMeterIndex";
    String ENERGY_SYNCENERGYMETERREADINGLOGINDEX_URL = "/energy/syncEnergyMeterReadingLogIndex";
    String ENERGY_LISTENERGYDEFAULTSETTINGTEMPLATES_URL = "/energy/listEnergyDefaultSettingTemplates";
    /**
     * Price configs have create, update, list, delete and get paths. The list path stays singular
     * ("listEnergyMeterPriceConfig"), so the LIST and GET names differ only in the verb.
     */
    String ENERGY_CREATEENERGYMETERPRICECONFIG_URL = "/energy/createEnergyMeterPriceConfig";
    String ENERGY_UPDATEENERGYMETERPRICECONFIG_URL = "/energy/updateEnergyMeterPriceConfig";
    String ENERGY_LISTENERGYMETERPRICECONFIG_URL = "/energy/listEnergyMeterPriceConfig";
    String ENERGY_DELETEENERGYMETERPRICECONFIG_URL = "/energy/deleteEnergyMeterPriceConfig";
    String ENERGY_GETENERGYMETERPRICECONFIG_URL = "/energy/getEnergyMeterPriceConfig";
    /**
     * As with the contract path above, the value is matched as written. This path and the next
     * must keep their present spelling in both the value and the name.
     */
    String ENERGY_CACULATEENERGYDAYSTATBYDATE_URL = "/energy/caculateEnergyDayStatByDate";
    String ENERGY_CACULATEENERGYMONTHSTATBYDATE_URL = "/energy/caculateEnergyMonthStatByDate";
    /**
     * The year-over-year and per-year statistics are adjacent paths. "Yoy" folds to YOY, so after
     * GETENERGYSTATISTICBY the two names are YOY and YEAR.
     */
    String ENERGY_GETENERGYSTATISTICBYYOY_URL = "/energy/getEnergyStatisticByYoy";
    String ENERGY_GETENERGYSTATISTICBYYEAR_URL = "/energy/getEnergyStatisticByYear";



    
    /**
     * Each name is the path uppercased, with the leading slash dropped, the inner slash turned
     * into an underscore and _URL appended. The value, not the name, is the path actually used.
     * The list is sorted by constant name in plain character order.
     */
    static final String EQUIPMENT_SYNCEQUIPMENTACCESSORIESINDEX_URL = "/equipment/syncEquipmentAccessoriesIndex";
    /**
     * Within the EQUIPMENT_SYNC entries, ACCESSORIES sorts before the bare EQUIPMENTINDEX because
     * 'A' (65) is less than 'I' (73) at the first differing character. STANDARDINDEX then comes
     * before STANDARDMAPINDEX ('I' before 'M'), and TASKSINDEX ends the run ('T' after 'S').
     */
    static final String EQUIPMENT_SYNCEQUIPMENTINDEX_URL = "/equipment/syncEquipmentIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTSTANDARDINDEX_URL = "/equipment/syncEquipmentStandardIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTSTANDARDMAPINDEX_URL = "/equipment/syncEquipmentStandardMapIndex";
    static final String EQUIPMENT_SYNCEQUIPMENTTASKSINDEX_URL = "/equipment/syncEquipmentTasksIndex";
    static final String EQUIPMENT_UPDATEEQUIPMENTACCESSORIES_URL = "/equipment/updateEquipmentAccessories";
    static final String EQUIPMENT_UPDATEEQUIPMENTCATEGORY_URL = "/equipment/updateEquipmentCategory";
    static final String EQUIPMENT_UPDATEEQUIPMENTSTANDARD_URL = "/equipment/updateEquipmentStandard";
    /**
     * UPDATEEQUIPMENTSTANDARD_URL comes before this name. Both share UPDATEEQUIPMENTS, then 'T'
     * (84) meets '_' (95), and the smaller code sorts first. UPDATEINSPECTIONTEMPLATE_URL follows
     * because, after UPDATE, 'I' comes after 'E'.
     */
    static final String EQUIPMENT_UPDATEEQUIPMENTS_URL = "/equipment/updateEquipments";
    static final String EQUIPMENT_UPDATEINSPECTIONTEMPLATE_URL = "/equipment/updateInspectionTemplate";
    static final String EQUIPMENT_VERIFYEQUIPMENTLOCATION_URL = "/equipment/verifyEquipmentLocation";
    /**
     * EXPRESS_ follows EQUIPMENT_ because the second letters are 'X' (88) and 'Q' (81). The
     * express group covers orders, users, addresses, query history and a pay summary, each with
     * its own verbs.
     */
    static final String EXPRESS_ADDEXPRESSUSER_URL = "/express/addExpressUser";
    static final String EXPRESS_CANCELEXPRESSORDER_URL = "/express/cancelExpressOrder";
    /**
     * Query history has this clear path and the list path EXPRESS_LISTEXPRESSQUERYHISTORY_URL. The
     * two names differ only in the verb.
     */
    static final String EXPRESS_CLEAREXPRESSQUERYHISTORY_URL = "/express/clearExpressQueryHistory";
    static final String EXPRESS_CREATEEXPRESSORDER_URL = "/express/createExpressOrder";
    /**
     * The address set has this combined create-or-update path, a delete path and a list path, with
     * no separate update. EXPRESS_DELETEEXPRESSADDRESS_URL sorts after it because 'D' follows 'C'.
     */
    static final String EXPRESS_CREATEORUPDATEEXPRESSADDRESS_URL = "/express/createOrUpdateExpressAddress";
    static final String EXPRESS_DELETEEXPRESSADDRESS_URL = "/express/deleteExpressAddress";
    /**
     * Express users have add, delete and list paths. EXPRESS_ADDEXPRESSUSER_URL opens the group
     * because ADD sorts first.
     */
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
    /**
     * Order payment uses this path, and EXPRESS_UPDATEPAYSUMMARY_URL is the only other "/express"
     * entry with "Pay" in it.
     */
    static final String EXPRESS_PAYEXPRESSORDER_URL = "/express/payExpressOrder";
    static final String EXPRESS_PRINTEXPRESSORDER_URL = "/express/printExpressOrder";
    static final String EXPRESS_UPDATEPAYSUMMARY_URL = "/express/updatePaySummary";
    static final String FAMILY_APPROVEMEMBER_URL = "/family/approveMember";
    static final String FAMILY_DELETEHISTORYBYID_URL = "/family/deleteHistoryById";
    /**
     * Families are looked up by address id or by keyword here. FAMILY_GETOWNINGFAMILYBYID_URL uses
     * "get" with an id, and the FIND names sort before it because 'F' precedes 'G'.
     */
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
    /**
     * Member listings filter by city id, community id or family id, and the names differ only in
     * the last word before _URL. They sort CITYID, COMMUNITYID, FAMILYID, because 'I' comes before
     * 'O' and 'C' before 'F'.
     */
    static final String FAMILY_LISTFAMILYMEMBERSBYCITYID_URL = "/family/listFamilyMembersByCityId";
    static final String FAMILY_LISTFAMILYMEMBERSBYCOMMUNITYID_URL = "/family/listFamilyMembersByCommunityId";
    static final String FAMILY_LISTFAMILYMEMBERSBYFAMILYID_URL = "/family/listFamilyMembersByFamilyId";
    static final String FAMILY_LISTFAMILYREQUESTS_URL = "/family/listFamilyRequests";
    static final String FAMILY_LISTNEARBYNEIGHBORUSERS_URL = "/family/listNearbyNeighborUsers";
    /**
     * LISTNEARBYNEIGHBORUSERS_URL sorts ahead of this name, because after LISTNE, 'A' (65) comes
     * before 'I' (73). The two paths differ only by the word "Nearby".
     */
    static final String FAMILY_LISTNEIGHBORUSERS_URL = "/family/listNeighborUsers";
    static final String FAMILY_LISTOWNINGFAMILYMEMBERS_URL = "/family/listOwningFamilyMembers";
    /**
     * Reject and revoke are separate member paths, and "REJ" sorts before "REV" ('J' before 'V').
     * GROUP_REVOKEMEMBER_URL has the same final segment under "/group".
     */
    static final String FAMILY_REJECTMEMBER_URL = "/family/rejectMember";
    static final String FAMILY_REVOKEMEMBER_URL = "/family/revokeMember";
    static final String FAMILY_SETCURRENTFAMILY_URL = "/family/setCurrentFamily";
    static final String FAMILY_UPDATEFAMILYINFO_URL = "/family/updateFamilyInfo";
    /**
     * FAVORITE_ follows FAMILY_ because 'V' (86) is greater than 'M' (77). The "/favorite" root
     * has add, list and remove paths. USER_USERFAVORITE_URL, USER_CANCELFAVORITE_URL and
     * OPENAPI_SYNCUSERFAVORITE_URL contain "Favorite" under other roots.
     */
    static final String FAVORITE_ADDFAVORITE_URL = "/favorite/addFavorite";
    static final String FAVORITE_LISTFAVORITES_URL = "/favorite/listFavorites";
    static final String FAVORITE_REMOVEFAVORITE_URL = "/favorite/removeFavorite";
    /**
     * This is the only path here with a single segment and no module prefix. Its name therefore
     * has no underscore before FETCHDATA.
     */
    static final String FETCHDATA_URL = "/fetchData";
    /**
     * FLEAMARKET_ sorts after FETCHDATA_URL ('L' after 'E') and before FLOW_ ('E' before 'O'). Its
     * post path is one of several bare "post" segments in the interface.
     */
    static final String FLEAMARKET_POST_URL = "/fleamarket/post";
    static final String FLEAMARKET_UPDATE_URL = "/fleamarket/update";
    static final String FLOW_FIREBUTTON_URL = "/flow/fireButton";
    /**
     * Evaluation has this get path and FLOW_POSTEVALUATE_URL, and subjects have
     * FLOW_GETSUBJECTBYID_URL and FLOW_POSTSUBJECT_URL. In each pair, GET sorts before POST.
     */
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
    /**
     * Topic likes are a pair: this cancel path and FORUM_LIKETOPIC_URL. ORG_CANCELLIKEORGTOPIC_URL
     * and ORG_LIKEORGTOPIC_URL repeat the pattern under "/org", with "Org" inside the action.
     */
    static final String FORUM_CANCELLIKETOPIC_URL = "/forum/cancelLikeTopic";
    static final String FORUM_CHECKUSERPOSTSTATUS_URL = "/forum/checkUserPostStatus";
    static final String FORUM_DELETECOMMENT_URL = "/forum/deleteComment";
    static final String FORUM_DELETETOPIC_URL = "/forum/deleteTopic";
    /**
     * Topic paths under "/forum" use several verbs: get, list (FORUM_LISTTOPICS_URL,
     * FORUM_LISTUSERRELATEDTOPICS_URL), new (FORUM_NEWTOPIC_URL) and publish
     * (FORUM_PUBLISHTOPIC_URL). "newTopic" and "publishTopic" are separate paths.
     */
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
    /**
     * The two category queries differ by "EntityAnd" in the middle.
     * ORG_QUERYORGTOPICSBYCATEGORY_URL is the "/org" form, with "Org" inside the action.
     */
    static final String FORUM_QUERYTOPICSBYCATEGORY_URL = "/forum/queryTopicsByCategory";
    static final String FORUM_QUERYTOPICSBYENTITYANDCATEGORY_URL = "/forum/queryTopicsByEntityAndCategory";
    static final String FORUM_SEARCH_URL = "/forum/search";
    static final String FORUM_SYNCTEST_URL = "/forum/syncTest";
    /**
     * Each of the three update paths names one topic kind: FreeStuff, LostAndFound or
     * UsedAndRental. The "And" words fold into the name with no separator, as in
     * UPDATELOSTANDFOUND.
     */
    static final String FORUM_UPDATEFREESTUFF_URL = "/forum/updateFreeStuff";
    static final String FORUM_UPDATELOSTANDFOUND_URL = "/forum/updateLostAndFound";
    static final String FORUM_UPDATEUSEDANDRENTAL_URL = "/forum/updateUsedAndRental";
    /**
     * The path segment itself contains an underscore ("general_approval"). The name alone cannot
     * show where the module ends and the action begins, so read the value to get the real path.
     */
    static final String GENERAL_APPROVAL_GETTEMPLATEBYAPPROVALID_URL = "/general_approval/getTemplateByApprovalId";
    /**
     * This post path and GENERAL_APPROVAL_GETTEMPLATEBYAPPROVALID_URL are the only
     * "/general_approval" entries. The longer action decides their order: GET sorts before POST.
     */
    static final String GENERAL_APPROVAL_POSTAPPROVALFORM_URL = "/general_approval/postApprovalForm";
    static final String GROUP_ACCEPTJOININVITATION_URL = "/group/acceptJoinInvitation";
    static final String GROUP_APPROVALGROUPREQUEST_URL = "/group/approvalGroupRequest";
    static final String GROUP_APPROVEADMINROLE_URL = "/group/approveAdminRole";
    static final String GROUP_APPROVEJOINREQUEST_URL = "/group/approveJoinRequest";
    static final String GROUP_CANCELGROUPREQUEST_URL = "/group/cancelGroupRequest";
    static final String GROUP_CREATEBROADCAST_URL = "/group/createBroadcast";
    static final String GROUP_CREATEGROUPCATEGORY_URL = "/group/createGroupCategory";
    /**
     * GROUP_CREATEGROUPCATEGORY_URL comes before this name because, after CREATE, 'G' (71) is
     * smaller than '_' (95). GROUP_DELETEBYID_URL and GROUP_UPDATE_URL are the bare delete and
     * update paths of the same root.
     */
    static final String GROUP_CREATE_URL = "/group/create";
    static final String GROUP_DELETEBROADCASTBYTOKEN_URL = "/group/deleteBroadcastByToken";
    /**
     * DELETEBROADCASTBYTOKEN sorts before DELETEBYID because, after DELETEB, the letters are 'R'
     * and 'Y'. The broadcast get and delete paths both end in "ByToken".
     */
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
    /**
     * The invitations sort as INVITETOBEADMIN, INVITETOJOINBYFAMILY, INVITETOJOINBYPHONE, and then
     * this bare INVITETOJOIN_URL. 'B' precedes 'J', 'F' precedes 'P', and 'B' (66) precedes '_'
     * (95).
     */
    static final String GROUP_INVITETOJOIN_URL = "/group/inviteToJoin";
    static final String GROUP_LEAVE_URL = "/group/leave";
    static final String GROUP_LISTADMINOPREQUESTS_URL = "/group/listAdminOpRequests";
    static final String GROUP_LISTBROADCASTS_URL = "/group/listBroadcasts";
    static final String GROUP_LISTGROUPCATEGORIES_URL = "/group/listGroupCategories";
    static final String GROUP_LISTGROUPSBYAPPROVALSTATUS_URL = "/group/listGroupsByApprovalStatus";
    static final String GROUP_LISTGROUPSBYNAMESPACEID_URL = "/group/listGroupsByNamespaceId";
    static final String GROUP_LISTGROUPSBYTAG_URL = "/group/listGroupsByTag";
    static final String GROUP_LISTGROUPWAITINGACCEPTANCES_URL = "/group/listGroupWaitingAcceptances";
    /**
     * Waiting acceptances and waiting approvals are separate lists. ACCEPTANCES sorts first,
     * because after LISTGROUPWAITINGA, 'C' comes before 'P'.
     */
    static final String GROUP_LISTGROUPWAITINGAPPROVALS_URL = "/group/listGroupWaitingApprovals";
    static final String GROUP_LISTMEMBERSINROLE_URL = "/group/listMembersInRole";
    /**
     * Members are listed by role or by status, and the two names differ only in the last word.
     * GROUP_UPDATEGROUPMEMBER_URL and GROUP_REVOKEMEMBER_URL are the other "/group" member paths.
     */
    static final String GROUP_LISTMEMBERSINSTATUS_URL = "/group/listMembersInStatus";
    static final String GROUP_LISTNEARBYGROUPS_URL = "/group/listNearbyGroups";
    static final String GROUP_LISTPUBLICGROUPS_URL = "/group/listPublicGroups";
    static final String GROUP_LISTUSERGROUPPOST_URL = "/group/listUserGroupPost";
    static final String GROUP_LISTUSERRELATEDGROUPS_URL = "/group/listUserRelatedGroups";
    /**
     * This path and GROUP_TRANSFERCREATORPRIVILEGE_URL both contain "Transfer" and "Privilege" but
     * are different paths. Q sorts well before T, so the two are not adjacent.
     */
    static final String GROUP_QUITANDTRANSFERPRIVILEGE_URL = "/group/quitAndTransferPrivilege";
    static final String GROUP_REJECTADMINROLE_URL = "/group/rejectAdminRole";
    static final String GROUP_REJECTGROUPREQUEST_URL = "/group/rejectGroupRequest";
    static final String GROUP_REJECTJOININVITATION_URL = "/group/rejectJoinInvitation";
    static final String GROUP_REJECTJOINREQUEST_URL = "/group/rejectJoinRequest";
    static final String GROUP_REQUESTTOBEADMIN_URL = "/group/requestToBeAdmin";
    static final String GROUP_REQUESTTOJOINGROUPBYQRCODE_URL = "/group/requestToJoinGroupByQRCode";
    /**
     * REQUESTTOJOINGROUPBYQRCODE sorts before this bare REQUESTTOJOIN_URL because 'G' is less than
     * '_'. REQUESTTOBEADMIN comes first of the three because 'B' precedes 'J'.
     */
    static final String GROUP_REQUESTTOJOIN_URL = "/group/requestToJoin";
    static final String GROUP_RESIGNADMINROLE_URL = "/group/resignAdminRole";
    /**
     * Admin roles have approve, reject, resign and revoke paths, with GROUP_APPROVEADMINROLE_URL
     * and GROUP_REJECTADMINROLE_URL elsewhere in the group. REJECT, RESIGN and REVOKE sort in that
     * order, by 'J', 'S' and 'V' at the third letter.
     */
    static final String GROUP_REVOKEADMINROLE_URL = "/group/revokeAdminRole";
    static final String GROUP_REVOKEMEMBER_URL = "/group/revokeMember";
    static final String GROUP_SEARCH_URL = "/group/search";
    static final String GROUP_SETGROUPPARAMETERS_URL = "/group/setGroupParameters";
    static final String GROUP_TRANSFERCREATORPRIVILEGE_URL = "/group/transferCreatorPrivilege";
    static final String GROUP_UPDATEGROUPCATEGORY_URL = "/group/updateGroupCategory";
    static final String GROUP_UPDATEGROUPMEMBER_URL = "/group/updateGroupMember";
    /**
     * GROUP_UPDATEGROUPCATEGORY_URL and GROUP_UPDATEGROUPMEMBER_URL come before this bare update
     * path because 'G' is less than '_'. This is the last "/group" entry.
     */
    static final String GROUP_UPDATE_URL = "/group/update";
    static final String HAIAN_LOGININSUROBOT_URL = "/haian/loginInsurobot";
    static final String HOTLINE_ADDHOTLINE_URL = "/hotline/addHotline";
    static final String HOTLINE_DELETEHOTLINE_URL = "/hotline/deleteHotline";
    /**
     * The hotline list is read with "getHotlineList" rather than a list verb, so search for
     * HOTLINE, not LIST, to find it. Subjects have the get/set pair on the next two lines.
     */
    static final String HOTLINE_GETHOTLINELIST_URL = "/hotline/getHotlineList";
    static final String HOTLINE_GETHOTLINESUBJECT_URL = "/hotline/getHotlineSubject";
    static final String HOTLINE_SETHOTLINESUBJECT_URL = "/hotline/setHotlineSubject";
    /**
     * HOTLINE_UPDATEHOTLINEORDER_URL sorts before HOTLINE_UPDATEHOTLINES_URL because, after
     * UPDATEHOTLINE, 'O' (79) is less than 'S' (83).
     */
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
    /**
     * GETJOURNALCONFIG_URL is placed before this one, because after GETJOURNAL, 'C' (67) is less
     * than '_' (95). The same comparison puts UPDATEJOURNALCONFIG_URL before UPDATEJOURNAL_URL.
     */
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
    /**
     * The upload path spells "LaunchAd" with a capital A, as the set path above does. The folded
     * name hides this as well.
     */
    static final String LAUNCHAD_UPLOADLAUNCHADFILE_URL = "/launchad/uploadLaunchAdFile";
    /**
     * The LAUNCHAD_ entries sort before LAUNCHPAD_ because 'D' comes before 'P'. The two prefixes
     * are separate path roots ("/launchad" and "/launchpad").
     */
    static final String LAUNCHPAD_DELETELAUNCHPADBYID_URL = "/launchpad/deleteLaunchPadById";
    /**
     * This path gets the last layout by version code, while
     * UI_LAUNCHPAD_GETLASTLAUNCHPADLAYOUTBYSCENE_URL ends in "ByScene" under "/ui/launchpad". Only
     * the UI_ prefix and the final words separate the two names.
     */
    static final String LAUNCHPAD_GETLASTLAUNCHPADLAYOUTBYVERSIONCODE_URL = "/launchpad/getLastLaunchPadLayoutByVersionCode";
    static final String LAUNCHPAD_GETLAUNCHPADITEMBYID_URL = "/launchpad/getLaunchPadItemById";
    /**
     * GETLAUNCHPADITEMBYID sorts before GETLAUNCHPADITEMS because, after GETLAUNCHPADITEM, 'B'
     * (66) precedes 'S' (83). The singular by-id form and the plural form are separate paths.
     */
    static final String LAUNCHPAD_GETLAUNCHPADITEMS_URL = "/launchpad/getLaunchPadItems";
    static final String LAUNCHPAD_GETLAUNCHPADLAYOUT_URL = "/launchpad/getLaunchPadLayout";
    static final String LAUNCHPAD_LISTITEMSERVICECATEGRIES_URL = "/launchpad/listItemServiceCategries";
    static final String LAUNCHPAD_USERDEFINEDLAUNCHPAD_URL = "/launchpad/userDefinedLaunchPad";
    /**
     * LINK_ follows LAUNCHPAD_ ('I' after 'A') and comes before LIVECHECK_ ('N' before 'V').
     * LOCALE_ then follows, because 'O' comes after 'I' at the second letter.
     */
    static final String LINK_FINDLINKBYID_URL = "/link/findLinkById";
    static final String LIVECHECK_HOME_URL = "/livecheck/home";
    static final String LIVECHECK_LOGINDETAIL_URL = "/livecheck/loginDetail";
    static final String LOCALE_GETLOCALIZEDSTRING_URL = "/locale/getLocalizedString";
    static final String MESSAGE_PUSHMESSAGETOADMINANDBUSINESSCONTACTS_URL = "/message/pushMessageToAdminAndBusinessContacts";
    /**
     * The two "/namespace" paths are a detail read and a community listing.
     * ACTIVITY_LISTOFFICIALACTIVITYBYNAMESPACE_URL and
     * USER_GETCUSTOMREQUESTTEMPLATEBYNAMESPACE_URL also end in "ByNamespace" under their own
     * roots.
     */
    static final String NAMESPACE_GETNAMESPACEDETAIL_URL = "/namespace/getNamespaceDetail";
    static final String NAMESPACE_LISTCOMMUNITYBYNAMESPACE_URL = "/namespace/listCommunityByNamespace";
    /**
     * ADDNEWSCOMMENTFORWEB_URL sorts before ADDNEWSCOMMENT_URL because 'F' is less than '_'. The
     * add-comment, list and like-flag paths each have a "ForWeb" form next to their plain form.
     */
    static final String NEWS_ADDNEWSCOMMENTFORWEB_URL = "/news/addNewsCommentForWeb";
    static final String NEWS_ADDNEWSCOMMENT_URL = "/news/addNewsComment";
    static final String NEWS_CREATENEWS_URL = "/news/createNews";
    /**
     * DELETENEWSCOMMENT_URL comes before DELETENEWS_URL because, after DELETENEWS, the next
     * characters are 'C' and '_'. UI_NEWS_DELETENEWSCOMMENTBYSCENE_URL is the by-scene form under
     * "/ui/news".
     */
    static final String NEWS_DELETENEWSCOMMENT_URL = "/news/deleteNewsComment";
    static final String NEWS_DELETENEWS_URL = "/news/deleteNews";
    static final String NEWS_GETNEWSCONTENT_URL = "/news/getNewsContent";
    static final String NEWS_GETNEWSDETAILINFO_URL = "/news/getNewsDetailInfo";
    static final String NEWS_IMPORTNEWS_URL = "/news/importNews";
    static final String NEWS_LISTNEWSCOMMENT_URL = "/news/listNewsComment";
    static final String NEWS_LISTNEWSFORWEB_URL = "/news/listNewsForWeb";
    /**
     * LISTNEWSFORWEB_URL comes before this plain list ('F' before '_'), and LISTNEWSCOMMENT_URL
     * comes before both ('C' before 'F'). UI_NEWS_LISTNEWSBYSCENE_URL is the by-scene list.
     */
    static final String NEWS_LISTNEWS_URL = "/news/listNews";
    static final String NEWS_SEARCHNEWS_URL = "/news/searchNews";
    static final String NEWS_SETNEWSLIKEFLAGFORWEB_URL = "/news/setNewsLikeFlagForWeb";
    static final String NEWS_SETNEWSLIKEFLAG_URL = "/news/setNewsLikeFlag";
    /**
     * SETNEWSTOPFLAG_URL follows both like-flag names because, after SETNEWS, 'T' is greater than
     * 'L'. The top flag has no "ForWeb" or by-scene form in this interface.
     */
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
    /**
     * The get and update paths follow the create path in verb order: C, G, U. All three values
     * keep "OAuth2" in mixed case.
     */
    static final String OAUTH2CLI_GETOAUTH2SERVER_URL = "/oauth2cli/getOAuth2Server";
    static final String OAUTH2CLI_UPDATEOAUTH2SERVER_URL = "/oauth2cli/updateOAuth2Server";
    /**
     * OAUTH2_AUTHORIZE_URL and USER_OAUTH2AUTHORIZE_URL both end in an authorize action under
     * different roots. The "/user" one folds "oauth2Authorize" into a single word.
     */
    static final String OAUTH2_AUTHORIZE_URL = "/oauth2/authorize";
    static final String OAUTH2_CONFIRM_URL = "/oauth2/confirm";
    /**
     * The action "oauth2Logon" repeats the root word, which gives OAUTH2_OAUTH2LOGON_URL.
     * OAUTH2_SIGNLOGON_URL is a separate logon path in the same group.
     */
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
    /**
     * "deleteSpace" and "deleteUserSpaceOrder" are separate delete paths. DELETESPACE sorts first,
     * because after DELETE, 'S' precedes 'U'.
     */
    static final String OFFICECUBICLE_DELETEUSERSPACEORDER_URL = "/officecubicle/deleteUserSpaceOrder";
    static final String OFFICECUBICLE_EXPROTSPACEORDERS_URL = "/officecubicle/exprotSpaceOrders";
    static final String OFFICECUBICLE_GETSPACEDETAIL_URL = "/officecubicle/getSpaceDetail";
    static final String OFFICECUBICLE_GETUSERORDERS_URL = "/officecubicle/getUserOrders";
    static final String OFFICECUBICLE_QUERYCITIES_URL = "/officecubicle/queryCities";
    static final String OFFICECUBICLE_QUERYSPACES_URL = "/officecubicle/querySpaces";
    /**
     * SEARCHSPACEORDERS_URL comes before SEARCHSPACES_URL because, after SEARCHSPACE, 'O' (79) is
     * less than 'S' (83). The query paths above use "query" for cities and spaces, a different
     * verb from search.
     */
    static final String OFFICECUBICLE_SEARCHSPACEORDERS_URL = "/officecubicle/searchSpaceOrders";
    static final String OFFICECUBICLE_SEARCHSPACES_URL = "/officecubicle/searchSpaces";
    static final String OFFICECUBICLE_UPDATESPACE_URL = "/officecubicle/updateSpace";
    /**
     * The "/openapi" entries follow the same naming scheme. Each value is a path string only, with
     * no host or query part, so any base address has to be joined on by the code that sends the
     * request.
     */
    static final String OPENAPI_ADDUSERORDERCOUNT_URL = "/openapi/addUserOrderCount";
    /**
     * Namespace visibility has this close path and OPENAPI_OPENBIZNAMESPACEVISIBLE_URL. The names
     * differ only in CLOSE against OPEN.
     */
    static final String OPENAPI_CLOSEBIZNAMESPACEVISIBLE_URL = "/openapi/closeBizNamespaceVisible";
    /**
     * Business groups have this create path and OPENAPI_JOINBUSINESSGROUP_URL further down the
     * "/openapi" list. The names differ only in the verb.
     */
    static final String OPENAPI_CREATEBUSINESSGROUP_URL = "/openapi/createBusinessGroup";
    static final String OPENAPI_CREATERESERVERORDER_URL = "/openapi/createReserverOrder";
    static final String OPENAPI_FINDBUSINESSFAVORITESTATUS_URL = "/openapi/findBusinessFavoriteStatus";
    static final String OPENAPI_FINDSERVERINFO_URL = "/openapi/findServerInfo";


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
	/**
	 * User coupon counts have this find path and OPENAPI_UPDATEUSERCOUPONCOUNT_URL. Received
	 * coupon counts have OPENAPI_GETRECEIVEDCOUPONCOUNT_URL and
	 * OPENAPI_UPDATERECEIVEDCOUPONCOUNT_URL. The read verbs differ between the two sets, FIND
	 * against GET.
	 */
	public static final String OPENAPI_FINDUSERCOUPONCOUNT_URL  = "/openapi/findUserCouponCount";
	/**
	 * User order counts have four paths spread through the sorted list:
	 * OPENAPI_ADDUSERORDERCOUNT_URL, this find path, OPENAPI_REDUCEUSERORDERCOUNT_URL and
	 * OPENAPI_UPDATEUSERORDERCOUNT_URL. Search for USERORDERCOUNT to gather them.
	 */
	public static final String OPENAPI_FINDUSERORDERCOUNT_URL  = "/openapi/findUserOrderCount";
	public static final String OPENAPI_GETCOMMUNITIESBYNAMEANDCITYID_URL  = "/openapi/getCommunitiesByNameAndCityId";
	public static final String OPENAPI_GETCOMMUNITYBYID_URL  = "/openapi/getCommunityById";
	public static final String OPENAPI_GETRECEIVEDCOUPONCOUNT_URL  = "/openapi/getReceivedCouponCount";
	public static final String OPENAPI_GETUSERDEFAULTADDRESS_URL  = "/openapi/getUserDefaultAddress";
	public static final String OPENAPI_GETUSERDETAILBYUUID_URL  = "/openapi/getUserDetailByUuid";
	/**
	 * User info has a by-id path and a by-uuid path. GETUSERINFOBYID comes before
	 * GETUSERINFOBYUUID because 'I' (73) is less than 'U' (85). GETUSERDETAILBYUUID sits before
	 * both, since 'D' precedes 'I'.
	 */
	public static final String OPENAPI_GETUSERINFOBYID_URL  = "/openapi/getUserInfoById";
	public static final String OPENAPI_GETUSERINFOBYUUID_URL  = "/openapi/getUserInfoByUuid";
	public static final String OPENAPI_GETUSERSERVICEADDRESS_URL  = "/openapi/getUserServiceAddress";
	/**
	 * USER_FINDINITBIZINFO_URL contains the same "InitBizInfo" words under "/user". Only the
	 * prefix and the FIND verb separate the two names.
	 */
	public static final String OPENAPI_INITBIZINFO_URL  = "/openapi/initBizInfo";
	/**
	 * Coupon paths are separate for receive, invalidate and initialise: this one,
	 * OPENAPI_RECEIVECOUPON_URL and OPENAPI_USER_INITCOUPON_URL. The last sits under the
	 * three-segment "/openapi/user" root.
	 */
	public static final String OPENAPI_INVALIDCOUPON_URL  = "/openapi/invalidCoupon";
	public static final String OPENAPI_JOINBUSINESSGROUP_URL  = "/openapi/joinBusinessGroup";
	public static final String OPENAPI_LISTAPARTMENTFLOOR_URL  = "/openapi/listApartmentFloor";
	/**
	 * ADDRESS_LISTAPARTMENTSBYKEYWORD_URL and ADDRESS_LISTBUILDINGSBYKEYWORD_URL end with the same
	 * segments under "/address". These "/openapi" forms differ from them only in the name prefix.
	 */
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
	/**
	 * LISTUSERSOFENTERPRISE sorts after LISTUSERBYKEYWORD because, after LISTUSER, 'S' (83) is
	 * greater than 'B' (66). The bare LISTUSER_URL then follows both.
	 */
	public static final String OPENAPI_LISTUSERSOFENTERPRISE_URL  = "/openapi/listUsersOfEnterprise";
	public static final String OPENAPI_LISTUSER_URL  = "/openapi/listUser";
	public static final String OPENAPI_NOTIFYDOORLOCK_URL  = "/openapi/notifyDoorLock";
	/**
	 * The two notify paths end in "DoorLock" and "Message". OPENAPI_SENDMESSAGETOUSER_URL and
	 * USER_SENDMESSAGE_URL are separate message paths.
	 */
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
	/**
	 * Shop status has add and del paths (this one and OPENAPI_SYNCUSERDELSHOPSTATUS_URL), and
	 * favorites have favorite and cancel paths. "Del" is the path's own short form and folds to
	 * DEL.
	 */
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
	/**
	 * Both "/openapi/user" entries carry the middle segment as USER_. This one keeps
	 * "testGetThirdSignature" as a single folded word after it.
	 */
	public static final String OPENAPI_USER_TESTGETTHIRDSIGNATURE_URL  = "/openapi/user/testGetThirdSignature";
	/**
	 * OPENAPI_VALIDATEUSERPASS_URL follows the OPENAPI_USER_ entries because 'V' (86) comes after
	 * 'U' (85). It is the last "/openapi" entry.
	 */
	public static final String OPENAPI_VALIDATEUSERPASS_URL  = "/openapi/validateUserPass";
	/**
	 * ORDER_ follows OPENAPI_ because 'R' is greater than 'P' at the second letter. The two
	 * "/order" paths are pay and refund callbacks, and TECHPARK_RENTAL_ONLINEPAYCALLBACK_URL is
	 * another callback under its own root.
	 */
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
	/**
	 * File download logs have a create path and this list path, and only the list path is plural
	 * ("Logs").
	 */
	public static final String ORGFILE_LISTORGANIZATIONFILEDOWNLOADLOGS_URL  = "/orgfile/listOrganizationFileDownloadLogs";
	public static final String ORGFILE_SEARCHORGANIZATIONFILEBYCOMMUNITY_URL  = "/orgfile/searchOrganizationFileByCommunity";
	/**
	 * File searches go by community or by organization. BYCOMMUNITY sorts before BYORGANIZATION
	 * because 'C' precedes 'O'.
	 */
	public static final String ORGFILE_SEARCHORGANIZATIONFILEBYORGANIZATION_URL  = "/orgfile/searchOrganizationFileByOrganization";
	public static final String ORG_ADDORGMEMBERBYPHONE_URL  = "/org/addOrgMemberByPhone";
	public static final String ORG_APPLYFORENTERPRISECONTACTBYEMAIL_URL  = "/org/applyForEnterpriseContactByEmail";
	/**
	 * APPLYFORENTERPRISECONTACTBYEMAIL_URL comes before this path because 'B' is less than '_'.
	 * ORG_LEAVEFORENTERPRISECONTACT_URL and ORG_VERIFYENTERPRISECONTACT_URL use the same
	 * "EnterpriseContact" words with other verbs.
	 */
	public static final String ORG_APPLYFORENTERPRISECONTACT_URL  = "/org/applyForEnterpriseContact";
	public static final String ORG_APPLYORGANIZATIONMEMBER_URL  = "/org/applyOrganizationMember";
	/**
	 * Organization members have apply, approve and reject paths, with
	 * ORG_REJECTORGANIZATIONMEMBER_URL much further down. ORG_ADDORGMEMBERBYPHONE_URL uses the
	 * short "Org" and is a separate path.
	 */
	public static final String ORG_APPROVEORGANIZATIONMEMBER_URL  = "/org/approveOrganizationMember";
	public static final String ORG_ASSIGNORGTOPIC_URL  = "/org/assignOrgTopic";
	/**
	 * The batch visible-flag update and ORG_UPDATEORGANIZATIONCONTACTVISIBLEFLAG_URL end with the
	 * same words. The batch form puts "batch" at the front, so it sorts under B.
	 */
	public static final String ORG_BATCHUPDATEORGANIZATIONCONTACTVISIBLEFLAG_URL  = "/org/batchUpdateOrganizationContactVisibleFlag";
	public static final String ORG_CANCELLIKEORGTOPIC_URL  = "/org/cancelLikeOrgTopic";
	public static final String ORG_CHECKOFFICALPRIVILEGEBYSCENE_URL  = "/org/checkOfficalPrivilegeByScene";
	/**
	 * CHECKOFFICALPRIVILEGEBYSCENE_URL comes before this name because 'B' is less than '_'.
	 */
	public static final String ORG_CHECKOFFICALPRIVILEGE_URL  = "/org/checkOfficalPrivilege";
	/**
	 * Children job levels and job positions have create, delete, list and update paths spread
	 * through the list. CREATE and DELETE are near here, and LIST and UPDATE come further down.
	 * The list paths are plural.
	 */
	public static final String ORG_CREATECHILDRENORGANIZATIONJOBLEVEL_URL  = "/org/createChildrenOrganizationJobLevel";
	public static final String ORG_CREATECHILDRENORGANIZATIONJOBPOSITION_URL  = "/org/createChildrenOrganizationJobPosition";
	public static final String ORG_CREATEORGANIZATIONCOMMUNITY_URL  = "/org/createOrganizationCommunity";
	/**
	 * Organization job positions without "Children" have their own create, delete, list and update
	 * paths. Their names differ from the children forms only by CHILDREN.
	 */
	public static final String ORG_CREATEORGANIZATIONJOBPOSITION_URL  = "/org/createOrganizationJobPosition";
	/**
	 * Org contacts have create, delete, list and update paths that use the short "OrgContact".
	 * ORG_LISTORGANIZATIONCONTACTS_URL uses the long "Organization" and the plural, and is a
	 * separate path.
	 */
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
	/**
	 * DELETEORGCONTACT_URL sits between the two member deletes. After DELETEORG, the 'A' of
	 * ANIZATION precedes 'C', and 'C' precedes 'M'.
	 */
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
	/**
	 * Contacts by job position have this listing, with "Module" in the action, and
	 * ORG_LISTORGANIZATIONCONTACTBYJOBPOSITIONID_URL without it. The names differ only by the
	 * inserted MODULE.
	 */
	public static final String ORG_LISTMODULEORGANIZATIONCONTACTBYJOBPOSITIONID_URL  = "/org/listModuleOrganizationContactByJobPositionId";
	public static final String ORG_LISTMODULEORGANIZATIONMANAGERS_URL  = "/org/listModuleOrganizationManagers";
	/**
	 * Managers have three list paths: module organization managers, organization all managers and
	 * organization managers. The word between LIST and MANAGERS separates them.
	 */
	public static final String ORG_LISTORGANIZATIONALLMANAGERS_URL  = "/org/listOrganizationAllManagers";
	/**
	 * The V2 path is separate from "/org/listOrganizationCommunities", and both constants stay
	 * defined. It sorts first because 'V' comes before '_'.
	 */
	public static final String ORG_LISTORGANIZATIONCOMMUNITIESV2_URL  = "/org/listOrganizationCommunitiesV2";
	/**
	 * This plain path and ORG_LISTORGANIZATIONCOMMUNITIESV2_URL above differ only by the V2
	 * suffix. ORG_LISTCOMMUNITIESBYORGANIZATIONID_URL lists communities with the words in the
	 * other order.
	 */
	public static final String ORG_LISTORGANIZATIONCOMMUNITIES_URL  = "/org/listOrganizationCommunities";
	public static final String ORG_LISTORGANIZATIONCONTACTBYJOBPOSITIONID_URL  = "/org/listOrganizationContactByJobPositionId";
	public static final String ORG_LISTORGANIZATIONCONTACTS_URL  = "/org/listOrganizationContacts";
	public static final String ORG_LISTORGANIZATIONJOBPOSITIONS_URL  = "/org/listOrganizationJobPositions";
	public static final String ORG_LISTORGANIZATIONMANAGERS_URL  = "/org/listOrganizationManagers";
	public static final String ORG_LISTORGANIZATIONPERSONNELSBYROLEIDS_URL  = "/org/listOrganizationPersonnelsByRoleIds";
	public static final String ORG_LISTORGANIZATIONSBYEMAIL_URL  = "/org/listOrganizationsByEmail";
	public static final String ORG_LISTORGANIZATIONSBYMODULEID_URL  = "/org/listOrganizationsByModuleId";
	public static final String ORG_LISTORGANIZATIONSCONTACTBYMODULEID_URL  = "/org/listOrganizationsContactByModuleId";
	/**
	 * Topic listings under "/org" come in several forms: organization topics, org topics, org mix
	 * topics and topics by type. ORG_SEARCHTOPICSBYTYPE_URL is the search form matching
	 * ORG_LISTTOPICSBYTYPE_URL.
	 */
	public static final String ORG_LISTORGANIZATIONTOPICS_URL  = "/org/listOrganizationTopics";
	public static final String ORG_LISTORGCONTACT_URL  = "/org/listOrgContact";
	public static final String ORG_LISTORGMEMBERS_URL  = "/org/listOrgMembers";
	public static final String ORG_LISTORGMIXTOPICS_URL  = "/org/listOrgMixTopics";
	public static final String ORG_LISTORGTOPICCOMMENTS_URL  = "/org/listOrgTopicComments";
	public static final String ORG_LISTORGTOPICS_URL  = "/org/listOrgTopics";
	public static final String ORG_LISTTOPICSBYTYPE_URL  = "/org/listTopicsByType";
	public static final String ORG_LISTUSERRELATEDENTERPRISES_URL  = "/org/listUserRelatedEnterprises";
	/**
	 * Three user-related listings share LISTUSERRELATED: enterprises, organization addresses and
	 * organizations. ORGANIZATIONADDRESSES sorts before ORGANIZATIONS because 'A' is less than
	 * 'S'.
	 */
	public static final String ORG_LISTUSERRELATEDORGANIZATIONADDRESSES_URL  = "/org/listUserRelatedOrganizationAddresses";
	public static final String ORG_LISTUSERRELATEDORGANIZATIONS_URL  = "/org/listUserRelatedOrganizations";
	public static final String ORG_LISTUSERTASK_URL  = "/org/listUserTask";
	public static final String ORG_NEWCOOPERATION_URL  = "/org/newCooperation";
	public static final String ORG_NEWORGCOMMENT_URL  = "/org/newOrgComment";
	public static final String ORG_NEWORGTOPIC_URL  = "/org/newOrgTopic";
	public static final String ORG_QUERYORGTOPICSBYCATEGORY_URL  = "/org/queryOrgTopicsByCategory";
	public static final String ORG_REJECTORGANIZATIONMEMBER_URL  = "/org/rejectOrganizationMember";
	/**
	 * REJECTORGANIZATIONMEMBER_URL comes before this name because, after REJECTORGANIZATION, 'M'
	 * (77) is less than '_' (95).
	 */
	public static final String ORG_REJECTORGANIZATION_URL  = "/org/rejectOrganization";
	public static final String ORG_SEARCHENTERPRISE_URL  = "/org/searchEnterprise";
	public static final String ORG_SEARCHORGANIZATION_URL  = "/org/searchOrganization";
	public static final String ORG_SEARCHTOPICSBYTYPE_URL  = "/org/searchTopicsByType";
	public static final String ORG_SENDORGMESSAGE_URL  = "/org/sendOrgMessage";
	/**
	 * The current organization has this set path and ORG_GETCURRENTORGANIZATION_URL.
	 * USER_SETCURRENTCOMMUNITY_URL and ENTERPRISE_SETCURRENTENTERPRISE_URL follow the same
	 * set-current wording under other roots.
	 */
	public static final String ORG_SETCURRENTORGANIZATION_URL  = "/org/setCurrentOrganization";
	public static final String ORG_SETORGTOPICSTATUS_URL  = "/org/setOrgTopicStatus";
	/**
	 * ENTERPRISE_SYNCINDEX_URL has the same final segment under "/enterprise". The two names share
	 * SYNCINDEX and differ only in the prefix.
	 */
	public static final String ORG_SYNCINDEX_URL  = "/org/syncIndex";
	public static final String ORG_UPDATECHILDRENORGANIZATIONJOBLEVEL_URL  = "/org/updateChildrenOrganizationJobLevel";
	public static final String ORG_UPDATECHILDRENORGANIZATIONJOBPOSITION_URL  = "/org/updateChildrenOrganizationJobPosition";
	public static final String ORG_UPDATEORGANIZATIONCONTACTVISIBLEFLAG_URL  = "/org/updateOrganizationContactVisibleFlag";
	public static final String ORG_UPDATEORGANIZATIONJOBPOSITION_URL  = "/org/updateOrganizationJobPosition";
	public static final String ORG_UPDATEORGCONTACT_URL  = "/org/updateOrgContact";
	public static final String ORG_UPDATETOPICPRIVACY_URL  = "/org/updateTopicPrivacy";
	public static final String ORG_USEREXITORGANIZATION_URL  = "/org/userExitOrganization";
	/**
	 * Exit and join form a pair. USEREXITORGANIZATION comes before USERJOINORGANIZATION because
	 * 'E' precedes 'J'.
	 */
	public static final String ORG_USERJOINORGANIZATION_URL  = "/org/userJoinOrganization";
	public static final String ORG_VERIFYENTERPRISECONTACT_URL  = "/org/verifyEnterpriseContact";
	/**
	 * Recharge orders have create, delete, list and search paths. Recharge rates have create,
	 * delete and list paths. The two sets differ in the last word, ORDER against RATE.
	 */
	public static final String PARKING_CREATEPARKINGRECHARGEORDER_URL  = "/parking/createParkingRechargeOrder";
	public static final String PARKING_CREATEPARKINGRECHARGERATE_URL  = "/parking/createParkingRechargeRate";
	public static final String PARKING_CREATEPARKINGTEMPORDER_URL  = "/parking/createParkingTempOrder";
	public static final String PARKING_DELETEPARKINGRECHARGEORDER_URL  = "/parking/deleteParkingRechargeOrder";
	public static final String PARKING_DELETEPARKINGRECHARGERATE_URL  = "/parking/deleteParkingRechargeRate";
	public static final String PARKING_EXPORTPARKINGRECHAGEORDERS_URL  = "/parking/exportParkingRechageOrders";
	public static final String PARKING_GETOPENCARDINFO_URL  = "/parking/getOpenCardInfo";
	public static final String PARKING_GETPARKINGACTIVITY_URL  = "/parking/getParkingActivity";
	/**
	 * PARKING_GETPARKINGCARDS_URL and PARKING_LISTPARKINGCARDS_URL are separate paths that name
	 * the same object with different verbs.
	 */
	public static final String PARKING_GETPARKINGCARDS_URL  = "/parking/getParkingCards";
	/**
	 * Car locks have this info read and PARKING_LOCKPARKINGCAR_URL. The two names share PARKINGCAR
	 * but differ in verb and tail.
	 */
	public static final String PARKING_GETPARKINGCARLOCKINFO_URL  = "/parking/getParkingCarLockInfo";
	public static final String PARKING_GETPARKINGREQUESTCARDAGREEMENT_URL  = "/parking/getParkingRequestCardAgreement";
	/**
	 * The request-card config has get and set paths. The agreement on the line above has only a
	 * get path.
	 */
	public static final String PARKING_GETPARKINGREQUESTCARDCONFIG_URL  = "/parking/getParkingRequestCardConfig";
	public static final String PARKING_GETPARKINGTEMPFEE_URL  = "/parking/getParkingTempFee";
	public static final String PARKING_GETRECHARGERESULT_URL  = "/parking/getRechargeResult";
	/**
	 * Card requests appear in four paths: request a card, get one request's detail, and list or
	 * search requests. Compared with the list path, the detail path puts "Request" in a different
	 * place ("getRequestParkingCardDetail").
	 */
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
	/**
	 * Payment notify paths exist under several roots: this one,
	 * CONF_NOTIFYCONFACCOUNTORDERPAYMENT_URL and PMSY_NOTIFYPMSYORDERPAYMENT_URL. Each name begins
	 * with its own root.
	 */
	public static final String PARKING_NOTIFYPARKINGRECHARGEORDERPAYMENT_URL  = "/parking/notifyParkingRechargeOrderPayment";
	public static final String PARKING_REQUESTPARKINGCARD_URL  = "/parking/requestParkingCard";
	public static final String PARKING_SEARCHPARKINGCARDREQUESTS_URL  = "/parking/searchParkingCardRequests";
	public static final String PARKING_SEARCHPARKINGRECHARGEORDERS_URL  = "/parking/searchParkingRechargeOrders";
	public static final String PARKING_SETPARKINGACTIVITY_URL  = "/parking/setParkingActivity";
	public static final String PARKING_SETPARKINGLOTCONFIG_URL  = "/parking/setParkingLotConfig";
	public static final String PARKING_SETPARKINGREQUESTCARDCONFIG_URL  = "/parking/setParkingRequestCardConfig";
	public static final String PARKING_SYNCHRONIZEDDATA_URL  = "/parking/synchronizedData";
	public static final String PAYMENT_APPLYCARD_URL  = "/payment/applyCard";
	/**
	 * Card recharge orders have export, search and update paths. Card transactions have export,
	 * list and search paths, and card users have export and search paths, plus a statistics path.
	 * Each set is found by its object word.
	 */
	public static final String PAYMENT_EXPORTCARDRECHARGEORDER_URL  = "/payment/exportCardRechargeOrder";
	public static final String PAYMENT_EXPORTCARDTRANSACTIONS_URL  = "/payment/exportCardTransactions";
	public static final String PAYMENT_EXPORTCARDUSERS_URL  = "/payment/exportCardUsers";
	public static final String PAYMENT_GETCARDPAIDQRCODE_URL  = "/payment/getCardPaidQrCode";
	/**
	 * The paid QR code and the paid result have adjacent paths. PAYMENT_NOTIFYPAIDRESULT_URL is
	 * the notify path with the same "PaidResult" words.
	 */
	public static final String PAYMENT_GETCARDPAIDRESULT_URL  = "/payment/getCardPaidResult";
	public static final String PAYMENT_GETCARDUSERSTATISTICS_URL  = "/payment/getCardUserStatistics";
	public static final String PAYMENT_LISTCARDINFO_URL  = "/payment/listCardInfo";
	public static final String PAYMENT_LISTCARDISSUER_URL  = "/payment/listCardIssuer";
	public static final String PAYMENT_LISTCARDTRANSACTIONS_URL  = "/payment/listCardTransactions";
	public static final String PAYMENT_NOTIFYPAIDRESULT_URL  = "/payment/notifyPaidResult";
	public static final String PAYMENT_RECHARGECARD_URL  = "/payment/rechargeCard";
	/**
	 * Card passwords have reset and set paths. USER_RESETPASSWORD_URL and USER_SETPASSWORD_URL are
	 * the "/user" paths without "Card".
	 */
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
	/**
	 * The four "/pkg" paths are add, download, get upgrade file info and list.
	 * VERSION_GETUPGRADEINFO_URL is a similar get under "/version", without "File".
	 */
	public static final String PKG_DOWNLOAD_URL  = "/pkg/download";
	public static final String PKG_GETUPGRADEFILEINFO_URL  = "/pkg/getUpgradeFileInfo";
	public static final String PKG_LIST_URL  = "/pkg/list";
	/**
	 * The path keeps the mixed case "getPmKeXingBillStat", while the name flattens it to PMKEXING.
	 * The group sits between PKG_ and PMSY_ because 'K' sorts before 'S'.
	 */
	public static final String PMKEXING_GETPMKEXINGBILLSTAT_URL  = "/pmkexing/getPmKeXingBillStat";
	/**
	 * GETPMKEXINGBILLSTAT_URL comes before this name because, after GETPMKEXINGBILL, 'S' (83) is
	 * less than '_' (95). LISTPMKEXINGBILLS is the plural list.
	 */
	public static final String PMKEXING_GETPMKEXINGBILL_URL  = "/pmkexing/getPmKeXingBill";
	public static final String PMKEXING_LISTORGANIZATIONSBYPMADMIN_URL  = "/pmkexing/listOrganizationsByPmAdmin";
	public static final String PMKEXING_LISTPMKEXINGBILLS_URL  = "/pmkexing/listPmKeXingBills";
	public static final String PMSY_CREATEPMBILLORDER_URL  = "/pmsy/createPmBillOrder";
	/**
	 * PM property has get and set paths. GETPMPROPERTY sorts before GETPMSYBILLS because, after
	 * GETPM, 'P' precedes 'S'.
	 */
	public static final String PMSY_GETPMPROPERTY_URL  = "/pmsy/getPmProperty";
	public static final String PMSY_GETPMSYBILLS_URL  = "/pmsy/getPmsyBills";
	public static final String PMSY_LISTADDRESSES_URL  = "/pmsy/listAddresses";
	/**
	 * Bills have the get path "getPmsyBills" and the list path "listPmBills", two separate paths.
	 * Their names differ both in the verb and in PMSY against PM.
	 */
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
    /**
     * Bills have single and batch paths: BATCHCOMPLETEBILL and BATCHINCOMPLETEBILL here,
     * COMPLETEBILL and INCOMPLETEBILL below. BATCHCOMPLETEBILL sorts first because 'C' precedes
     * 'I'.
     */
    public static final String TECHPARK_RENTAL_BATCHCOMPLETEBILL_URL = "/techpark/rental/batchCompleteBill";
    public static final String TECHPARK_RENTAL_BATCHINCOMPLETEBILL_URL = "/techpark/rental/batchIncompleteBill";
    /**
     * Rental bills have cancel, confirm, delete, export, find, list, count and verify paths across
     * the block. Cancel and delete are separate paths.
     */
    public static final String TECHPARK_RENTAL_CANCELRENTALBILL_URL = "/techpark/rental/cancelRentalBill";
    public static final String TECHPARK_RENTAL_COMPLETEBILL_URL = "/techpark/rental/completeBill";
    public static final String TECHPARK_RENTAL_CONFIRMBILL_URL = "/techpark/rental/confirmBill";
    public static final String TECHPARK_RENTAL_DELETERENTALBILL_URL = "/techpark/rental/deleteRentalBill";
    /**
     * Site items have delete, find and list paths. Rules have add (simple rules), delete and find
     * paths, plus TECHPARK_RENTAL_UPDATERENTALRULE_URL with the singular "Rule".
     */
    public static final String TECHPARK_RENTAL_DELETERENTALSITEITEM_URL = "/techpark/rental/deleteRentalSiteItem";
    public static final String TECHPARK_RENTAL_DELETERENTALSITERULES_URL = "/techpark/rental/deleteRentalSiteRules";
    public static final String TECHPARK_RENTAL_DELETERENTALSITE_URL = "/techpark/rental/deleteRentalSite";
    /**
     * Sites have adjacent disable and enable paths. DELETERENTALSITE, DISABLERENTALSITE and
     * ENABLERENTALSITE sort by "DE", "DI" and then "E".
     */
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
    /**
     * Site type and type rule have two get paths. GETRENTALSITETYPE comes before GETRENTALTYPERULE
     * because, after GETRENTAL, 'S' precedes 'T'.
     */
    public static final String TECHPARK_RENTAL_GETRENTALSITETYPE_URL = "/techpark/rental/getRentalSiteType";
    public static final String TECHPARK_RENTAL_GETRENTALTYPERULE_URL = "/techpark/rental/getRentalTypeRule";
    public static final String TECHPARK_RENTAL_INCOMPLETEBILL_URL = "/techpark/rental/incompleteBill";
    /**
     * LISTRENTALBILLCOUNT comes before LISTRENTALBILLS because, after LISTRENTALBILL, 'C' (67) is
     * less than 'S' (83).
     */
    public static final String TECHPARK_RENTAL_LISTRENTALBILLCOUNT_URL = "/techpark/rental/listRentalBillCount";
    public static final String TECHPARK_RENTAL_LISTRENTALBILLS_URL = "/techpark/rental/listRentalBills";
    public static final String TECHPARK_RENTAL_LISTRENTALSITEITEMS_URL = "/techpark/rental/listRentalSiteItems";
    /**
     * The online pay callback sits under the three-segment root. ORDER_PAYCALLBACK_URL is another
     * pay callback, under "/order".
     */
    public static final String TECHPARK_RENTAL_ONLINEPAYCALLBACK_URL = "/techpark/rental/onlinePayCallback";
    public static final String TECHPARK_RENTAL_UPDATERENTALRULE_URL = "/techpark/rental/updateRentalRule";
    public static final String TECHPARK_RENTAL_UPDATERENTALSITE_URL = "/techpark/rental/updateRentalSite";
    /**
     * "verifyServiceRentalBill" is the last "/techpark/rental" entry. UI_ sorts after TECHPARK_
     * because 'U' follows 'T'.
     */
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
    /**
     * Approval requests by scene have approve, cancel, create and reject paths. APPROVE and CANCEL
     * lead the group because 'A' and 'C' come first.
     */
    public static final String UI_APPROVAL_APPROVEAPPROVALREQUESTBYSCENE_URL = "/ui/approval/approveApprovalRequestByScene";
    public static final String UI_APPROVAL_CANCELAPPROVALREQUESTBYSCENE_URL = "/ui/approval/cancelApprovalRequestByScene";
    public static final String UI_APPROVAL_CREATEAPPROVALREQUESTBYSCENE_URL = "/ui/approval/createApprovalRequestByScene";
    public static final String UI_APPROVAL_GETAPPROVALBASICINFOOFREQUESTBYSCENE_URL = "/ui/approval/getApprovalBasicInfoOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALCATEGORYBYSCENE_URL = "/ui/approval/listApprovalCategoryByScene";
    public static final String UI_APPROVAL_LISTAPPROVALFLOWOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalFlowOfRequestByScene";
    /**
     * The request flow and log listings sort as FLOW, LOGANDFLOW, LOGOF. 'F' precedes 'L', then
     * after LISTAPPROVALLOG, 'A' (65) precedes 'O' (79). LISTAPPROVALREQUESTBYSCENE follows them.
     */
    public static final String UI_APPROVAL_LISTAPPROVALLOGANDFLOWOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalLogAndFlowOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALLOGOFREQUESTBYSCENE_URL = "/ui/approval/listApprovalLogOfRequestByScene";
    public static final String UI_APPROVAL_LISTAPPROVALREQUESTBYSCENE_URL = "/ui/approval/listApprovalRequestByScene";
    public static final String UI_APPROVAL_LISTMYAPPROVALSBYSCENE_URL = "/ui/approval/listMyApprovalsByScene";
    public static final String UI_APPROVAL_REJECTAPPROVALREQUESTBYSCENE_URL = "/ui/approval/rejectApprovalRequestByScene";
    /**
     * Banners by scene sit under "/ui/banner". The admin banner paths sit under "/admin/banner"
     * near the top of the interface.
     */
    public static final String UI_BANNER_GETBANNERSBYSCENE_URL = "/ui/banner/getBannersByScene";
    public static final String UI_COMMUNITY_LISTCOMMUNITIESBYSCENE_URL = "/ui/community/listCommunitiesByScene";
    public static final String UI_FORUM_GETTOPICQUERYFILTERS_URL = "/ui/forum/getTopicQueryFilters";
    public static final String UI_FORUM_GETTOPICSENTSCOPES_URL = "/ui/forum/getTopicSentScopes";
    public static final String UI_FORUM_LISTNOTICEBYSCENE_URL = "/ui/forum/listNoticeByScene";
    public static final String UI_FORUM_NEWTOPICBYSCENE_URL = "/ui/forum/newTopicByScene";
    public static final String UI_FORUM_SEARCHBYSCENE_URL = "/ui/forum/searchByScene";
    /**
     * GROUP_LISTNEARBYGROUPS_URL is the plain "/group" form. This one adds "ByScene" and the
     * UI_GROUP_ prefix.
     */
    public static final String UI_GROUP_LISTNEARBYGROUPSBYSCENE_URL = "/ui/group/listNearbyGroupsByScene";
    public static final String UI_LAUNCHPAD_ADDLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/addLaunchPadItemByScene";
    /**
     * Favorite businesses by scene have a favorite path and this cancel path. In the launchpad
     * group, CANCEL sorts after ADD and before every other verb.
     */
    public static final String UI_LAUNCHPAD_CANCELFAVORITEBUSINESSBYSCENE_URL = "/ui/launchpad/cancelFavoriteBusinessByScene";
    public static final String UI_LAUNCHPAD_DELETELAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/deleteLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_EDITLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/editLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_FAVORITEBUSINESSESBYSCENE_URL = "/ui/launchpad/favoriteBusinessesByScene";
    public static final String UI_LAUNCHPAD_GETALLCATEGRYITEMSBYSCENE_URL = "/ui/launchpad/getAllCategryItemsByScene";
    public static final String UI_LAUNCHPAD_GETLASTLAUNCHPADLAYOUTBYSCENE_URL = "/ui/launchpad/getLastLaunchPadLayoutByScene";
    public static final String UI_LAUNCHPAD_GETLAUNCHPADITEMSBYSCENE_URL = "/ui/launchpad/getLaunchPadItemsByScene";
    /**
     * More items have this get path and UI_LAUNCHPAD_REORDERMOREITEMBYSCENE_URL. Launchpad items
     * have add, delete, edit, get and reorder paths by scene.
     */
    public static final String UI_LAUNCHPAD_GETMOREITEMSBYSCENE_URL = "/ui/launchpad/getMoreItemsByScene";
    public static final String UI_LAUNCHPAD_REORDERLAUNCHPADITEMBYSCENE_URL = "/ui/launchpad/reorderLaunchPadItemByScene";
    public static final String UI_LAUNCHPAD_REORDERMOREITEMBYSCENE_URL = "/ui/launchpad/reorderMoreItemByScene";
    /**
     * The four "/ui/news" entries add "ByScene" to the words of NEWS_ADDNEWSCOMMENT_URL,
     * NEWS_DELETENEWSCOMMENT_URL, NEWS_LISTNEWS_URL and NEWS_SETNEWSLIKEFLAG_URL.
     */
    public static final String UI_NEWS_ADDNEWSCOMMENTBYSCENE_URL = "/ui/news/addNewsCommentByScene";
    public static final String UI_NEWS_DELETENEWSCOMMENTBYSCENE_URL = "/ui/news/deleteNewsCommentByScene";
    public static final String UI_NEWS_LISTNEWSBYSCENE_URL = "/ui/news/listNewsByScene";
    public static final String UI_NEWS_SETNEWSLIKEFLAGBYSCENE_URL = "/ui/news/setNewsLikeFlagByScene";
    /**
     * Of the "/ui/org" entries, only the two list-by-scene paths end in "ByScene". The task action
     * paths use a bare verb, and their names follow the path exactly.
     */
    public static final String UI_ORG_ACCEPTTASK_URL = "/ui/org/acceptTask";
    /**
     * Tasks have accept, grab, processing and refuse paths. The names sort ACCEPT, GRAB, the LIST
     * forms, PROCESSING and REFUSE by first letter.
     */
    public static final String UI_ORG_GRABTASK_URL = "/ui/org/grabTask";
    public static final String UI_ORG_LISTGRABTASKTOPICS_URL = "/ui/org/listGrabTaskTopics";
    public static final String UI_ORG_LISTMYTASKPOSTSBYSCENE_URL = "/ui/org/listMyTaskPostsByScene";
    public static final String UI_ORG_LISTTASKPOSTSBYSCENE_URL = "/ui/org/listTaskPostsByScene";
    public static final String UI_ORG_PROCESSINGTASK_URL = "/ui/org/processingTask";
    public static final String UI_ORG_REFUSETASK_URL = "/ui/org/refuseTask";
    public static final String UI_PRIVILEGE_GETENTRANCEBYPRIVILEGE_URL = "/ui/privilege/getEntranceByPrivilege";
    public static final String UI_USER_GETUSERRELATEDADDRESSES_URL = "/ui/user/getUserRelatedAddresses";
    /**
     * USER_LISTCONTACTS_URL is the plain "/user" listing. This by-scene form lives under
     * "/ui/user".
     */
    public static final String UI_USER_LISTCONTACTSBYSCENE_URL = "/ui/user/listContactsByScene";
    public static final String UI_USER_LISTNEARBYACTIVITIESBYSCENE_URL = "/ui/user/listNearbyActivitiesByScene";
    public static final String UI_USER_LISTSEARCHTYPESBYSCENE_URL = "/ui/user/listSearchTypesByScene";
    public static final String UI_USER_LISTTOURISTRELATEDSCENES_URL = "/ui/user/listTouristRelatedScenes";
    /**
     * Related scenes have adjacent listings for tourists and for users. TOURIST sorts before USER
     * because 'T' precedes 'U'.
     */
    public static final String UI_USER_LISTUSERRELATEDSCENES_URL = "/ui/user/listUserRelatedScenes";
    public static final String UI_USER_SEARCHCONTENTSBYSCENE_URL = "/ui/user/searchContentsByScene";
    /**
     * "setCurrentCommunityForScene" uses "ForScene" where the other entries use "ByScene".
     * USER_SETCURRENTCOMMUNITY_URL is the plain form.
     */
    public static final String UI_USER_SETCURRENTCOMMUNITYFORSCENE_URL = "/ui/user/setCurrentCommunityForScene";
    /**
     * Paths under "/user" have only two segments, so the prefix is just USER_. The rest of the
     * name is the final segment upper-cased.
     */
    public static final String USER_ADDANYDAYACTIVE_URL = "/user/addAnyDayActive";
    /**
     * Custom requests have this add path, plus get-info, get-template and template-by-namespace
     * paths below. GETCUSTOMREQUESTTEMPLATEBYNAMESPACE comes before GETCUSTOMREQUESTTEMPLATE_URL
     * because 'B' is less than '_'.
     */
    public static final String USER_ADDCUSTOMREQUEST_URL = "/user/addCustomRequest";
    /**
     * "adminLogon" is a separate path from USER_LOGON_URL and USER_LOGONBYTOKEN_URL.
     * ADDCUSTOMREQUEST comes before it because, after AD, 'D' precedes 'M'.
     */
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
    /**
     * User identifiers have delete and list paths, and the list path USER_LISTUSERIDENTIFIERS_URL
     * is plural.
     */
    public static final String USER_DELETEUSERIDENTIFIER_URL = "/user/deleteUserIdentifier";
    public static final String USER_FEEDBACK_URL = "/user/feedback";
    /**
     * Messages are fetched in two directions, past to recent and recent to past. FETCHPAST sorts
     * first because 'P' precedes 'R'.
     */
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
    /**
     * Notification settings have this get path and the update path
     * USER_UPDATEUSERNOTIFICATIONSETTING_URL.
     */
    public static final String USER_GETUSERNOTIFICATIONSETTING_URL = "/user/getUserNotificationSetting";
    public static final String USER_GETUSERRELATESERVICEADDRESS_URL = "/user/getUserRelateServiceAddress";
    public static final String USER_GETUSERSNAPSHOTINFO_URL = "/user/getUserSnapshotInfo";
    /**
     * Video permission has this get path and USER_REQUESTVIDEOPERMISSION_URL. The names differ
     * only in the verb.
     */
    public static final String USER_GETVIDEOPERMISSION_URL = "/user/getVideoPermission";
    /**
     * USER_ADDANYDAYACTIVE_URL and this list path both contain "Active". LISTACTIVESTAT comes
     * before LISTACTIVITYFAVORITE because, after LISTACTIV, 'E' precedes 'I'.
     */
    public static final String USER_LISTACTIVESTAT_URL = "/user/listActiveStat";
    public static final String USER_LISTACTIVITYFAVORITE_URL = "/user/listActivityFavorite";
    public static final String USER_LISTBORDERS_URL = "/user/listBorders";
    public static final String USER_LISTBUSINESSTREASURE_URL = "/user/listBusinessTreasure";
    public static final String USER_LISTCONTACTS_URL = "/user/listContacts";
    /**
     * Feedback has the post path USER_FEEDBACK_URL, this plural list and USER_UPDATEFEEDBACK_URL.
     */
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
    /**
     * "logoff" comes before both logon names because, after LOGO, 'F' comes before 'N'.
     */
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
    /**
     * RESETPASSWORD follows the two resend names because, after RESE, 'T' comes after 'N'. The
     * password paths are reset, set and the verify-and-reset path further down.
     */
    public static final String USER_RESETPASSWORD_URL = "/user/resetPassword";
    public static final String USER_SENDMESSAGE_URL = "/user/sendMessage";
    public static final String USER_SETCURRENTCOMMUNITY_URL = "/user/setCurrentCommunity";
    public static final String USER_SETPASSWORD_URL = "/user/setPassword";
    /**
     * SETUSERACCOUNTINFO comes before SETUSERINFO because, after SETUSER, 'A' precedes 'I'.
     * USER_GETUSERINFO_URL is the get path for the latter's words.
     */
    public static final String USER_SETUSERACCOUNTINFO_URL = "/user/setUserAccountInfo";
    public static final String USER_SETUSERINFO_URL = "/user/setUserInfo";
    public static final String USER_SIGNUP_URL = "/user/signup";
    public static final String USER_SYNCACTIVITY_URL = "/user/syncActivity";
    /**
     * The sync paths cover activity, behavior, contacts, installed apps and location, in letter
     * order of the word after SYNC.
     */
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
    /**
     * VERIFYANDLOGONBYIDENTIFIER_URL comes before VERIFYANDLOGON_URL because 'B' is less than '_'.
     * USER_VERFIYANDRESETPASSWORD_URL comes before both because, after VER, 'F' precedes 'I'.
     */
    public static final String USER_VERIFYANDLOGONBYIDENTIFIER_URL = "/user/verifyAndLogonByIdentifier";
    public static final String USER_VERIFYANDLOGON_URL = "/user/verifyAndLogon";
    /**
     * Under "/version", GETVERSIONURLSWITHOUTCURRENTVERSION_URL sorts before GETVERSIONURLS_URL
     * because "W" is less than "_".
     */
    public static final String VERSION_GETUPGRADECONTENT_URL = "/version/getUpgradeContent";
    public static final String VERSION_GETUPGRADEINFO_URL = "/version/getUpgradeInfo";
    /**
     * GETVERSIONEDCONTENT comes before the GETVERSIONURLS names because, after GETVERSION, 'E'
     * precedes 'U'. GETUPGRADECONTENT comes before GETUPGRADEINFO ('C' before 'I').
     */
    public static final String VERSION_GETVERSIONEDCONTENT_URL = "/version/getVersionedContent";
    public static final String VERSION_GETVERSIONURLSWITHOUTCURRENTVERSION_URL = "/version/getVersionUrlsWithoutCurrentVersion";
    public static final String VERSION_GETVERSIONURLS_URL = "/version/getVersionUrls";
    /**
     * Wifi settings have create, delete, edit and list paths, plus a verify path, and the list
     * path stays singular ("listWifiSetting"). WIFI_ comes before WX_ because 'I' precedes 'X'.
     */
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
    /**
     * WX_WXLOGIN_URL closes the group. The root word repeats in the action, and after WX_, 'W' is
     * the largest first letter here.
     */
    public static final String WX_WXLOGIN_URL = "/wx/wxLogin";
    /**
     * Camel-case segments fold to a single upper-case word, so "yellowPage" becomes YELLOWPAGE.
     * The underscore appears only between path segments, never inside one.
     */
    public static final String YELLOWPAGE_ADDNOTIFYTARGET_URL = "/yellowPage/addNotifyTarget";
    /**
     * ADDNOTIFYTARGET comes before ADDYELLOWPAGE because 'N' is less than 'Y'. Yellow pages have
     * add, delete, get detail, get list, get topic and update paths.
     */
    public static final String YELLOWPAGE_ADDYELLOWPAGE_URL = "/yellowPage/addYellowPage";
    /**
     * Notify targets have add, delete, list, set-status and verify paths spread through the group.
     * Search for NOTIFYTARGET to gather them.
     */
    public static final String YELLOWPAGE_DELETENOTIFYTARGET_URL = "/yellowPage/deleteNotifyTarget";
    public static final String YELLOWPAGE_DELETESERVICEALLIANCECATEGORY_URL = "/yellowPage/deleteServiceAllianceCategory";
    /**
     * Service alliance enterprises have delete, get-detail, list and update paths, and service
     * alliance categories have delete, list and update paths. The enterprise list path is
     * singular, and the category list path is plural.
     */
    public static final String YELLOWPAGE_DELETESERVICEALLIANCEENTERPRISE_URL = "/yellowPage/deleteServiceAllianceEnterprise";
    public static final String YELLOWPAGE_DELETEYELLOWPAGE_URL = "/yellowPage/deleteYellowPage";
    public static final String YELLOWPAGE_EXPORTREQUESTINFO_URL = "/yellowPage/exportRequestInfo";
    public static final String YELLOWPAGE_GETSERVICEALLIANCEDISPLAYMODE_URL = "/yellowPage/getServiceAllianceDisplayMode";
    public static final String YELLOWPAGE_GETSERVICEALLIANCEENTERPRISEDETAIL_URL = "/yellowPage/getServiceAllianceEnterpriseDetail";
    /**
     * GETSERVICEALLIANCE_URL comes after both longer names, because DISPLAYMODE and
     * ENTERPRISEDETAIL start with 'D' and 'E', and both are less than '_'.
     * UPDATESERVICEALLIANCE_URL follows its category and enterprise forms the same way.
     */
    public static final String YELLOWPAGE_GETSERVICEALLIANCE_URL = "/yellowPage/getServiceAlliance";
    public static final String YELLOWPAGE_GETYELLOWPAGEDETAIL_URL = "/yellowPage/getYellowPageDetail";
    /**
     * The yellow page list uses "getYellowPageList", not a list verb, so it sorts among the GET
     * names. Search for YELLOWPAGE after the prefix to find it.
     */
    public static final String YELLOWPAGE_GETYELLOWPAGELIST_URL = "/yellowPage/getYellowPageList";
    public static final String YELLOWPAGE_GETYELLOWPAGETOPIC_URL = "/yellowPage/getYellowPageTopic";
    public static final String YELLOWPAGE_LISTATTACHMENTS_URL = "/yellowPage/listAttachments";
    /**
     * Jump modules and attachments each have a single list path under "/yellowPage".
     */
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
    /**
     * Request info has an export path, three search paths and a sync path.
     * SEARCHONESELFREQUESTINFO, SEARCHORGREQUESTINFO and SEARCHREQUESTINFO sort in that order, by
     * plain character comparison after SEARCH.
     */
    public static final String YELLOWPAGE_SEARCHREQUESTINFO_URL = "/yellowPage/searchRequestInfo";
    public static final String YELLOWPAGE_SETNOTIFYTARGETSTATUS_URL = "/yellowPage/setNotifyTargetStatus";
    /**
     * The value has "SA" in upper case inside "syncSARequestInfo". The name folds it with the
     * rest, so SYNCSAREQUESTINFO cannot show where the capitals were.
     */
    public static final String YELLOWPAGE_SYNCSAREQUESTINFO_URL = "/yellowPage/syncSARequestInfo";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCECATEGORY_URL = "/yellowPage/updateServiceAllianceCategory";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCEENTERPRISE_URL = "/yellowPage/updateServiceAllianceEnterprise";
    public static final String YELLOWPAGE_UPDATESERVICEALLIANCE_URL = "/yellowPage/updateServiceAlliance";
    public static final String YELLOWPAGE_UPDATEYELLOWPAGE_URL = "/yellowPage/updateYellowPage";
    public static final String YELLOWPAGE_VERIFYNOTIFYTARGET_URL = "/yellowPage/verifyNotifyTarget";
}
