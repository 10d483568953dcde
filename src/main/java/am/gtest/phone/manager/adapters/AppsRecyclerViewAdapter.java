/*
 * Shows installed apps as numbered rows, each with its icon, name, package, version and an on/off
 * label, and narrows those rows with a text filter. The rows are bound from filteredItems, which
 * the filter swaps on the UI thread before redrawing the list. Tapping a row asks the package
 * manager for that package's launch intent, then starts it or shows an error dialog.
 */
package am.gtest.phone.manager.adapters;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.models.AppModel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * Lists installed apps and filters them by app name or package name. The filter's results replace
 * the list that rows are bound from.
 */
public class AppsRecyclerViewAdapter extends RecyclerView.Adapter<AppsRecyclerViewAdapter.ViewHolder> implements
		Filterable {

	/**
	 * The full list that every filter pass scans; this class never adds to it or removes from it.
	 */
	private final List<AppModel> allItems;
	/**
	 * Starts as the same list object as allItems. getItemCount and onBindViewHolder read only this
	 * list, and the filter's publishResults replaces it on the UI thread.
	 */
	private List<AppModel> filteredItems;
	private final Context ctx;

	/**
	 * The list is stored by reference, not copied.
	 */
	public AppsRecyclerViewAdapter(List<AppModel> allItems, Context ctx) {
		this.allItems = allItems;
		this.filteredItems = allItems;
		this.ctx = ctx;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_app, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

		// Position indexes the filtered list, so numbers restart with each filter: the third match
		// shows "3" wherever it sits in allItems.
		holder.mItem = filteredItems.get(position);
		holder.tvNumber.setText(String.valueOf(position + 1));
		holder.tvAppName.setText(holder.mItem.getAppName());
		holder.tvPackageName.setText(holder.mItem.getAppPackageName());
		holder.tvVersionNumber.setText(holder.mItem.getAppVersionName());

		// Both branches set color and text, because a recycled holder still shows whatever the
		// last bound app left there.
		if (holder.mItem.isAppEnabled()) {
			holder.tvOnOff.setTextColor(ContextCompat.getColor(ctx, R.color.green_008000));
			holder.tvOnOff.setText(R.string.on);
		} else {
			holder.tvOnOff.setTextColor(ContextCompat.getColor(ctx, R.color.red_a700));
			holder.tvOnOff.setText(R.string.off);
		}

		holder.ivAppLogo.setImageDrawable(holder.mItem.getAppLogo());

		// The else branch clears the chevron so a recycled row does not keep it from an earlier
		// launchable app.
		if (holder.mItem.canBeLaunched())
			holder.tvVersionNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_green_24dp, 0);
		else
			holder.tvVersionNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// The listener reads holder.mItem when tapped, so it acts on whatever app the holder is
		// bound to at that moment.
		holder.mView.setOnClickListener(view -> {
			final Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(holder.mItem.getAppPackageName());
			if (launchIntent != null) {
				ctx.startActivity(launchIntent);//null pointer check in case package name was not found
			}
			else {
				new AlertDialog.Builder(ctx)
						.setIcon(R.drawable.ic_highlight_off_black_24dp)
						.setTitle(R.string.error)
						.setMessage(R.string.deleted_or_not_available_to_launch)
						.setPositiveButton(R.string.ok, null)
						.show();
			}
		});
	}

	@Override
	public int getItemCount() {
		return filteredItems.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<AppModel> filteredList;
				// An empty constraint hands back allItems itself, so no copy is made. Trimming
				// happens only on the other branch, so "  " becomes "", which every name contains:
				// all items match, but in a new list.
				if (constraint.length() == 0)
					filteredList = allItems;
				else {
					filteredList = new ArrayList<>();
					// Both sides are lowercased, so "CAM" matches the package
					// "com.android.camera".
					String constraintStr = constraint.toString().toLowerCase().trim();
					for (AppModel item : allItems)
						if (item.getAppName().toLowerCase().contains(constraintStr) || item.getAppPackageName().toLowerCase().contains(constraintStr))
							filteredList.add(item);
				}
				// This runs on the filter's own thread, so the shown list is swapped in
				// publishResults, on the UI thread.
				FilterResults results = new FilterResults();
				results.values = filteredList;
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// notifyDataSetChanged rebinds every row, so the numbers and click targets follow
				// the new list.
				filteredItems = (List<AppModel>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Looks up each row's views once, when the row is inflated; onBindViewHolder then only sets
	 * their contents.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private AppModel mItem;

		private final View mView;
		private final ImageView ivAppLogo;
		private final TextView tvAppName;
		private final TextView tvPackageName;
		private final TextView tvNumber;
		private final TextView tvOnOff;
		private final TextView tvVersionNumber;

		private ViewHolder(View view) {
			super(view);
			mView = view;
			ivAppLogo = view.findViewById(R.id.ivAppLogo);
			tvAppName = view.findViewById(R.id.tvAppName);
			tvPackageName = view.findViewById(R.id.tvPackageName);
			tvNumber = view.findViewById(R.id.tvNumber);
			tvOnOff = view.findViewById(R.id.tvOnOff);
			tvVersionNumber = view.findViewById(R.id.tvVersionNumber);
		}

	}

}
