/*
 * Describes one sound from a presentation and places its data under the session's transient
 * folder. prepare only records the target path and keeps the binary for playback, while writeFile
 * records the same path and writes the given bytes there. equals compares the file name, the
 * extension and the built-in id.
 */
package app.sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.tf.base.DebugLog;

import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;

/** This class represents the sound included in pptx-file. */
public class SoundItem {

	public String fileName;
	/**
	 * Includes the dot, unlike the extensions held by MediaType.
	 */
	public String extension = ".wav";
	public Integer type;
	public Integer builtInId;
	private String filePath;
	private RoBinary playback;
	private boolean loop;

	public void prepare(DocumentSession session, RoBinary sound) throws IOException {
		filePath = session.getTransientPath() + File.separatorChar + fileName;
		this.playback = sound;
	}

	public void writeFile(DocumentSession session, byte[] sound) {
		filePath = session.getTransientPath() + File.separatorChar + fileName;
		File file = new File(filePath);
		FileOutputStream out = null;
		try {
			// A name such as "../x.wav" resolves outside the transient folder and raises the
			// IOException, so nothing is written; this and any write failure is caught and
			// printed, not passed to the caller.
			if (!isInside(new File(session.getTransientPath() + File.separatorChar), file)) {
				throw new IOException("Invalid sound file name: " + fileName);
			}
			out = new FileOutputStream(file);
			out.write(sound);
			if (DebugLog.isEnabled()) DebugLog.log("[Run-Sound]create file: " + file.getAbsolutePath());
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs whether or not the write succeeded, so the stream does not stay open after a
			// failure.
			IoUtils.closeQuietly(out);
		}
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * Compares canonical paths so that ".", ".." and symbolic links are resolved first; appending
	 * the separator keeps a sibling such as /tmp/ab/x.wav from counting as inside /tmp/a.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SoundItem) {
			SoundItem that = (SoundItem) o;
			// builtInId matches when both are null or both are set and equal; type, path and loop
			// take no part.
			return fileName.equals(that.fileName)
			&& extension.equals(that.extension)
			&& (builtInId != null || that.builtInId == null)
			&& (builtInId == null || that.builtInId != null)
			&& (builtInId == null || that.builtInId == null || builtInId.equals(that.builtInId));
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return super.toString() + fileName + " / " + type + " / Built-in id : " + builtInId;
	}

}
