package tfm.document;

import tfm.task.TaskListenerAdapter;
import tfm.view.ViewEvent;

/**
 * Sets the display name of the session while a task runs and clears it again
 * when the task has finished or was cancelled.
 */
class ResetAction extends TaskListenerAdapter{
    private final ShowDocumentSession host;
    
    /**
     * The title is set on construction, before preExecute runs, so the session shows it as soon as
     * the action exists.
     */
    ResetAction(ShowDocumentSession host, String newTitle){
        this.host = host;
        host.displayName = newTitle;
    }
    
    @Override
    public void preExecute() {
        host.setState(9);
    }
    
    public void onProgressUpdate(ViewEvent... progress) { }
    
    @Override
    public void postExecute(Object result) {
        clearTitle((Integer) result);
    }

    @Override
    public void progressUpdate(Object[] progress) {
        onProgressUpdate((ViewEvent[]) progress);
    }
    
    public void clearTitle(Integer result){
        host.displayName = null;
        host.setState(4);
    }

    /**
     * Does the same as clearTitle, so the title is cleared whether the task finishes or is
     * cancelled.
     */
    @Override
    public void cancelled() {
        host.displayName = null;
        host.setState(4);
    }
}
