/*
 * Drives the editor set up by EDiagramTestCase through three checks: an outline tree on the shared
 * edit domain follows a rename, an added attribute, a delete and its undo; an SVG export of two
 * connected classes holds their names and a line; and the export action is enabled only for an
 * EEditor.
 */
package trier.diagrameditor;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.TreeEditPart;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.junit.Test;

import trier.diagrameditor.editpart.tree.EModelElementTreeEditPart;
import trier.diagrameditor.model.EElement;
import trier.diagrameditor.svg.EExportSVGAction;
import trier.diagrameditor.svg.ExportSVGOperation;
import trier.model.command.TCommandFactory;
import trier.model.core.TAttribute;
import trier.model.core.TClass;
import trier.model.core.TModelElement;

public class EEditorTest extends EDiagramTestCase {

	/**
	 * Assumes a TreeEditPart whose widget is a TreeItem; any other part throws ClassCastException.
	 */
	private String text(EditPart part) {
		return ((TreeItem) ((TreeEditPart) part).getWidget()).getText();
	}

	@Test
	public void outlineTreeFollowsTheModel() {
		TreeViewer tree = new TreeViewer();
		tree.createControl(shell);
		tree.setEditDomain(domain);
		tree.setEditPartFactory(new EditPartFactory() {
			public EditPart createEditPart(EditPart context, Object model) {
				return new EModelElementTreeEditPart(model);
			}
		});
		tree.setContents(document.getDiagramOwner());
		EditPart root = tree.getContents();

		TClass tClass = (TClass) addClass(10, 10).getTModel();
		// The registry maps each model object to its edit part, so the class's tree item is found
		// by its model element.
		EditPart item = (EditPart) tree.getEditPartRegistry().get(tClass);
		assertEquals(1, root.getChildren().size());
		assertEquals(tClass.getName(), text(item));

		tClass.setName("Order");
		assertEquals("Order", text(item));
		// The attribute is typed by the class itself, so once the add command runs its label ends
		// in the new name "Order".
		TAttribute attribute = document.getTDocument().createAttribute("id", tClass);
		new TCommandFactory(document.getTDocument()).createAddTElementCommand(tClass, attribute).execute();
		assertEquals("+ id : Order", text((EditPart) item.getChildren().get(0)));

		GroupRequest delete = new GroupRequest(RequestConstants.REQ_DELETE);
		delete.setEditParts(item);
		// The undo at the end relies on this command having run through the domain's command
		// stack.
		execute(item.getCommand(delete));
		assertTrue(tClass.isRemoved());
		assertTrue(root.getChildren().isEmpty());
		assertTrue(document.getAllNodeElements().isEmpty());
		domain.getCommandStack().undo();
		assertEquals("Order", text((EditPart) root.getChildren().get(0)));
	}

	@Test
	public void exportedSvgHoldsTheClassNamesAsTextAndTheLine() throws Exception {
		EElement a = addClass(10, 10), b = addClass(200, 100);
		connect("Association", a, b);
		// Shell and control are sized and the viewer flushed so the figures are laid out before
		// the export reads them.
		shell.setSize(400, 300);
		viewer.getControl().setSize(400, 300);
		viewer.flush();

		String svg = new String(new ExportSVGOperation(viewer).createExportStream().readAllBytes(), "UTF-8");
		// Each name must close a text element, so it is written as SVG text, not drawn as shapes.
		assertTrue(svg, svg.contains(((TModelElement) a.getTModel()).getName() + "</text"));
		assertTrue(svg, svg.contains(((TModelElement) b.getTModel()).getName() + "</text"));
		assertTrue(svg, svg.contains("<path"));
	}

	@Test
	public void exportActionIsEnabledOnlyForTheEditor() {
		// A proxy IEditorPart that is not an EEditor, every method returning null.
		IEditorPart other = (IEditorPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IEditorPart.class }, (proxy, method, args) -> null);
		assertTrue(new EExportSVGAction(new EEditor()).isEnabled());
		assertFalse(new EExportSVGAction(other).isEnabled());
	}
}
