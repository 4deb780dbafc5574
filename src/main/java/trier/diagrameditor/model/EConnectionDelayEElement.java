/*
 * Stands in for a connection. Once the source and target nodes are set, first use asks the
 * document to create a connection of the stored type between them.
 */
package trier.diagrameditor.model;

import diagrammodelfw.model.DNode;

/**
 * 遅延Connection
 * 
 *
 */
public class EConnectionDelayEElement extends EAbstractDelayEElement {

	private DNode source;

	private DNode target;

	public EConnectionDelayEElement(EDocument eDocument, String elementType) {
		super(eDocument, elementType);
	}
	
	/**
	 * Source and target must be set first; the asserts only check this when assertions are
	 * enabled.
	 */
	public EElement createElement() {
		assert source != null;
		assert target != null;
		return getEDocument().createConnectionEElement(super.getElementType(), source, target);
	}

	public void setSource(DNode node) {
		this.source = node;
	}
	
	public void setTarget(DNode node) {
		this.target = node;
	}
	
}
