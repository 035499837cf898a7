// Stand-in for the sign-in service of the user SDK: signs a user of the backend in by user name and password
// (POST api/user/login on the app's CMS host), saves UserInfo and finishes with RESULT_OK.
package com.pelrelia.app.user.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;
import com.pelrelia.nav2.ToolBarIconUtilsKt;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SignInActivity extends Activity {

    interface SignInApi {
        @FormUrlEncoded
        @POST("api/user/login")
        Observable<String> login(@Field("username") String userName, @Field("password") String password);
    }

    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hf_sign_in);
        error = findViewById(R.id.hf_sign_in_error);
        findViewById(R.id.hf_sign_in_button).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String userName = ((EditText) findViewById(R.id.hf_sign_in_user)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.hf_sign_in_password)).getText().toString();
        error.setVisibility(View.GONE);
        DataInvokeUtil.getApi(SignInApi.class).login(userName, password)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<String>() {
                    @Override
                    public void onNext(String body) {
                        JSONObject result = JSON.parseObject(body);
                        if (!result.getBooleanValue("state")) {
                            onError(new IllegalStateException(result.getString("message")));
                            return;
                        }
                        UserInfo userInfo = UserInfo.save(SignInActivity.this, result.getJSONObject("data").getJSONObject("meta"));
                        ToolBarIconUtilsKt.refreshLoginUI(userInfo);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        error.setText(getString(R.string.hf_sign_in_failed) + (e.getMessage() == null ? "" : ": " + e.getMessage()));
                        error.setVisibility(View.VISIBLE);
                    }
                });
    }
}
