/*
 * Creates a connection in two steps, first on the source node and then on the target, and moves an
 * existing connection's end onto this node.
 */
package trier.diagrameditor.editpart.policy;

import diagrammodelfw.model.DNode;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

import trier.diagrameditor.model.EConnectionDelayEElement;
import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;
import trier.model.core.TNamespace;

/**
 * ノード間の接続線の作成と、接続線の端の付け替え
 */
public class EGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy {

	private EEditDomain getEditDomain() {
		return (EEditDomain) getHost().getViewer().getEditDomain();
	}

	private EElement getHostElement() {
		return (EElement) getHost().getModel();
	}

	/**
	 * The host is the source; the start command only stands for the connection until its target
	 * is chosen.
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// The palette's connection factory supplies this object, so the cast holds for connection
		// tools.
		EConnectionDelayEElement connection = (EConnectionDelayEElement) request.getNewObject();
		connection.setSource((DNode) getHostElement().getDModel());
		// A non-null command lets GEF start the connection at this node; the command itself does
		// nothing.
		Command command = new Command() {
		};
		request.setStartCommand(command);
		return command;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		EConnectionDelayEElement connection = (EConnectionDelayEElement) request.getNewObject();
		// The same delay element carries the source from the first step and now also the target.
		connection.setTarget((DNode) getHostElement().getDModel());
		EEditDomain domain = getEditDomain();
		EElement source = (EElement) request.getSourceEditPart().getModel();
		// Relates source and target in the model under the diagram owner, then adds the element to
		// the diagram; chaining makes both a single undoable step.
		Command command = domain.createConnectCommand((TNamespace) domain.getDocument().getDiagramOwner(),
				connection, source, getHostElement());
		return command.chain(domain.createAddEElementCommand(connection));
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		EElement connection = (EElement) request.getConnectionEditPart().getModel();
		// The host becomes the connection's new source; the target variant below does the same for
		// the other end.
		return getEditDomain().createReconnectSourceCommand(connection, getHostElement());
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		EElement connection = (EElement) request.getConnectionEditPart().getModel();
		return getEditDomain().createReconnectTargetCommand(connection, getHostElement());
	}
}
