/*
 * Stand-in for the diagram model framework (diagrammodelfw): the diagram, holding its nodes,
 * connections and labels. Adding or removing fires "elements".
 */
package diagrammodelfw.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DDocument extends DElement {

	private List elements = new ArrayList();

	public DDocument() {
		super("DDocument");
	}

	public DNode createNode(String id) {
		return new DNode(id);
	}

	/**
	 * Adds an element not yet in the document; tells whether it did.
	 */
	public boolean addElement(DElement element) {
		if (elements.contains(element)) {
			return false;
		}
		elements.add(element);
		element.setInDocument(true);
		firePropertyChange("elements", null, element);
		return true;
	}

	/**
	 * Removes an element of the document; tells whether it did.
	 */
	public boolean removeElement(DElement element) {
		if (!elements.remove(element)) {
			return false;
		}
		element.setInDocument(false);
		firePropertyChange("elements", element, null);
		return true;
	}

	/**
	 * A copy, so callers may remove elements while they iterate.
	 */
	public List getAllElements() {
		return new ArrayList(elements);
	}

	public List getAllNodes() {
		return getAll(DNode.class);
	}

	public List getAllConnections() {
		return getAll(DConnection.class);
	}

	public List getAllLabels() {
		return getAll(DLabel.class);
	}

	private List getAll(Class type) {
		List all = new ArrayList();
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Object element = i.next();
			if (type.isInstance(element)) {
				all.add(element);
			}
		}
		return all;
	}
}
