package com.taltevo.rest;

/**
 * Every field here is implicitly public, static and final. Because each is a String initialised
 * from a literal, it is a compile-time constant, and javac copies its value into each class that
 * reads it. Changing a path here therefore reaches another class only after that class is
 * recompiled as well.
 */
public interface ApiConstants {
	/**
	 * Names follow one rule: the path's first segment uppercased, then the remaining segments
	 * uppercased with no separators, then _URL. For example, "/coupon/post" becomes
	 * COUPON_POST_URL. Keep that rule when adding entries so a path can be found from its constant
	 * name and back.
	 */
	String COUPON_POST_URL = "/coupon/post";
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
	String ENTERPRISE_LISTUSERRELATEDENTERPRISES_URL = "/enterprise/listUserRelatedEnterprises";
	String ENTERPRISE_ENTERPRISECOMMUNITIES_URL = "/enterprise/enterpriseCommunities";
	String ENTERPRISE_ENTERPRISEDETAIL_URL = "/enterprise/enterpriseDetail";
	String ENTERPRISE_LISTENTERPRISEBYCOMMUNITYID_URL = "/enterprise/listEnterpriseByCommunityId";
	/**
	 * The compiler does not check that values are unique. Two constants holding the same path
	 * would compile without complaint, so check for an existing entry before adding one.
	 */
	String ENTERPRISE_SYNCINDEX_URL = "/enterprise/syncIndex";
	String ENTERPRISE_SEARCHENTERPRISE_URL = "/enterprise/searchEnterprise";
	String ENTERPRISE_LISTENTERPRISEBYPHONE_URL = "/enterprise/listEnterpriseByPhone";
	
	/**
	 * This path has a single segment, so by the naming rule its constant carries only the prefix
	 * and _URL.
	 */
	String DISCOVER_URL = "/discover";
    String COURSE_POST_URL = "/course/post";
    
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
    String CONF_CREATEINVOICE_URL ="/conf/createInvoice";
    String CONF_UPDATECONFACCOUNTPERIOD_URL ="/conf/updateConfAccountPeriod";
    String CONF_UPDATECONFACCOUNTCATEGORIES_URL ="/conf/updateConfAccountCategories";
    String CONF_LISTCONFCATEGORY_URL ="/conf/listConfCategory";
    String CONF_NOTIFYCONFACCOUNTORDERPAYMENT_URL ="/conf/notifyConfAccountOrderPayment";
    String CONF_LISTSOURCEVIDEOCONFACCOUNT_URL ="/conf/listSourceVideoConfAccount";
    String CONF_UPDATECONTACTOR_URL ="/conf/updateContactor";
    String CONF_DELETEWARNINGCONTACTOR_URL ="/conf/deleteWarningContactor";
    String CONF_LISTWARNINGCONTACTOR_URL ="/conf/listWarningContactor";
    String CONF_SETWARNINGCONTACTOR_URL ="/conf/setWarningContactor";
    String CONF_GETCONFCAPACITY_URL ="/conf/getConfCapacity";
    String CONF_LISTCONFACCOUNTSALERULES_URL ="/conf/listConfAccountSaleRules";
    String CONF_JOINVIDEOCONF_URL ="/conf/joinVideoConf";
    String CONF_GETMINIMUMACCOUNTS_URL ="/conf/getMinimumAccounts";
    String CONF_SETMINIMUMACCOUNTS_URL ="/conf/setMinimumAccounts";
    
    String CONF_UPDATEVIDEOCONFACCOUNTORDERINFO_URL ="/conf/updateVideoConfAccountOrderInfo";
    String CONF_DELETECONFENTERPRISE_URL ="/conf/deleteConfEnterprise";
    String CONF_CREATEVIDEOCONFINVITATION_URL ="/conf/createVideoConfInvitation";
    String CONF_GETAPPDOWNLOADURL_URL ="/conf/getAppDownloadURL";
    /**
     * This entry sits among the CONF entries but takes the CONTACT prefix. The prefix comes from
     * the path's first segment, not from where the line is placed.
     */
    String CONTACT_GETUSERENTERPRISECONTACT_URL ="/contact/getUserEnterpriseContact";
    
    String CONF_RESERVEVIDEOCONF_URL ="/conf/reserveVideoConf";
    String CONF_DELETERESERVATIONCONF_URL ="/conf/deleteReservationConf";
    String CONF_LISTRESERVATIONCONF_URL ="/conf/listReservationConf";
    String CONF_LISTUSERSWITHOUTVIDEOCONFPRIVILEGE_URL="/conf/listUsersWithoutVideoConfPrivilege";
    String CONF_STARTVIDEOCONF_URL="/conf/startVideoConf";
    String CONF_GETPREFERENTIALSTATUS_URL="/conf/getPreferentialStatus";
    String CONF_SETPREFERENTIALSTATUS_URL="/conf/setPreferentialStatus";
    String CONF_GETCONFTYPE_URL="/conf/getConfType";
    String CONF_GETACCOUNTTYPE_URL="/conf/getAccountType";
    
    String CONF_SYNCENTERPRISEINDEX_URL="/conf/syncEnterpriseIndex";
    String CONF_SYNCUSERINDEX_URL="/conf/syncUserIndex";
    String CONF_SYNCCONFORDERINDEX_URL="/conf/syncConfOrderIndex";
    String CONF_SYNCACCOUNTINDEX_URL="/conf/syncAccountIndex";
    String CONF_VERIFYPURCHASEAUTHORITY_URL="/conf/verifyPurchaseAuthority";
    String CONF_GETREGISTERNAMESPACEIDLIST_URL="/conf/getRegisterNamespaceIdList";
    String CONF_GETCONFTELPRICE_URL="/conf/getConfTelPrice";
    String CONF_GETEARLYWARNINGLINE_URL="/conf/getEarlyWarningLine";
    String CONF_SETEARLYWARNINGLINE_URL="/conf/setEarlyWarningLine";
    String CONF_UPDATEINVOICE_URL="/conf/updateInvoice";
    String CONF_LISTINVOICEBYORDERID_URL="/conf/listInvoiceByOrderId";
    String CONF_CREATEACCOUNTOWNER_URL="/conf/createAccountOwner";
    String CONF_DELETEVIDEOCONFACCOUNT_URL="/conf/deleteVideoConfAccount";
    String CONF_UPDATEVIDEOCONFACCOUNT_URL="/conf/updateVideoConfAccount";
    
    String CONF_EXTENDEDVIDEOCONFACCOUNTPERIOD_URL="/conf/extendedVideoConfAccountPeriod";
    String CONF_EXTENDEDSOURCEACCOUNTPERIOD_URL="/conf/extendedSourceAccountPeriod";
    String CONF_DELETESOURCEVIDEOCONFACCOUNT_URL="/conf/deleteSourceVideoConfAccount";
    String CONF_GETSOURCEVIDEOCONFACCOUNTSTATISTICS_URL="/conf/getSourceVideoConfAccountStatistics";
    String CONF_GETCONFERENCENAMESPACEIDLIST_URL="/conf/getConferenceNamespaceIdList";
    String CONF_LISTVIDEOCONFACCOUNTCONFRECORD_URL="/conf/listVideoConfAccountConfRecord";
    String CONF_LISTVIDEOCONFACCOUNTBYORDERID_URL="/conf/listVideoConfAccountByOrderId";
    String CONF_LISTVIDEOCONFACCOUNTBYENTERPRISEID_URL="/conf/listVideoConfAccountByEnterpriseId";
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
    String CONF_GETVIDEOCONFACCOUNTTRIALRULE_URL="/conf/getVideoConfAccountTrialRule";
    String CONF_GETVIDEOCONFACCOUNTPREFERENTIALRULE_URL="/conf/getVideoConfAccountPreferentialRule";
    String CONF_LISTORDERSWITHUNASSIGNACCOUNT_URL="/conf/listOrdersWithUnassignAccount";
    String CONF_SETVIDEOCONFACCOUNTTRIALRULE_URL="/conf/setVideoConfAccountTrialRule";
    String CONF_SETVIDEOCONFACCOUNTPREFERENTIALRULE_URL="/conf/setVideoConfAccountPreferentialRule";
    // lock enterprise status
    String CONF_SETENTERPRISELOCKSTATUS_URL = "/conf/setEnterpriseLockStatus";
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
	String CONTENTSERVER_LISTCONTENTSERVERS_URL = "/contentServer/listContentServers";
	String CONTENTSERVER_DELETECONTENTSERVER_URL = "/contentServer/deleteContentServer";
	String CONTENTSERVER_ADDCONFIG_URL = "/contentServer/addConfig";
	
	/**
	 * These CONTACT entries share their prefix with CONTACT_GETUSERENTERPRISECONTACT_URL, which is
	 * declared earlier in the file among the CONF entries.
	 */
	String CONTACT_ADDCONTACTGROUP_URL = "/contact/addContactGroup";
	String CONTACT_LISTCONTACTGROUPSBYENTERPRISEID_URL = "/contact/listContactGroupsByEnterpriseId";
	String CONTACT_LISTCONTACTSBYENTERPRISEID_URL = "/contact/listContactsByEnterpriseId";
	String CONTACT_LISTCONTACTSREQUESTBYENTERPRISEID_URL = "/contact/listContactsRequestByEnterpriseId";
	String CONTACT_IMPORTCONTACTS_URL = "/contact/importContacts";
	String CONTACT_LEAVE_URL = "/contact/leave";
	String CONTACT_UPDATECONTACT_URL = "/contact/updateContact";
	String CONTACT_DELETECONTACTBYID_URL = "/contact/deleteContactById";
	String CONTACT_LISTCONTACTGROUPNAMESBYENTERPRISEID_URL = "/contact/listContactGroupNamesByEnterpriseId";
	String CONTACT_DELETECONTACTGROUPBYID_URL = "/contact/deleteContactGroupById";
	String CONTACT_CREATECONTACTBYUSERIDCOMMAND_URL = "/contact/createContactByUserIdCommand";
	String CONTACT_CREATECONTACTBYPHONECOMMAND_URL = "/contact/createContactByPhoneCommand";
	String CONTACT_ADDCONTACT_URL = "/contact/addContact";
	String CONTACT_APPROVECONTACT_URL = "/contact/approveContact";
	String CONTACT_REJECTCONTACT_URL = "/contact/rejectContact";
	String CONTACT_LISTCONTACTSBYPHONE_URL = "/contact/listContactsByPhone";
	
	

	//
	//Equipment APIs
	//
	String EQUIPMENT_CREATEEQUIPMENTCATEGORY_URL = "/equipment/createEquipmentCategory";
	String EQUIPMENT_DELETEEQUIPMENTCATEGORY_URL = "/equipment/deleteEquipmentCategory";
	String EQUIPMENT_LISTEQUIPMENTSCATEGORIES_URL = "/equipment/listEquipmentsCategories";
	String EQUIPMENT_SEARCHEQUIPMENTS_URL = "/equipment/searchEquipments";
	String EQUIPMENT_FINDEQUIPMENT_URL = "/equipment/findEquipment";
	String EQUIPMENT_DELETEEQUIPMENTS_URL = "/equipment/deleteEquipments";
	String EQUIPMENT_IMPORTEQUIPMENTS_URL = "/equipment/importEquipments";
	String EQUIPMENT_EXPORTEQUIPMENTS_URL = "/equipment/exportEquipments";
	String EQUIPMENT_LISTATTACHMENTSBYEQUIPMENTID_URL = "/equipment/listAttachmentsByEquipmentId";
	String EQUIPMENT_LISTPARAMETERSBYEQUIPMENTID_URL = "/equipment/listParametersByEquipmentId";
	String EQUIPMENT_LISTPARAMETERSBYSTANDARDID_URL = "/equipment/listParametersByStandardId";
	String EQUIPMENT_LISTTASKSBYTOKEN_URL = "/equipment/listTasksByToken";
	String EQUIPMENT_LISTTASKBYID_URL = "/equipment/listTaskById";
	String EQUIPMENT_LISTTASKSBYEQUIPMENTID_URL = "/equipment/listTasksByEquipmentId";
	String EQUIPMENT_REPORTEQUIPMENTTASK_URL = "/equipment/reportEquipmentTask";
	String EQUIPMENT_LISTEQUIPMENTTASKS_URL = "/equipment/listEquipmentTasks";
	String EQUIPMENT_SEARCHEQUIPMENTTASKS_URL = "/equipment/searchEquipmentTasks";
	String EQUIPMENT_LISTRELATEDORGGROUPS_URL = "/equipment/listRelatedOrgGroups";
	String EQUIPMENT_STATEQUIPMENTTASKS_URL = "/equipment/statEquipmentTasks";
	String EQUIPMENT_LISTUSERHISTORYTASKS_URL = "/equipment/listUserHistoryTasks";
	String EQUIPMENT_CREATEINSPECTIONTEMPLATE_URL = "/equipment/createInspectionTemplate";
	String EQUIPMENT_LISTINSPECTIONTEMPLATES_URL = "/equipment/listInspectionTemplates";
	String EQUIPMENT_FINDINSPECTIONTEMPLATE_URL = "/equipment/findInspectionTemplate";
	String EQUIPMENT_DELETEINSPECTIONTEMPLATE_URL = "/equipment/deleteInspectionTemplate";
	String EQUIPMENT_FINDEQUIPMENTSTANDARD_URL = "/equipment/findEquipmentStandard";
	String EQUIPMENT_SEARCHEQUIPMENTSTANDARDS_URL = "/equipment/searchEquipmentStandards";
	String EQUIPMENT_IMPORTEQUIPMENTSTANDARDS_URL = "/equipment/importEquipmentStandards";
	String EQUIPMENT_DELETEEQUIPMENTSTANDARD_URL = "/equipment/deleteEquipmentStandard";
	String EQUIPMENT_EXPORTEQUIPMENTSTANDARDS_URL = "/equipment/exportEquipmentStandards";
	String EQUIPMENT_EXPORTEQUIPMENTSCARD_URL = "/equipment/exportEquipmentsCard";
	String EQUIPMENT_CREATEEQUIPMENTTASK_URL = "/equipment/createEquipmentTask";
	String EQUIPMENT_GETINSPECTIONOBJECTBYQRCODE_URL = "/equipment/getInspectionObjectByQRCode";
	String EQUIPMENT_REVIEWEQUIPMENTTASKS_URL = "/equipment/reviewEquipmentTasks";
	String EQUIPMENT_REVIEWEQUIPMENTTASK_URL = "/equipment/reviewEquipmentTask";
	String EQUIPMENT_LISTLOGSBYTASKID_URL = "/equipment/listLogsByTaskId";
	String EQUIPMENT_EXPORTEQUIPMENTTASKS_URL = "/equipment/exportEquipmentTasks";
	String EQUIPMENT_LISTABNORMALTASKS_URL = "/equipment/listAbnormalTasks";
	String EQUIPMENT_STATTODAYEQUIPMENTTASKS_URL = "/equipment/statTodayEquipmentTasks";
	String EQUIPMENT_LISTEQUIPMENTINSPECTIONCATEGORIES_URL = "/equipment/listEquipmentInspectionCategories";
	String EQUIPMENT_STATLASTDAYSEQUIPMENTTASKS_URL = "/equipment/statLastDaysEquipmentTasks";
	String EQUIPMENT_STATINTERVALALLEQUIPMENTTASKS_URL = "/equipment/statIntervalAllEquipmentTasks";
	String EQUIPMENT_STATITEMRESULTSINEQUIPMENTTASKS_URL = "/equipment/statItemResultsInEquipmentTasks";
	String EQUIPMENT_DELETEEQUIPMENTACCESSORIES_URL = "/equipment/deleteEquipmentAccessories";
	String EQUIPMENT_IMPORTEQUIPMENTACCESSORIES_URL = "/equipment/importEquipmentAccessories";
	String EQUIPMENT_EXPORTEQUIPMENTACCESSORIES_URL = "/equipment/exportEquipmentAccessories";
	String EQUIPMENT_SEARCHEQUIPMENTACCESSORIES_URL = "/equipment/searchEquipmentAccessories";
	String EQUIPMENT_FINDEQUIPMENTACCESSORIESBYID_URL = "/equipment/findEquipmentAccessoriesById";
	String EQUIPMENT_SEARCHEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/searchEquipmentStandardRelations";
	String EQUIPMENT_DELETEEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/deleteEquipmentStandardRelations";
	String EQUIPMENT_REVIEWEQUIPMENTSTANDARDRELATIONS_URL = "/equipment/reviewEquipmentStandardRelations";
	
    /**
     * This block is indented with spaces while the block above uses tabs. Indentation has no
     * effect on the constants.
     */
    String ENERGY_LISTENERGYMETERCATEGORIES_URL = "/energy/listEnergyMeterCategories";
    String ENERGY_CREATEENERGYMETERCATEGORY_URL = "/energy/createEnergyMeterCategory";
    String ENERGY_UPDATEENERGYMETERCATEGORY_URL = "/energy/updateEnergyMeterCategory";
    String ENERGY_DELETEENERGYMETERCATEGORY_URL = "/energy/deleteEnergyMeterCategory";
    String ENERGY_SEARCHENERGYMETER_URL = "/energy/searchEnergyMeter";
    String ENERGY_CREATEENERGYMETER_URL = "/energy/createEnergyMeter";
    String ENERGY_UPDATEENERGYMETER_URL = "/energy/updateEnergyMeter";
    String ENERGY_GETENERGYMETER_URL = "/energy/getEnergyMeter";
    String ENERGY_GETENERGYSTATBYDAY_URL = "/energy/getEnergyStatByDay";
    String ENERGY_GETENERGYSTATBYMONTH_URL = "/energy/getEnergyStatByMonth";
    String ENERGY_READENERGYMETER_URL = "/energy/readEnergyMeter";
    String ENERGY_LISTENERGYMETERFORMULAS_URL = "/energy/listEnergyMeterFormulas";
    String ENERGY_CREATEENERGYMETERFORMULA_URL = "/energy/createEnergyMeterFormula";
    String ENERGY_DELETEENERGYMETERFORMULA_URL = "/energy/deleteEnergyMeterFormula";
    String ENERGY_LISTENERGYFORMULAVARIABLES_URL = "/energy/listEnergyFormulaVariables";
    String ENERGY_LISTAUTHORIZATIONCOMMUNITYBYUSER_URL = "/energy/listAuthorizationCommunityByUser";
    String ENERGY_SEARCHENERGYMETERREADINGLOGS_URL = "/energy/searchEnergyMeterReadingLogs";
    String ENERGY_UPDATEENERGYMETERSTATUS_URL = "/energy/updateEnergyMeterStatus";
    String ENERGY_CHANGEENERGYMETER_URL = "/energy/changeEnergyMeter";
    String ENERGY_IMPORTENERGYMETER_URL = "/energy/importEnergyMeter";
    String ENERGY_DELETEENERGYMETERREADINGLOG_URL = "/energy/deleteEnergyMeterReadingLog";
    String ENERGY_LISTENERGYMETERCHANGELOGS_URL = "/energy/listEnergyMeterChangeLogs";
    String ENERGY_CREATEENERGYMETERDEFAULTSETTING_URL = "/energy/createEnergyMeterDefaultSetting";
    String ENERGY_UPDATEENERGYMETERDEFAULTSETTING_URL = "/energy/updateEnergyMeterDefaultSetting";
    String ENERGY_LISTENERGYDEFAULTSETTINGS_URL = "/energy/listEnergyDefaultSettings";
    String ENERGY_BATCHUPDATEENERGYMETERSETTINGS_URL = "/energy/batchUpdateEnergyMeterSettings";
    String ENERGY_LISTENERGYMETERSETTINGLOGS_URL = "/energy/listEnergyMeterSettingLogs";
    String ENERGY_SYNCENERGYMETERINDEX_URL = "/energy/syncEnergyMeterIndex";
    String ENERGY_SYNCENERGYMETERREADINGLOGINDEX_URL = "/energy/syncEnergyMeterReadingLogIndex";
    String ENERGY_LISTENERGYDEFAULTSETTINGTEMPLATES_URL = "/energy/listEnergyDefaultSettingTemplates";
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
    String ENERGY_GETENERGYSTATISTICBYYOY_URL = "/energy/getEnergyStatisticByYoy";
    String ENERGY_GETENERGYSTATISTICBYYEAR_URL = "/energy/getEnergyStatisticByYear";

}
