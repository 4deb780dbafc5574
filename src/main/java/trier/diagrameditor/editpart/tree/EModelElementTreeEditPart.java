/*
 * Shows a model element and its model children as a node in the outline tree.
 */
package trier.diagrameditor.editpart.tree;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

import trier.diagrameditor.model.EEditDomain;
import trier.model.core.TModelElement;

/**
 * アウトラインのモデル要素。削除はモデルから行う
 */
public class EModelElementTreeEditPart extends EElementTreeEditPart {

	public EModelElementTreeEditPart(Object model) {
		super(model);
	}

	protected List getModelChildren() {
		// Assumes the element is a TModelElement; its model children become child tree parts.
		return ((TModelElement) getTElement()).getModelChildren();
	}

	protected String getText() {
		return getTElement().toString();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			protected Command createDeleteCommand(GroupRequest request) {
				EEditDomain domain = (EEditDomain) getViewer().getEditDomain();
				// Removes the element from the model itself, unlike deleting in the diagram, which
				// leaves the model in place.
				return domain.createRemoveEElementFromModelCommand(getTElement());
			}
		});
	}
}
