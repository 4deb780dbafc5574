/*
 * Supplies the editor's undo, redo, delete and SVG export as retarget actions, and puts all of
 * them except delete on the toolbar.
 */
package trier.diagrameditor;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.actions.ActionFactory;

import trier.diagrameditor.svg.EExportSVGAction;
import trier.diagrameditor.svg.EExportSVGRetargetAction;

/**
 * EEditorのアクション: 元に戻す、やり直し、削除、SVGエクスポート
 */
public class EEditorActionBarContributor extends ActionBarContributor {

	/**
	 * Each retarget action runs whatever handler the active part registers under the same id.
	 */
	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new EExportSVGRetargetAction());
	}

	/**
	 * Left empty, so no extra global keys are bound.
	 */
	protected void declareGlobalActionKeys() {
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(getAction(EExportSVGAction.ID));
	}
}
