package com.tf.write.filter.docx.handlers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.BlipStore;
import com.tf.write.model.BaseWriteModel;

import office.docio.DocumentSession;
import tfm.dispatch.Task;
import tfm.dispatch.TaskKind;

/**
 * Loads one picture of a .docx into the blip store in the background, while the text goes on
 * being read; it is ordered by the place in the text (story, then offset) where the picture stands.
 */
class ImageLoadTask implements Task {
	private final int storyIndex;
	private final int offset;
	private final BaseWriteModel model;
	private final String relationId;
	private final BlipStore blipStore;
	private final int index;
	private final CT_Relationships relationships;
	private final PackageReader reader;
	private final DocumentSession session;

	ImageLoadTask(int storyIndex, int offset, BaseWriteModel model, String relationId, BlipStore blipStore, int index,
			CT_Relationships relationships, PackageReader reader, DocumentSession session) {
		this.storyIndex = storyIndex;
		this.offset = offset;
		this.model = model;
		this.relationId = relationId;
		this.blipStore = blipStore;
		this.index = index;
		this.relationships = relationships;
		this.reader = reader;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			DocxParseHandler.loadBinaryResource(relationId, blipStore, index, relationships, reader, session);
		} catch (Exception e) {
			CategoryLog.d(LogCategory.WRITE, "picture " + relationId + " not loaded", e);
		}
	}

	@Override
	public TaskKind getKind() {
		return TaskKind.DEFAULT;
	}

	@Override
	public long getTimestamp() {
		return ((long) storyIndex << 32) | (offset & 0xffffffffL);
	}

	@Override
	public int compareTo(Object other) {
		return Long.compare(getTimestamp(), ((Task) other).getTimestamp());
	}
}
