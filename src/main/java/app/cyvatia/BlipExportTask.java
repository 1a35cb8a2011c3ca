/*
 * Runs one image export as a dispatched task, so WordDrawingConverter can queue images instead of
 * exporting them inline. Construction records the time that orders tasks through compareTo. run
 * exports the image, then checks the owner's tracker and queues a follow-up task for the owner
 * when this task holds the last index.
 */
package app.cyvatia;

import com.tf.drawing.BlipStore;
import com.tf.drawing.filter.EscherConverter;
import com.tf.drawing.filter.record.MsofbtBSE;

import java.io.InputStream;

import tfm.dispatch.Dispatcher;
import tfm.dispatch.ObjectTask;
import tfm.dispatch.Task;
import tfm.dispatch.TaskKind;
import tfm.dispatch.Tracker;

/**
 *  blip export task.
 */
class BlipExportTask implements Task {
	
	private Object owner;
	
	private BlipStore target; 
	
	private int blipIndex;
	
	private MsofbtBSE bse;

	private InputStream stream;
	
	private EscherConverter blipFilter;	
	
	private String basePath;
	
	/**
	 * Set at construction; getTimestamp returns it and compareTo orders tasks by it.
	 */
	private long startTime;
	
	BlipExportTask(Object owner, BlipStore target, int blipIndex, MsofbtBSE bse, InputStream stream, EscherConverter blipFilter, String basePath) {
		
		this.owner = owner;
		this.target = target;
		this.blipIndex = blipIndex;
		this.bse = bse;
		this.stream = stream;
		this.blipFilter = blipFilter;
		this.basePath = basePath;
		this.startTime = System.currentTimeMillis();
	}
	
    /**
     * compares the start times of two tasks
     */
	public int compareStartTime(Task task) {
		long diff = getTimestamp() - task.getTimestamp();
		return (int)diff;
	}
	
	/**
	 * 
	 * @see Task#run()
	 */
	@Override
	public void run() {
		
		WordDrawingConverter.exportBlip(target, blipIndex, bse, stream, blipFilter, basePath);
		
		Tracker tracker = Tracker.lookup(owner);
		if (tracker.isDone()) {

			// With a tracker counter of 5, only the task holding index 4 dispatches the follow-up
			// ObjectTask.
			int count = tracker.getCounter() - 1;
			if (count == blipIndex) {
				Dispatcher.dispatch(new ObjectTask(owner));
			}
		}
		
		// release some resources
		target = null;
		// Cleared once the export is done, so the finished task no longer holds the record, stream
		// or converter.
		bse = null;
		stream = null;
		blipFilter = null;
	}
	
	/**
	 * 
	 * @see Task#getKind()
	 */
	@Override
	public TaskKind getKind() {
		return TaskKind.DEFAULT;
	}
	
	/**
	 * 
	 * @see Task#getTimestamp()
	 */
	@Override
	public long getTimestamp() {
		return startTime;
	}
	
	/**
	 * 
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(Object object) {
		return compareStartTime((Task)object);
	}
}
