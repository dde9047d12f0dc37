/*
 * Sends the installed versionName as the "version" form field. On success it parses the body with
 * Gson and shows a two-button dialog when an update is offered, or a toast for checks started from
 * the about page. The about flag is read and cleared on both success and error, so a later
 * background check shows no stale toast.
 */
package com.telrenex.library.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telrenex.library.constant.Constants;
import com.telrenex.library.constant.RequestPath;
import com.telrenex.library.weight.other.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the upgrade endpoint whether a newer version exists and, if so, offers to open its
 * download link. The reply is read as {status_code, data: {update ("Yes"/"No"), new_version,
 * apk_file_url, update_log}}. When the check was started from the about page
 * (Constants.CHECK_FORM_ABOUT) "已是最新版本" is shown if there is nothing new; the flag is then
 * reset.
 */
public class UpdateUtils {

    public void updateDiy(final Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", versionName(activity));
        HttpUtils.HttpPost(RequestPath.mUpdateUrl, "update", params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Read and cleared before parsing, so the flag is reset even when the body is not
                // JSON or the activity is finishing.
                boolean fromAbout = Constants.CHECK_FORM_ABOUT;
                Constants.CHECK_FORM_ABOUT = false;
                JsonObject data = null;
                try {
                    // Gson throws a RuntimeException for a malformed body or one that is not an
                    // object. The catch keeps data null, so nothing is shown.
                    JsonObject json = new JsonParser().parse(response.body()).getAsJsonObject();
                    if (json.has("data") && json.get("data").isJsonObject()) {
                        data = json.getAsJsonObject("data");
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Shows neither a dialog nor a toast on an activity that is finishing, so no
                // window is attached to a screen that is going away.
                if (data == null || activity.isFinishing()) return;
                // "Yes" is compared ignoring case, so "yes" also counts. A reply with update "Yes"
                // but no apk_file_url falls through to the toast branch when the check came from
                // the about page.
                if (data != null && data.has("update") && "Yes".equalsIgnoreCase(data.get("update").getAsString())
                        && data.has("apk_file_url")) {
                    showUpdate(activity, data);
                } else if (fromAbout) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only the flag is reset. Nothing in this code shows the user a message when the
                // request fails.
                super.onError(response);
                Constants.CHECK_FORM_ABOUT = false;
            }
        });
    }

    private void showUpdate(final Activity activity, JsonObject data) {
        // Only apk_file_url is checked by the caller. A missing version or log falls back to "",
        // so the title becomes "发现新版本 " with a trailing space.
        final String url = data.get("apk_file_url").getAsString();
        String version = data.has("new_version") ? data.get("new_version").getAsString() : "";
        String log = data.has("update_log") ? data.get("update_log").getAsString() : "";
        final AlertDialog dialog = new AlertDialog(activity);
        dialog.setTitle("发现新版本 " + version);
        dialog.setMessage(log);
        dialog.setYesOnclickListener("立即更新", new AlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String s) {
                dialog.dismiss();
                // Hands the link to whatever app handles ACTION_VIEW, such as a browser, so the
                // download happens outside this app.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        dialog.setNoOnclickListener("以后再说", new AlertDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static String versionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is sent as "" if the package info cannot be found.
            return "";
        }
    }
}
