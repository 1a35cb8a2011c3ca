/*
 * A tablet action bar that inflates its own layout into itself and exposes the title, count and
 * icon views as public fields for callers to fill in. The constructor looks up those views, hides
 * the progress bar, and sizes the item title, mail count and content title for the current
 * orientation. onConfigurationChanged repeats that sizing for the new orientation, but only on
 * tablets. In portrait the item title gets a fixed width chosen from the screen width in dp, and
 * the other two texts are shortened in the middle; in landscape the item title is 170 wide and the
 * other two are not ellipsized.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

public class MessageTabletActionBar extends RelativeLayout {

	public TextView itemTitle;

	public TextView contentTitle;

	public TextView mailCount;

	public ImageView tapImage;

	public ProgressBar mProgressBar;

	public ImageView messageComposeItem;

	public ImageView refreshItem;

	public ImageView readMailItem;

	public ImageView deleteItem;

	public ImageView folderListItem;

	public ImageView searchItem;

	public ImageView undoItem;

	public ImageView sendMailItem;

	public ImageView downloadItem;

	public ImageView moreOptionItem;

	public ImageView mNavigationMenu;

	/**
	 * The constructor never assigns this field, so it stays null unless a caller sets it.
	 */
	public ImageView unreadMailItem;

	/**
	 * Kept for the pixel-to-dp conversion in onConfigurationChanged on API levels below 13.
	 */
	private Context context;

	DisplayMetrics dm = null;

	/**
	 * Instantiates a new tablet action bar.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the layout attributes
	 */

	public MessageTabletActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, inflate attaches the layout to this view and returns this view,
		// so v.findViewById and findViewById search the same tree.
		View v = inflater.inflate(R.layout.message_tablet_action_bar, this);
		this.context = context;

		itemTitle = (TextView) v.findViewById(R.id.itemtitle);

		contentTitle = (TextView) v.findViewById(R.id.contenttitle);

		mailCount = (TextView) v.findViewById(R.id.count);

		tapImage = (ImageView) v.findViewById(R.id.tapimage);

		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// INVISIBLE hides the progress bar but keeps its space in the layout until a caller shows
		// it.
		mProgressBar.setVisibility(View.INVISIBLE);

		messageComposeItem = (ImageView) v
				.findViewById(R.id.messageComposeItem);

		refreshItem = (ImageView) v.findViewById(R.id.refreshItem);

		readMailItem = (ImageView) v.findViewById(R.id.readMailItem);

		deleteItem = (ImageView) v.findViewById(R.id.deleteItem);

		folderListItem = (ImageView) v.findViewById(R.id.folderListItem);

		searchItem = (ImageView) v.findViewById(R.id.searchItem);

		undoItem = (ImageView) v.findViewById(R.id.undoItem);

		sendMailItem = (ImageView) v.findViewById(R.id.sendMailItem);

		downloadItem = (ImageView) v.findViewById(R.id.saveItem);

		moreOptionItem = (ImageView) v.findViewById(R.id.moreOptionSymbol);

		mNavigationMenu = (ImageView) v.findViewById(R.id.menu_navigation);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			int screenWidth;

			// screenWidthDp exists only from API level 13; older devices get the width from
			// display pixels through Utility.convertPixelsToDp, cut down to an int.
			if (Build.VERSION.SDK_INT >= 13) {
				screenWidth = getResources().getConfiguration().screenWidthDp;
			} else {

			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			float width = dm.widthPixels;

			screenWidth = (int) Utility.convertPixelsToDp(width, context);
			}

			// Only an exact match selects the wider title; for example, a width of 800 gives 93,
			// and 799 or 801 gives 73.
			if (screenWidth == 800) {
				// TableRow.LayoutParams takes pixels, so these widths and margins are not scaled
				// by screen density.
				TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
						93, LayoutParams.WRAP_CONTENT);
				folderNameParam.setMargins(6, 0, 0, 0);
				itemTitle.setLayoutParams(folderNameParam);
				itemTitle.setSingleLine(true);
				itemTitle.setEllipsize(TruncateAt.END);
			}

			else {

				TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
						73, LayoutParams.WRAP_CONTENT);
				folderNameParam.setMargins(6, 0, 0, 0);
				itemTitle.setLayoutParams(folderNameParam);
				itemTitle.setSingleLine(true);
				itemTitle.setEllipsize(TruncateAt.END);
			}

			// In portrait the count and content titles fill the row and lose their middle
			// characters when the text is too long.
			TableRow.LayoutParams unReadLayoutParams = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mailCount.setLayoutParams(unReadLayoutParams);
			mailCount.setSingleLine(true);
			mailCount.setEllipsize(TruncateAt.MIDDLE);

			TableRow.LayoutParams pollTimeParams = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentTitle.setLayoutParams(pollTimeParams);
			contentTitle.setSingleLine(true);
			contentTitle.setEllipsize(TruncateAt.MIDDLE);

		} else {

			// Landscape gives the item title a fixed 170 pixels with a 3-pixel left margin.
			TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
					170, LayoutParams.WRAP_CONTENT);
			folderNameParam.setMargins(3, 0, 0, 0);
			itemTitle.setSingleLine(true);
			itemTitle.setEllipsize(TruncateAt.END);
			itemTitle.setLayoutParams(folderNameParam);

			TableRow.LayoutParams unReadLayoutParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// In landscape the count only takes its natural width and has no ellipsis.
			mailCount.setEllipsize(null);
			mailCount.setSingleLine(true);
			mailCount.setLayoutParams(unReadLayoutParams);

			TableRow.LayoutParams pollTimeParams = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentTitle.setLayoutParams(pollTimeParams);
			contentTitle.setSingleLine(true);
			contentTitle.setEllipsize(null);

		}

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Only tablets are resized; on other devices the sizes set by the constructor remain after
		// a rotation.
		if (Utility.isTablet()) {

			int screenWidth;

			if (Build.VERSION.SDK_INT >= 13) {
				screenWidth = getResources().getConfiguration().screenWidthDp;
			} else {

			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			float width = dm.widthPixels;

			screenWidth = (int) Utility.convertPixelsToDp(width, context);
			}

			// Portrait here uses different figures from the constructor: only a width of exactly
			// 720 gives 173, and any other width gives 87.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (screenWidth == 720) {
					TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
							173, LayoutParams.WRAP_CONTENT);
					folderNameParam.setMargins(6, 0, 0, 0);
					itemTitle.setLayoutParams(folderNameParam);
					itemTitle.setSingleLine(true);
					itemTitle.setEllipsize(TruncateAt.END);
				}

				else {

					TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
							87, LayoutParams.WRAP_CONTENT);
					folderNameParam.setMargins(6, 0, 0, 0);
					itemTitle.setLayoutParams(folderNameParam);
					itemTitle.setSingleLine(true);
					itemTitle.setEllipsize(TruncateAt.END);
				}

				TableRow.LayoutParams unReadLayoutParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				mailCount.setLayoutParams(unReadLayoutParams);
				mailCount.setSingleLine(true);
				mailCount.setEllipsize(TruncateAt.MIDDLE);

				TableRow.LayoutParams pollTimeParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				contentTitle.setLayoutParams(pollTimeParams);
				contentTitle.setSingleLine(true);
				contentTitle.setEllipsize(TruncateAt.MIDDLE);

			} else {

				// The landscape sizing matches the constructor's landscape branch: 170 pixels with
				// a 3-pixel margin for the title, natural width for the count, and no ellipsis for
				// the count or content title.
				TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(
						170, LayoutParams.WRAP_CONTENT);
				folderNameParam.setMargins(3, 0, 0, 0);
				itemTitle.setEllipsize(TruncateAt.END);

				itemTitle.setSingleLine(true);
				itemTitle.setLayoutParams(folderNameParam);

				TableRow.LayoutParams unReadLayoutParams = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mailCount.setEllipsize(null);
				mailCount.setSingleLine(true);
				mailCount.setLayoutParams(unReadLayoutParams);

				TableRow.LayoutParams pollTimeParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				contentTitle.setLayoutParams(pollTimeParams);
				contentTitle.setSingleLine(true);
				contentTitle.setEllipsize(null);

			}

		}

	}

}
