/*
 * Stand-in for the diagram model framework (diagrammodelfw), which no package registry serves:
 * a diagram element with an id, the id of the model element it shows. Written from its callers.
 */
package diagrammodelfw.model;

import jp.ac.keio.sfc.crew.model.ModelObject;

public class DElement extends ModelObject {

	private String id;

	public DElement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Told by the document when the element joins it or leaves it.
	 */
	void setInDocument(boolean inDocument) {
	}
}
