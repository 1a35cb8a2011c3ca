/*
 * Gives access to a popup manager and a popup UI type value.
 */
package tfm.popup;

public interface PopupHost {
    public PopupManager getSPopupManager();
    public int getSPopupUIType();
}
