/*
 * Fetches a device's share code with GET /share/ plus the device id, renders it as a QR code
 * bitmap, and dispatches 34 with the Result and a DeviceShareCode holder. The holder is filled in
 * steps: the device id in the constructor, then the sk string, then the bitmap. A failure dispatch
 * may therefore carry a partly filled holder.
 */
package com.ralvitra.sdk.device;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.ralvitra.sdk.domain.DeviceShareCode;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.QrCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备分享码
 * @ClassName: GetDeviceShareCode
 */
public class GetDeviceShareCode extends BaseRequest{

    private DeviceShareCode shareCode = new DeviceShareCode();

    public GetDeviceShareCode(String deviceId){
        method = "GET";

        path = "/share/" + deviceId;

        shareCode.setDeviceId(deviceId);
    }

    private void sendResult(boolean success){
        Result result = new Result();

        if (success){
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(34, result, shareCode);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // A null response, or one without sk, fails with -17 before getString is reached.
        if (response == null || !response.has("sk")) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        String sk = response.getString("sk");

        if (sk == null) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        shareCode.setDeviceShareCode(sk);

        // A WriterException is only printed. The bitmap then stays null, and the check below turns
        // that into a -17 failure.
        Bitmap bitmap = null;
        try{
        	bitmap = QrCodeUtil.createQrCode(sk);
        }catch (WriterException e){
            e.printStackTrace();
        }
        
        if (bitmap == null) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        shareCode.setDeviceShareCodeBitmap(bitmap);

        sendResult(true);
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
