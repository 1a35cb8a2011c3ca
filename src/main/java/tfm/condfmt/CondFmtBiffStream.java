package tfm.condfmt;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.filter.biff.BiffInputStream;

import java.util.List;

/**
 * The workbook stream as the conditional-format readers see it: the current record's data, the book,
 * and the conditional format being read.
 */
public interface CondFmtBiffStream extends BiffInputStream {

	Book getBook();

	/** The rules read for the current sheet. */
	List getCondFmtRuleList();

	void setCurrentCondFmtId(int id);

	void setCurrentCondFmtRegionIndex(int index);
}
