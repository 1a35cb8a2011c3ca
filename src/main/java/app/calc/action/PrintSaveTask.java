package app.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.PrintSupportUtil;

import tfm.task.TaskListenerAdapter;

/**
 * Listens to the image export. It clears the action's task reference, and on success it passes the
 * image directory to the print app.
 */
class PrintSaveTask extends TaskListenerAdapter {

    final PrintAction outer;
    
    /** Printer action object */
    private final PrintAction printer;

    /** Directory of the images to print */
    private final String outputPath;

    /**
     * Initializes a new PrintSaveTask.
     *
     * @param docPath
     *            the directory of the images to print
     */
    PrintSaveTask(PrintAction outer, PrintAction action, String docPath) {
        this.outer = outer;
        this.printer = action;
        this.outputPath = docPath;
    }


    @Override
    public void preExecute() {
        // the progress is shown by startPrint()
    }

    @Override
    public void postExecute(Object result) {
        // 끝난 태스크를 정리한다.
        this.printer.printTask = null;

        outer.dismissProgress();

        // The intent carries the directory URI, not the individual image files.
        Intent in = PrintSupportUtil.createPrintIntent(this.outputPath, this.printer.getActivity().getDocumentFileName());
        this.printer.getActivity().startActivityForResult(in, 6516850);
    }
    
    public void progressUpdate(Integer... values) {
        // not used
    }

    @Override
    public void progressUpdate(Object[] values) {
        // Forwards to the Integer overload, which does nothing.
        progressUpdate((Integer[]) values);
    }

    @Override
    public void cancelled() {
        // 중단시킨 태스크를 정리한다.
        this.printer.printTask = null;

        outer.dismissProgress();
    }
}
