package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.cvcalc.doc.CVCalcSheet;

import tfm.headerfooter.LoadListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The tab area of the viewer: a tab for each sheet of the book; choosing one tells the selection
 * listener. A tab is enabled once its sheet is loaded, and follows the active sheet.
 */
public class TabContainer extends LinearLayout implements LoadListener, PropertyChangeListener, View.OnClickListener {
    private final TabWidget tabWidget;
    private TabManagerImpl tabManager;
    private TabSelectionListener selectionListener;
    private int selected = -1;

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tabWidget = new TabWidget(context);
        addView(tabWidget, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTabManager(TabManagerImpl tabManager) {
        this.tabManager = tabManager;
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        this.selectionListener = listener;
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    /** Adds the tab of the next sheet (the content view is the one all tabs show). */
    public void addTab(String name, View content, boolean hidden) {
        View tab = tabManager.createTab(getContext(), name, hidden);
        tab.setOnClickListener(this);
        tabWidget.addTab(tab);
    }

    public void setEnabled(int index, boolean enabled) {
        View tab = tabWidget.getTab(index);
        if (tab != null) {
            tab.setEnabled(enabled);
            tabManager.style(tab, index == selected);
        }
    }

    /** Marks the tab of the active sheet, without telling the listener. */
    public void selectActiveSheetTab(int index) {
        int old = selected;
        selected = index;
        if (old >= 0 && old < tabWidget.getTabCount()) {
            tabManager.style(tabWidget.getTab(old), false);
        }
        if (index >= 0 && index < tabWidget.getTabCount()) {
            tabManager.style(tabWidget.getTab(index), true);
            tabWidget.showTab(index);
        }
    }

    /** Shows or hides the tabs of hidden sheets as the viewer's setting now says. */
    public void refreshTabs() {
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            tabManager.style(tabWidget.getTab(i), i == selected);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            if (tabWidget.getTab(i) == v) {
                if (i != selected && selectionListener != null) {
                    selectionListener.onTabSelected(true, i);
                }
                return;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName() == "activeSheet" && evt.getNewValue() instanceof CVCalcSheet) {
            selectActiveSheetTab(((CVCalcSheet) evt.getNewValue()).indexInWorkbook());
        }
    }

    @Override
    public void rowBlockLoaded(int sheetIndex, int rowIndex) {
    }

    /** A sheet is read: its tab may be chosen (told from the loading thread). */
    @Override
    public void aSheetLoaded(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                setEnabled(index, true);
            }
        });
    }

    @Override
    public void bookLoaded() {
    }

    @Override
    public void allLoaded() {
    }
}
