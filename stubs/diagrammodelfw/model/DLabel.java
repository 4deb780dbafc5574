/*
 * Stand-in for the diagram model framework (diagrammodelfw): a label of one connection at a place
 * of the diagram. While it is in a document it stands in its connection's label list.
 */
package diagrammodelfw.model;

import org.eclipse.draw2d.geometry.Point;

public class DLabel extends DElement {

	private DConnection connection;

	private Point location;

	public DLabel(String id, DConnection connection, Point location) {
		super(id);
		this.connection = connection;
		this.location = location;
	}

	public DConnection getConnection() {
		return connection;
	}

	public Point getLocation() {
		return location;
	}

	void setInDocument(boolean inDocument) {
		connection.joinLabel(this, inDocument);
	}
}
