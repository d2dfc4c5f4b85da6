/*
 * Posts the typed user name and password through HttpUtil. On a code-0 reply it parses the
 * returned data twice, once into a User and once for its token field, and stores both in
 * BaseInfoSingle. The token must be stored before HomeFragmentActivity starts, because every later
 * HttpUtil.post reads it from there. The login screen finishes after it launches home, so Back
 * does not return to it.
 */
package com.jalrodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalrodex.contant.BaseInfoSingle;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.entity.User;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.util.HashMap;

import org.apache.http.Header;

// 登录
public class LoginActivity extends Activity {
    private EditText editUserName;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editUserName = findViewById(R.id.edit_username);
        editPassword = findViewById(R.id.edit_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userName", editUserName.getText().toString());
        map.put("password", editPassword.getText().toString());
        HttpUtil.post(HttpUrl.LOGIN, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = ResponseMessage.JsonToString(new String(responseBody));
                if (data != null) {
                    BaseInfoSingle.getInstance().setUser(JSONObject.parseObject(data, User.class));
                    // The data carries the user fields and the token side by side; User has no
                    // token field, so the token is read separately.
                    BaseInfoSingle.getInstance().setTOKEN(JSONObject.parseObject(data).getString("token"));
                    startActivity(new Intent(LoginActivity.this, HomeFragmentActivity.class));
                    finish();
                } else {
                    // A null result covers both a nonzero code and a body that is not JSON, so
                    // both show the credentials message.
                    MyToast.showToast(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyToast.showToast(LoginActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT);
            }
        });
    }
}
