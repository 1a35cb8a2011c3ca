/*
 * Prepares the active sheet for printing as images, then hands them to a print activity. doAction
 * runs startPrint only when PrintSupportUtil allows printing. startPrint shows a progress dialog
 * and creates a fresh timestamped directory under the document session's root. It then starts a
 * SheetImageExporter with a PrintSaveTask listener and writes one placeholder PNG per image row.
 * When the export finishes or is cancelled, the listener clears printTask and dismisses the
 * dialog, and on success it launches the print intent for that directory.
 */
package app.calc.action;

import android.app.ProgressDialog;
import android.content.Intent;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import tfm.context.DocumentContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 칼크 프린트 기능 액션.
 */
public class PrintAction extends CalcAction {
    
    public static int MODE_DEFAULT= 0; 
    public static int MODE_ALTERNATE    = 1;

    private boolean ready = true;
    private Intent resultIntent;
    private long startTime;
    private ProgressDialog progressDialog;
    
    /** Image 만들어 주는 태스크. */
    SheetImageExporter printTask;
    
    private int mode = MODE_DEFAULT;
    
    public PrintAction(TFActivity app, int actionId) {
        super(app, actionId);
    }
    
    /**
     * 빈 PNG 파일을 만든다. 파일을 만들 수 없으면 중단한다.
     */
    private void savePngs (int rowCount, String destDir) {
        // One empty file is created per row, named with the prefix and the zero-based row, so
        // three rows give clac_0.png to clac_2.png; the first file that cannot be opened stops the
        // loop and leaves the earlier files in place.
        for (int row = 0; row < rowCount; row++) {
            File dest = new File(destDir, "clac_" + row + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dest);
            } catch (Exception e) {
                return;
            } finally{ 
                // Each stream is closed right after opening, so every file stays at zero bytes,
                // and a close failure is ignored.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            
        }
    }
    
    private void startPrint(){
        CalcViewerActivity calcViewerAct = getActivity();
        // 먼저 ProgressBar 띄운다.
        showProgress(null);
        
        // 파일 생성할 path 결정.
        long now = System.currentTimeMillis (); 
        // The current time in milliseconds names the directory, so each print normally gets a new
        // one.
        String fileName = "image" + File.separator + now;
        File dir = new File(DocumentContext.getSession(getActivity().getBook()).getRootPath(), fileName);
        
        // 콘텐츠 파일이 붙는 디렉토리 작성.
        if (dir.exists()) {
            // Each check throws IllegalStateException: the directory must not exist yet, must be
            // created, and must be writable.
            throw new IllegalStateException(
                "The directory already exists: " + dir);
        } else if (!dir.mkdirs()) {
            throw new IllegalStateException(
                "Cannot create a directory: " + dir);
        } else if (!dir.canWrite()) {
            throw new IllegalStateException(
                "Not allowed to write to the directory: " + dir);
        }
        String path = dir.getAbsolutePath();            
        
        // SheetImageExporter 생성.
        SheetImageExporter task = new SheetImageExporter();
        
        // The same action is passed as both outer and printer, so the listener's cleanup and the
        // print launch both act on this instance.
        PrintSaveTask pst = new PrintSaveTask(this, this, path);
        task.addListener(pst);
        
        task.setMode(1);
        
        task.setFilePrefix("clac_");
        task.execute(calcViewerAct, path, false, 0, 0);            
        
        CVCalcSheet sheet = getActivity().getBook().getActiveSheet();
        
        int mCurColMax = sheet.getMaxCol();
        int mCurRowMax = sheet.getMaxRow();
        
        // The range covers from the first cell to the sheet's maximum column and row, so every
        // used cell is included.
        CVRange range = new CVRange(0, 0,  mCurColMax, mCurRowMax);

        // prepareImages returns how many image rows the range splits into, and that count sets how
        // many PNG files savePngs creates.
        int rowCount = task.prepareImages(range, sheet);
        
        savePngs (rowCount, path);
        
        // Kept so PrintSaveTask can clear it when the export ends or is cancelled.
        printTask = task;
    }


    /**
     * 모드를 설정한다.
     */
    public void setMode (int mode) {
        this.mode = mode;
    }
    
    /**
     * 결과 Intent 를 보관한다.
     */
    public void setIntent (Intent intent) {
        this.resultIntent = intent;
    }
    
    @Override
    protected void doAction(ActionParams params) {
        if (PrintSupportUtil.isPrintEnabled(getActivity())) {
            startPrint();
        }
    }
    
    /**
     * 프린트 시작시 프로그레스 보여줌.
     */
    protected void showProgress(String msg) {
        CalcViewerActivity calcViewerAct = getActivity();
        
        // The dialog is built once and reused until dismissProgress clears it; Back shows a
        // message instead of closing it, through PrintProgressDialog.
        ProgressDialog pd = progressDialog;
        if (pd == null) {
            pd = new PrintProgressDialog(this, calcViewerAct);
            pd.setIndeterminate(true);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            progressDialog = pd;
        }
        pd.setMessage(getActivity().getString(R.string.prepare_print));
        pd.setTitle(R.string.tfcalc);
        pd.show();
        
        this.startTime = System.currentTimeMillis();
    }
    
    /**
     * 프로그레스 종료.
     */
    protected void dismissProgress() {
        // Setting the field to null makes the next showProgress build a fresh dialog; when there
        // is no dialog, nothing happens.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
