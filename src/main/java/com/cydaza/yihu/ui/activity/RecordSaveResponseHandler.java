/*
 * Handles the server reply to a record save. When the JSON body has code 200, it parses the data
 * field into a RecordInfo, returns it to the caller as RESULT_OK and closes the editor. Any other
 * code shows the server's msg. onFinish hides the loading indicator after both success and
 * failure.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.model.RecordInfo;

import org.json.JSONException;
import org.json.JSONObject;

class RecordSaveResponseHandler extends JsonHttpResponseHandler {
    final RecordEditActivity activity;

    RecordSaveResponseHandler(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        // A failed request only shows a toast; the editor stays open, so the user can save again.
        ToastUtils.show(activity, "你的网络不给力,请稍后再试!");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // An HTTP success can still be a rejected save, because only the body's code field
            // decides. If the code or msg field is missing, the catch shows a generic error
            // instead.
            if (response.getInt("code") == 200) {
                ToastUtils.show(activity, "保存成功");
                RecordInfo recordInfo = RecordInfo.parse(response.getString("data"));
                Intent data = new Intent();
                data.putExtra("record_info", recordInfo);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                ToastUtils.show(activity, response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(activity, "网络异常,请稍后再试!");
        }
    }
}
