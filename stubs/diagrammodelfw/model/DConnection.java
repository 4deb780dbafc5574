/*
 * Stand-in for the diagram model framework (diagrammodelfw): a connection between two nodes. While
 * it is in a document it stands in its nodes' connection lists.
 */
package diagrammodelfw.model;

import java.util.ArrayList;
import java.util.List;

public class DConnection extends DElement {

	private DNode source;

	private DNode target;

	private List labels = new ArrayList();

	private boolean inDocument = false;

	public DConnection(String id, DNode source, DNode target) {
		super(id);
		this.source = source;
		this.target = target;
	}

	public DNode getSource() {
		return source;
	}

	public DNode getTarget() {
		return target;
	}

	public List getLabels() {
		return labels;
	}

	/**
	 * Only an end that changes leaves its node's list and joins the new node's.
	 */
	public void reconnect(DNode source, DNode target) {
		if (this.source != source) {
			join(this.source, true, false);
			this.source = source;
			join(source, true, inDocument);
		}
		if (this.target != target) {
			join(this.target, false, false);
			this.target = target;
			join(target, false, inDocument);
		}
		fireStructureChange("connection");
	}

	void setInDocument(boolean inDocument) {
		this.inDocument = inDocument;
		join(source, true, inDocument);
		join(target, false, inDocument);
	}

	private void join(DNode node, boolean asSource, boolean join) {
		if (node != null) {
			node.joinConnection(this, asSource, join);
		}
	}

	void joinLabel(DLabel label, boolean join) {
		labels.remove(label);
		if (join) {
			labels.add(label);
		}
		fireStructureChange("labels");
	}
}
