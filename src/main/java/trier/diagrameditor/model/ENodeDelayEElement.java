/*
 * Stands in for a node, asking its document to create a node of the stored type on first use.
 */
package trier.diagrameditor.model;

/**
 * 遅延Node
 * 
 * 
 */
public class ENodeDelayEElement extends EAbstractDelayEElement {

	public ENodeDelayEElement(EDocument eDocument, String elementType) {
		super(eDocument, elementType);
	}

	public EElement createElement() {
		return getEDocument().createNodeElement(super.getElementType());
	}
	
}
