/*
 * Builds the line figure for a connection type.
 */
package trier.diagrameditor.figure;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;

/**
 * クラス図のConnection Figure: Associationは実線、Dependencyは破線と開いた矢印、Anchorは破線
 */
public class EClassDiagramConnectionFigureFactory extends EConnectionFigureFactory {

	public Connection createConnectionFigure(String type) {
		PolylineConnection connection = new PolylineConnection();
		// Association, and any type not matched here, keeps the default solid line with no
		// decoration.
		if (type.equals("Dependency")) {
			connection.setLineStyle(Graphics.LINE_DASH);
			// The open arrowhead sits at the target end, so a dependency points from source to
			// target.
			connection.setTargetDecoration(new PolylineDecoration());
		} else if (type.equals("Anchor")) {
			connection.setLineStyle(Graphics.LINE_DASH);
		}
		return connection;
	}
}
