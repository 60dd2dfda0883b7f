/*
 * Runs the company verification form: name, company, company email and position, prefilled from
 * the cached EntInfoEntity stored under the hashed uid. The cached authStatus picks the mode: 0
 * shows submit, 1 shows the apply view, and 2 and 3 lock the fields until the right button unlocks
 * them. submit validates the input, skips a request identical to the cached values and sends an
 * EntVerifyRequest. On success the values from submit, not from the response, are written back
 * with status 1, and the screen finishes with RESULT_OK. The company field opens SearchCpActivity
 * and takes its result.
 */
package com.calreria.wejumppro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.EntVerifyRequest;
import com.calreria.wejumppro.entity.AuthInfoEntity;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.EntVerifyEntity;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

import java.util.List;

/**
 * 企业认证信息
 * 
 */
public class AuthInfoActivity extends BaseTitleActivity implements View.OnClickListener {
	TextView cpNameText;
	EditText cpPositionEdit;
	EditText cpEmailEdit;
	EditText nameEdit;
	/**
	 * This is the cached snapshot, read in initViews and again on each right button click; submit
	 * compares the form against it.
	 */
	EntInfoEntity entInfo = null;
	/**
	 * submit sets this and saveVerifyResult reads it back, so a success callback depends on submit
	 * having run first.
	 */
	EntVerifyEntity verifyEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_info);
		initViews();
		// A broadcast with this action goes out each time the screen is created.
		sendBroadcast(new Intent("wj.cplist_cache_check"));
	}

	@Override
	public void initViews() {
		EntInfoEntity cachedInfo=(EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class,WeJumpProApp.getHashedUid());
		if(cachedInfo!=null){
			Logger.debug("alice",cachedInfo.authStr);
		}
		nameEdit = (EditText) findViewById(R.id.et_cpusername);
		cpNameText = (TextView) findViewById(R.id.tv_cpname);
		cpEmailEdit = (EditText) findViewById(R.id.et_cpemail);
		cpPositionEdit = (EditText) findViewById(R.id.et_cpuserposition);
		if(cachedInfo!=null){
			if(cachedInfo.authStatus == 0){
				// -1 is at most 0, so setRightButtonIcon hides the right button.
				setRightButtonIcon(-1);
				findViewById(R.id.submit).setVisibility(View.VISIBLE);
				findViewById(R.id.resubmit_layout).setVisibility(View.VISIBLE);
			}else if(cachedInfo.authStatus == 1){
				setRightButtonText(getString(R.string.ent_auth_info_edit_ok));
				findViewById(R.id.apply).setVisibility(View.VISIBLE);
			}else if(cachedInfo.authStatus == 2){
				setRightButtonText(getString(R.string.ent_auth_info_edit_ok));
				cpEmailEdit.setEnabled(false);
				cpPositionEdit.setEnabled(false);
				nameEdit.setEnabled(false);
				cpNameText.setEnabled(false);
			}else if(cachedInfo.authStatus == 3){
				setRightButtonText(getString(R.string.ent_auth_info_edit_ok));
				cpEmailEdit.setEnabled(false);
				cpPositionEdit.setEnabled(false);
				nameEdit.setEnabled(false);
				cpNameText.setEnabled(false);
			}
		}
		findViewById(R.id.submit).setOnClickListener(this);
		cpNameText.setOnClickListener(this);

		// Any exception, such as a null name at setSelection, is only printed and leaves the later
		// fields empty.
		try {
			entInfo = (EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class,WeJumpProApp.getHashedUid());
			if(entInfo!=null){
				//auth info
				nameEdit.setText(entInfo.auth.name);//真实姓名
				nameEdit.setSelection(entInfo.auth.name.length());
				cpEmailEdit.setText(entInfo.auth.cpEmail);//企业邮箱
				cpNameText.setText(entInfo.auth.cpName);//公司名字
				// The tag carries the company id that submit reads back.
				cpNameText.setTag(entInfo.auth.cpId);//公司编号
				cpPositionEdit.setText(entInfo.auth.cpPosition);//认证职位
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected List createEvents() {
		// Adds one event to the base event list: code 100014, keyed "PUSH", with this screen's
		// session tag.
		List events = super.createEvents();
		Event ev = new Event(100014);
		ev.key = "PUSH";
		ev.tag = sessionTag;
		events.add(ev);
		return events;
	}
	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	@Override
	public void onError(String msg, int statusCode, int requestType) {
		showToast(msg);
		// Hides the progress shown by submit.
		dismissProgress();
	}

	@Override
	public void onSuccess(BaseResponse responseData) {
		// saveVerifyResult ignores its argument and copies its values from verifyEntity.
		saveVerifyResult((EntVerifyEntity) responseData);
	}

	public void saveVerifyResult(EntVerifyEntity verifyResult) {
		dismissProgress();
		showToast(getString(R.string.app_s_auth_alert));
		EntInfoEntity entInfo = (EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class,WeJumpProApp.getHashedUid());
		// With no cache yet, a new entity is filled and saved.
		if (entInfo == null)
			entInfo = new EntInfoEntity();

		entInfo.identity = WeJumpProApp.getHashedUid();
		entInfo.auth.cpEmail = verifyEntity.cpEmail;
		entInfo.auth.cpId = verifyEntity.cpId;
		entInfo.auth.cpName = verifyEntity.cpName;
		entInfo.auth.name = verifyEntity.name;
		entInfo.auth.cpPosition = verifyEntity.cpPosition;
		entInfo.auth.userState = AuthInfoEntity.STATE_ING;
		// Status 1 makes the next opening show the apply view, and the right button then only
		// shows a wait message.
		entInfo.authStatus = 1;
		entInfo.auth.userStateName = "刚提交";
		entInfo.saveCacheData();
		
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onLeftButtonClick(View v) {
		AppUtils.hideKeyboard(this);
		finish();
	}

	@Override
	public void onBindTextView(TextView tvTitle) {

	}

	@Override
	public void onRightButtonClick(View v) {
		// The cache is read again so a status saved since initViews decides the action.
		entInfo = (EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class,WeJumpProApp.getHashedUid());
		if(entInfo != null){
			if(entInfo.authStatus == 1){
				showToast("审核中，请稍后再试");
			}else if(entInfo.authStatus == 2 || entInfo.authStatus == 3){
				cpEmailEdit.setEnabled(true);
				cpPositionEdit.setEnabled(true);
				nameEdit.setEnabled(true);
				cpNameText.setEnabled(true);
				findViewById(R.id.submit).setVisibility(View.VISIBLE);
				findViewById(R.id.resubmit_layout).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onEvent(Event event){
		if (event == null || !event.tag.equals(sessionTag))
			return;
		switch (event.code) {
		case 100020:
			// Message 200 reaches handleMessage 600 ms later and finishes the screen.
			handler.sendEmptyMessageDelayed(200, 600);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg){
		switch (msg.what) {
		case 200:
			finish();
			return true;
			
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.auth_info_text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit://提交
			submit();
			break;
		case R.id.tv_cpname:
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(new Intent(this,SearchCpActivity.class),100);
			break;
		default:
			
			break;
		}
		
	}
	private void submit() {
		Logger.debug("bob","authinfo submit");
		String name = nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			showToastById(R.string.auth_prompt_username);
			return;
		}
		String cpName = cpNameText.getText().toString().trim();
		Logger.debug("bob","tv_cpname.getTag()"+cpNameText.getTag());
		Object cpTag = cpNameText.getTag();
		// Without a picked company the id is 0. A tag set from an int is boxed to Integer, which
		// is what the cast expects.
		int cpId = cpTag != null ? (Integer) cpTag : 0;
		if(TextUtils.isEmpty(cpName)){
			showToastById(R.string.auth_prompt_cpname);
			return;
		}
		String cpEmail = cpEmailEdit.getText().toString().trim();
		if(TextUtils.isEmpty(cpEmail)){
			showToastById(R.string.auth_prompt_email);
			return;
		}
		String cpPosition = cpPositionEdit.getText().toString().trim();
		if(TextUtils.isEmpty(cpPosition)){
			showToastById(R.string.auth_prompt_position);
			return;
		}
		// With no cache the old values stay null, so any non-empty input differs and the request
		// is sent.
		String nameOld = null, cpNameOld = null, cpEmailOld = null, cpPositionOld = null;
		if(entInfo != null){
			nameOld = entInfo.auth.name;
			cpEmailOld = entInfo.auth.cpEmail;
			cpNameOld = entInfo.auth.cpName;
			cpPositionOld = entInfo.auth.cpPosition;
		}
		verifyEntity = new EntVerifyEntity();
		verifyEntity.name = name;
		verifyEntity.cpName = cpName;
		verifyEntity.cpId = cpId;
		verifyEntity.cpEmail = cpEmail;
		verifyEntity.cpPosition = cpPosition;
		// TextUtils.equals treats two nulls as equal. For example, when the cached name, company,
		// email and position all match the trimmed input, the user gets the repeat message and no
		// request is sent.
		if(TextUtils.equals(nameOld, name) && TextUtils.equals(cpNameOld, cpName) && TextUtils.equals(cpEmailOld, cpEmail) && TextUtils.equals(cpPositionOld, cpPosition)){
			showToast("请不要重复认证");
		}else{
			AppUtils.hideKeyboard(this);
			// The progress is dismissed in onError or saveVerifyResult.
			showProgress(getString(R.string.app_s_auth));
			EntVerifyRequest request = new EntVerifyRequest(this, verifyEntity);
			sendRequest(request);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==100){
			if(resultCode ==RESULT_OK){
				if(data!=null){
					int entId = data.getIntExtra("cpId", 0);//公司编号
					String entName = data.getStringExtra("cpName");//公司名字
					// A result without a company name returns early, which also skips
					// super.onActivityResult.
					if(entName==null){
						return;
					}
					cpNameText.setText(entName);
					cpNameText.setTag(entId);
					
					String cpEmail = data.getStringExtra("cpEmail");//公司邮箱地址
					if(cpEmail!=null){
						cpEmailEdit.setText(cpEmail);
						// Puts the cursor at the start of the filled email.
						cpEmailEdit.setSelection(0);
					}
						
						
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
