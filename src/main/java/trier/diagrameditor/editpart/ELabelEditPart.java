/*
 * Shows an element's model text at the location held by its DLabel.
 */
package trier.diagrameditor.editpart;

import diagrammodelfw.model.DLabel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

/**
 * 接続線のラベル: モデル要素の名前をDLabelの位置に表示する
 */
public class ELabelEditPart extends EElementEditPart {

	protected IFigure createFigure() {
		return new Label();
	}

	/**
	 * No policies are installed, so a label offers no delete command.
	 */
	protected void createEditPolicies() {
	}

	protected void refreshVisuals() {
		// A size of -1 by -1 lets the XY layout use the label's preferred size, so only the
		// position is fixed.
		DLabel label = (DLabel) getEElement().getDModel();
		((Label) getFigure()).setText(getEElement().getTModel().toString());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(label.getLocation(), new Dimension(-1, -1)));
	}
}
