/*
 * Draws a node element as a bordered white label showing its model text, placed at the bounds of
 * its DNode, and acts as source and target for connection parts. Its connections are looked up
 * through the document from the DNode's own connection lists, and anchors are built from the
 * figure on every call.
 */
package trier.diagrameditor.editpart;

import diagrammodelfw.model.DNode;

import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

import trier.diagrameditor.editpart.policy.EElementComponentEditPolicy;
import trier.diagrameditor.editpart.policy.EGraphicalNodeEditPolicy;
import trier.diagrameditor.editpart.policy.ENodeHighlightEditPolicy;

/**
 * クラスのノード: クラス名を表示する箱
 */
public class ENodeEditPart extends EElementEditPart implements NodeEditPart {

	protected IFigure createFigure() {
		Label figure = new Label();
		// The margin puts 4 pixels between the text and the line border.
		figure.setBorder(new CompoundBorder(new LineBorder(), new MarginBorder(4)));
		// The figure must be opaque for the white background to be painted over the layer.
		figure.setOpaque(true);
		figure.setBackgroundColor(ColorConstants.white);
		return figure;
	}

	protected void createEditPolicies() {
		// A custom role key lets this policy sit beside the standard roles without replacing any
		// of them.
		installEditPolicy("Highlight", new ENodeHighlightEditPolicy());
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new EGraphicalNodeEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new EElementComponentEditPolicy());
	}

	/**
	 * The text comes from the model element and the bounds from the DNode; the parent's XY layout
	 * takes those bounds as its constraint.
	 */
	protected void refreshVisuals() {
		((Label) getFigure()).setText(getEElement().getTModel().toString());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), getNode().getBounds());
	}

	private DNode getNode() {
		return (DNode) getEElement().getDModel();
	}

	protected List getModelSourceConnections() {
		// Maps the DNode's source connections to their EElements, from which GEF builds the
		// connection parts that start here; the target list below does the same for connections
		// ending here.
		return getDocument().getElementsByDElements(getNode().getSourceConnections());
	}

	protected List getModelTargetConnections() {
		return getDocument().getElementsByDElements(getNode().getTargetConnections());
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// A chopbox anchor clips each line at the node's rectangle, toward the other end; the
		// request variants return the same kind of anchor as feedback while a connection is drawn
		// or moved.
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
