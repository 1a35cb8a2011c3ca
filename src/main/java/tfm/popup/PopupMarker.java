/*
 * Declares no members; implementing it adds only this type.
 */
package tfm.popup;

public interface PopupMarker {

}
