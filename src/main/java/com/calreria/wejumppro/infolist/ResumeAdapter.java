/*
 * Fills a list from the fragment's infos and picks one of three row layouts per record: contact
 * card, one-tap resume view, or status. getView inflates a layout only when no recycled view is
 * passed, keeps the found child views in a ResumeViewHolder tag, and rebinds every row. Binding
 * fills name, avatar and a relative time (hours or minutes until a 24-hour expiry, or time since
 * creation), then either tags and content from JSON with a state-driven icon or button, or the
 * contact's name, email and phone from JSON.
 */
package com.calreria.wejumppro.infolist;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.dao.Info;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResumeAdapter extends BaseAdapter {

	/**
	 * Source of the infos list, resources and loadImage, and the click listener for every
	 * resume-view action button.
	 */
	final InfoListFragmentInMine page;

	/**
	 * Row type ids, also the cases of getView's switch. They must stay within 0..2 because
	 * getViewTypeCount returns 3.
	 */
	final int TYPE_CONTACT = 0;
	final int TYPE_VIEW_RESUME = 1;
	final int TYPE_STATUS = 2;

	ResumeAdapter(InfoListFragmentInMine page) {
		super();
		this.page = page;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(final int position) {
		int typeReturn = 0;

		final Info item = page.infos.get(position);
		// extraInt9 == 1 wins over stateId. For example, extraInt9 0 with stateId 1 gives a
		// contact row, and extraInt9 0 with stateId 2 gives a status row.
		if (item.getExtraInt9() == 1) {
			// 一键查看简历类型
			typeReturn = TYPE_VIEW_RESUME;
		} else {
			// 主动联系类型
			if (item.getStateId() == 1) {
				typeReturn = TYPE_CONTACT;
			} else {
				typeReturn = TYPE_STATUS;
			}
		}
		return typeReturn;
	}

	@Override
	public int getCount() {
		return this.page.infos.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Computed once so the inflate switch and the later binding branches agree on the layout.
		final int type = getItemViewType(position);
		ResumeViewHolder holder;
		// The list only passes back a view that had the same item view type, so a recycled view's
		// tag is a holder whose fields match this layout.
		if (convertView == null) {
			holder = new ResumeViewHolder(this);
			switch (type) {
				case TYPE_CONTACT:
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_mine_item_resume_contact, null);
					holder.callView = (TextView) convertView.findViewById(R.id.call_contact_mine);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_contact_mine);
					holder.nameView = (TextView) convertView.findViewById(R.id.name_contact_mine);
					holder.contactName = (TextView) convertView.findViewById(R.id.hr_contact_mine);
					holder.contactPhone = (TextView) convertView.findViewById(R.id.phone_contact_mine);
					holder.contactEmail = (TextView) convertView.findViewById(R.id.email_contact_mine);
					// photo_msg_time_input
					holder.timeView = (TextView) convertView.findViewById(R.id.photo_msg_time_input);
					convertView.setTag(holder);
					break;
				case TYPE_VIEW_RESUME:
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_mine_item_resume_view, null);
					holder.nameView = (TextView) convertView.findViewById(R.id.photo_msg_name_input);
					holder.yearView = (TextView) convertView.findViewById(R.id.photo_msg_year_input);
					holder.tagView1 = (TextView) convertView.findViewById(R.id.photo_msg_tag_input1);
					holder.tagView2 = (TextView) convertView.findViewById(R.id.photo_msg_tag_input2);
					holder.timeView = (TextView) convertView.findViewById(R.id.resume_view_time);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.resume_view_avatar);
					holder.infoView1 = (TextView) convertView.findViewById(R.id.photo_msg_message_input1);
					holder.infoView2 = (TextView) convertView.findViewById(R.id.photo_msg_message_input2);
					holder.infoView3 = (TextView) convertView.findViewById(R.id.photo_msg_message_input3);
					holder.infoView0 = (TextView) convertView.findViewById(R.id.photo_msg_message_input0);
					holder.detailView1 = (TextView) convertView.findViewById(R.id.resume_view_detail1);
					holder.titleView = (TextView) convertView.findViewById(R.id.resume_view_title);
					holder.detailView2 = (TextView) convertView.findViewById(R.id.resume_view_detail2);
					holder.detailView3 = (TextView) convertView.findViewById(R.id.resume_view_detail3);
					holder.actionButton = (TextView) convertView.findViewById(R.id.item_resume_action_button);
					// Every action button shares the page as its listener; the row's Info is put
					// in the button's tag further down so the page can tell which row was clicked.
					holder.actionButton.setOnClickListener(this.page);
					break;
				case TYPE_STATUS:
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_mine_item_resume_status, null);
					holder.statusImage = (ImageView) convertView.findViewById(R.id.status_image_mine);
					holder.nameView = (TextView) convertView.findViewById(R.id.photo_msg_name_input);
					holder.yearView = (TextView) convertView.findViewById(R.id.photo_msg_year_input_mine);
					holder.tagView1 = (TextView) convertView.findViewById(R.id.photo_msg_tag_input1_mine);
					holder.tagView2 = (TextView) convertView.findViewById(R.id.photo_msg_tag_input2_mine);
					holder.timeView = (TextView) convertView.findViewById(R.id.time_status_item_mine);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.photo_msg_img_input);
					holder.infoView1 = (TextView) convertView.findViewById(R.id.photo_msg_message_input1);
					holder.infoView2 = (TextView) convertView.findViewById(R.id.photo_msg_message_input2);
					holder.infoView3 = (TextView) convertView.findViewById(R.id.photo_msg_message_input3);
					holder.infoView0 = (TextView) convertView.findViewById(R.id.photo_msg_message_input0);
					break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ResumeViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled views alike, so each field is set on every call;
		// otherwise a recycled row would keep the previous record's values.
		final Info item = this.page.infos.get(position);
		if (type == TYPE_VIEW_RESUME) {
			holder.titleView.setText(item.getGender());
			holder.detailView1.setText(item.getExtra());
			holder.detailView2.setText(item.getExtraStr3());
			holder.detailView3.setText(item.getInfoId());
			// 把item设置到tag，用于一键查看简历操作
			holder.actionButton.setTag(item);
		}
		holder.nameView.setText(item.getTitle());
		// 头像加载
		this.page.loadImage(holder.avatarView, item.getExtraStr5());

		Date itemDate = item.getDate();
		final Date nowDate = new Date();
		// Expiring rows count down from 24 hours after getDate(), and 3.6E6 is milliseconds per
		// hour. For a row created 20.5 h ago, hour is 3.5 and shows "3小时后过期". With 0.25 h left it
		// shows "15分钟后过期". Past 24 h, hour is negative and the text is cleared.
		if (item.getIsExpired()) {
			// 显示还有多久后过期
			final float hour = 24 - ((float) ((nowDate.getTime() - itemDate.getTime()) / 3.6E6));
			holder.timeView.setTextColor(this.page.getResources().getColor(R.color.tag_text_color));
			// Hours are truncated, so 3.9 hours left shows 3. Exactly 1.0 hour falls through to
			// the minutes branch and shows 60.
			if (hour > 1) {
				final int hourInt = (int) hour;
				final String hourString = hourInt + "";
				holder.timeView.setText(Html.fromHtml("<font color='#3cb3ec'>" + hourString + "</font>小时后过期"));
			} else if (hour <= 1 && hour >= 0) {
				final int mInt = (int) (hour * 60);
				final String mString = mInt + "";
				holder.timeView.setText(Html.fromHtml("<font color='#3cb3ec'>" + mString + "</font>分钟后过期"));
			} else {
				holder.timeView.setText("");
			}
		} else {
			// Elapsed hours since getDate(). For 90 seconds this is 0.025 h, or 1.5 minutes, which
			// shows "1分钟前". A date in the future gives a negative value and shows "刚刚".
			final float hour = (float) ((nowDate.getTime() - itemDate.getTime()) / 3.6E6);
			final float minutes = hour * 60;
			if (hour < 1 && minutes < 1) {
				holder.timeView.setText("刚刚");
			} else if (hour < 1 && minutes >= 1) {
				final int showMinutes = (int) minutes;
				final String showTime = showMinutes + "";
				holder.timeView.setText(showTime + "分钟前");
			} else if (hour >= 1 && hour < 24) {
				final int showHour = (int) hour;
				final String showTime = showHour + "";
				holder.timeView.setText(showTime + "小时前");
			} else {
				// Formats without zero padding in the default time zone, so March 5 shows "3月5日".
				final SimpleDateFormat month1 = new SimpleDateFormat("M");// 月
				final SimpleDateFormat day1 = new SimpleDateFormat("d");// 日
				final String month2 = month1.format(itemDate);// 月
				final String day2 = day1.format(itemDate);// 日
				holder.timeView.setText(month2 + "月" + day2 + "日");
			}
		}

		// Contact rows never assign the year, tag and info holder fields, so this block runs only
		// for the other two types.
		if (type != TYPE_CONTACT) {
			// 处理tag
			holder.yearView.setText("");
			holder.tagView1.setText("");
			holder.tagView2.setText("");
			if (!TextUtils.isEmpty(item.getTag())) {
				try {
					final JSONArray array = new JSONArray(item.getTag());
					final int count = array.length();
					for (int i = 0; i < count; i++) {
						final JSONObject json = array.getJSONObject(i);
						// optInt returns 0 for a missing tagType, so such an entry lands in the
						// year view. Unknown types are ignored, and a later entry of the same type
						// overwrites an earlier one.
						final int tagFlag = json.optInt("tagType");
						final String value = json.optString("value");
						if (tagFlag == 0) {
							holder.yearView.setText(value + "年");
						} else if (tagFlag == 1) {
							holder.tagView1.setText(value);
						} else if (tagFlag == 5) {
							holder.tagView2.setText(value);
						}
					}
				} catch (final JSONException e) {
					// A parse error stops the loop, but tags already set stay shown.
					e.printStackTrace();
				}
			}
			// 处理内容的展示
			final String[] content = { "", "", "", "" };
			final String contentJson = item.getContent();
			if (!TextUtils.isEmpty(contentJson)) {
				try {
					final JSONArray array = new JSONArray(contentJson);
					int count = array.length();
					if (count > 4) {
						count = 4;
					}

					for (int i = 0; i < count; i++) {
						content[i] = array.getString(i);
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(content[0])) {
				holder.infoView0.setText(content[0]);
				holder.infoView0.setVisibility(View.VISIBLE);
			} else {
				holder.infoView0.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(content[1])) {
				holder.infoView1.setText(content[1]);
				holder.infoView1.setVisibility(View.VISIBLE);
			} else {
				holder.infoView1.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(content[2])) {
				holder.infoView2.setText(content[2]);
				holder.infoView2.setVisibility(View.VISIBLE);
			} else {
				holder.infoView2.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(content[3])) {
				holder.infoView3.setText(content[3]);
				holder.infoView3.setVisibility(View.VISIBLE);
			} else {
				holder.infoView3.setVisibility(View.GONE);
			}

			// Status rows show an icon and resume-view rows set the action button. Status rows
			// never have stateId 1, because stateId 1 without extraInt9 1 is a contact row. Other
			// state values change neither view.
			switch (item.getStateId()) {
				case 0:
					if (type == TYPE_STATUS) {
						holder.statusImage.setVisibility(View.VISIBLE);
						holder.statusImage.setImageResource(R.drawable.ic_checkbox_checked_full_stroke);
					} else {
						holder.actionButton.setText("处理中...");
						holder.actionButton.setTextColor(this.page.getResources().getColor(R.color.button_press));
					}
					break;
				case 4:
					if (type == TYPE_STATUS) {
						holder.statusImage.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (type == TYPE_STATUS) {
						holder.statusImage.setVisibility(View.VISIBLE);
						holder.statusImage.setImageResource(R.drawable.invite_interview_ko_btn);
					} else {
						holder.actionButton.setText("被拒绝");
						holder.actionButton.setTextColor(this.page.getResources().getColor(R.color.button_press));
					}
					break;
				case 1:
					if (type == TYPE_VIEW_RESUME) {
						holder.actionButton.setText("查看简历");
						holder.actionButton.setTextColor(this.page.getResources().getColor(R.color.button_stroke));
					}
					break;
				default:
					break;
			}
		} else {
			// 处理联系
			holder.contactName.setText("");
			holder.contactEmail.setText("");
			holder.contactPhone.setText("");
			holder.callView.setOnClickListener(null);
			if (!TextUtils.isEmpty(item.getExtraStr6())) {
				try {
					// extraStr6 holds name, email and phone. getString throws on a missing key,
					// which leaves the remaining fields empty and the call view without a listener.
					final JSONObject json = new JSONObject(item.getExtraStr6());
					holder.contactName.setText(json.getString("name"));
					holder.contactEmail.setText(json.getString("email"));
					holder.contactPhone.setText(json.getString("phone"));
					final String number = json.getString("phone");
					// The number is read a second time from the same JSON and handed to the call
					// view's listener.
					holder.callView.setOnClickListener(new CallPhoneListener(this, number));
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}
}
