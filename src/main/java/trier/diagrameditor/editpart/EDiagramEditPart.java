/*
 * Shows the whole diagram as a freeform layer whose children are placed by coordinates.
 */
package trier.diagrameditor.editpart;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

import trier.diagrameditor.editpart.policy.EContainerXYLayoutEditPolicy;

/**
 * ダイアグラム全体のEditPart。子はノードとラベル
 */
public class EDiagramEditPart extends EElementEditPart {

	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	protected void createEditPolicies() {
		// This policy handles creating nodes and moving or resizing them.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EContainerXYLayoutEditPolicy());
	}

	protected List getModelChildren() {
		// Nodes come first, then labels; connections are not listed here but are reached through
		// each node's source and target connections.
		List children = getDocument().getAllNodeElements();
		children.addAll(getDocument().getAllLabelElements());
		return children;
	}
}
