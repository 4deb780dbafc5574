/*
 * Picks the edit part for a model object.
 */
package trier.diagrameditor.editpart;

import diagrammodelfw.model.DConnection;
import diagrammodelfw.model.DLabel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

import trier.diagrameditor.model.EDocument;
import trier.diagrameditor.model.EElement;

/**
 * EElementのDElementの種類に応じてEditPartを作る
 */
public class EEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		// Every model must be an EElement, the document included, because the cast happens before
		// any type test.
		Object dModel = ((EElement) model).getDModel();
		// The document is tested first; after that, a DConnection gives a connection part, a
		// DLabel gives a label part, and anything else gives a node part.
		if (model instanceof EDocument) {
			part = new EDiagramEditPart();
		} else if (dModel instanceof DConnection) {
			part = new EConnectionEditPart();
		} else if (dModel instanceof DLabel) {
			part = new ELabelEditPart();
		} else {
			part = new ENodeEditPart();
		}
		part.setModel(model);
		return part;
	}
}
