/*
 * Shows display settings as a two-level expandable list in a support Fragment. An outer
 * ParentLevel adapter holds a fixed preview-lines header and a font-size group. The font-size
 * group's single child is a nested CustExpListview driven by SecondLevelAdapter. Each font row is
 * keyed by its label's string resource id: getFontValue reads the current size from the FontSizes
 * object taken from K9 in onCreate, returnPosition turns it into an index, and updateFontValue
 * shows the matching entry label. Tapping a row or the preview-lines area opens showDialog, which
 * holds the pending choice in clickedIndex until OK; saveSettings then writes it to FontSizes or
 * K9 and commits shared preferences.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.FontSizes;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

/**
 * View and adapter fields live as long as the fragment instance, so the outer adapter and the
 * nested list built in ParentLevel.getChildView are reused when onCreateView runs again for a new
 * view.
 */
public class DisplayFontSettings extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private ParentLevel mAdapter;
    private ExpandableListView expFontlist;
    /**
     * Built lazily once by ParentLevel.getChildView and then returned as the only child of the
     * font-size group; secondLeveladapter is created alongside it and is what the dialog's OK
     * button refreshes.
     */
    private CustExpListview secondLevelExpList;
    private SecondLevelAdapter secondLeveladapter;
    private View view;

    /**
     * String resource ids for the title and subtitle of outer group 1, applied in
     * ParentLevel.getGroupView.
     */
    private final int fontSizeString = R.string.font_size_settings_title;
    private final int fontSizeDescription = R.string.font_size_settings_description;

    /**
     * array contains the first level elements to be shown in the Second level
     * list
     */
    private final int[] arrChildElements = new int[] { R.string.font_size_folder_list,
            R.string.font_size_message_list, R.string.font_size_message_view };
    /**
     * array contains the Second level elements to be shown in the Second level
     * list
     */
    private int[][] arrSubChildElements = { {
            R.string.font_size_folder_name, R.string.font_size_folder_status },
            { R.string.font_size_message_list_subject,
                    R.string.font_size_message_list_sender,
                    R.string.font_size_message_list_date,
					R.string.font_size_message_list_preview },
            { R.string.font_size_message_view_to,
                    R.string.font_size_message_view_cc,
					R.string.font_size_message_view_subject,
                    R.string.font_size_message_view_time,
                    R.string.font_size_message_view_date,
					R.string.font_size_message_view_content
                    } };

    /**
     * Pending dialog choice as text, parsed with Integer.parseInt on OK. It is one field shared by
     * every dialog: showDialog seeds it with the current value, and each selection replaces it.
     */
    private String clickedIndex = "0";
    private boolean mOrintationChanges = false;
	/**
	 * Assigned in onCreate from K9.getFontSizes(). getFontValue reads every current size from it,
	 * so no row may bind before onCreate has run.
	 */
	private FontSizes fontSizes;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fontSizes = K9.getFontSizes();
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrintationChanges = true;
    }

	/**
	 * Root RelativeLayout of the inflated view, refreshed on each onCreateView;
	 * SecondLevelAdapter.onGroupCollapsed invalidates it.
	 */
	public RelativeLayout parentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.change_display_settings, container,
                false);
        expFontlist = (ExpandableListView) view.findViewById(R.id.font_list);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        // Hides the built-in arrow, because the font-size group layout draws its own indicator
        // image from isExpanded.
        expFontlist.setGroupIndicator(null);
        // The outer adapter is created only once per fragment instance, and set on each new view.
        if (mAdapter == null) {
            mAdapter = new ParentLevel(getActivity());
        }
        expFontlist.setAdapter(mAdapter);
        return view;
    }

	/**
	 * Adapter for the nested list. Its groups are the three section labels in arrChildElements,
	 * and its children are the entries in the matching row of arrSubChildElements, so group g,
	 * child c is arrSubChildElements[g][c].
	 */
	public class SecondLevelAdapter extends BaseExpandableListAdapter {

        private Context myContext;

		public SecondLevelAdapter(Context context) {
            myContext = context;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

			return null;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
        @Override
        public long getChildId(int groupPosition, int childPosition) {

			return 0;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
            // Collapsing a nested section shrinks the nested list's content, so the outer root
            // layout is asked to redraw; postInvalidate schedules the redraw rather than drawing
            // at once.
            parentLayout.postInvalidate();
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
		 * android.view.View, android.view.ViewGroup)
		 */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // Rows are recycled: the layout is inflated only when the list offers no old view, and
            // every field below is rebound either way.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) myContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.display_setting_sub_child_items, null);
            }
            TextView groupName = (TextView) convertView
                    .findViewById(R.id.sub_child_name);
            groupName
                    .setText(arrSubChildElements[groupPosition][childPosition]);
            TextView fontValue = (TextView) convertView
                    .findViewById(R.id.sub_child_name_value);
            // The right-hand text shows the current size label; updateFontValue turns the stored
            // number into that label.
            updateFontValue(fontValue,
                    arrSubChildElements[groupPosition][childPosition]);
            // A new listener is set on each bind, so a recycled row acts for its current group and
            // child position rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int title = arrSubChildElements[groupPosition][childPosition];
                    // Only the message-view content row, arrSubChildElements[2][5], offers the
                    // webview size list; all other rows share font_entries. Titles are compared as
                    // resource ids, so if an id appeared twice, the first matching branch in
                    // getFontValue and saveSettings would win.
                    if (title == arrSubChildElements[2][5])
                        showDialog(v, R.array.font_entries_webview, title);
                    else
                        showDialog(v, R.array.font_entries, title);
                }
            });
            return convertView;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts follow the rows of arrSubChildElements: 2, 4 and 6 children for groups 0, 1
            // and 2.
            return arrSubChildElements[groupPosition].length;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
        @Override
        public Object getGroup(int groupPosition) {
			return null;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
        @Override
        public int getGroupCount() {

			// One group per entry of arrChildElements; arrSubChildElements needs the same number
			// of rows, or getChildrenCount would index past its end.
			return arrChildElements.length;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
        @Override
        public long getGroupId(int groupPosition) {

			return 0;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
		 * android.view.View, android.view.ViewGroup)
		 */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {            
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) myContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.display_setting_childlistitem, null);
            }
            // The indicator image is reset on every bind, because a recycled view may still show
            // the other state.
            ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.list_group_indicator);
            groupIndicator.setImageResource(isExpanded ? R.drawable.ic_collapse_items : R.drawable.ic_expand_items);

            TextView groupName = (TextView) convertView
                    .findViewById(R.id.font_sublist);
            groupName.setText(arrChildElements[groupPosition]);
            return convertView;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 */
        @Override
        public boolean hasStableIds() {

			return true;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
        }

    }

    /**
     * Shows the display label for a setting's current size. getFontValue supplies the stored
     * number as text, and returnPosition turns it into an index into the entries array. If the
     * title matches no setting, setvalue is null and index 0, the first label, is shown. Example:
     * a stored size whose text equals the third string in font_values gives position 2, so the
     * third font_entries label appears; for the content row, a stored 3 gives position 2 of
     * font_entries_webview.
     */
    public void updateFontValue(TextView fontValue, int title) {
        String[] fontValues = getResources().getStringArray(R.array.font_entries);
        String[] emailBodyFontValues = getResources().getStringArray(R.array.font_entries_webview);
        String setvalue = getFontValue(title);
        int value = 0;
        if (setvalue != null) {
            value = returnPosition(setvalue, title);
        }
        // The content row takes its label from the webview entries, matching the minus-one
        // numbering that returnPosition uses for it.
        if (title == arrSubChildElements[2][5]) {
            fontValue.setText(emailBodyFontValues[value]);
        } else {
            fontValue.setText(fontValues[value]);
        }
    }

	/**
     * Return the font value for the given setting title
     */
    private String getFontValue(int title) {
        // Maps a title id to its FontSizes getter in a fixed if-else chain and returns the size as
        // decimal text. Any other id, such as the preview-lines label, returns null. saveSettings
        // holds a mirrored chain, so a new setting needs a branch in both methods plus an entry in
        // arrSubChildElements.
        String setvalue = null;
        if (title == arrSubChildElements[0][0])
            setvalue = Integer.toString(this.fontSizes.getFolderName());
		else if (title == arrSubChildElements[0][1])
            setvalue = Integer.toString(this.fontSizes.getFolderStatus());
		else if (title == arrSubChildElements[1][0])
            setvalue = Integer.toString(this.fontSizes.getMessageListSubject());
		else if (title == arrSubChildElements[1][1])
            setvalue = Integer.toString(this.fontSizes.getMessageListSender());
		else if (title == arrSubChildElements[1][2])
            setvalue = Integer.toString(this.fontSizes.getMessageListDate());
		else if (title == arrSubChildElements[1][3])
            setvalue = Integer.toString(this.fontSizes.getMessageListPreview());
		else if (title == arrSubChildElements[2][0])
            setvalue = Integer.toString(this.fontSizes.getMessageViewTo());
		else if (title == arrSubChildElements[2][1])
            setvalue = Integer.toString(this.fontSizes.getMessageViewCC());
		else if (title == arrSubChildElements[2][2])
            setvalue = Integer.toString(this.fontSizes.getMessageViewSubject());
		else if (title == arrSubChildElements[2][3])
            setvalue = Integer.toString(this.fontSizes.getMessageViewTime());
		else if (title == arrSubChildElements[2][4])
            setvalue = Integer.toString(this.fontSizes.getMessageViewDate());
		else if (title == arrSubChildElements[2][5])
            setvalue = Integer.toString(this.fontSizes.getMessageViewContentAsInt());
        return setvalue;
    }

	/**
	 * Opens a single-choice dialog for one setting, titled by the title id, listing the labels in
	 * fontEntries. The current value decides which item starts checked, and OK saves clickedIndex
	 * and refreshes whatever shows that value. Called from a font row click and from the
	 * preview-lines area.
	 */
	public void showDialog(View v, final int fontEntries,
            final int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        String setvalue = null;
		int selectedValue = -1;
        // The preview-lines label has no FontSizes entry, so its current value is taken from K9
        // below instead. For a font title that getFontValue does not know, selectedValue stays -1,
        // and the list opens with no item checked.
        if (title != R.string.global_settings_preview_lines_label)
            setvalue = getFontValue(title);
		if (setvalue != null)
            selectedValue = returnPosition(setvalue, title);
        // Only two preview-line choices exist: a count of 2 maps to item 0 and any other count to
        // item 1, and clickedIndex is seeded with the matching text.
        if (title == R.string.global_settings_preview_lines_label) {
            if (K9.messageListPreviewLines() == 2) {
                setvalue = "2";
                selectedValue = 0;
            } else {
                setvalue = "3";
                selectedValue = 1;
            }
        }
        // Because clickedIndex starts as the current value, pressing OK without touching the list
        // saves the value already in place.
        clickedIndex = setvalue;
		builder.setSingleChoiceItems(fontEntries, selectedValue,
                new DialogInterface.OnClickListener() {

                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        // For preview lines, the chosen label text is itself the value, so those
                        // entries must be plain integers or Integer.parseInt throws on OK. Font
                        // rows instead take the string at the same index in a parallel values
                        // array: font_values for normal rows, font_values_webview for the content
                        // row.
                        if (title == R.string.global_settings_preview_lines_label)
                            clickedIndex = getResources().getStringArray(
                                    fontEntries)[which];
						else {
                            String[] messageBodyValues = getResources()
                                    .getStringArray(
                                            R.array.font_values_webview);
                            String[] fontValues = getResources()
                                    .getStringArray(R.array.font_values);
                            if (title == arrSubChildElements[2][5]) {
                                clickedIndex = messageBodyValues[which];
                            } else {

								clickedIndex = fontValues[which];
                            }

						}
                    }
                });
        // On OK the pending value is saved. Font rows then notify the nested adapter, so its rows
        // rebind through updateFontValue; for preview lines, the summary text in the outer header
        // is set again from K9.
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
                saveSettings(title, Integer.parseInt(clickedIndex));
                if (title != R.string.global_settings_preview_lines_label)
                    secondLeveladapter.notifyDataSetChanged();
                else {
                    // view here is the fragment's root, so the lookup searches the whole inflated
                    // hierarchy, including the outer list's group-0 header.
                    TextView previewSummary = (TextView) view.findViewById(R.id.preview_lines_sumaary);
                    String previewLines = "" + K9.messageListPreviewLines();
                    previewSummary.setText(previewLines);
                }
            }
        });
        builder.show();
    }

    /**
     * ExpandableListView used as the single child of the outer font-size group.
     */
    public class CustExpListview extends ExpandableListView {
        int intGroupid;
        int intGroupPosition, intChildPosition;

        public CustExpListview(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec,
                int heightMeasureSpec) {
            // The height spec from the outer list is replaced by AT_MOST 1200 pixels, so the
            // nested list measures to at most that height whatever the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(1200, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Outer adapter with exactly two groups: group 0 is the preview-lines header with no children,
     * and group 1 is the font-size header whose one child is the nested list.
     */
    public class ParentLevel extends BaseExpandableListAdapter {

        private Context myContext;

		public ParentLevel(Context context) {
            myContext = context;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

			return null;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
        @Override
        public long getChildId(int groupPosition, int childPosition) {

			return 0;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
		 * android.view.View, android.view.ViewGroup)
		 */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // getChildrenCount reports zero children for group 0, so only group 1 reaches the code
            // below.
            if (groupPosition == 0) {
                return null;
            }
            // The nested list and its adapter are built once, and the same view is returned on
            // every call, ignoring convertView, so it keeps its own expansion state between binds.
            if (secondLevelExpList == null) {
                secondLevelExpList = new CustExpListview(getActivity());
                secondLeveladapter = new SecondLevelAdapter(myContext);
                secondLevelExpList.setAdapter(secondLeveladapter);
                secondLevelExpList.setGroupIndicator(null);
                secondLevelExpList.setBackgroundColor(getResources().getColor(R.color.white));
                secondLevelExpList.setDivider(getResources().getDrawable(R.drawable.divider_line));
				// setDivider sets the divider height from the drawable, so the zero height has to
				// come after it to keep group dividers from taking space.
				secondLevelExpList.setDividerHeight(0);
                secondLevelExpList.setChildDivider(getResources().getDrawable(R.drawable.divider_line));
                secondLevelExpList.setSelector(getResources().getDrawable(R.drawable.separator_contacts));
                secondLevelExpList.setSaveEnabled(true);
            }

            mOrintationChanges = false;
            return secondLevelExpList;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (groupPosition == 0) {
                return 0;
            } else {
            return 1;  
            }
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
        @Override
        public Object getGroup(int groupPosition) {

			return null;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
        @Override
        public int getGroupCount() {

            return 2;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
        @Override
        public long getGroupId(int groupPosition) {

            return 0;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View,
		 * android.view.ViewGroup)
		 */
        @Override
        public
                View
                getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Both headers are inflated fresh on every call, ignoring convertView, so the state
            // and listeners below are always applied to a new view.
            LayoutInflater infalInflater;
            View view;
            if (groupPosition == 0) {
                infalInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.settings_preview_lines, null);
            }
            else
            {
                infalInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.font_group_item, null);
            }
            if (groupPosition == 0) {
                // The checkbox is checked before its listener is attached, so showing the stored
                // state does not trigger a save.
                CheckBox emailPreviewCheck = (CheckBox) view.findViewById(R.id.preview_checkbox);
                emailPreviewCheck.setChecked(K9.messageListTouchable());
                final LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.email_preview_lines);
                // The preview-lines area is enabled only while the checkbox is checked, and the
                // listener below keeps the two in step.
                myLayout.setEnabled(emailPreviewCheck.isChecked());
                TextView previewLinesSummary = (TextView) view.findViewById(R.id.preview_lines_sumaary);
                String previewLines = "" + K9.messageListPreviewLines();
                previewLinesSummary.setText(previewLines);
                emailPreviewCheck
                        .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Each toggle updates K9, then writes all K9 settings through a
                                // fresh editor and commits them synchronously.
                                K9.setMessageListTouchable(isChecked);
                                SharedPreferences preferences = Preferences.getPreferences(getActivity()).getPreferences();
                                SharedPreferences.Editor editor = preferences.edit();
                                K9.save(editor);
                                editor.commit();
                                myLayout.setEnabled(isChecked);
                            }

                        });

                // The title id sends this dialog to the K9 preview-lines value rather than to
                // FontSizes. While myLayout is disabled, the framework does not deliver its
                // clicks.
                myLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(v, R.array.settings_preview_lines_entries,
                                R.string.global_settings_preview_lines_label);
                    }
                });

            }
            if(groupPosition == 1)
            {
                ImageView groupIndicator = (ImageView) view.findViewById(R.id.group_indicator);
                // Group 1's indicator is reset from isExpanded on every call; group 0 has no
                // indicator.
                groupIndicator.setImageResource(isExpanded ? R.drawable.ic_collapse_items : R.drawable.ic_expand_items);
                TextView fontSizeTitle = (TextView) view.findViewById(R.id.font_name);
                fontSizeTitle.setText(fontSizeString);
                TextView fontSizeSubtext = (TextView)view.findViewById(R.id.font_size_subtext);
                fontSizeSubtext.setText(fontSizeDescription);
            }
            return view;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 */
        @Override
        public boolean hasStableIds() {

			return false;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
        }
    }

    /**
     * Required by the implemented interface; checks on the preview checkbox go to the anonymous
     * listener in ParentLevel.getGroupView, not here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Turns stored size text into a list index. The content row maps numbers straight to positions
     * as value minus one, so a stored 1 selects item 0 and a stored 3 selects item 2. Other font
     * rows search font_values for an equal string, where the last match wins and no match leaves
     * 0. The preview-lines title skips the search and returns 0.
     */
    private int returnPosition(String value, int title) {
        int position = 0;
        String[] fontValues = getResources().getStringArray(R.array.font_values);
        if (title == arrSubChildElements[2][5]) {
            position = Integer.parseInt(value) - 1;
        } else {
            if (title != R.string.global_settings_preview_lines_label) {
                for (int i = 0; i < fontValues.length; i++) {
                    if (value.contentEquals(fontValues[i])) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Save the settings in the shared preferences
     * 
     * @param title
     * @param value
     */
    private void saveSettings(int title, int value) {
        // Routes the value through the same title-id chain as getFontValue, applying it to the
        // FontSizes object from K9 or, for the preview-lines title, to K9 directly. An unknown id
        // changes nothing, but the save and commit below still run.
        final FontSizes fontSizes = K9.getFontSizes();

        if (title == arrSubChildElements[0][0])
            fontSizes.setFolderName(value);
		else if (title == arrSubChildElements[0][1])
            fontSizes.setFolderStatus(value);
		else if (title == arrSubChildElements[1][0])
            fontSizes.setMessageListSubject(value);
		else if (title == arrSubChildElements[1][1])
            fontSizes.setMessageListSender(value);
		else if (title == arrSubChildElements[1][2])
            fontSizes.setMessageListDate(value);
		else if (title == arrSubChildElements[1][3])
            fontSizes.setMessageListPreview(value);
		else if (title == arrSubChildElements[2][0])
            fontSizes.setMessageViewTo(value);
		else if (title == arrSubChildElements[2][1])
            fontSizes.setMessageViewCC(value);
		else if (title == arrSubChildElements[2][2])
            fontSizes.setMessageViewSubject(value);
		else if (title == arrSubChildElements[2][3])
            fontSizes.setMessageViewTime(value);
		else if (title == arrSubChildElements[2][4])
            fontSizes.setMessageViewDate(value);
		else if (title == arrSubChildElements[2][5])
            fontSizes.setMessageViewContent(value);
        
        else if (title == R.string.global_settings_preview_lines_label)
            K9.setMessageListPreviewLines(value);
		SharedPreferences preferences = Preferences.getPreferences(getActivity())
                .getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Font sizes are written by FontSizes.save and preview lines by K9.save; either way the
        // editor is committed synchronously before the method returns.
        if (title != R.string.global_settings_preview_lines_label) {
            fontSizes.save(editor);
            editor.commit();
        } else {
            K9.save(editor);
            editor.commit();
        }
    }

}
