/*
 * Sets up an SWT shell, a scrolling graphical viewer with a freeform root and the class-diagram
 * edit domain, then opens a fresh document pair into them. The helpers send the requests the
 * palette and mouse would. addClass sends a create request to the document's part, and connect
 * sends a connection start to the source and an end to the target. Each resulting command runs on
 * the domain's command stack, so tests can undo it. part looks up the edit part the viewer
 * registered for a model object.
 */
package trier.diagrameditor;

import diagrammodelfw.model.DDocument;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;

import trier.diagrameditor.model.EClassDiagramDocument;
import trier.diagrameditor.model.EClassDiagramEditDomain;
import trier.diagrameditor.model.EConnectionDelayEElement;
import trier.diagrameditor.model.EDocument;
import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.EElement;
import trier.diagrameditor.model.ENodeDelayEElement;
import trier.model.core.TDocument;

/**
 * A viewer in a shell, set up as the editor sets it up, and the palette's requests.
 */
public abstract class EDiagramTestCase {

	protected Shell shell = new Shell();
	protected GraphicalViewer viewer = new ScrollingGraphicalViewer();
	protected EEditDomain domain = new EClassDiagramEditDomain(null);
	protected EDocument document;

	protected EDiagramTestCase() {
		viewer.createControl(shell);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(domain.getEditPartFactory());
		domain.addViewer(viewer);
		// Tests that read a saved pair call open again, replacing document while reusing the same
		// viewer and domain.
		open(new TDocument(), new DDocument());
	}

	protected void open(TDocument tDocument, DDocument dDocument) {
		document = new EClassDiagramDocument(tDocument, dDocument);
		domain.setDocument(document);
		viewer.setContents(document);
	}

	@After
	public void disposeShell() {
		shell.dispose();
	}

	protected EditPart part(Object model) {
		return (EditPart) viewer.getEditPartRegistry().get(model);
	}

	protected void execute(Command command) {
		domain.getCommandStack().execute(command);
	}

	protected EElement addClass(int x, int y) {
		final ENodeDelayEElement node = new ENodeDelayEElement(document, "Class");
		CreateRequest request = new CreateRequest();
		request.setFactory(factory(node));
		request.setLocation(new Point(x, y));
		// The document's edit part turns the request into a command; the returned node is the
		// object the factory handed out, so tests use it as the new element.
		execute(part(document).getCommand(request));
		return node;
	}

	protected EElement connect(String type, EElement source, EElement target) {
		EConnectionDelayEElement connection = new EConnectionDelayEElement(document, type);
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(factory(connection));
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setTargetEditPart(part(source));
		// The start command is not run. Asking for it lets the source part store a start command
		// on the request, as GEF node policies do during a drag, and the end request builds on it.
		part(source).getCommand(request);
		// The source is set only before the end request; during the start request the source
		// travels as the target edit part.
		request.setSourceEditPart(part(source));
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(part(target));
		execute(part(target).getCommand(request));
		return connection;
	}

	/**
	 * getNewObject returns the same prepared object on every call, so the test keeps a handle on
	 * what the command adds; the object type is null.
	 */
	private CreationFactory factory(final Object object) {
		return new CreationFactory() {
			public Object getNewObject() {
				return object;
			}

			public Object getObjectType() {
				return null;
			}
		};
	}
}
