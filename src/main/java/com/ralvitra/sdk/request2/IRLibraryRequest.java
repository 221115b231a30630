/*
 * Downloads an IR code library and stores it as a JSON file, reporting event 63 with the code
 * string as payload. The fetch constructor builds the GET path, and the other constructor reports
 * a failure at once. onSuccess turns the escaped rc_command string into a nested object and passes
 * the entry to saveLibrary, which writes IRLibrary/{rid}.json and then reports success.
 */
package com.ralvitra.sdk.request2;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.FileStorage;
import com.ralvitra.sdk.util.Log;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：红外码库详情
 */

public class IRLibraryRequest extends BaseRequest {
    private String code;

    public IRLibraryRequest(String szCode, RalvitraSDKConstant.IRLibZipType zipType, String resultCode) {
        method = "GET";
        // The third argument, resultCode, becomes the last path segment, after the code and the
        // zip type.
        path = "/yaokan/code/" + szCode + "/" + zipType.getZipType() + "/" + resultCode;
        code = szCode;
    }

    public IRLibraryRequest(String szCode, String resultCode) {
        code = szCode;
        this.resultCode = resultCode;
        // This constructor only reports a failure; no path is set, so the object is not sent.
        notifyResult(false);
    }

    private void notifyResult(boolean success) {
        Result result = new Result();
        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }
        result.setErrorCode(resultCode);
        Dispatcher.getInstance().dispatch(63, result, code);
    }


    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + path;
    }

    @Override
    protected void onSuccess(JSONObject json) throws JSONException {
        // Only the first data entry is used. If data, that entry or rc_command is missing, a
        // failure is dispatched with -15.
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            JSONObject library = data.optJSONObject(0);
            if (library != null) {
                String rc_command = library.optString("rc_command");
                if (!TextUtils.isEmpty(rc_command)) {
                    // Backslashes are stripped so the escaped command text parses as JSON.
                    rc_command = rc_command.replaceAll("\\\\", "");
                    try {
                        // Replacing the string with the parsed object makes the saved file hold
                        // nested JSON, not an escaped string.
                        library.put("rc_command", new JSONObject(rc_command));

                        saveLibrary(library);

                    } catch (Exception e) {
                        resultCode = "-15";
                        notifyResult(false);
                        Log.d("IRDetailLibraryRequest", "onSuccess Exception:" + e.getMessage());
                    }
                    // This return stops the fall-through -15 report, because saveLibrary or the
                    // catch has already reported.
                    return;
                }
            }
        }
        resultCode = "-15";
        notifyResult(false);
    }

    /**
     * 返回品牌库成功写入SD卡文件
     *
     * @param library
     */
    private void saveLibrary(JSONObject library) {
        try {
            String irPath = ApiConfig.ROOT_PATH + File.separator + "IRLibrary";
            File f = new File(irPath);
            if (f.exists() || f.mkdirs()) {
                String rid = library.optString("rid", null);
                // With no rid, nothing is written, yet success is still reported below.
                if (!TextUtils.isEmpty(rid)) {
                    String fileName = rid + ".json";
                    // A rid that would put the file outside IRLibrary, such as "../x", is rejected
                    // with -17 before anything is deleted or written.
                    if (!isInsideFolder(f, fileName)) {
                        resultCode = "-17";
                        notifyResult(false);
                        return;
                    }
                    // Deleting first means a library with the same rid is replaced.
                    FileStorage.deleteFile("IRLibrary", fileName);
                    FileStorage.writeFile("IRLibrary", fileName, library.toString());
                }
                notifyResult(true);
            }
        } catch (Exception e) {
            resultCode = "-15";
            notifyResult(false);
            Log.e(TAG, "writeSdcardFile error:" + e.getMessage());
        }
    }

    /**
     * Canonical paths resolve ".." and links, and the file's parent must equal the folder itself.
     * For example, "a.json" passes, while "../a.json" and "sub/a.json" have other parents and
     * fail.
     */
    private static boolean isInsideFolder(File folder, String fileName) throws IOException {
        File target = new File(folder, fileName).getCanonicalFile();
        return folder.getCanonicalFile().equals(target.getParentFile());
    }

    @Override
    protected void onFailure() {
        notifyResult(false);
    }

}
