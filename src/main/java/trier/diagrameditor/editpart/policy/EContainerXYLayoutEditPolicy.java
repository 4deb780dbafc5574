package trier.diagrameditor.editpart.policy;

import diagrammodelfw.model.DNode;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;

/**
 * ダイアグラムへのノードの作成と、ノードの移動・サイズ変更
 */
public class EContainerXYLayoutEditPolicy extends XYLayoutEditPolicy {

	private EEditDomain getEditDomain() {
		return (EEditDomain) getHost().getViewer().getEditDomain();
	}

	/**
	 * The new object is the palette's ENodeDelayEElement; its node gets the request's bounds before
	 * it is added to the model and the diagram.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// Only the Class tool reaches here, and its element's DModel must be a DNode.
		EElement child = (EElement) request.getNewObject();
		EEditDomain domain = getEditDomain();
		// Chained, setting the bounds and the add form one step on the command stack and are
		// undone together.
		Command bounds = domain.getDCommandFactory().createSetBoundsCommand((DNode) child.getDModel(),
				(Rectangle) getConstraintFor(request));
		return bounds.chain(domain.createAddEElementCommand(domain.getDocument().getDiagramOwner(), child));
	}

	/**
	 * Only nodes have bounds; labels stay where they are.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		Object node = ((EElement) child.getModel()).getDModel();
		if (!(node instanceof DNode)) {
			// Returning null means the part can't be moved or resized.
			return null;
		}
		return getEditDomain().getDCommandFactory().createSetBoundsCommand((DNode) node, (Rectangle) constraint);
	}
}
