/*
 * A screen that shows one message item: either a structured resume or, when the loaded form has no
 * job name, the page at the given URL in the web view. onCreate and onNewIntent send a
 * MsgItemRequest for the current url. handleMessage receives the resulting FormEntity under code
 * 9995, stores it in resumeForm, and drives the buttons and resume views from it. Every later
 * action reads that one resumeForm: the submit dialog, favouriting, sharing and form submission.
 * Push events reload the item, and leaving the screen reports a sent invitation back to the caller
 * through returnResult.
 */
package com.calreria.wejumppro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.BaseWebActivity;
import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.CommonRequest;
import com.calreria.wejumppro.component.protocol.request.MsgItemRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeFavRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeShareRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.entity.CategoryNode;
import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.entity.ContactFields;
import com.calreria.wejumppro.entity.FormEntity;
import com.calreria.wejumppro.entity.ProfileFields;
import com.calreria.wejumppro.entity.ResumeFavEntity;
import com.calreria.wejumppro.entity.ResumeShareEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;
import com.calreria.wejumppro.widget.ShareMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebviewActivity extends BaseWebActivity implements View.OnClickListener {

	/**
	 * Shown when a load is sent; hidden on a 9995 reply for the current url or on a 9994 failure.
	 */
	private ProgressBar progressBar;
	/**
	 * Callback for every MsgItemRequest. It is created once in initTask and reused by each reload
	 * and each new intent.
	 */
	private FormCallback loadTask;
	/**
	 * Requests hold their callback only weakly, so the favourite and share callbacks are kept here
	 * until their reply.
	 */
	FavoriteCallback favoriteTask;
	ShareCallback shareTask;

	TextView submitButton;
	TextView favButton;
	Dialog dialog;
	FormEntity resumeForm;
	String title = null;
	String url = null;
	String rawId = null;
	String resumeId = null;
	String action = null;
	TextView jobNameView;
	TextView resumeIdView;
	TextView introView;
	TextView nameView;
	TextView phoneView;
	TextView positionView;
	TextView expectedPositionView;
	TextView expectedSalaryView;
	TextView workingView;
	TextView sexView;
	ShareMenu shareMenu;
	/**
	 * isFavorite is set only when a loaded form already has isFav == 1.
	 */
	private boolean isPending = false;
	private boolean isFavorite = false;
	/**
	 * Set once an invitation succeeds. Cleared by onNewIntent only when the new url differs, so
	 * returnResult still reports a success for the same item.
	 */
	private boolean resumeSent = false;

	/**
	 * Casts every response passed here to CommonEntity. This activity is the first argument to
	 * CommonRequest.create in submitForm.
	 */
	@Override
	public void onSuccess(BaseResponse response) {
		onInviteSuccess((CommonEntity) response);
	}

	/**
	 * Order matters: the views must exist and loadTask must be built before the first request is
	 * sent with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// Strips the "No." prefix so the id shows as a bare number, for example "No.123" becomes
		// "123". A later load replaces it with the form's own id.
		if (getIntent().getStringExtra("id") != null)
			resumeId = getIntent().getStringExtra("id")
					.replace("No.", "");
		initViews();
		initTask();
		RequestManager.getInstance().sendRequest(
				new MsgItemRequest(loadTask, url));
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the action-bar buttons and caches every resume TextView. Submit and favourite start
	 * hidden until showButtons decides from the loaded form.
	 */
	@Override
	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		setLeftButtonIcon(R.drawable.actionbar_back);
		setTitleText(getString(R.string.menu_txt_messages));
		setRightButtonText(getString(R.string.resume_share));

		submitButton = (TextView) findViewById(R.id.btn_resume_submit);
		favButton = (TextView) findViewById(R.id.btn_resume_fav);
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);

		favButton.setVisibility(View.GONE);
		favButton.setOnClickListener(this);

		jobNameView = (TextView) findViewById(R.id.tv_jobname);
		resumeIdView = (TextView) findViewById(R.id.tv_resume_id);
		introView = (TextView) findViewById(R.id.tv_intro);
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		positionView = (TextView) findViewById(R.id.tv_position);
		expectedPositionView = (TextView) findViewById(R.id.tv_expected_position);
		expectedSalaryView = (TextView) findViewById(R.id.tv_expected_salary);
		workingView = (TextView) findViewById(R.id.tv_working);
		sexView = (TextView) findViewById(R.id.tv_sex);
		jobNameView.setText(title);
		// Shows the intent's raw id until fillResumeViews writes the zero-padded id from the form.
		resumeIdView.setText("简历ID: " + resumeId);

	}

	/**
	 * Visibility follows isShowBtn for submit, favourite and the bottom divider. Enablement, label
	 * and colour come from resumeForm.
	 */
	private void showButtons(boolean isShowBtn) {
		Logger.log("formdebug", "isShowBtn: "+(isShowBtn));
		
		submitButton.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
		favButton.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
		findViewById(R.id.divider_resume_bottom).setVisibility(
				isShowBtn ? View.VISIBLE : View.GONE);
		
		// Any non-zero disable value disables submit; a null form leaves it enabled.
		if (resumeForm != null && resumeForm.disable != 0) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
		if (resumeForm != null) {
			submitButton.setText(resumeForm.buttonMsg);
		}
		
		// Status 2 greys the text lightly, and 0 or 3 grey it normally. Any other status keeps the
		// button's current colour.
		if (resumeForm.resumeStatus == 2) {
			submitButton.setTextColor(getResources().getColor(R.color.text_light_grey));
		} else if (resumeForm.resumeStatus == 0 || resumeForm.resumeStatus == 3){
			submitButton.setTextColor(getResources().getColor(R.color.text_grey));
		}
	}

	/**
	 * Fills the resume views, education and work entries from the loaded form.
	 */
	private void fillResumeViews() {
		// Only turns the star on, never off. A later reply with isFav == 0 keeps whatever icon is
		// already set.
		if (resumeForm.isFav == 1) {
			favButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_star_fill, 0, 0);
			isFavorite = true;
		}

		// Pads the id to six digits, for example 42 becomes "000042". resumeId keeps the unpadded
		// "42" for the favourite request.
		String formatted = String.format("%06d", resumeForm.id);
		resumeId = resumeForm.id + "";
		jobNameView.setText(resumeForm.jobName);
		resumeIdView.setText("简历ID: " + formatted);
		introView.setText(resumeForm.intro);
		nameView.setText(resumeForm.name);
		phoneView.setText(resumeForm.phone);
		positionView.setText(resumeForm.position);
		expectedPositionView.setText(resumeForm.expectedPostion);
		expectedSalaryView.setText(resumeForm.expectedSalary);
		workingView.setText(resumeForm.isWorking);
		sexView.setText(resumeForm.sex);
		LinearLayout jobLayout = (LinearLayout) findViewById(R.id.job_list);
		LinearLayout educationLayout = (LinearLayout) findViewById(R.id.education_list);
		// A reload (push or new intent) fills the lists again from the start.
		jobLayout.removeAllViews();
		educationLayout.removeAllViews();

		LinearLayout.LayoutParams params = null;
		int color = getResources().getColor(R.color.lbl_blk);
		int greyColor = getResources().getColor(R.color.text_grey);
		// getDimension returns pixels, which is why every setTextSize below uses COMPLEX_UNIT_PX.
		float textSize = getResources().getDimension(R.dimen.txt_size_medium);
		String str_work = getResources().getString(R.string.resume_work);

		// The casts in the loops below assume mEduList holds ProfileFields and mWorkList holds
		// ContactFields.
		int jobSize = resumeForm.mWorkList.size();
		int educationSize = resumeForm.mEduList.size();

		// The education heading is only hidden here, never shown again, so a later form with
		// education keeps it hidden.
		if (educationSize == 0) {
			findViewById(R.id.tv_education_title).setVisibility(View.GONE);
		}
		// Each education entry adds two rows: "name    email" in dark text and "position    phone"
		// in grey. Three entries therefore add six views.
		for (int i = 0; i < educationSize; i++) {
			ProfileFields education = (ProfileFields) resumeForm.mEduList.get(i);
			TextView tv_title = new TextView(this);
			TextView tv_profile = new TextView(this);

			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, AppUtils.dipToPx(10), 0, 0);

			tv_title.setText(education.name + "    " + education.email);
			tv_profile.setText(education.position + "    " + education.phone);
			tv_title.setLayoutParams(params);
			tv_profile.setLayoutParams(params);
			tv_title.setTextColor(color);
			tv_profile.setTextColor(greyColor);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv_profile.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			educationLayout.addView(tv_title);
			educationLayout.addView(tv_profile);
		}

		// Each work entry adds four rows in this order: company and email, the "职位" line built
		// from phone, the fixed work label, and the grey address.
		for (int i = 0; i < jobSize; i++) {
			ContactFields work = (ContactFields) resumeForm.mWorkList.get(i);
			TextView tv_company = new TextView(this);
			TextView tv_company_address = new TextView(this);
			TextView tv_title = new TextView(this);
			TextView tv_profile = new TextView(this);

			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, AppUtils.dipToPx(10), 0, 0);
			tv_company.setText(work.name + "     " + work.email);
			tv_company.setLayoutParams(params);
			tv_title.setText(str_work);
			tv_profile.setText("职位:  " + work.phone);
			tv_company_address.setText(work.address);
			tv_profile.setLayoutParams(params);
			tv_company.setLayoutParams(params);
			tv_title.setLayoutParams(params);
			tv_company_address.setLayoutParams(params);
			tv_company.setTextColor(color);
			tv_profile.setTextColor(color);
			tv_title.setTextColor(color);
			tv_company_address.setTextColor(greyColor);
			tv_company.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv_profile.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv_company_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			jobLayout.addView(tv_company);
			jobLayout.addView(tv_profile);
			jobLayout.addView(tv_title);
			jobLayout.addView(tv_company_address);
		}
	}

	/**
	 * Adds a "PUSH" event with code 100014, tagged with this session, to the base events. onEvent
	 * turns it into a reload.
	 */
	@Override
	protected List createEvents() {
		final List events = super.createEvents();
		final Event push = new Event(100014);
		push.key = "PUSH";
		push.tag = sessionTag;
		events.add(push);
		return events;
	}

	/**
	 * Always returns 0.
	 */
	@Override
	public int handleCode(Object... param) {

		return 0;
	}

	/**
	 * A failed request only hides the progress dialog and toasts the message. Buttons disabled
	 * before the request stay as they are.
	 */
	@Override
	public void onError(String message, int errcode, int meta) {
		dismissProgress();
		showToast(message);
	}

	/**
	 * Locks the submit button into its pending state and clears the apply-timeout preference. It
	 * broadcasts the url so listeners can mark the item, and records resumeSent for returnResult.
	 */
	public void onInviteSuccess(CommonEntity entity) {
		
		dismissProgress();
		dismissDialog();
		showToast("邀约成功，顾问将在12小时内给予回复");
		submitButton.setClickable(false);
		submitButton.setText("处理中");
		submitButton.setTextColor(getResources().getColor(R.color.text_grey));
		AppUtils.editPrefs(getApplicationContext(),
				CacheKeys.resumeTimeoutNameKey)
				.putLong(CacheKeys.resumeTimeoutApplyKey, 0).commit();

		Intent intent = new Intent("intent.action.resume_req_sucess");
		intent.putExtra("resumeUrl", url);
		sendBroadcast(intent);
		resumeSent = true;
	}

	/**
	 * The result has to be set before finish() for the caller to receive it.
	 */
	private void finishWithResult() {
		returnResult();
		finish();

	}

	@Override
	public void onLeftButtonClick(View view) {
		finishWithResult();
	}

	@Override
	public void onBackPressed() {

		finishWithResult();

	}

	/**
	 * Runs on back and on the left button.
	 */
	private void returnResult() {
		// If the application instance exists but is not ready, it reopens the main tabs with
		// CLEAR_TOP instead of returning a result.
		if (WeJumpProApp.instance != null && !WeJumpProApp.instance.isReady()) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (resumeSent) {
			Intent intent = new Intent("intent.action.resume_req_sucess");
			intent.putExtra("resumeUrl", url);
			sendBroadcast(intent);

			Intent intent2 = new Intent();
			intent2.putExtra("resumeUrl", url);
			setResult(RESULT_OK, intent2);
		}
	}

	@Override
	public void onBindTextView(TextView v) {
		
	}

	/**
	 * Does nothing until a form has loaded. Opening the menu dims the window to alpha 0.4; the
	 * dismiss listener restores it to 1.0.
	 */
	@Override
	public void onRightButtonClick(View view) {
		if (resumeForm != null) {
			shareMenu = new ShareMenu(this, shareClickListener);
			shareMenu.setAnimationStyle(R.style.Share);
			shareMenu.showAtLocation((View) findViewById(R.id.divider_resume_bottom),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			shareMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);

				}

			});
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Confirming hands the work to EmailShareDialogListener; cancel just closes the dialog.
	 */
	final void showSendEmailDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("发送简历至您的企业邮箱!");

		dialog.setPositiveButton("确认", new EmailShareDialogListener(this));

		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
	
	/**
	 * The share callback is kept in shareTask, and action is set to "message" so the 9993 reply
	 * opens an SMS composer.
	 */
	final void requestShareResume() {
		shareTask = new ShareCallback(this);
		action = "message";
		RequestManager.getInstance().sendRequest(new ResumeShareRequest(shareTask, url, action));
	}

	/**
	 * ShareMenu receives this listener in onRightButtonClick.
	 */
	private android.view.View.OnClickListener shareClickListener = new ShareMenuClickListener(
			this);

	/**
	 * Only events tagged with this activity's sessionTag are handled. 100014 reloads through
	 * message 9996; 100020 finishes through message 200 after 600 ms.
	 */
	@Override
	public void onEvent(Event ev) {
		if (ev != null && ev.tag.equals(sessionTag)) {
			switch (ev.code) {
			case 100014:
				handler.sendEmptyMessage(9996);
				break;
			case 100020:
				handler.sendEmptyMessageDelayed(200, 600);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.common_webpage_layout;
	}

	@Override
	protected int getWebViewId() {
		return R.id.common_webpage;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reuses this instance for another item. It clears pending handler messages, including a
	 * delayed finish or reload, closes the dialogs, then loads the new url.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		dismissProgress();
		title = intent.getStringExtra("title");
		String newUrl = intent.getStringExtra("url");
		// resumeSent survives only when the same url is opened again.
		if (!url.equals(newUrl)) {
			resumeSent = false;
		}
		url = newUrl;
		Logger.log("resumedebug", "CommonWebviewActivity2->onNewIntent : title = " + title + " ; url = " + url);
		RequestManager.getInstance().sendRequest(
				new MsgItemRequest(loadTask, url));
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the load callback's ready flag and drops the reference before the base class tears
	 * down.
	 */
	@Override
	protected void onDestroy() {
		if (loadTask != null)
			loadTask.ready = false;
		loadTask =null;
		super.onDestroy();
	}

	/**
	 * Posts 2001 to the base handler; this class's switch does not handle it, so it reaches
	 * super.handleMessage.
	 */
	@Override
	protected void loadData() {
		if (handler != null) {
			handler.sendEmptyMessage(2001);
		}
	}

	/**
	 * Posts 2000 the same way as loadData posts 2001.
	 */
	@Override
	protected void initListeners() {
		if (handler != null) {
			handler.sendEmptyMessage(2000);
		}
	}

	/**
	 * Handles the screen buttons and the buttons inside either dialog. All of them register this
	 * activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resume_submit:
			if (resumeForm != null)
				showVerifyDialog();
			break;
		case R.id.btn_resume_fav:
			favoriteTask = new FavoriteCallback(this);
			RequestManager.getInstance().sendRequest(
					new ResumeFavRequest(favoriteTask, resumeId));
			// Disabled until the 9992 reply re-enables it, so repeated taps cannot send
			// overlapping favourite requests.
			favButton.setEnabled(false);
			showProgress(getString(R.string.loading_menu_item));
			break;
		case R.id.btn_submit:
			// Action "auth" sends the user to AuthInfoActivity instead of submitting. Any other
			// action value is posted by submitForm.
			if (resumeForm.action.equals("auth")) {
				dismissDialog();
				Intent intent = new Intent(this, AuthInfoActivity.class);
				startActivity(intent);
			} else {

				submitForm();

			}
			break;
		case R.id.btn_cancel:
		case R.id.btn_left_close:
		case R.id.btn_close:
			dismissDialog();
			break;
		// Only opens the auth screen when verified is not 1. The dialog closes in both cases.
		case R.id.btn_auth:
			if (resumeForm != null && resumeForm.verified != 1) {
				startActivity(new Intent(this, AuthInfoActivity.class));
			}
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the dialog's form input, caches it in the preferences and submits it.
	 */
	private void submitForm() {

		// Any exception here is only printed and logged. In that case no request is sent and no
		// progress is shown.
		try {

			LinearLayout ll_content = (LinearLayout) dialog
					.findViewById(R.id.ll_content);
			int childCount = ll_content.getChildCount();

			SharedPreferences pref = AppUtils.getPrefs(this,
					CacheKeys.resumeOfferInformationKey);
			Map<String, String> params = new HashMap<String, String>();
			// Walks the dialog's inputs in order. The EditText check must come first, because an
			// EditText is also a TextView.
			for (int i = 0; i < childCount; i++) {
				View view = ll_content.getChildAt(i);
				if (view instanceof EditText) {
					EditText et_input_content = (EditText) ll_content
							.getChildAt(i);
					CategoryNode data = (CategoryNode) et_input_content
							.getTag();
					String value = et_input_content.getText().toString()
							.trim();

					// The first empty field stops the submit with a toast naming its hint. Values
					// from earlier fields are already cached by then.
					if (!NullOrEmptyChecks.isNotEmpty(value)) {
						showToast(String.format(getString(R.string.empty_content),
								et_input_content.getHint()));
						return;
					}
					params.put(data.code, value);
					// Each value is cached under its code; createFormView reads back each text
					// field's, "salaryRange" and "position".
					pref.edit().putString(data.code, value).commit();
				} else if (view instanceof TextView) {

					TextView tv_content = (TextView) view;
					CategoryNode data = (CategoryNode) tv_content.getTag();
					String choice = tv_content.getText().toString();
					params.put(data.code, choice);
					pref.edit().putString(data.code, choice).commit();
				}

			}

			// Level-1 nodes have no visible input; each adds a fixed parameter with its code as
			// key and parentCode as value.
			for (CategoryNode data : (List<CategoryNode>) resumeForm.mList) {
				if (data.level == 1) {
					params.put(data.code, data.parentCode);
				}
			}

			// The form's action selects the request. Success arrives through onSuccess and
			// onInviteSuccess.
			RequestManager.getInstance().sendRequest(
					CommonRequest.create(this, resumeForm.action, params));
			showProgress(getString(R.string.loading_submit_info));

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("formdebug", e.getMessage());
		}

	}

	/**
	 * Builds a new dialog only when none is showing, so repeated taps cannot stack dialogs.
	 * Verified == 2 gets the input form; any other value gets the authentication notice.
	 */
	final void showVerifyDialog() {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			// verified == 2 shows the input form built by createFormView.
			if (resumeForm.verified == 2) {

				View view = createFormView();
				dialog.setContentView(view);
			} else {
				View view = createUnverifiedView();
				dialog.setContentView(view);
			}
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The layout's default text is kept unless verified == 1. In that case the title, message and
	 * button are switched to the under-review texts.
	 */
	private View createUnverifiedView() {
		View view = LayoutInflater.from(this).inflate(R.layout.auth_return_info_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.tv_auth_title);
		TextView messageView = (TextView) view.findViewById(R.id.tv_auth_info);
		ImageButton closeButton = (ImageButton) view.findViewById(R.id.btn_left_close);
		Button authButton = (Button) view.findViewById(R.id.btn_auth);
		if (resumeForm.verified == 1)
		{
			titleView.setText(getString(R.string.auth_review));
			messageView.setText(getString(R.string.under_auth_information));
			authButton.setText(getString(R.string.edit_auth_information));
		}
		closeButton.setOnClickListener(this);
		authButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Builds the input dialog from resumeForm.mList by node level. Level 2 nodes are the close and
	 * submit buttons, labelled by parentCode. Level 0 nodes become text fields, level 4 nodes
	 * become dropdowns over their children, and the first level 3 node sets the body text.
	 */
	private View createFormView() {
		View view = LayoutInflater.from(this).inflate(R.layout.input_form_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.tv_form_title);
		titleView.setText(resumeForm.title);
		SharedPreferences pref = AppUtils.getPrefs(this, CacheKeys.resumeOfferInformationKey);
		
		// Counts level-2 nodes. The divider appears once a second one is seen, for example with
		// both close and submit present.
		int position = 0;
		for (CategoryNode node : (List<CategoryNode>) resumeForm.mList) {
			if (node.level == 2) {
				position++;
				if (node.code.equals("close")) {
					Button btn_close = (Button) view.findViewById(R.id.btn_close);
					btn_close.setOnClickListener(this);
					btn_close.setVisibility(View.VISIBLE);
					btn_close.setText(node.parentCode);

				} else if (node.code.equals("submit")) {

					Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
					btn_submit.setOnClickListener(this);
					btn_submit.setText(node.parentCode);
					btn_submit.setVisibility(View.VISIBLE);
				}
				if (position >= 2) {
					view.findViewById(R.id.form_divider).setVisibility(View.VISIBLE);
				}
			}

		}

		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		int size = resumeForm.mList.size();

		int backgroundColor = getResources().getColor(R.color.content_background_gray);
		int textColor = getResources().getColor(R.color.text_black);

		int hintColor = getResources().getColor(R.color.text_hint);
		int editPadding = AppUtils.dipToPx(15);
		LinearLayout.LayoutParams params;

		// Inputs are added in list order, which is the order submitForm reads them back in.
		for (int i = 0; i < size; i++) {
			CategoryNode data = (CategoryNode) resumeForm.mList.get(i);
			// The node is stored as the tag, so submitForm can recover its code.
			if (data.level == 0) {
				EditText et_input_content = new EditText(this);
				et_input_content.setHint(data.name);
				et_input_content.setTag(data);
				et_input_content.setBackgroundColor(backgroundColor);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = AppUtils.dipToPx(10);
				et_input_content.setLayoutParams(params);
				et_input_content.setPadding(editPadding, editPadding, editPadding, editPadding);
				et_input_content.setTextColor(textColor);
				et_input_content.setHintTextColor(hintColor);
				et_input_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// Each level-0 field is prefilled from the value cached under its own code.
				String savedValue = pref.getString(data.code, "");
				if (NullOrEmptyChecks.isNotEmpty(savedValue)) {
					et_input_content.setText(savedValue);
				}
				ll_content.addView(et_input_content);
			} else if (data.level == 4) {

				// A dropdown that opens a 100 dp popup list of data.children. The dropdown
				// listeners receive the popup and this TextView.
				TextView tv_content = new TextView(this);
				tv_content.setHint(data.name);
				tv_content.setTag(data);

				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv_content.setTextColor(textColor);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = AppUtils.dipToPx(10);
				tv_content.setLayoutParams(params);
				tv_content.setPadding(editPadding, editPadding, editPadding, editPadding);
				tv_content.setBackgroundColor(backgroundColor);

				Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				tv_content.setCompoundDrawables(null, null, rightDrawable, null);
				List list = data.children;
				View lv = getLayoutInflater().inflate(R.layout.pop_list_view, null, false);
				final PopupWindow popupWindow = new PopupWindow(lv, AppUtils.dipToPx(100),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);

				// Only the "salaryRange" and "position" dropdowns are prefilled from their cached
				// choice.
				String lastSalary = pref.getString("salaryRange", "");
				String lastPosition = pref.getString("position", "");
				if (data.code.equals("salaryRange") && NullOrEmptyChecks.isNotEmpty(lastSalary)) {
					tv_content.setText(lastSalary);
				}
				if (data.code.equals("position") && NullOrEmptyChecks.isNotEmpty(lastPosition)) {
					tv_content.setText(lastPosition);
				}
				ListView listView = (ListView) lv.findViewById(R.id.list);
				listView.setAdapter(new ArrayAdapter(this, R.layout.text_view, list));
				listView.setOnItemClickListener(new DropdownItemClickListener(this, popupWindow, tv_content));

				tv_content.setOnClickListener(new DropdownClickListener(this, popupWindow, tv_content));

				lv.setOnTouchListener(new DropdownTouchListener(this, popupWindow, tv_content));
				ll_content.addView(tv_content);
			}
		}
		// The input area is shown only when at least one field or dropdown was added.
		if (ll_content.getChildCount() > 0) {
			ll_content.setVisibility(View.VISIBLE);
		}

		for (CategoryNode node : (List<CategoryNode>) resumeForm.mList) {
			if (node.level == 3) {
				TextView tv_title_info = (TextView) view.findViewById(R.id.tv_form_body);
				tv_title_info.setText(node.parentCode);
				tv_title_info.setVisibility(View.VISIBLE);
				break;
			}
		}
		return view;

	}

	/**
	 * Every case except 200, and the early return for a stale form, ends by passing the message on
	 * to super.handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		// Posted 600 ms after event 100020.
		case 200:
			finish();
			return true;

		// A favourite reply updates the star only when it carries a non-empty time; isFav 1 fills
		// the star and anything else empties it. The button and progress are restored in every
		// case.
		case 9992:
			ResumeFavEntity favEntity = (ResumeFavEntity) msg.obj;
			String time = favEntity.time;
			String txt = time == null ? "" : time;
			int isFav = favEntity.isFav;
			Logger.log("resumedebug", "fav time =" + txt);
			if (!txt.isEmpty()) {
				if (isFav == 1) {
					favButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_star_fill, 0, 0);
					showToast("收藏成功");
				} else {
					favButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_star_empty, 0, 0);
					showToast("取消收藏");
				}
			}
			favButton.setEnabled(true);
			dismissProgress();
			// Resets the favourite timeout preference to 0 after every favourite reply.
			AppUtils.editPrefs(getApplicationContext(),
					CacheKeys.resumeTimeoutNameKey)
					.putLong(CacheKeys.resumeTimeoutFavKey, 0).commit();
			break;

		// For action "message" it opens the SMS composer with the share text followed by
		// resumeUrl. Any other action only toasts info.
		case 9993:
			ResumeShareEntity entity = (ResumeShareEntity) msg.obj;
			String info = entity.info;
			String resumeUrl = entity.resumeUrl;
			if (action.equals("message")) {
				Uri smsToUri = Uri.parse("smsto:");

				Intent intent = new Intent(Intent.ACTION_SENDTO,
						smsToUri);
				intent.putExtra("sms_body", getString(R.string.sms_share_content)
						+ resumeUrl);
				startActivity(intent);
			} else {
				showToast(info);
			}
			break;
		// A loaded form. A null job name switches to the web view and loads url; otherwise it
		// shows the resume text view.
		case 9995:
			if (msg.obj != null) {
				FormEntity formEntity = (FormEntity) msg.obj;
				Logger.log("resumedebug", "CommonWV2 ->formEntity.jobName = "+formEntity.jobName);
				if(formEntity.jobName == null){
					findViewById(R.id.text_view).setVisibility(View.GONE);
					findViewById(R.id.common_webpage).setVisibility(View.VISIBLE);
					findViewById(R.id.divider_resume_bottom).setVisibility(View.GONE);
					loadUrl(url);
				} else {
					setTitleRes(R.drawable.ic_home);
					findViewById(R.id.text_view).setVisibility(View.VISIBLE);
				
				}
				resumeForm = formEntity;
				// A form whose url differs from the current one is treated as a reply for an
				// earlier item. It skips the buttons, the resume views and hiding the spinner.
				if (resumeForm != null && !TextUtils.equals(resumeForm.url, url))
					return super.handleMessage(msg);
				// Buttons appear only when the form has a dialog title.
				boolean isShowButton = formEntity.title != null;
				showButtons(isShowButton);
				if(formEntity.jobName != null)
					fillResumeViews();
				progressBar.setVisibility(View.GONE);
				Logger.log("resumedebug", "veritfy = " + resumeForm.verified);
			}

			break;
		case 9994:
			// A failed load ends the spinner and tells why.
			progressBar.setVisibility(View.GONE);
			showToast(((ResponseStatus) msg.obj).message);
			break;
		// Reload triggered by a push event. It is skipped once the activity is finishing.
		case 9996:
			if (!isFinishing()) {
				RequestManager.getInstance().sendRequest(
						new MsgItemRequest(loadTask, url));
			}
			break;
		default:
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * Called once from onCreate, before the first request.
	 */
	private void initTask() {

		loadTask = new FormCallback(this);
	}

}
