/*
 * Collects every matching cell of the active sheet once per search, then moves a cursor over that
 * list. Changing the keyword or an option clears the list, so the next step rescans with the new
 * settings. Each step wraps around the ends, selects the hit's cell, scrolls it into view and
 * shows its position and the count in the find bar.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.widget.FinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds text in the cells of the active sheet from the find bar: the hits, row by row, are stepped
 * through forward and back; each selects its cell and brings it into view. The options are case
 * and whole-cell matching.
 */
class FindHandler implements FinderView.OnKeywordChangeListener, FinderView.OnNextListener,
        FinderView.OnPreviousListener, FinderView.OnOptionsListener, FinderView.OnClearSelectionListener {
    private static final int OPTION_MATCH_CASE = 0;
    private static final int OPTION_ENTIRE_CELL = 1;

    private final CalcViewerActivity activity;
    private FinderView finderView;
    private String keyword = "";
    private boolean matchCase;
    private boolean entireCell;
    /** the hits as {row, column}, or null until the next search */
    private List<int[]> hits;
    private int current;

    FindHandler(CalcViewerActivity activity) {
        this.activity = activity;
    }

    void setFinderView(FinderView finderView) {
        this.finderView = finderView;
        finderView.addOptionsMenu(OPTION_MATCH_CASE, activity.getString(R.string.match_case));
        finderView.addOptionsMenu(OPTION_ENTIRE_CELL, activity.getString(R.string.find_entire_cell_only));
        finderView.setOnKeywordChangeListener(this);
        finderView.setOnNextListener(this);
        finderView.setOnPreviousListener(this);
        finderView.setOnOptionsListener(this);
        finderView.setOnClearSelectionListner(this);
    }

    /** Forgets the hits (the sheet or the search changed). */
    void reset() {
        hits = null;
        if (finderView != null) {
            finderView.clearResult();
        }
    }

    @Override
    public void onKeywordChange(CharSequence newKeyword) {
        keyword = newKeyword.toString();
        reset();
    }

    @Override
    public void onChangeChecked(int position, boolean isChecked) {
        if (position == OPTION_MATCH_CASE) {
            matchCase = isChecked;
        } else if (position == OPTION_ENTIRE_CELL) {
            entireCell = isChecked;
        }
        reset();
    }

    @Override
    public void onNext() {
        step(1);
    }

    @Override
    public void onPrevious() {
        step(-1);
    }

    /**
     * Hides the selection only; the hits and the position stay, so the next step goes on from
     * there.
     */
    @Override
    public void onClearSelection() {
        BookView view = activity.getBookView();
        if (view != null) {
            view.showSelection(false);
        }
    }

    private void step(int direction) {
        CVCalcSheet sheet = activity.getBook() == null ? null : activity.getBook().getActiveSheet();
        // An empty keyword or no active sheet does nothing; past this point finderView, used
        // without a check, must already have been set.
        if (sheet == null || keyword.length() == 0) {
            return;
        }
        if (hits == null) {
            hits = findAll(sheet);
            // Starting at -1 makes the first forward step land on hit 0; starting at 0 makes the
            // first backward step land on the last hit.
            current = direction > 0 ? -1 : 0;
        }
        // An empty list is kept rather than nulled, so further steps repeat the message without
        // rescanning until reset.
        if (hits.isEmpty()) {
            finderView.showMessageAndHideProgress(activity.getString(R.string.msg_no_matches));
            return;
        }
        // Adding the size keeps the sum non-negative before the modulo: with 3 hits, going back
        // from 0 gives (0 - 1 + 3) % 3 = 2, and going forward from 2 gives 0.
        current = (current + direction + hits.size()) % hits.size();
        int[] hit = hits.get(current);
        sheet.selectCell(hit[0], hit[1]);
        BookView view = activity.getBookView();
        view.dragCellOntoViewport(hit[0], hit[1], false);
        view.showSelection(true);
        view.selectionView.invalidate();
        // The shown position is 1-based: the second of five hits passes 2 and 5 to the message.
        finderView.showMessageAndHideProgress(
                String.format(activity.getString(R.string.msg_matches), current + 1, hits.size()));
    }

    private List<int[]> findAll(CVCalcSheet sheet) {
        List<int[]> found = new ArrayList<int[]>();
        int lastRow = sheet.getLastUsedRow();
        int lastCol = sheet.getLastUsedColumn();
        // Scans row by row up to the last used row and column, so the hits, and the stepping
        // order, run row by row.
        for (int r = 0; r <= lastRow; r++) {
            for (int c = 0; c <= lastCol; c++) {
                if (sheet.findCell(r, c, (byte) 0, entireCell, matchCase, keyword)) {
                    found.add(new int[] { r, c });
                }
            }
        }
        return found;
    }
}
