/*
 * Declares the retarget counterpart of the export action, reusing its id, text and tooltip.
 */
package trier.diagrameditor.svg;

import org.eclipse.ui.actions.RetargetAction;

/**
 * A retarget wrapper for '$export svg'
 */
public class EExportSVGRetargetAction extends RetargetAction {
	/**
	 * Constructor.
	 */
	public EExportSVGRetargetAction() {
		super(null, null);
		setId(EExportSVGAction.ID);
		setText(EExportSVGAction.TEXT);
		setToolTipText(EExportSVGAction.TOOLTIP_TEXT);
	}
}
