package com.zalrevio.v11.http;

/**
 * Server addresses. Each endpoint is HeaderUrl + "/artpro-service/<module>/<action>.action"; the
 * fields are read when an instance is made, so after SetHeaderUrl new instances use the new host.
 */
public class HttpConstants {

	/** scheme://host[:port], no trailing slash; the stand-in server on this machine by default */
	public static String HeaderUrl = "http://127.0.0.1:8088";

	public void SetHeaderUrl(String url) {
		HeaderUrl = url;
	}

	private static String api(String module, String action) {
		return HeaderUrl + "/artpro-service/" + module + "/" + action + ".action";
	}

	public String sendAuthSMS = api("user", "sendAuthSMS");
	public String sendAuthEmail = api("user", "sendAuthEmail");
	public String regist = api("user", "regist");
	public String UserGuest = api("user", "guest");
	public String login = api("user", "login");
	public String checkLogin = api("user", "checkLogin");
	public String updatePassword = api("user", "updatePassword");
	public String user_bindEmail = api("user", "bindEmail");
	public String user_bindMobile = api("user", "bindMobile");
	public String user_reportLocation = api("user", "reportLocation");
	public String user_findDetail = api("user", "findDetail");
	public String user_updateDetail = api("user", "updateDetail");
	public String user_uploadHead = api("user", "uploadHead");
	public String user_forgetPassword = api("user", "forgetPassword");
	public String user_logout = api("user", "logout");
	public String user_sendActivationEmail = api("user", "sendActivationEmail");
	public String user_verify = api("user", "verify");
	public String user_bindThirdparty = api("user", "bindThirdparty");
	public String user_findPolicy = api("user", "findPolicy");
	public String user_confirmPolicy = api("user", "confirmPolicy");

	public String LibGroup_findBrandList = api("libGroup", "findBrandList");
	public String LibGroup_findPatternList = api("libGroup", "findPatternList");

	public String LibResource_findByGroup = api("libResource", "findByGroup");
	public String libResource_download = api("libResource", "download");
	public String libResource_findPwd = api("libResource", "findPwd");
	public String libResource_findLibrary = api("libResource", "findLibrary");
	public String libResource_findWizard = api("libResource", "findWizard");

	public String Tag_list = api("tag", "list");

	public String suitAuth_apply = api("suitAuth", "apply");
	public String suitAuth_extract = api("suitAuth", "extract");

	public String shopCart_add = api("shopCart", "add");
	public String shopCart_addProduct = api("shopCart", "addProduct");
	public String ShopCart_addGroup = api("shopCart", "addGroup");
	public String ShopCart_findGroup = api("shopCart", "findGroup");
	public String ShopCart_delete = api("shopCart", "delete");
	public String ShopCart_checkGroup = api("shopCart", "checkGroup");
	public String shopCart_checkAntiFake = api("shopCart", "checkAntiFake");
	public String shopCart_find = api("shopCart", "find");
	public String shopCart_count = api("shopCart", "count");
	public String shopCart_update = api("shopCart", "update");

	public String ShopOrder_addGroup = api("shopOrder", "addGroup");
	public String shopOrder_find = api("shopOrder", "find");
	public String shopOrder_findGroup = api("shopOrder", "findGroup");
	public String shopOrder_add = api("shopOrder", "add");
	public String shopOrder_addGroupFast = api("shopOrder", "addGroupFast");
	public String shopOrder_finish = api("shopOrder", "finish");
	public String shopOrder_cancel = api("shopOrder", "cancel");
	public String shopOrder_addFast = api("shopOrder", "addFast");
	public String shopOrder_findPreview = api("shopOrder", "findPreview");

	public String phyCategory_findTree = api("phyCategory", "findTree");
	public String phyCategory_list = api("phyCategory", "list");

	public String phyProduct_find = api("phyProduct", "find");

	public String phyLink_find = api("phyLink", "find");

	public String actAgree_find = api("actAgree", "find");
	public String actAgree_findByUserId = api("actAgree", "findByUserId");
	public String ActAgree_add = api("actAgree", "add");
	public String actAgree_cancel = api("actAgree", "cancel");

	public String ActComment_findByGroupId = api("actComment", "findByGroupId");
	public String actComment_find = api("actComment", "find");
	public String actComment_findByUserId = api("actComment", "findByUserId");
	public String actComment_findByParentId = api("actComment", "findByParentId");
	public String ActComment_add = api("actComment", "add");
	public String actComment_cancel = api("actComment", "cancel");
	public String actComment_findParent = api("actComment", "findParent");

	public String actDownload_findByUserId = api("actDownload", "findByUserId");

	public String ActFavor_findByUserId = api("actFavor", "findByUserId");
	public String ActFavor_add = api("actFavor", "add");
	public String actFavor_cancel = api("actFavor", "cancel");
	public String actFavor_find = api("actFavor", "find");

	public String actView_find = api("actView", "find");
	public String actView_findByUserId = api("actView", "findByUserId");
	public String actView_add = api("actView", "add");

	public String actShare_findByUserId = api("actShare", "findByUserId");
	public String actShare_add = api("actShare", "add");

	public String version_check = api("version", "check");
	public String version_checkAndroid = api("version", "checkAndroid");
	public String version_checkData = api("version", "checkData");

	public String area_findCountryList = api("area", "findCountryList");
	public String area_findByParentId = api("area", "findByParentId");

	public String areaConfig_findByUserId = api("areaConfig", "findByUserId");

	public String ad_find = api("ad", "find");

	public String contact_find = api("contact", "find");

	public String common_upload = api("common", "upload");
	public String common_findKey = api("common", "findKey");

	public String spx_find = api("spx", "find");

	public String address_findByUserId = api("address", "findByUserId");
	public String address_add = api("address", "add");
	public String address_update = api("address", "update");
	public String address_delete = api("address", "delete");
	public String address_audit = api("address", "audit");
	public String address_findAudit = api("address", "findAudit");

	public String pay_sign = api("pay", "sign");
	public String pay_finish = api("pay", "finish");

	public String walAccount_find = api("walAccount", "find");
	public String walAccount_applyDeposit = api("walAccount", "applyDeposit");
	public String walAccount_findExchange = api("walAccount", "findExchange");

	public String walTransaction_find = api("walTransaction", "find");

	public String media_find = api("media", "find");
	public String media_findOutline = api("media", "findOutline");

	public String mediaAct_find = api("mediaAct", "find");
	public String mediaAct_add = api("mediaAct", "add");
	public String mediaAct_findParent = api("mediaAct", "findParent");

	public String printer_checkStatus = api("printer", "checkStatus");
	public String printer_apply = api("printer", "apply");
	public String printer_stop = api("printer", "stop");
	public String printer_updateWiFi = api("printer", "updateWiFi");
	public String printer_findWiFi = api("printer", "findWiFi");

	public String faq_find = api("faq", "find");
	public String faq_updateAgree = api("faq", "updateAgree");

	public String notice_find = api("notice", "find");
	public String notice_updateView = api("notice", "updateView");
	public String notice_delete = api("notice", "delete");

	public String msgTopic_findBySenderId = api("msgTopic", "findBySenderId");
	public String msgTopic_findByReceiverId = api("msgTopic", "findByReceiverId");
	public String msgTopic_add = api("msgTopic", "add");
	public String msgTopic_addReply = api("msgTopic", "addReply");
	public String msgTopic_finishAndRate = api("msgTopic", "finishAndRate");
	public String msgTopic_findDetail = api("msgTopic", "findDetail");
	public String msgTopic_delete = api("msgTopic", "delete");
}
