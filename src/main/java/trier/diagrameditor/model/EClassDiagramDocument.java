/*
 * Pairs model elements that the TDocument creates with matching diagram elements.
 */
package trier.diagrameditor.model;

import diagrammodelfw.model.DConnection;
import diagrammodelfw.model.DDocument;
import diagrammodelfw.model.DNode;

import trier.model.core.TDocument;
import trier.model.core.TElement;

/**
 * クラス図のDocument。新しい要素はTDocumentが作り、その要素のDElementと対にする
 */
public class EClassDiagramDocument extends EDocument {

	public EClassDiagramDocument(TDocument tDocument, DDocument dDocument) {
		super(tDocument, dDocument);
	}

	public EElement createNodeElement(String elementType) {
		// The TDocument creates the model element from the type name, and the overload taking that
		// element builds the pair.
		return createNodeElement(getTDocument().createTElement(elementType));
	}

	public EElement createConnectionEElement(String elementType, DNode source, DNode target) {
		TElement tElement = getTDocument().createTElement(elementType);
		// The DConnection takes the model element's id, which ties the diagram connection to its
		// model element.
		return new EElement(tElement, new DConnection(tElement.getId(), source, target));
	}

	public TElement getDiagramOwner() {
		// The root namespace owns the diagram, and new nodes are added under it.
		return getTDocument().getRootNamespace();
	}
}
