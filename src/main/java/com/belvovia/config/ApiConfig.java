/*
 * Holds the server endpoint and content-host URLs as mutable static strings that other classes
 * read directly. The static block first builds defaults, mostly by appending a script name to
 * baseUrl, then overlays any server config JSON saved earlier in preferences. saveConfig stores a
 * new config object and applies it at once, so readers see the new values without a restart and
 * the same values come back on the next start. Keys absent from a config leave the current value
 * in place. The optional "appointment" object becomes an Appointment returned by getAppointment.
 */
package com.belvovia.config;

import com.belvovia.log.Logger;
import com.belvovia.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiConfig
{
    /**
     * Root for most defaults below. The others are concatenated from it once, in the static block,
     * so assigning baseUrl later does not change any URL already built.
     */
    public static String baseUrl;
    public static String mainUrl;
    public static String cateListUrl;
    public static String cateInfoUrl;
    public static String cateContUrl;
    public static String searchUrl;
    public static String listUrl;
    public static String albumUrl;
    public static String albumInfoUrl;
    public static String listInfoUrl;
    public static String trackInfoUrl;
    public static String preRegUrl;
    public static String regUrl;
    public static String loginUrl;
    public static String userInfoChangeUrl;
    public static String hotWordsUrl;
    public static String faviTrackListUrl;
    public static String faviTrackAddUrl;
    public static String faviTrackDelUrl;
    public static String msgUploadUrl;
    public static String userThirdLoginUrl;
    public static String userInfoUrl;
    public static String messageUrl;
    public static String userPhotoUploadUrl;
    public static String bindHardwareUrl;
    public static String checkPhoneUrl;
    public static String oneSearchUrl;
    /**
     * Assigned only in the static block and never touched by applyConfig. It starts with the same
     * text as msgUploadUrl, but the two can differ once a config supplies "msg_upload".
     */
    public static final String msgUploadStaticUrl;
    public static final String emailCodeUrl;
    public static String configUrl;
    public static String forgetPassUrl;
    public static String appShareUrl;
    public static String deviceUserListUrl;
    public static String deviceUserDelUrl;
    public static String voiceUploadUrl;
    public static String pushCatUrl;
    public static String sendCodeUrl;
    public static String checkCodeUrl;
    /**
     * Prefix for track media paths; DownloadManager.startNext concatenates it with a track's media
     * path to form the download URL. A config can replace it through the "audio_prefix" key.
     */
    public static String mediaHost;
    public static String imageHost;
    public static String voiceHost;
    public static String shareUrl;
    /**
     * Prefix used by resolveHeadUrl for relative head image paths, replaceable through
     * "user_head_prefix".
     */
    public static String headHost;
    public static String wapAboutUrl;
    public static String qaUrl;
    public static String yudingUrl;
    public static String imageScaleUrl;
    public static String appHost;
    /**
     * Replaceable through the "user_upload_voice_prefix" key, which does not follow this field's
     * name.
     */
    public static String playHost;
    public static String userUploadVoiceUrl;
    public static String userUploadListUrl;
    public static String userUploadDelUrl;
    
    /**
     * Null until a config containing an "appointment" object is applied. A later config without
     * that key keeps the previous instance rather than clearing it.
     */
    private static Appointment appointment;
	
    static {
	baseUrl = "http://api.audioapp.example/";
	mainUrl = baseUrl + "main.php";
	cateListUrl = baseUrl + "cate_list.php";
	cateInfoUrl = baseUrl + "cate_info.php";
	cateContUrl = baseUrl + "cate_cont.php";
	searchUrl = baseUrl + "search.php";
	listUrl = baseUrl + "list.php";
	albumUrl = baseUrl + "album.php";
	albumInfoUrl = baseUrl + "album_info.php";
	listInfoUrl = baseUrl + "list_info.php";
	trackInfoUrl = baseUrl + "track_info.php";
	preRegUrl = baseUrl + "pre_reg.php";
	regUrl = baseUrl + "reg.php";
	loginUrl = baseUrl + "login.php";
	userInfoChangeUrl = baseUrl + "user_info_change.php";
	hotWordsUrl = baseUrl + "hot_search_words.php";
	faviTrackListUrl = baseUrl + "favi_track_list.php";
	faviTrackAddUrl = baseUrl + "favi_track_add.php";
	faviTrackDelUrl = baseUrl + "favi_track_del.php";
	msgUploadUrl = baseUrl + "msg_upload.php";
	userThirdLoginUrl = baseUrl + "user_third_login.php";
	userInfoUrl = baseUrl + "user_info.php";
	messageUrl = baseUrl + "message.php";
	userPhotoUploadUrl = baseUrl + "user_photo_upload.php";
	bindHardwareUrl = baseUrl + "bind_hardware.php";
	checkPhoneUrl = baseUrl + "checkphone.php";
	oneSearchUrl = baseUrl + "one_search.php";
	
	msgUploadStaticUrl = baseUrl + "msg_upload.php";
	emailCodeUrl = baseUrl + "email_code.php";
	configUrl = baseUrl + "config.php";
	forgetPassUrl = baseUrl + "forget_pass.php";
	appShareUrl = baseUrl + "app_share_url.php";
	deviceUserListUrl = baseUrl + "device_user_list.php";
	deviceUserDelUrl = baseUrl + "device_user_del.php";
	voiceUploadUrl = baseUrl + "voice_upload.php";
	pushCatUrl = baseUrl + "push_cat.php";
	sendCodeUrl = baseUrl + "send_code.php";
	checkCodeUrl = baseUrl + "check_code.php";
	mediaHost = "http://media.audioapp.example";
	imageHost = "http://img.audioapp.example";
	voiceHost = "http://voice.audioapp.example";
	shareUrl = "http://share.audioapp.example/index.php";
	headHost = "http://head.audioapp.example";
	wapAboutUrl = "http://m.audioapp.example/about.html";
	qaUrl = "http://m.audioapp.example/qa.html";
	yudingUrl = "http://share.audioapp.example/yuding.php";
	imageScaleUrl = "http://203.0.113.10:5011/imageproxy2/scaleImage4News";
	appHost = "http://www.audioapp.example/app/";
	playHost = "http://play.audioapp.example/";
	userUploadVoiceUrl = baseUrl + "user_upload_voice.php";
	userUploadListUrl = baseUrl + "user_upload_list.php";
	userUploadDelUrl = baseUrl + "user_upload_del.php";
	
	// Reapplies the config stored by saveConfig under the same preference key, so values received
	// in an earlier session override the defaults above. This runs on the first use of ApiConfig,
	// so AppContext.prefs must be usable by then. An empty string means nothing is stored, and the
	// defaults stay.
	String configJson = AppContext.prefs.getString("config_json_data", "");
	if(!StringUtils.isEmpty(configJson))
	{
		// A malformed stored string only prints a stack trace. Nothing has been applied yet at
		// that point, so every default stays in place.
		try {
			ApiConfig.applyConfig(new JSONObject(configJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    }
    
    /**
     * Returns null when no applied config has carried an "appointment" object.
     */
    public static synchronized Appointment getAppointment() {
    	return appointment;
	}
    
    /**
     * An empty path gives null, and a path beginning with "http:" is returned unchanged. Anything
     * else is appended to headHost, so "/u/1.jpg" becomes headHost followed by "/u/1.jpg".
     */
    public static String resolveHeadUrl(final String path) 
    {
    	  if (StringUtils.isEmpty(path)) return null;
    	  if (path.startsWith("http:")) return path;
    	  return headHost + path;
    }
    
    /**
     * A null argument is ignored. Otherwise the JSON text is saved first and then applied, so this
     * process and the next start, through the static block, see the same values.
     */
    public static void saveConfig(JSONObject json)
    {
		if(json != null)
		{
			AppContext.prefs.putString("config_json_data", json.toString());
			ApiConfig.applyConfig(json);
			Logger.debug("update cfg","配置更新完成");
		}
    }
    
    /**
     * Each optString call falls back to the field's current value, so a partial config such as
     * {"search": X} changes only searchUrl. Fields with no key here, such as baseUrl, regUrl's
     * neighbours sendCodeUrl and checkCodeUrl, forgetPassUrl, appHost and the user upload URLs,
     * keep their static-block values.
     */
    private static void applyConfig(JSONObject json)
    {
    	ApiConfig.mediaHost = json.optString("audio_prefix", ApiConfig.mediaHost);
    	ApiConfig.voiceHost = json.optString("msg_prefix", ApiConfig.voiceHost);
    	ApiConfig.imageHost = json.optString("image_prefix", ApiConfig.imageHost);
    	ApiConfig.shareUrl = json.optString("share_prefix", ApiConfig.shareUrl);
    	ApiConfig.headHost = json.optString("user_head_prefix", ApiConfig.headHost);
    	ApiConfig.wapAboutUrl = json.optString("wap_about_us", ApiConfig.wapAboutUrl);
    	ApiConfig.qaUrl = json.optString("wap_user_qa", ApiConfig.qaUrl);
    	ApiConfig.mainUrl = json.optString("main", ApiConfig.mainUrl);
	    ApiConfig.cateListUrl = json.optString("cate_list", ApiConfig.cateListUrl);
	    ApiConfig.cateInfoUrl = json.optString("cate_info", ApiConfig.cateInfoUrl);
	    ApiConfig.cateContUrl = json.optString("cate_cont", ApiConfig.cateContUrl);
	    ApiConfig.searchUrl = json.optString("search", ApiConfig.searchUrl);
	    ApiConfig.listUrl = json.optString("list", ApiConfig.listUrl);
	    ApiConfig.albumUrl = json.optString("album", ApiConfig.albumUrl);
	    ApiConfig.albumInfoUrl = json.optString("album_info", ApiConfig.albumInfoUrl);
	    ApiConfig.listInfoUrl = json.optString("list_info", ApiConfig.listInfoUrl);
	    ApiConfig.trackInfoUrl = json.optString("track_info", ApiConfig.trackInfoUrl);
	    ApiConfig.preRegUrl = json.optString("pre_reg", ApiConfig.preRegUrl);
	    ApiConfig.regUrl = json.optString("reg", ApiConfig.regUrl);
	    ApiConfig.loginUrl = json.optString("login", ApiConfig.loginUrl);
	    ApiConfig.userInfoChangeUrl = json.optString("user_info_change", ApiConfig.userInfoChangeUrl);
	    ApiConfig.hotWordsUrl = json.optString("hot_words", ApiConfig.hotWordsUrl);
	    ApiConfig.faviTrackListUrl = json.optString("favi_track_list", ApiConfig.faviTrackListUrl);
	    ApiConfig.faviTrackAddUrl = json.optString("favi_track_add", ApiConfig.faviTrackAddUrl);
	    ApiConfig.faviTrackDelUrl = json.optString("favi_track_del", ApiConfig.faviTrackDelUrl);
	    ApiConfig.msgUploadUrl = json.optString("msg_upload", ApiConfig.msgUploadUrl);
	    ApiConfig.userThirdLoginUrl = json.optString("user_third_login", ApiConfig.userThirdLoginUrl);
	    ApiConfig.userInfoUrl = json.optString("user_info", ApiConfig.userInfoUrl);
	    ApiConfig.messageUrl = json.optString("message", ApiConfig.messageUrl);
	    ApiConfig.userPhotoUploadUrl = json.optString("user_photo_upload", ApiConfig.userPhotoUploadUrl);
	    ApiConfig.bindHardwareUrl = json.optString("bind_hardware", ApiConfig.bindHardwareUrl);
	    ApiConfig.checkPhoneUrl = json.optString("checkphone", ApiConfig.checkPhoneUrl);
	    ApiConfig.oneSearchUrl = json.optString("one_search", ApiConfig.oneSearchUrl);
	    ApiConfig.configUrl = json.optString("config", ApiConfig.configUrl);
	    ApiConfig.imageScaleUrl = json.optString("image_scale_cut", ApiConfig.imageScaleUrl);
	    ApiConfig.appShareUrl = json.optString("app_share_url", ApiConfig.appShareUrl);
	    ApiConfig.deviceUserListUrl = json.optString("device_user_list", ApiConfig.deviceUserListUrl);
	    ApiConfig.deviceUserDelUrl = json.optString("device_user_del", ApiConfig.deviceUserDelUrl);
	    ApiConfig.playHost = json.optString("user_upload_voice_prefix", ApiConfig.playHost);
	    ApiConfig.pushCatUrl =  json.optString("push_cat", ApiConfig.pushCatUrl);
	    // A new Appointment replaces the old one only when the key holds a JSON object.
	    JSONObject appointmentJson = json.optJSONObject("appointment");
	    if(appointmentJson != null)
	    {
	    	ApiConfig.appointment = new Appointment(appointmentJson);
	    }
    }
}
