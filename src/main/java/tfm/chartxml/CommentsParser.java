/*
 * Parses a sheet's comments part by mapping each element tag to a handler, and all the handlers
 * share this parser's package-visible fields. A commentList start creates the comments list. Each
 * comment start creates currentComment, clears textBuffer and allocates a run buffer. Each run
 * start gives a fresh default currentFont, and each run end advances column. At the comment's end
 * the run buffer is truncated to that count and the comment is appended to comments, which
 * getComments returns.
 */
package tfm.chartxml;

import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;

import java.util.List;

import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;
import app.model.ShortTriple;

/**
 * Parses the comments part of a sheet.
 */
public class CommentsParser extends PartHandler {
	CellFont currentFont;
	/**
	 * This counts completed runs in the current comment and is not a cell column: CommentHandler
	 * resets it to 0, RunHandler increments it when a run ends, and truncateRuns takes it as the
	 * final length.
	 */
	int column;
	ShortTriple[] runs;
	StringBuilder textBuffer;
	/**
	 * This stays null until a commentList element starts, so getComments returns null for a part
	 * without one.
	 */
	List comments;
	CommentData currentComment;
	Sheet sheet;

	/**
	 * Constructor for CommentsParser.
	 * @param linkedDoc
	 * @param initInputStream
	 * @param linkedPath
	 * @param linkedDocument
	 * @param linkedDocSession
	 * @throws ChartLoadException
	 */
	public CommentsParser(PartHandler linkedDoc, com.tf.io.PackageFile initInputStream, String linkedPath, Sheet linkedDocument, DocumentSession linkedDocSession) throws ChartLoadException {
		super(linkedDoc, initInputStream, linkedPath, linkedDocSession);
		// The sheet is used to parse cell references and to reach the workbook's fonts and colors.
		sheet = linkedDocument;
	}

	protected void loadRelationships() {
		//do nothing
	}
	
	protected void initPaths(String linkedDocPath) {
		// The part file name is taken from the simple name of the linked path, under the fixed xl/
		// directory.
		partDir = "xl/";
		partFileName = com.tf.spreadsheet.doc.util.DocUtils.getSimpleName(linkedDocPath);
		
		loadRelationships();
	}
	
	/** Shrinks the run array to the given length. */
	void truncateRuns(int index) {
		// The new length is exactly index, and copying min(index, runs.length) entries leaves any
		// extra slots null. For example, 3 runs in a 100-slot buffer give a 3-slot array.
		ShortTriple[] copy = new ShortTriple[index];
		System.arraycopy(runs, 0, copy, 0, Math.min(index, runs.length));
		runs = copy;
	}

	protected void initHandlers() {
		// Keys are element tag names. Several of these handlers ignore their element entirely.
		elementHandlers.put("comments", new CommentsRootHandler(this));
		elementHandlers.put("authors", new AuthorsHandler(this));
		elementHandlers.put("author", new AuthorHandler(this));
		elementHandlers.put("commentList", new CommentListHandler(this));
		elementHandlers.put("comment", new CommentHandler(this));
		elementHandlers.put("r", new RunHandler(this));
		elementHandlers.put("text", new CommentTextHandler(this));
		elementHandlers.put("rPr", new RunPropsHandler(this));
		elementHandlers.put("b", new BoldHandler(this));
		elementHandlers.put("i", new ItalicHandler(this));
		elementHandlers.put("u", new CommentUnderlineHandler(this));
		elementHandlers.put("sz", new CommentFontSizeHandler(this));
		elementHandlers.put("color", new CommentColorHandler(this));
		elementHandlers.put("rFont", new CommentFontNameHandler(this));
		elementHandlers.put("family", new CommentFontFamilyHandler(this));
		elementHandlers.put("t", new CommentRunTextHandler(this));
		elementHandlers.put("strike", new CommentStrikeoutHandler(this));
		elementHandlers.put("vertAlign", new CommentVerticalAlignHandler(this));
	}
	
	@Override
	protected ElementHandler createHandler(String name) {
		return null;
	}
	
	/**
	 * Method getComments.
	 * @return List
	 */
	protected List getComments() {
		return comments;
	}
	
}
