/*
 * Builds the JSON command string for an infrared-controlled device that has modes and a
 * temperature, and caches the infrared code libraries it draws from. buildOptCode reads the
 * device's current state, keyed by IrKey values. It picks an IrCode prefix from the attribute
 * being changed and the mode, appends a temperature where needed, and looks up that code in the
 * library that getIrLib returns. getIrLib serves libraries from the shared irLibList and falls
 * back to JSON files in FileStorage, adding each loaded library to the list.
 */
package com.ralvitra.sdk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IrCodeUtils {

    protected static final String TAG = IrCodeUtils.class.getSimpleName();
    public static Map<String,String> irLibCache = new HashMap<String,String>();
    public static List<JSONObject> irLibList=new ArrayList<JSONObject>();
	public static boolean irReady = false;
	public static boolean irSyncing = false;

    /**
     * Replaces every double quote with a single quote, so {"a":1} becomes {'a':1}; null passes
     * through unchanged.
     */
    public static String escapeQuotes(String input) {
        if (input != null) {
            return input.replaceAll("\"", "'");
        } else {
            return null;
        }
    }


    /**
     * Returns null when no library matches the device's third id, when temperature or mode is
     * empty, when the attribute or value maps to no code, when the library has no command under
     * that code, or on a JSON error.
     */
    public static String buildOptCode(String aid, String value, JSONObject current,boolean needDownSet){

		String current_third_id = current.optString(IrKey.CURRENT_THIRD_ID.getValue(), "");
		JSONObject ir_temp = IrCodeUtils.getIrLib(current_third_id);

        //构建上报code字符串
        if(null!=ir_temp) {
            JSONObject rc_command = ir_temp.optJSONObject("rc_command");
            String code = null;

            String currentTemperature = current.optString(IrKey.CURRENT_TEMP.getValue(), "");
            String currentMode = current.optString(IrKey.MODE.getValue(), "");
            Log.d(TAG, "getOptCodeStr currentTemp,currentMode:" + currentTemperature + "," + currentMode);

            if (TextUtils.isEmpty(currentTemperature) || TextUtils.isEmpty(currentMode)) {
                return null;
            }

            // Switching on uses the current mode and, for cold or hot, the current temperature:
            // mode "1" with temperature "26" gives "ar26". Switching off gives "off", and any
            // other value leaves the code null.
            if (aid.equals(IrKey.SWITCH.getValue())) {
                //开关
                if (value.equals(IrValue.SWITCH_ON.getValue())) {
                    if (currentMode.equals(IrValue.MODE_COLD.getValue())) {
                        //制冷
                        code = IrCode.AR.getValue() + currentTemperature;
                    } else if (currentMode.equals(IrValue.MODE_HOT.getValue())) {
                        //制热
                        code = IrCode.AH.getValue() + currentTemperature;
                    } else if (currentMode.equals(IrValue.MODE_AUTO.getValue())) {
                        //自动
                        code = IrCode.AA.getValue();
                    } else if (currentMode.equals(IrValue.MODE_DEHUMIDIFICATION.getValue())) {
                        //除湿
                        code = IrCode.AD.getValue();
                    }else if (currentMode.equals(IrValue.MODE_BLAST.getValue())) {
                        //送风
	                    code = IrCode.AW.getValue();
                    }else {
	                    Log.e(TAG, "getOptCodeStr 模式暂不支持 aid,value:" + aid + "," + value);
	                    code = null;
                    }
                } else if (value.equals(IrValue.SWITCH_OFF.getValue())) {
                    //关闭
                    code = IrCode.OFF.getValue();
                }

            } else if (aid.equals(IrKey.MODE.getValue())) {
                //模式
                boolean withTemp = false;
                // The new mode comes from value rather than from current. Only cold and hot append
                // the current temperature, so value "3" with temperature "24" gives "ah24".
                if (value.equals(IrValue.MODE_COLD.getValue())) {
                    //制冷
                    code = IrCode.AR.getValue();
                    withTemp = true;
                } else if (value.equals(IrValue.MODE_HOT.getValue())) {
                    //制热
                    code = IrCode.AH.getValue();
                    withTemp = true;
                } else if (value.equals(IrValue.MODE_AUTO.getValue())) {
                    //自动
                    code = IrCode.AA.getValue();
                } else if (value.equals(IrValue.MODE_DEHUMIDIFICATION.getValue())) {
                    //除湿
                    code = IrCode.AD.getValue();
                }else if (value.equals(IrValue.MODE_BLAST.getValue())) {
                    //送风
	                code = IrCode.AW.getValue();
                }else {
                    Log.e(TAG, "getOptCodeStr 模式暂不支持 aid,value:" + aid + "," + value);
                    code = null;
                }

                if (null != code && withTemp) {
                    code += currentTemperature;
                }

            } else if (aid.equals(IrKey.CURRENT_TEMP.getValue())) {
                //温度,只有制冷和制热需要这个AID
                if (currentMode.equals(IrValue.MODE_COLD.getValue())) {
                    //制冷
                    code = IrCode.AR.getValue();
                } else if (currentMode.equals(IrValue.MODE_HOT.getValue())) {
                    //制热
                    code = IrCode.AH.getValue();
                } else {
                    Log.e(TAG, "getOptCodeStr 模式暂不支持 aid,value:" + aid + "," + value);
                    code = null;
                }
                // Here value is the new temperature: current mode "1" with value "22" gives
                // "ar22", and other modes produce no code.
                if (null != code) {
                    code += value;
                }
            }

            // The result wraps only the matched command, e.g.
            // {'zip':1,'version':1,'rc_command':{'ar26':{...}},'as':{'1':'1'}}. zip and version
            // default to 1 when the library lacks zip or v, and the as object is added only when
            // needDownSet is set.
            if (null != code && rc_command != null ) {
                JSONObject optCode = rc_command.optJSONObject(code);
                if(null!=optCode) {
                    try {
                        JSONObject res = new JSONObject();
                        res.put("zip", ir_temp.optInt("zip",1));
                        res.put("version", ir_temp.optInt("v",1));
                        JSONObject opt = new JSONObject();
                        opt.put(code, optCode);
                        res.put("rc_command",opt);

                        if(needDownSet){
                            JSONObject attr_set = new JSONObject();
                            attr_set.put(aid,value);
                            res.put("as", attr_set);
                        }
	                    return escapeQuotes(res.toString());
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException:" + e.getMessage());
                    }
                }
            }
        }else{
            Log.e(TAG, "can not find ir lib:" + current_third_id);
        }

        return null;
    }


	/**
	 * Each value is compared only against the key it belongs to, so overlapping strings such as
	 * SWITCH_ON and MODE_COLD (both "1") do not clash.
	 */
	public enum IrValue{
		SWITCH_ON("1"),
		SWITCH_OFF("0"),
		MODE_AUTO("0"),
		MODE_COLD("1"),
		MODE_BLAST("2"),
		MODE_HOT("3"),
		MODE_DEHUMIDIFICATION("4"),

		MATCH_STATUS_CANCEL_SAMPLING("0"),
		MATCH_STATUS_START_SAMPLING("1"),
		MATCH_STATUS_START_MATCHING("2"),
		MATCH_STATUS_DOWNLOAD_CODE_SUCCESS("3"),
		CURRENT_SELF_ID_NONE("0"),
		CURRENT_THIRD_ID_NONE("0"),
		MATCH_STATUS_DOWNLOAD_CODE_FAIL("4");


		private String value;

		IrValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}


	/**
	 * These strings serve as property names in the current-state JSON and as aid values in
	 * buildOptCode.
	 */
	public enum IrKey{
		SWITCH("1"),
		MODE("2"),
		CURRENT_TEMP("3"),
		MATCH_STATUS("16"),
		CODE_LIST("25"),
		CODEID_REPORT("24"),
		CURRENT_SELF_ID("17"),
		CURRENT_THIRD_ID("26"),
		SEND_THIRD_MATCH_CODE("27"),
		SEND_THIRD_OPT_CODE("28");

		private String value;
		IrKey(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Command-name prefixes looked up in a library's rc_command object; ar and ah are followed by
	 * a temperature.
	 */
	public enum IrCode{
		ON("on"),
		OFF("off"),
		AH("ah"),
		AR("ar"),
		AA("aa"),
		AD("ad"),
		AW("aw");

		private String value;
		IrCode(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Missing properties read as "". Self "0" with third "12" gives true, and self "0" with no
	 * third id also gives true, since "" differs from "0".
	 */
	public static boolean isSelfUnbound(JSONObject current){

		String self = current.optString(IrKey.CURRENT_SELF_ID.getValue(), "");
		String third = current.optString(IrKey.CURRENT_THIRD_ID.getValue(), "");

		return (self.equals(IrValue.CURRENT_SELF_ID_NONE.getValue()) && !third.equals(IrValue.CURRENT_THIRD_ID_NONE.getValue()));
	}


	/**
	 * A library is matched by its rid property. On a miss, the method falls back to the file
	 * <id>.json in FileStorage's IRLibrary area, and a parsed file is appended to irLibList so
	 * later calls find it in memory. A file that fails to parse yields null and is read again on
	 * the next call.
	 */
	public static JSONObject getIrLib(String current_third_id) {
		JSONObject irLib = null;
		for (JSONObject j : irLibList) {
			if (j.optString("rid", "").equals(current_third_id)) {
				irLib = j;
				break;
			}
		}

		// get cache
		String rc_json_name = current_third_id + ".json";
		boolean exist = FileStorage.exists("IRLibrary", rc_json_name);
		if (irLib==null && exist) {
			//load from file
			Log.d("IRDeviceGlobal", "load ir lib");
			String rc_json_str = FileStorage.readFile("IRLibrary", rc_json_name);
			try {
				irLib = new JSONObject(rc_json_str);
				irLibList.add(irLib);
			} catch (JSONException e) {
				Log.e("IRDeviceGlobal", "getIRLib error:" + e.getMessage());
			}
		}

		return irLib;
	}
}
