package com.tf.write.filter.docx.types;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;

import java.util.ArrayList;

/**
 * The open tables of a .docx body, innermost on top: for each its properties, its grid columns
 * (gridCol widths), the properties of its open row and the block container that was current
 * before the table opened.
 */
public class TableState {
	private final ArrayStack tables = new ArrayStack();

	private static class Open {
		final TableProperties properties = new TableProperties();
		final ArrayList grid = new ArrayList();
		final ModelElement container;
		TableRowProperties row;

		Open(ModelElement container) {
			this.container = container;
		}
	}

	public void open(ModelElement container) {
		tables.push(new Open(container));
	}

	/** Closes the innermost table and gives back the container that was current before it. */
	public ModelElement close() {
		return ((Open) tables.pop()).container;
	}

	public boolean isOpen() {
		return !tables.isEmpty();
	}

	public TableProperties getProperties() {
		return ((Open) tables.peek()).properties;
	}

	public ArrayList getGrid() {
		return ((Open) tables.peek()).grid;
	}

	public TableRowProperties getRow() {
		return ((Open) tables.peek()).row;
	}

	public void setRow(TableRowProperties row) {
		((Open) tables.peek()).row = row;
	}
}
