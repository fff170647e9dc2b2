/*
 * Shows a card for each app in packageNames other than the running app, with the title and icon at
 * the same index. A card's click listener gets mode 0 when the package is installed and 1 when it
 * is not. onPositive later opens the store page for the package named by the dialog. Entering and
 * leaving use custom transition animations.
 */
package com.rendanix.apps.android.nlw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.handlers.DialogCallback;
import app.handlers.MessageDialogFragment;
import app.handlers.StoreItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class StoreActivity extends AppCompatActivity implements DialogCallback {

	 public PackageManager packageManager;
		 /**
		  * packageNames, titleIds and iconIds are parallel arrays: index i of each describes one
		  * app, so they must keep the same length and order.
		  */
		 public final String[] packageNames = new String[] {
				"com.rendanix.apps.android.pbs",
				"com.rendanix.apps.android.onnumara"
		};
		 public final int[] titleIds = new int[] {
				 R.string.m_title_common,
				 R.string.m_title_special};
		 public final int[] iconIds = new int[] {
				R.mipmap.ic_pbs,
				R.drawable.ic_onnumara};
		 public LayoutInflater inflater;
	 
	 	@Override
	 	public final void finish() {
	 		super.finish();
			// Applied right after finish so the closing animation replaces the default one.
			overridePendingTransition(0, R.anim.main_close_exit);
		}

	 	@Override
		public final void onCreate(Bundle savedInstanceState) {
	 		super.onCreate(savedInstanceState);
	 		overridePendingTransition(R.anim.main_open_enter, R.anim.main_close_exit);
			setContentView(R.layout.activity_account);
			packageManager = getApplicationContext().getPackageManager();
	 		ViewGroup layoutList = (FlexboxLayout) findViewById(R.id.appList);
	 		inflater = LayoutInflater.from(getBaseContext());
	 		for (int i=0; i<packageNames.length; i++){
				// Skips the entry matching this app's own package, so no card points to itself.
				if (!packageNames[i].equals(getApplicationContext().getPackageName())){ 
	 				View view = inflater.inflate(R.layout.list_store_item, null);
	 				View allView = (LinearLayout) view.findViewById(R.id.allView);
	 				TextView titleTextView = view.findViewById(R.id.titleView);
	 				titleTextView.setText(titleIds[i]);
	 				ImageView iconImageView = view.findViewById(R.id.iconView);
	 				iconImageView.setImageDrawable(getResources().getDrawable(iconIds[i], null));
					// Only whether the lookup throws matters: the returned info is discarded, and
					// NameNotFoundException means the package is not installed.
					try {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
							// For API level 33 and above
							packageManager.getApplicationInfo(packageNames[i], PackageManager.GET_META_DATA);
						} else {
							// For older API levels
							packageManager.getApplicationInfo(packageNames[i], 0);
						}
						// The index i passed to the listener ties the card back to the three
						// arrays.
						allView.setOnClickListener(new StoreItemClickListener(this, i, 0));
					} catch (PackageManager.NameNotFoundException e) {
						allView.setOnClickListener(new StoreItemClickListener(this, i, 1));
					}
					layoutList.addView(view);
				}
			}
	 	}
	 	
	 	@Override
		public final void onPositive(MessageDialogFragment dialog) {
			String appName = dialog.packageName;
			// The market scheme opens a store app; when no activity handles it, the web address
			// for the same package is used instead.
			Uri uri = Uri.parse("market://details?id="+appName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
			// MULTIPLE_TASK opens it in a separate task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="+appName))
				);
			}
		}

		/**
		 * Declining needs no action.
		 */
		@Override
		public final void onNegative(MessageDialogFragment dialog) {
			
		}
}
