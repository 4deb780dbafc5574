/*
 * Supplies the class diagram's edit part factory and connection figure factory to the shared edit
 * domain.
 */
package trier.diagrameditor.model;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.ui.IEditorPart;

import trier.diagrameditor.editpart.EEditPartFactory;
import trier.diagrameditor.figure.EClassDiagramConnectionFigureFactory;
import trier.diagrameditor.figure.EConnectionFigureFactory;

/**
 * クラス図エディタのEditDomain
 */
public class EClassDiagramEditDomain extends EEditDomain {

	public EClassDiagramEditDomain(IEditorPart editorPart) {
		super(editorPart);
	}

	public EditPartFactory createEditPartFactory() {
		// Each call returns a new factory instance.
		return new EEditPartFactory();
	}

	public EConnectionFigureFactory createConnectionFigureFactory() {
		return new EClassDiagramConnectionFigureFactory();
	}
}
