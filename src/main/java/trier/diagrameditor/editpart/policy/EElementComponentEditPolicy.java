/*
 * Turns a delete request on a diagram part into the domain's command that removes that element.
 */
package trier.diagrameditor.editpart.policy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;

/**
 * 削除はダイアグラムからのみ行い、モデルは残す
 */
public class EElementComponentEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest request) {
		EEditDomain domain = (EEditDomain) getHost().getViewer().getEditDomain();
		// The host's model must be an EElement.
		return domain.createRemoveEElementCommand((EElement) getHost().getModel());
	}
}
