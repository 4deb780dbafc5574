/*
 * Draws one connection element, redraws it whenever the element reports a property change, and
 * lets it be reconnected or deleted.
 */
package trier.diagrameditor.editpart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

import trier.diagrameditor.editpart.policy.EElementComponentEditPolicy;
import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;

/**
 * 接続線のEditPart。FigureはEditDomainのFactoryが要素のtypeに応じて作る
 */
public class EConnectionEditPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	public void activate() {
		// The guard keeps the listener from being added twice if activate is called again;
		// deactivate likewise removes it only while the part is active.
		if (isActive()) {
			return;
		}
		super.activate();
		getEElement().addPropertyChangeListener(this);
	}

	public void deactivate() {
		if (!isActive()) {
			return;
		}
		super.deactivate();
		getEElement().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	public EElement getEElement() {
		return (EElement) getModel();
	}

	protected IFigure createFigure() {
		EEditDomain domain = (EEditDomain) getViewer().getEditDomain();
		// The element's type string, such as Dependency, picks the line style through the domain's
		// figure factory.
		return domain.getConnectionFigureFactory().createConnectionFigure(getEElement().getType());
	}

	protected void createEditPolicies() {
		// The endpoint policy shows the handles used to drag an end onto another node, and the
		// component policy supplies deletion.
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new EElementComponentEditPolicy());
	}
}
