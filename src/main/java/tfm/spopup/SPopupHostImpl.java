/*
 * Empty class whose only role is to implement PopupMarker.
 */
package tfm.spopup;

import tfm.popup.PopupMarker;

public class SPopupHostImpl implements PopupMarker
{
}
