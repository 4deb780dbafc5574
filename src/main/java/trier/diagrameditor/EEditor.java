/*
 * Opens a class-diagram file as a GEF editor with a single edit domain that holds a document built
 * from two serialized models. setInput reads the file into that domain. The viewer is configured
 * with the domain's edit part factory and then filled with the document, and doSave writes both
 * models back in the same order. Dirtiness comes only from the command stack: saving marks the
 * save location, and each stack change fires a dirty-state event. The palette creates elements
 * through an inner factory, and the outline page shares the domain and the editor's action
 * registry.
 */
package trier.diagrameditor;

import diagrammodelfw.model.DDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

import trier.diagrameditor.editpart.tree.EModelElementTreeEditPart;
import trier.diagrameditor.model.EClassDiagramDocument;
import trier.diagrameditor.model.EClassDiagramEditDomain;
import trier.diagrameditor.model.EConnectionDelayEElement;
import trier.diagrameditor.model.EDocument;
import trier.diagrameditor.model.EEditDomain;
import trier.diagrameditor.model.ENodeDelayEElement;
import trier.diagrameditor.svg.EExportSVGAction;
import trier.model.core.TDocument;

/**
 * クラス図エディタ。*.diagramファイルにTDocumentとDDocumentをJavaの直列化で保存する
 */
public class EEditor extends GraphicalEditorWithPalette {

	private EEditDomain domain = new EClassDiagramEditDomain(this);

	public EEditor() {
		// The field initializer has already run with this editor, so the domain handed to GEF is
		// not null here.
		setEditDomain(domain);
	}

	/**
	 * An empty file is a new diagram.
	 */
	protected void setInput(IEditorInput input) {
		// The superclass must store the input first, because getFile reads it back through
		// getEditorInput and casts it to IFileEditorInput.
		super.setInput(input);
		setPartName(input.getName());
		try {
			InputStream in = getFile().getContents();
			byte[] bytes = in.readAllBytes();
			in.close();
			// Zero bytes, as in a freshly created file, give an empty TDocument and DDocument
			// instead of a stream error.
			if (bytes.length == 0) {
				domain.setDocument(new EClassDiagramDocument(new TDocument(), new DDocument()));
				return;
			}
			ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// Reads the TDocument first and the DDocument second, the order doSave writes them in;
			// any read or cast failure becomes an IllegalStateException naming the input.
			domain.setDocument(new EClassDiagramDocument((TDocument) objects.readObject(), (DDocument) objects.readObject()));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + input.getName(), e);
		}
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			// Serializes into memory first, so the file is only replaced once both objects have
			// been written without error.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(getDocument().getTDocument());
			out.writeObject(getDocument().getDDocument());
			out.close();
			// Both flags are true: force writes even if the resource is out of sync, and the old
			// contents are kept in local history.
			getFile().setContents(new ByteArrayInputStream(bytes.toByteArray()), true, true, monitor);
			// Marking the save location makes isDirty report false until the next command.
			getCommandStack().markSaveLocation();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot save " + getFile().getName(), e);
		}
	}

	public boolean isDirty() {
		return getCommandStack().isDirty();
	}

	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);
		// Tells the workbench to query isDirty again after every execute, undo or redo.
		firePropertyChange(PROP_DIRTY);
	}

	public EDocument getDocument() {
		return domain.getDocument();
	}

	public IFile getFile() {
		return ((IFileEditorInput) getEditorInput()).getFile();
	}

	public GraphicalViewer getGraphicalViewer() {
		// Widens the inherited protected accessor to public, so code holding the editor can reach
		// its viewer.
		return super.getGraphicalViewer();
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		getGraphicalViewer().setRootEditPart(new ScalableFreeformRootEditPart());
		// Both are set before initializeGraphicalViewer assigns the contents, because the factory
		// is needed to build the part for the document.
		getGraphicalViewer().setEditPartFactory(domain.getEditPartFactory());
	}

	protected void initializeGraphicalViewer() {
		// The document itself becomes the top model, and the factory maps it to the diagram edit
		// part.
		getGraphicalViewer().setContents(getDocument());
	}

	protected void createActions() {
		super.createActions();
		getActionRegistry().registerAction(new EExportSVGAction(this));
	}

	protected PaletteRoot getPaletteRoot() {
		PaletteRoot root = new PaletteRoot();
		PaletteGroup tools = new PaletteGroup("Tools");
		SelectionToolEntry selection = new SelectionToolEntry();
		tools.add(selection);
		// The selection tool is the palette's default entry.
		root.setDefaultEntry(selection);
		tools.add(new CreationToolEntry("Class", "Class", new DelayFactory("Class", false), null, null));
		// Each name serves as the entry's label, its description and the type its factory creates,
		// and no icons are given; for example, Dependency later gets a dashed line with an arrow
		// from the figure factory.
		String[] connections = { "Association", "Dependency", "Anchor" };
		for (int i = 0; i < connections.length; i++) {
			tools.add(new ConnectionCreationToolEntry(connections[i], connections[i],
					new DelayFactory(connections[i], true), null, null));
		}
		root.add(tools);
		return root;
	}

	/**
	 * Hands the palette's tools a new element of its type, created when the diagram first asks.
	 */
	private class DelayFactory implements CreationFactory {

		private String type;

		private boolean connection;

		DelayFactory(String type, boolean connection) {
			this.type = type;
			this.connection = connection;
		}

		/**
		 * Each call builds a new element tied to the editor's current document: connection entries
		 * get the connection kind and the Class entry gets the node kind.
		 */
		public Object getNewObject() {
			if (connection) {
				return new EConnectionDelayEElement(getDocument(), type);
			}
			return new ENodeDelayEElement(getDocument(), type);
		}

		public Object getObjectType() {
			return type;
		}
	}

	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class) {
			// A new outline page is built on every request for one.
			return new EOutlinePage();
		}
		return super.getAdapter(type);
	}

	/**
	 * The model tree, sharing the editor's edit domain and its undo, redo and delete.
	 */
	private class EOutlinePage extends ContentOutlinePage {

		EOutlinePage() {
			super(new TreeViewer());
		}

		/**
		 * Creates the tree control first, then attaches the shared domain so that deletions in the
		 * tree go through the editor's command stack.
		 */
		public void createControl(Composite parent) {
			getViewer().createControl(parent);
			getViewer().setEditDomain(domain);
			getViewer().setEditPartFactory(new EditPartFactory() {
				public EditPart createEditPart(EditPart context, Object model) {
					return new EModelElementTreeEditPart(model);
				}
			});
			// The tree starts at the diagram's owner in the model rather than at the document, so
			// it lists model elements and not diagram figures.
			getViewer().setContents(getDocument().getDiagramOwner());
			IActionBars bars = getSite().getActionBars();
			ActionRegistry registry = getActionRegistry();
			String[] ids = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.DELETE.getId() };
			// Points the outline's undo, redo and delete handlers at the editor's registered
			// actions, so they act on the same command stack while the outline is active.
			for (int i = 0; i < ids.length; i++) {
				bars.setGlobalActionHandler(ids[i], registry.getAction(ids[i]));
			}
		}

		public Control getControl() {
			return getViewer().getControl();
		}
	}
}
