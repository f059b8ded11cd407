/*
 * Lets a user sign in with a mobile number and password, and opens the registration screen for
 * sign-up or password recovery. onCreate builds the layout; initWidget then sets up the title bar
 * and a LoginProtocol whose replies come back to OnMessageResponse. A tap on login checks the
 * fields and connectivity, then sends the request. A successful reply writes the user's id, names,
 * icon and type to the login preferences and leaves the screen. onResume closes the activity
 * whenever a user id is already stored.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.utils.BUitls;
import com.jalnevan.shopping.utils.EditChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * 
 * @说明 登录
 * 
 */
public class LoginActivity extends ActivityFragmentSupport implements BusinessResponse {


    @ViewInject(R.id.login_user)
    private EditText userNameEditText;

    @ViewInject(R.id.login_pass)
    private EditText passWordEditText;

    /**
     * Created in initWithContent with this activity added as a response listener, so its replies
     * reach OnMessageResponse.
     */
    private LoginProtocol mLoginFilfterProtocol;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_login);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Injection must come after setContentView so the annotated fields can find their views,
        // and before initWidget reads those fields.
        ViewUtils.inject(this);
        initWidget();
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	 // A stored user id means someone is already signed in, so the screen closes; the empty
    	 // default keeps it open.
    	 String userId = getLoginUserSharedPre().getString("userId", "");
    	if(!ToolsKit.isEmpty(userId)){
    		finish();
    	}
    }


    @Override
    public void initWidget() {
        initWithBar();
	    View view=initWithRightBar();
	      // Right padding keeps the register label clear of the screen edge.
	      view.setPadding(0,0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
	    mLeftTextView.setVisibility(View.VISIBLE);
	    mLeftTextView.setText(getString(R.string.login_title));
	    mRightTextView.setVisibility(View.VISIBLE);
	    mRightTextView.setText(getString(R.string.register));
	    initWithContent();
    }


    private void initWithContent(){
        EditChangedListener passEdit = new EditChangedListener(passWordEditText);
        // The password field's change listener is given a minimum of 6 characters.
        passEdit.setCharMinNum(6);
        passWordEditText.addTextChangedListener(passEdit);
        mLoginFilfterProtocol = new LoginProtocol(this);
        mLoginFilfterProtocol.addResponseListener(this);
    }

    @OnClick({2131099879, 2131099880, 2131099881, 2131100113})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                closeInput();
                // checkData runs first, so the connectivity check is skipped when any field check
                // fails.
                if (checkData() && validateInternet()) {
                    String userName = userNameEditText.getText().toString();
                    String password = passWordEditText.getText().toString();
                    // The loading view stays up until a reply reaches OnMessageResponse.
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                    mLoginFilfterProtocol.login(userName, password);
                }
                break;
            case R.id.login_pass_find:
                // Password recovery and registration open the same RegisterActivity; opType 2 with
                // the recovery title selects recovery here, while opType 1 below selects
                // registration.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("opTitle",getResources().getString(R.string.login_pass_find) );
                intent.putExtra("opType", 2);
                startActivity(intent);
                break;
            case R.id.bar_right:
                Intent regIntent = new Intent(this, RegisterActivity.class);
                regIntent.putExtra("opTitle",getResources().getString(R.string.register) );
                regIntent.putExtra("opType", 1);
                startActivity(regIntent);
                break;
        }
    }

    private boolean checkData() {
        boolean checked = false;
        // All four checks must pass, and the && chain stops at the first one that fails; the user
        // name must also be a valid mobile number.
        if (!ToolsValidate.isEmpty(userNameEditText, "手机号") && !ToolsValidate.isEmpty(passWordEditText, "密码") && ToolsValidate.isMobileNumber(userNameEditText) && !BUitls.isNumLength(passWordEditText)) {
            checked = true;
        }
        return checked;
    }


    @Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        // LoginProtocol has already hidden the loading view, even for a null reply.
        if (jo != null) {
        	mActivityFragmentView.viewLoading(View.GONE);
            // A BaseEntity reply only carries a message to show; any other reply for this URL is
            // cast to UserLoginEntity.
            if (url.endsWith(ProtocolUrl.APP_LOGIN_USER)) {
                if (jo instanceof BaseEntity) {
                	BaseEntity base = (BaseEntity) jo;
                	msg(base.getMsg());
                }else{
                	UserLoginEntity  userLogin = (UserLoginEntity) jo;
                	String userName = userLogin.getUserName();
                	String loginPhone = userLogin.getLogin();
                	// When the account has no user name, the login value is used in its place.
                	if(ToolsKit.isEmpty(userName)) 
                		userName = userLogin.getLogin();
                	  // commit writes the preferences synchronously, so the user id is stored
                	  // before onBackPressed leaves the screen.
                	  getLoginUserSharedPre().edit().putString("userId",  userLogin.getId()).putString("user_name", loginPhone).putString("login", userName).putString("user_img",  userLogin.getIconUrl()).putString("user_type",  userLogin.getUserType().toString() + "").commit();
                	  onBackPressed();
                }
            }
        }
    }
}
