package com.tf.io.custom.provider.local;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.LockSupport;
import com.tf.io.XFUtil;
import com.tf.io.custom.FileCredentials;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;
import com.tf.io.custom.LocalPathSupport;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLock;

/**
 * 
 * a FileObject interface implementation for a local file
 * 
 */
public class LocalFileObject extends File implements LockSupport, FileObject,
		FileCredentials, LocalPathSupport {

	private static final long serialVersionUID = 6396299671052789020L;

	// FileLock object
	private FileLock thisLock = null;

	// peer File object
	private File peer;

	/**
	 * creates a LocalFileObject instance with the path string represents
	 * @param path path
	 */
	public LocalFileObject(String path) {
		this(new File(path));
	}

	/**
	 * creates a LocalFileObject instance with given parent and child path
	 * @param parent parent object
	 * @param child child string
	 */
	public LocalFileObject(FileObject parent, String child) {
		// The File superclass gets the joined absolute-style path, but all file operations go
		// through peer. Peer keeps the child relative to the parent's own peer.
		super(getAbsPath(parent, child));

		// With no parent, the child string is used as given, relative to the working directory.
		if (parent == null) {
			peer = new File(child);
		} else {
			if (parent instanceof LocalFileObject) {
				// Building from the parent's peer keeps a relative parent relative, so both
				// objects resolve against the same base.
				peer = new File(((LocalFileObject) parent).peer, child);
			} else {
				// Only a LocalFileObject carries a peer, so any other parent type is rejected.
				throw new IllegalArgumentException("invalid parent");
			}
		}
	}
	
	/**
	 * creates a LocalFileObject instance with a given java.io.File instance
	 * @param peer peer file object
	 */
	public LocalFileObject(File peer) {
		// The superclass takes the absolute path, while peer keeps the path exactly as given,
		// relative or not.
		super(peer.getAbsolutePath());

		this.peer = peer;
	}

	/**
	 * composes the given path string
	 * @param path path string
	 * @return composed path string
	 */
	private static String composit(String path) {
		// All name and path strings from the peer go through this one helper.
		return FileSystem.composePath(path);
	}
	
	/**
	 * gets absolute path for given <code>FileObject</code> and child string 
	 * @param parent parent object
	 * @param child child string
	 * @return absolute path string
	 */
	private static String getAbsPath(FileObject parent, String child) {
		if (parent != null) {
			// Joining avoids a doubled separator when the parent path already ends in one. For
			// example, "/tmp" + "a.txt" gives "/tmp/a.txt", and "/" + "a.txt" gives "/a.txt".
			if (parent.getAbsolutePath().endsWith(File.separator))
				child = parent.getAbsolutePath() + child;
			else
				child = parent.getAbsolutePath() + File.separator + child;
		}
		return child;
	}
	
	/**
	 * gets shell folder's display name
	 * @return shell folder name
	 */
	private String getShellFolderName() {
		// Shell-folder checks get both this object and the raw peer.
		return FileSystem.getShellFolderName(this, peer);
	}

	/**
	 * checks if a peer file is shellfolder or not
	 * @return peer file is shell folder or not
	 */
	private boolean isShellFolder() {
		return FileSystem.isShellFolder(this, peer);
	}
	
	/**
	 * checks if file is readable
	 * @see com.tf.io.custom.FileObject#canRead()
	 */
	public boolean canRead() {
		return peer.canRead();
	}
	
	/**
	 * checks if file is writable
	 * @see com.tf.io.custom.FileObject#canWrite()
	 */
	public boolean canWrite() {
		boolean canWrite = false;

	    // A lock this program already holds makes the file writable. Probing again would fail,
	    // because tryLock throws when this JVM already holds an overlapping lock.
	    boolean hasLock = XFUtil.hasLock(this);
		if (hasLock ){
			canWrite = true;
			if (FileSystem.DEBUG)
				CategoryLog.debug(LogCategory.COMMON,"[LocalFileObject] canWrite-hasLock "+hasLock);
		} else {
			canWrite = peer.canWrite();
			if (FileSystem.DEBUG)
				CategoryLog.debug(LogCategory.COMMON,"[LocalFileObject] canWrite "+canWrite);
			
			// Directories cannot be opened as output streams, so for them the answer from
			// peer.canWrite() stands.
			if (canWrite && !peer.isDirectory()) {
				FileOutputStream out = null;
				FileLock lock = null;
				try {	    		
		    		// Append mode opens the file without truncating it, so this writability probe
		    		// never changes its contents.
		    		out = new FileOutputStream(peer, true); 
		    		// tryLock returns null when another process holds a lock on the file, so the
		    		// file is reported as not writable.
		    		lock = out.getChannel().tryLock();
		    		if(lock != null){
		    			canWrite = true;
		    			if (FileSystem.DEBUG)
		    				CategoryLog.debug(LogCategory.COMMON,"[LocalFileObject] canWrite - tryLock : "+canWrite+" ");
		    		} else{
		    			canWrite = false;
		    			if (FileSystem.DEBUG)
		    				CategoryLog.debug(LogCategory.COMMON,"[LocalFileObject] canWrite - isLocked ");
		    		}
		    		
				}
				catch(Throwable e) {
					canWrite = false;
					if (FileSystem.DEBUG)
						CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
				}
				finally {
					// The probe lock is released before the channel and stream are closed. Both
					// are closed whether or not a lock was obtained.
					if (out != null) {
						if(lock != null){
							try {
								 lock.release();
							} 
							catch (Exception e) {
								if (FileSystem.DEBUG)
									CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
							}
							finally{
								try {
									out.getChannel().close();
								} catch (IOException e) {
									CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
								}
								try {
									out.close();
								} catch (IOException e) {
									CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
								}
							}
						}else{
							try {
								out.getChannel().close();
							} catch (IOException e) {
								CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
							}
							try {
								out.close();
							} catch (IOException e) {
								CategoryLog.error(LogCategory.COMMON,e.getMessage(), e);
							}
						}					
					}
				}
			}
		}
		return canWrite;
	}

	/**
	 * does nothing for a local file object
	 * @see com.tf.io.custom.FileObject#close()
	 */
	public void close() {
	// nothing to close for a local file
	}
	
	/**
	 * creates a file with the path of this object using peer file object
	 * @return <code>true</code> if created successfully, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#createNewFile()
	 */
	public boolean createNewFile() throws IOException {
		// The file is created at the peer path, which can be relative, not at the superclass's
		// absolute path.
		return peer.createNewFile();
	}

	/**
	 * deletes a file with the path of this object using peer file object
	 * @return <code>true</code> if deleted sucessfully, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#delete()
	 */
	public boolean delete() {
		return peer.delete();
	}

	/**
	 * compares two file objects
	 * @return <code>true</code> if two are same file object, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (o instanceof LocalFileObject) {
			// Two shell folders compare by display name. Every other pair compares by peer path.
			if (this.isShellFolder() && ((LocalFileObject) o).isShellFolder())
				return this.getShellFolderName().equals(
						((LocalFileObject) o).getShellFolderName());
			else
				return this.peer.equals(((LocalFileObject) o).peer);
		}

		return false;
	}
	
	/**
	 * checks if a peer file is exists or not
	 * @see com.tf.io.custom.FileObject#exists()
	 */
	public boolean exists() {
		return peer.exists();
	}

	/**
	 * checks if a peer file is file or not
	 * @see com.tf.io.custom.FileObject#isFile()
	 */
	public boolean isFile() {
		return peer.isFile();
	}

	/**
	 * checks if a peer file is folder or not
	 * @see com.tf.io.custom.FileObject#isDirectory()
	 */
	public boolean isDirectory() {
		return peer.isDirectory();
	}

	/**
	 * checks if a peer file is hidden or not
	 * @see com.tf.io.custom.FileObject#isHidden()
	 */
	public boolean isHidden() {
		return peer.isHidden();
	}

	/**
	 * checks if a peer file is absolute path or not
	 * @see com.tf.io.custom.FileObject#isAbsolute()
	 */
	public boolean isAbsolute() {
		return peer.isAbsolute();
	}

	/**
	 * gets user name for logging in server. always null for a local file
	 * @see com.tf.io.custom.FileCredentials#getUser()
	 */
	public String getUser() {
		return null;
	}
	
	/**
	 * sets user name for logging in server. ignored for a local file
	 */
	public void setUser(String userName) {
	// not used for a local file
	}
	
	/**
	 * sets password for logging in server. ignored for a local file
	 */
	public void setPass(String pw) {
	// not used for a local file
	}
	
	/**
	 * returns absolute file instance from peer
	 * @see com.tf.io.custom.FileObject#getAbsoluteFile()
	 */
	public File getAbsoluteFile() {
		return peer.getAbsoluteFile();
	}

	/**
	 * returns absolute path string from peer
	 * @see com.tf.io.custom.FileObject#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		// Path and name strings returned by this class pass through composit, except
		// getLocalFilePath().
		return composit(peer.getAbsolutePath());
	}
	
	/**
	 * gets canonical file object from peer
	 * @see com.tf.io.custom.FileObject#getCanonicalFile()
	 */
	public File getCanonicalFile() throws IOException {
		return peer.getCanonicalFile();
	}
	
	/**
	 * gets canonical path string from peer
	 * @see com.tf.io.custom.FileObject#getCanonicalPath()
	 */
	public String getCanonicalPath() throws IOException {
		return composit(peer.getCanonicalPath());
	}

	/**
	 * gets input stream of this file
	 * @return input stream of the peer file
	 * @see com.tf.io.custom.FileObject#getInputStream()
	 */
	public InputStream getInputStream() throws FileNotFoundException {
		return new FileInputStream(peer);
	}

	/**
	 * gets local absolute file path 
	 * @return absolute path of the peer file
	 * @see com.tf.io.custom.LocalPathSupport#getLocalFilePath()
	 */
	public String getLocalFilePath() {
		// This returns the peer path without composit, unlike getAbsolutePath().
		return peer.getAbsolutePath();
	}
	
	/**
	 * gets lock token
	 * @return always null for a local file
	 * @see com.tf.io.LockSupport#getLockToken()
	 */
	public String getLockToken() {
		return null;
	}
	
	/**
	 * returns name String from peer
	 * @see com.tf.io.custom.FileObject#getName()
	 */
	public String getName() {
		return composit(peer.getName());
	}

	/**
	 * gets output stream of this file
	 * @return output stream of the peer file
	 * @see com.tf.io.custom.FileObject#getOutputStream()
	 */
	public OutputStream getOutputStream() throws FileNotFoundException {
		// Unlike the probe in canWrite(), this stream opens without append and truncates an
		// existing file.
		return new FileOutputStream(peer);
	}

	/**
	 * returns path string of parent directory from peer
	 * @see com.tf.io.custom.FileObject#getParent()
	 */
	public String getParent() {
		return composit(peer.getParent());
	}
	
	/**
	 * returns parent File object from peer
	 * @see com.tf.io.custom.FileObject#getParentFile()
	 */
	public File getParentFile() {
		return peer.getParentFile();
	}
	
	/**
	 * returns parent object of this file
	 * @return parent folder object
	 * @see com.tf.io.custom.FileObject#getParentObject()
	 */
	public FileObject getParentObject() {
		// This builds a new object from the peer's parent File, so the parent keeps the peer's
		// relative or absolute form. A peer without a parent gives null.
		File parent = peer.getParentFile();
		return parent == null ? null : new LocalFileObject(parent);
	}

	/**
	 * returns path String from peer
	 * @see com.tf.io.custom.FileObject#getPath()
	 */
	public String getPath() {
		return composit(peer.getPath());
	}

	/**
	 * returns separator string for this file object
	 * @see com.tf.io.custom.FileObject#getSeparator()
	 */
	public String getSeparator() {
		return File.separator;
	}

	/**
	 * returns last modified time
	 * @see com.tf.io.custom.FileObject#lastModified()
	 */
	public long lastModified() {
		return peer.lastModified();
	}

	/**
	 * returns content length 
	 * @see com.tf.io.custom.FileObject#length()
	 */
	public long length() {
		return peer.length();
	}
	
	/**
	 * returns string array of composed children names
	 * @see com.tf.io.custom.FileObject#list()
	 */
	public String[] list() {
		String[] array = peer.list();

		if (array == null)
			array = null;
		else 
			for (int i = 0; i < array.length; i++)
				array[i] = composit(array[i]);

		return array;
	}
	
	/**
	 * returns String array of children list which filtered by filename pattern 
	 * @see com.tf.io.custom.FileObject#list(java.io.FilenameFilter)
	 */
	public String[] list(FilenameFilter filter) {
		// These names are not passed through composit, unlike those from list().
		return peer.list(filter);
	}

	/**
	 * returns children file array
	 * @see com.tf.io.custom.FileObject#listFiles()
	 */
	public File[] listFiles() {
		return peer.listFiles();
	}
	
	/**
	 * returns File array of children which filtered by file filter
	 * @see com.tf.io.custom.FileObject#listFiles(java.io.FileFilter)
	 */
	public File[] listFiles(FileFilter filter) {
		return peer.listFiles(filter);
	}
	
	/**
	 * returns File array of children which filtered by filename pattern
	 * @see com.tf.io.custom.FileObject#listFiles(java.io.FilenameFilter)
	 */
	public File[] listFiles(FilenameFilter filter) {
		return peer.listFiles(filter);
	}
		
	/**
	 * acquires lock of this file
	 * @return <code>true</code> if lock is acquired, <code>false</code> otherwise
	 * @see com.tf.io.LockSupport#lock
	 */
	public boolean lock() throws IOException {

		boolean locked = false;

		// only non readonly file can be locked.
		if(peer.canWrite()){
			try {
				    //java.nio package for locking 
				    FileOutputStream out = new FileOutputStream(peer, true);
				    FileLock newLock = null;
				    try {
				    	newLock = out.getChannel().tryLock();
				    } finally {
				    	if (newLock == null)
				    		out.close();
				    }
				    thisLock = newLock;
					CategoryLog.debug(LogCategory.COMMON,
								"[LocalFileObject].lock() file="
										+ peer.getName());
			} catch (FileNotFoundException e) {
				CategoryLog.error(LogCategory.COMMON,e.getMessage(),e);
				thisLock = null;
			}
			
			// successfully locked
			if (thisLock != null)
				locked = true;
		} else {
			CategoryLog.debug(LogCategory.COMMON,
					"[LocalFileObject].lock() readonly file="
							+ peer.getName());
		}

		return locked;
	}

	/**
	 * creates a directory with the path of this object using peer file object
	 * @return <code>true</code> if created sucessfully, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#mkdir()
	 */
	public boolean mkdir() {
		return peer.mkdir();
	}

	/**
	 * creates parents and directory with the path of this object using peer file object
	 * @return <code>true</code> if created sucessfully, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#mkdirs()
	 */
	public boolean mkdirs() {
		return peer.mkdirs();
	}

	/**
	 * changes this object's  path to requested path
	 * @param dest destination object
	 * @return always <code>false</code>
	 * @see com.tf.io.custom.FileObject#moveTo(com.tf.io.custom.FileObject)
	 */
	public boolean moveTo(FileObject dest) {
		if (dest instanceof LocalFileObject) {
			File destFile = ((LocalFileObject) dest).peer;
			// Peer is replaced only when the rename succeeds. The path held by the File superclass
			// keeps the original value either way.
			if (peer.renameTo(destFile)) {
				peer = destFile;
			}
		}

		return false;
	}

	/**
	 * releases the lock of this file
	 * @see com.tf.io.custom.FileObject#release()
	 */
	public void release() throws IOException {
		// unlock() leaves thisLock set on the normal path, so it is cleared here.
		unlock();
		thisLock = null;
	}
	
	/**
	 * acquires lock of this file. this is same working as lock()
	 * @see com.tf.io.LockSupport#relock()
	 */
	public boolean relock() {
		boolean relocked = false;

		try {
			// An IOException from lock() is logged and reported as false rather than thrown.
			relocked = lock();
		} catch (IOException e) {
			CategoryLog.error(LogCategory.COMMON,e.getMessage(),e);
		}

		return relocked;
	}

	/**
	 * renames this file's path String to the destination path String
	 * @param dest destination file object
	 * @return <code>true</code> if the renaming succeeded, <code>false</code> if not
	 * @see com.tf.io.custom.FileObject#renameTo(java.io.File)
	 */
	public boolean renameTo(File dest) {
		return peer.renameTo(dest);
	}

	/**
	 * sets this file object's last modified time
	 * @param time modified time
	 * @return <code>true</code> if succeeded, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#setLastModified(long)
	 */
	public boolean setLastModified(long time) {
		return peer.setLastModified(time);
	}

	/**
	 * changes the peer file to read only
	 * @return <code>true</code> if request succeeded, <code>false</code> otherwise
	 * @see com.tf.io.custom.FileObject#setReadOnly()
	 */
	public boolean setReadOnly() {
		return peer.setReadOnly();
	}

	/**
	 * transform this file object to URL representation 
	 * @see com.tf.io.custom.FileObject#toURL()
	 */
	public URL toURL() {
		try {
			return peer.toURI().toURL();
		} catch (MalformedURLException e) {
			// toURL() declares no checked exception, so the MalformedURLException is rethrown
			// unchecked. Using throw lets the method compile without a return.
			throw sneakyThrow(e);
		}
	}

	/**
	 * releases the lock of this file and closes its channel
	 * @return <code>true</code> if a lock was held, <code>false</code> otherwise
	 * @see com.tf.io.LockSupport#unlock()
	 */
	public boolean unlock() throws IOException {
		boolean unlocked = false;

		if (thisLock != null) {
			try {
				// release() throws ClosedChannelException when the channel is already closed. The
				// lock is then no longer held, so the reference is dropped and the call counts as
				// unlocked.
				thisLock.release();
			} catch (ClosedChannelException e) {
				thisLock = null;
				// the channel can already be closed
				unlocked = true;
				return unlocked;
			}
			// Closing the channel that lock() opened also closes the underlying file handle.
			thisLock.channel().close();
			
			unlocked = true;
		}

		return unlocked;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original exception object propagates unchanged.
		throw (T) thrown;
	}

}
