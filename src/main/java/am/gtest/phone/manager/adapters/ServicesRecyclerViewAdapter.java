/*
 * Displays service entries from the list given to the constructor and filters them by text. One
 * CustomFilter, made with the adapter, reads ServicesActivity.SERVICES_LIST on the filter thread.
 * On the UI thread it then refills ServicesActivity.SERVICES_LIST_FILTERED and tells the adapter
 * to redraw. Rows are counted and bound from mValues, with a one-based number, the app's icon and
 * names, the service name and the pid.
 */
package am.gtest.phone.manager.adapters;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.activities.ServicesActivity;
import am.gtest.phone.manager.models.ServiceModel;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows service rows from mValues, while the filter's results are written into
 * ServicesActivity.SERVICES_LIST_FILTERED.
 */
public class ServicesRecyclerViewAdapter extends RecyclerView.Adapter<ServicesRecyclerViewAdapter.ViewHolder> implements
		Filterable {

	private final List<ServiceModel.NewList> mValues;
	private final CustomFilter mFilter;

	public ServicesRecyclerViewAdapter(List<ServiceModel.NewList> mValues) {
		this.mValues = mValues;
		// The single filter is built here and handed out by every getFilter call; it holds this
		// adapter so publishResults can trigger a redraw.
		mFilter = new CustomFilter(this);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_service, parent, false);
		return new ViewHolder(view);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

		holder.mItem = mValues.get(position);

		holder.ivAppLogo.setImageDrawable(holder.mItem.appIcon);
		holder.tvAppName.setText(holder.mItem.appName);
		holder.tvPackageName.setText(holder.mItem.packageName);
		// Position plus one, so position 0 is shown as "1".
		holder.tvNumber.setText(String.valueOf(position + 1));
		holder.tvServiceName.setText(holder.mItem.serviceName);
		// Concatenating the label in code is why SetTextI18n is suppressed; a pid of 42 shows
		// "pid: 42".
		holder.tvPid.setText("pid: " + holder.mItem.pid);
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class CustomFilter extends Filter {

		private final ServicesRecyclerViewAdapter mAdapter;

		private CustomFilter(ServicesRecyclerViewAdapter mAdapter) {
			this.mAdapter = mAdapter;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Each call rebuilds into a new list from the full SERVICES_LIST. An empty constraint
			// copies every entry; otherwise entity.toString() is matched, ignoring case, against
			// the trimmed constraint.
			final List<ServiceModel.NewList> filteredList = new ArrayList<>();
			final FilterResults results = new FilterResults();
			// A constraint such as "  " is not empty, so it goes through the loop, trims to "",
			// and matches every entry, giving the same result as an empty constraint.
			if (constraint.length() == 0)
				filteredList.addAll(ServicesActivity.SERVICES_LIST);
			else
				for (ServiceModel.NewList entity : ServicesActivity.SERVICES_LIST)
					if (entity.toString().toLowerCase().contains(constraint.toString().toLowerCase().trim()))
						filteredList.add(entity);
			results.values = filteredList;
			// count is set alongside values, but only values is read when results are published.
			results.count = filteredList.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filled here, on the UI thread, as the rows are bound from this list.
			ServicesActivity.SERVICES_LIST_FILTERED.clear();
			// Clearing first means the static list holds only the newest matches; the cast holds
			// because performFiltering only stores a List<ServiceModel.NewList> in results.values.
			ServicesActivity.SERVICES_LIST_FILTERED.addAll((List<ServiceModel.NewList>) results.values);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Finds each row's views once when the holder is created; mItem changes on every bind.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private ServiceModel.NewList mItem;
		private final ImageView ivAppLogo;
		private final TextView tvAppName;
		private final TextView tvPackageName;
		private final TextView tvNumber;
		private final TextView tvServiceName;
		private final TextView tvPid;

		private ViewHolder(View view) {
			super(view);
			ivAppLogo = view.findViewById(R.id.ivAppLogo);
			tvAppName = view.findViewById(R.id.tvAppName);
			tvPackageName = view.findViewById(R.id.tvPackageName);
			tvNumber = view.findViewById(R.id.tvNumber);
			tvServiceName = view.findViewById(R.id.tvServiceName);
			tvPid = view.findViewById(R.id.tvPid);
		}

	}

}
