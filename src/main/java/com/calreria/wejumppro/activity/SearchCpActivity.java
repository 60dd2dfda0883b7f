/*
 * Searches locally stored companies by name as the user types, and returns the chosen or typed
 * company to the calling screen. filterCompanies runs two greenDAO LIKE queries on the Company
 * table and gives the combined list to the adapter. The confirm button returns the Company held in
 * the input's tag if there is one. Otherwise it returns a new Company built from the typed name.
 */
package com.calreria.wejumppro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.dao.CompanyDao;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.entity.CompanyListRspEntity;
import com.calreria.wejumppro.util.AppUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SearchCpActivity extends BaseTitleActivity {

	EditText searchInput;
	ListView resultList;
	SearchCpAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_cp);
		initViews();
	}

	@Override
	public void initViews() {
		this.setRightButtonIconRes(-1);
		setTitleRes(R.string.cancel);
		setRightButtonIcon(-1);
		setRightButtonText(getString(R.string.ok));

		resultList = (ListView) findViewById(R.id.jobs_cp_search_result);
		resultAdapter = new SearchCpAdapter(this);
		resultList.setAdapter(resultAdapter);
		resultList.setDividerHeight(0);
		resultList.setOnItemClickListener(new CpSearchItemClickListener(this));
		searchInput = (EditText) findViewById(R.id.job_search_cp_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	@Override
	public void onError(String msg, int code, int requestType) {

	}

	@Override
	public void onLeftButtonClick(View v) {
		AppUtils.hideKeyboard(this);
		finish();
	}

	@Override
	public void onBindTextView(TextView tv) {

	}

	@Override
	public void onRightButtonClick(View v) {
		// The typed text is trimmed, and blank input is refused with a toast.
		String input = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			showToastById(R.string.err_input_cp_name);
			return;
		}
		// A company stored in the tag takes precedence over the typed text. Without one, a new
		// record carries only the typed name, id 0 and an empty email.
		Company record = (Company) searchInput.getTag();
		if (record == null) {
			record = new Company();
			record.setCpname(input);
			record.setCpid(0);
			record.setCpemail("");
		}
		returnCompany(record);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		onCompanyList((CompanyListRspEntity) response);
	}

	public void onCompanyList(CompanyListRspEntity registerEntity) {

	}

	@Override
	protected List createEvents() {
		List result = super.createEvents();

		// Registers for event 100014 under key "PUSH", tagged with this screen's sessionTag.
		Event push = new Event(100014);
		push.key = "PUSH";
		push.tag = sessionTag;
		result.add(push);
		return result;
	}

	@Override
	public void onEvent(Event event) {
		if (event != null && event.tag.equals(sessionTag)) {

			switch (event.code) {
			case 100020:
				// Closes the screen 600 ms later through handler message 200.
				handler.sendEmptyMessageDelayed(200, 600);
				break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			finish();
			return true;
		default:
			return super.handleMessage(msg);
		}
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.job_search_company_title);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	void returnCompany(Company company) {
		AppUtils.hideKeyboard(this);
		Intent data = new Intent();
		// The result extras use the keys "cpName", "cpId" and "cpEmail" and are returned with
		// RESULT_OK.
		data.putExtra("cpName", company.getCpname());
		data.putExtra("cpId", company.getCpid());
		data.putExtra("cpEmail", company.getCpemail());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Blank input, or input starting with a comma, clears the list. The first query matches the
	 * key anywhere in the name. The second matches the Cpmatch column and excludes rows the first
	 * query already matched, so no row appears twice and name matches come first. For example, key
	 * "ab" searches Cpname LIKE "%ab%", then Cpmatch LIKE "%,ab%".
	 */
	void filterCompanies(CharSequence input) {
		String key = input.toString().trim();
		if (TextUtils.isEmpty(key)) {
			resultAdapter.setItems(null);
			return;
		}
		char firstChar = key.charAt(0);
		if (firstChar == ',') {
			resultAdapter.setItems(null);
			return;
		}
		String fragmentMatch = "%" + key.toString() + "%";
		DaoSession ds = WeJumpProApp.instance.getDao();
		List<Company> firstResult = ds.getCompanyDao()
				.queryBuilder()
				.where(CompanyDao.Properties.Cpname.like(fragmentMatch))
				.build().list();
		String firstMatch;

		// Latin letters and digits match at the start of a comma-separated entry
		if ((firstChar >= 'a' && firstChar <= 'z')
				|| (firstChar >= 'A' && firstChar <= 'Z')
				|| (firstChar >= '0' && firstChar <= '9')) {
			firstMatch = "%," + key.toString() + "%";
		} else {
			firstMatch = "%" + key.toString() + "%";
		}
		List<Company> secondResult = ds
				.getCompanyDao()
				.queryBuilder()
				.where(CompanyDao.Properties.Cpmatch.like(firstMatch),
						new WhereCondition.StringCondition(CompanyDao.Properties.Cpname.columnName
								+ " NOT LIKE ?", fragmentMatch))
				.build().list();
		// Appends only when the second query found rows, so the name matches stay at the front.
		if (NullOrEmptyChecks.isNotEmpty(secondResult)) {
			firstResult.addAll(secondResult);
		}
		resultAdapter.setItems(firstResult);
	}

}
