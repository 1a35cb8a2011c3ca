/*
 * Lists the three view kinds that a ViewEvent can name.
 */
package tfm.view;

public enum ViewType {
	PRESENTATION,
	MASTER,
	SLIDE
}
