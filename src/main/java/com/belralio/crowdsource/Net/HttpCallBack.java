/*
 * Turns each okhttputils reply into a CSModel and dispatches it to an IHttpCallBack by error code.
 * parseNetworkResponse reads and parses the body, and on success copies three access flags into
 * CSApp. onResponse then calls success for code 10000, shows a dialog for some codes when the
 * receiver is a BaseActivity, and otherwise calls fail and may toast the server message. When the
 * receiver is a BaseActivity and dialogs are enabled, onBefore and onAfter show and hide its
 * progress bar.
 */
package com.belralio.crowdsource.Net;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCallBack extends Callback<CSModel> {

    public static final int SUCCESS_CODE = 10000;

    public static final int FAIL_1 = 20025;
    public static final int FAIL_2 = 20026;
    public static final int FAIL_3 = 20027;
    public static final int FAIL_4 = 20031;

    private IHttpCallBack iHttpCallBack = null;

    private String tag = "";

    /**
     * When true, fail is still called but the server-message toast is suppressed; the two- and
     * three-argument constructors always leave it false.
     */
    private boolean isHandleError = false;

    private boolean isShowDialog = false;

    /**
     * Delegates with isShowDialog true, so this form shows the progress bar for BaseActivity
     * receivers; the assignments after the delegation store the same values again.
     */
    public HttpCallBack(IHttpCallBack iHttpCallBack, String tag) {
        this(iHttpCallBack, tag, false, true);
        this.iHttpCallBack = iHttpCallBack;
        this.tag = tag;
    }

    public HttpCallBack(IHttpCallBack iHttpCallBack, String tag, boolean isShowDialog) {
        this(iHttpCallBack, tag, false, isShowDialog);
        this.iHttpCallBack = iHttpCallBack;
        this.tag = tag;
        this.isShowDialog = isShowDialog;
    }


    public HttpCallBack(IHttpCallBack iHttpCallBack, String tag, boolean isHandleError, boolean isShowDialog) {
        this.iHttpCallBack = iHttpCallBack;
        this.tag = tag;
        this.isHandleError = isHandleError;
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void inProgress(float progress) {
        super.inProgress(progress);
    }

    @Override
    public void onAfter() {
        Log.e("onAfter", "onAfter");
        super.onAfter();
        if (isShowDialog) {
            if (iHttpCallBack != null && iHttpCallBack instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) iHttpCallBack;
                ProgressBar progressBar = baseActivity.getProgress();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        if (isShowDialog) {
            if (iHttpCallBack != null && iHttpCallBack instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) iHttpCallBack;
                ProgressBar progressBar = baseActivity.getProgress();
                // Only switches GONE to VISIBLE and leaves a bar in any other state untouched;
                // onAfter hides it again without that check.
                if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // Only timeouts and connect failures get a toast, but every error, these included, then
        // reaches fail with a null model.
        if (e instanceof TimeoutException) {
            ToastUtil.makeShortToastGravity("网络连接超时");
        } else if (e instanceof ConnectException) {
            ToastUtil.makeShortToastGravity("网络连接有问题");
        }
        if (iHttpCallBack != null) {
            iHttpCallBack.fail(null, tag);
        }
    }

    @Override
    public void onResponse(CSModel response) {
        if (response == null) {
            if (iHttpCallBack != null) {
                ToastUtil.makeLongToastGravity("服务器返回数据异常");
                iHttpCallBack.fail(null, tag);
            }
            return;
        }

        // For a non-success code, a BaseActivity receiver with 20025, 20026 or 20027 gets
        // showFdmDialog and no fail call. Any other receiver or code gets fail with the model,
        // then a toast of its message unless isHandleError is set, the message is empty or the
        // code is 20031. For example, 20031 on a BaseActivity calls fail with no toast.
        if (response.getErrcode() != SUCCESS_CODE) {
            if (iHttpCallBack != null && iHttpCallBack instanceof BaseActivity) {
                if (response.getErrcode() == FAIL_1 || response.getErrcode() == FAIL_2 || response.getErrcode() == FAIL_3) {
                    BaseActivity activity = (BaseActivity) iHttpCallBack;
                    activity.showFdmDialog(response.getErrcode());
                    return;
                }
            }
            if (iHttpCallBack != null) {
                iHttpCallBack.fail(response, tag);
                if (!isHandleError) {
                    if (!StringUtil.isEmpty(response.getMessage())&&response.getErrcode()!=FAIL_4) {
                        ToastUtil.makeLongToastGravity(response.getMessage());
                    }
                }
                return;
            }
            return;
        }
        if (response.getErrcode() == SUCCESS_CODE) {
            if (iHttpCallBack != null) {
                iHttpCallBack.success(response, tag);
            }
        }
    }

    @Override
    public CSModel parseNetworkResponse(Response response) throws Exception {
        // Every exception while reading or parsing is caught and printed, so a failed parse yields
        // null, which onResponse reports as bad data. If parsing succeeds but reading the access
        // flags throws, the parsed model is still returned.
        CSModel dataModel = null;
        try {
            ResponseBody responseBody = response.body();
            String body = responseBody.string();
            Log.e("返回值：", body + "");
            dataModel = JsonUtils.jsonStringToEntity(body, CSModel.class);
            // The CSApp status, flag and gpsType fields are refreshed from the access block only
            // when the model reports success.
            if (dataModel.isSuccess()) {
                CSApp.getInstance().status = dataModel.getAccess().getIs_confirm();
                CSApp.getInstance().flag = dataModel.getAccess().getIs_withdraw();
                CSApp.getInstance().gpsType = dataModel.getAccess().getIs_login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataModel;
    }
}
