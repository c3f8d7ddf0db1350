/*
 * Supplies list rows for a list of Myhistory_backend entries. Each row is inflated from
 * custom_feedback and shows the entry's sender, reply message, date and feedback type. Entries
 * whose sender text equals "To:", ignoring case, are drawn in normal type and all others in bold.
 * The constructor keeps the given list, fetches the shared preferences instance and a layout
 * inflater, and logs every entry. getView then reuses recycled rows through a ViewHolder stored as
 * the row's tag.
 */
package com.elbevex.dypatiladmin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// define your custom adapter
public class SampleArrayAdapterhistory extends BaseAdapter {
	String check_request_id;
	String check_status;
	InputStream inputStream;
	private LayoutInflater mInflater;
	String the_string_response;
	private Context context;
	List<Myhistory_backend> listStudent;
	private Myrequest myRequest;
	SchoolBuzzPreferences preference;

	// create a ViewHolder reference
	static class ViewHolder {
		TextView feedback_subject;
		TextView feedback_comments;
		TextView feedback_date;
		TextView feedback_status;
		LinearLayout feedback_listLayout;
	}

	/**
	 * The list is kept by reference, not copied, so getCount and getView read whatever it holds
	 * when they run; a null list makes the logging loop below throw.
	 */
	public SampleArrayAdapterhistory(Context context,
			Feedbackfragment feedbackfragment, int customlistRequest,
			ArrayList<Myhistory_backend> backend_class_Myhistory) {
		super();
		// set the ArrayList to the one passed in
		listStudent = backend_class_Myhistory;

		System.out.println("backclass" + backend_class_Myhistory);

		this.context = context;
		this.myRequest = myRequest;

		preference = SchoolBuzzPreferences.getInstance(this.context);
		// get the layout inflater
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < listStudent.size(); i++) {

			System.out.println(" subject" + listStudent.get(i).getReplay_Mesg());
			System.out.println(" comments " + listStudent.get(i).getRequest_Date());
			System.out.println("leavefrom "+ listStudent.get(i).getFeedback_Type());
			System.out.println(" leaveto " + listStudent.get(i).getSend_by());
			System.out.println(" leavedays "+ listStudent.get(i).getRequest_sorting());
		}

	}

	@Override
	public int getCount() {

		return listStudent.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than an entry and changes
		// when the list is reordered.
		return position;
	}

	LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// create a ViewHolder reference
		SampleArrayAdapterhistory.ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_feedback, null);
			// well set up the ViewHolder
			holder = new ViewHolder();

			holder.feedback_date = (TextView) convertView
					.findViewById(R.id.feedback_date);
			holder.feedback_status = (TextView) convertView
					.findViewById(R.id.feedback_title);
			holder.feedback_comments = (TextView) convertView
					.findViewById(R.id.feedback_commands);
			holder.feedback_subject = (TextView) convertView
					.findViewById(R.id.subject_feedback);
			holder.feedback_listLayout = (LinearLayout) convertView
					.findViewById(R.id.linear_feedback_title);

			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every
			// time
			// just use the viewHolder
			holder = (SampleArrayAdapterhistory.ViewHolder) convertView.getTag();
		}

		// Text is set on every call, recycled rows included, so each row shows the entry at its
		// own position rather than the one it was last bound to.
		holder.feedback_date.setText(listStudent.get(position).getRequest_Date());
		holder.feedback_status.setText(listStudent.get(position).getFeedback_Type());
		holder.feedback_comments.setText(listStudent.get(position)
				.getReplay_Mesg());
		holder.feedback_subject.setText(listStudent.get(position).getSend_by());

		// Both branches set the typeface on the same three views because a recycled row keeps the
		// style of its previous entry. For example, a sender of "to:" gives normal type and
		// "From:" gives bold. A null sender throws here.
		if (listStudent.get(position).getSend_by().equalsIgnoreCase("To:")) {
			holder.feedback_comments.setTypeface(null, Typeface.NORMAL);
			holder.feedback_date.setTypeface(null, Typeface.NORMAL);
			holder.feedback_status.setTypeface(null, Typeface.NORMAL);

		} else {
			holder.feedback_comments.setTypeface(null, Typeface.BOLD);
			holder.feedback_date.setTypeface(null, Typeface.BOLD);
			holder.feedback_status.setTypeface(null, Typeface.BOLD);

		}

		return convertView;

	}

}
