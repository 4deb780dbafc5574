/*
 * Stand-in for the diagram model framework (diagrammodelfw): a node with bounds and the
 * connections that start and end at it.
 */
package diagrammodelfw.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

public class DNode extends DElement {

	/**
	 * A width or height of -1 stands for the figure's preferred size.
	 */
	private Rectangle bounds = new Rectangle(0, 0, -1, -1);

	private List sourceConnections = new ArrayList();

	private List targetConnections = new ArrayList();

	public DNode(String id) {
		super(id);
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		Rectangle oldBounds = this.bounds;
		this.bounds = bounds;
		firePropertyChange("bounds", oldBounds, bounds);
	}

	public List getSourceConnections() {
		return sourceConnections;
	}

	public List getTargetConnections() {
		return targetConnections;
	}

	void joinConnection(DConnection connection, boolean asSource, boolean join) {
		List connections = asSource ? sourceConnections : targetConnections;
		connections.remove(connection);
		if (join) {
			connections.add(connection);
		}
		fireStructureChange(asSource ? "sourceConnections" : "targetConnections");
	}
}
