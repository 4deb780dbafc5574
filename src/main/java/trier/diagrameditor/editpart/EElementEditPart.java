/*
 * Serves as the base for diagram parts: each part listens to its element while active and
 * refreshes on every reported change.
 */
package trier.diagrameditor.editpart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

import trier.diagrameditor.model.EDocument;
import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;

/**
 * EElementをモデルとするEditPart。EElementを通してDiagramとModelの変更を受け、再描画する
 */
public abstract class EElementEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	public void activate() {
		if (isActive()) {
			// Guards against adding the listener twice; deactivate removes it only if the part was
			// active.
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

	protected EEditDomain getEditDomain() {
		// Assumes the viewer's domain is an EEditDomain; the document is taken from that domain,
		// not from the model.
		return (EEditDomain) getViewer().getEditDomain();
	}

	protected EDocument getDocument() {
		return getEditDomain().getDocument();
	}
}
