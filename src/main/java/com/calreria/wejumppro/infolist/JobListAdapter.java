package com.calreria.wejumppro.infolist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.dao.Info;

/**
 * Reads owner.displayedRecords live on every call, so the owner must notify the adapter after
 * changing the list.
 */
class JobListAdapter extends BaseAdapter {
	final ResumeListFragment owner;
	JobListAdapter(ResumeListFragment owner) {this.owner = owner;}
	public int indexOfItem(Info info) {
		// Returns -1 for a null or empty list, the same value indexOf gives when the item is not
		// found.
		return NullOrEmptyChecks.isNotEmpty(owner.displayedRecords) ? owner.displayedRecords.indexOf(info) : -1;
	}
	@Override
	public int getCount() {
		return owner.displayedRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.displayedRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JobViewHolder viewHolder;

		// Row views are looked up once per inflated row and then reused through the tag.
		if (convertView == null) {
			viewHolder = new JobViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_simple, null);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.item_user_img);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_username_text);
			viewHolder.tagView5 = (TextView) convertView
					.findViewById(R.id.item_username_detail3);
			viewHolder.tagView1 = (TextView) convertView
					.findViewById(R.id.item_username_detail1);
			viewHolder.detailView0 = (TextView) convertView
					.findViewById(R.id.item_simple_detail0);
			viewHolder.detailView1 = (TextView) convertView
					.findViewById(R.id.item_simple_detail1);
			viewHolder.detailView2 = (TextView) convertView
					.findViewById(R.id.item_simple_detail2);
			viewHolder.detailView3 = (TextView) convertView
					.findViewById(R.id.item_simple_detail3);
			viewHolder.genderText = (TextView) convertView
					.findViewById(R.id.item_username_text1);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.item_username_text3);
			viewHolder.extraText3 = (TextView) convertView
					.findViewById(R.id.item_username_detail2);
			viewHolder.yearText = (TextView) convertView
					.findViewById(R.id.item_username_detail0);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.item_title_textView1);
			viewHolder.infoIdText = (TextView) convertView
					.findViewById(R.id.item_username_text2);
			viewHolder.button = (TextView) convertView
					.findViewById(R.id.btn_simple);
			// All rows share the owner as listener. The clicked Info comes from the button's tag.
			viewHolder.button.setOnClickListener(owner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JobViewHolder) convertView.getTag();
		}

		Info info = (Info) owner.displayedRecords.get(position);

		String avatarUrl = info.getExtraStr5();
		owner.loadImage(viewHolder.avatar, avatarUrl);
		viewHolder.nameText.setText(info.getExtra());
		viewHolder.titleText.setText(info.getTitle());
		String infoId = String.format(owner.getString(R.string.info_id), info.getInfoId());
		viewHolder.infoIdText.setText(infoId);
		viewHolder.extraText3.setText(info.getExtraStr3());
		viewHolder.genderText.setText(info.getGender());

		// The tag is reset on every bind because rows are recycled.
		viewHolder.button.setTag(info);
		String btnStr = info.getExtraStr7();
		// extraStr7 is a JSON object whose buttonMsg becomes the label. Parse errors are logged
		// and, like an empty one, leave the layout's label 邀请.
		viewHolder.button.setText(R.string.master_invite);
		if(NullOrEmptyChecks.isNotEmpty(btnStr)){
			try {
				JSONObject json = new JSONObject(btnStr);
				String buttonMsg = json.getString("buttonMsg");
				viewHolder.button.setText(buttonMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// tag is a JSON array of {tagType, value}. Type 0 gets the suffix 年, types 1 and 5 fill
		// their views, and other types are ignored. A missing tagType reads as 0.
		String tag = info.getTag();
		viewHolder.yearText.setText("");
		viewHolder.tagView1.setText("");
		viewHolder.tagView5.setText("");
		if (!TextUtils.isEmpty(tag)) {
			try {
				JSONArray ja = new JSONArray(tag);

				int length = ja.length();
				for (int i = 0; i < length; i++) {
					JSONObject jo = ja.getJSONObject(i);
					int tagType = jo.optInt("tagType");

					String value = jo.optString("value");
					if (tagType == 0) {
						viewHolder.yearText.setText(value+"年");
					} else if (tagType == 1) {
						viewHolder.tagView1.setText(value);
					} else if (tagType == 5) {
						viewHolder.tagView5.setText(value);
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Date curDate = new Date();

		Date date = info.getDate();

		// Elapsed hours as a float, with m in minutes. For example, 90 s gives m = 1.5, shown as
		// "1分钟前". 5,400,000 ms gives h = 1.5, shown as "1小时前". From 24 h on, month and day are
		// shown, such as "3月7日". A date in the future gives negative values and is shown as "刚刚".
		float h = (float) ((curDate.getTime() - date.getTime()) / 3600000.0);

		float m = h * 60;// 60分钟

		if (h < 1 && m < 1) {
			viewHolder.timeText.setText("刚刚");
		} else if (h < 1 && m >= 1) {
			viewHolder.timeText.setText((int) m + "分钟前");
		} else if (h >= 1 && h < 24) {
			viewHolder.timeText.setText((int) h + "小时前");
		} else {

			SimpleDateFormat sdf = new SimpleDateFormat("M");

			SimpleDateFormat sdf2 = new SimpleDateFormat("d");

			String month = sdf.format(date);

			String day = sdf2.format(date);

			viewHolder.timeText.setText(month + "月" + day + "日");
		}
		// Up to four detail lines. Entries beyond the fourth are dropped.
		String[] contentLines = { "", "", "", "" };

		String contentJson = info.getContent();
		if (!TextUtils.isEmpty(contentJson)) {
			try {
				JSONArray arr = new JSONArray(contentJson);
				int length = arr.length();
				if (length > 4) {
					length = 4;
				}
				for (int i = 0; i < length; i++) {
					String str = arr.getString(i);
					contentLines[i] = str;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		TextView[] textArr = new TextView[] { viewHolder.detailView0,
				viewHolder.detailView1, viewHolder.detailView2,
				viewHolder.detailView3 };
		// Every slot is set either visible or GONE, so recycled rows never keep stale lines. Empty
		// strings hide their view.
		for (int i = 0; i < 4; i++) {
			if (contentLines[i].length() == 0) {
				textArr[i].setVisibility(View.GONE);
			} else {
				textArr[i].setText(contentLines[i]);
				textArr[i].setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
