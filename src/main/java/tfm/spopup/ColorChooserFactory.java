/*
 * Builds the colour choosers for a popup, a standard chooser and a natural chooser, and returns
 * them in a list in that order.
 */
package tfm.spopup;

import android.app.Activity;

import com.tf.thinkdroid.spopup.view.NaturalColorChooser;
import com.tf.thinkdroid.spopup.view.StandardColorChooser;

import java.util.ArrayList;

public class ColorChooserFactory
{
  public static ArrayList createChooserList(Activity activity,
            Integer foregroundColor, Integer backgroundColor, boolean isNoneColorPermitting,
            boolean isCurrentColorPermitting, boolean isGradientPermitting, boolean isWriteViewer)
  {
    // The background colour and gradient flag go only to the natural chooser, and the none-colour
    // and current-colour flags only to the standard one.
    StandardColorChooser standardColorChooser = new StandardColorChooser(
        activity, foregroundColor, isNoneColorPermitting, isCurrentColorPermitting, isWriteViewer);
    NaturalColorChooser naturalColorChooser = new NaturalColorChooser(
        activity, foregroundColor, backgroundColor, isGradientPermitting, isWriteViewer);
    ArrayList chooserList = new ArrayList();

    chooserList.add(standardColorChooser);
    chooserList.add(naturalColorChooser);

    return chooserList;
  }

}
