/*
 * Exports the active editor's diagram as an SVG file next to the diagram file. run wraps saveAsSVG
 * in a progress operation; saveAsSVG derives the target path, gets the SVG stream from
 * ExportSVGOperation through getContents, and creates or replaces the workspace file. Failures are
 * printed and shown in an error dialog.
 */
package trier.diagrameditor.svg;

import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.actions.EditorPartAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.dialogs.EventLoopProgressMonitor;

import trier.diagrameditor.EEditor;

/**
 * Export SVG file.
 */
public class EExportSVGAction extends EditorPartAction {
	public static final String ID = "$export svg";
	public static final String TEXT = "Export SVG";
	public static final String TOOLTIP_TEXT = "Export SVG";
	/**
	 * Constructor.
	 * @param editor an editor part.
	 */
	public EExportSVGAction(IEditorPart editor) {
		super(editor);
	}

	/*
	 * Set id, text and tooltip of the action.
	 */
	protected void init() {
		super.init();
		setId(ID);
		setText(TEXT);
		setToolTipText(TOOLTIP_TEXT);
	}

	/**
	 * Enabled only while the editor part is an EEditor, since saveAsSVG needs that editor's file
	 * and graphical viewer.
	 */
	protected boolean calculateEnabled() {
		return (getEditorPart() instanceof EEditor);
	}

	/**
	 * Execute command actually.
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#run()
	 */
	public void run() {
		IRunnableWithProgress progressOp = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				IProgressMonitor monitorWrap =
					new EventLoopProgressMonitor(monitor);
				saveAsSVG(monitorWrap);
			}
		};
		IWorkbenchWindow window =
			getEditorPart().getEditorSite().getWorkbenchWindow();
		// The workbench window is used as the runnable context when it is an ApplicationWindow;
		// otherwise a progress dialog on its shell is used.
		IRunnableContext context = null;
		if (window instanceof ApplicationWindow) {
			context = (IRunnableContext) window;
		} else {
			context = new ProgressMonitorDialog(window.getShell());
		}
		try {
			// fork is false, so the export runs in the calling UI thread; cancelable is true.
			context.run(false, true, progressOp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Save as SVG file.
	 * @param monitor progress monitor.
	 */
	protected void saveAsSVG(IProgressMonitor monitor) {
		try {
			if (!(getEditorPart() instanceof EEditor))
				return;
			EEditor editor = (EEditor) getEditorPart();
			String filename = editor.getFile().getName();
			// Only the part after the last dot is replaced, so "flow.diagram" gives "flow.svg",
			// "a.b.c" gives "a.b.svg", and a name with no dot just gets ".svg" appended.
			int index = filename.lastIndexOf('.');
			if (index != -1)
				filename = filename.substring(0, index);
			filename = filename + ".svg";
			IContainer container = editor.getFile().getParent();
			IPath filePath =
				container.getFullPath().append("/" + filename);
			
			IFile file =
				ResourcesPlugin
					.getWorkspace()
					.getRoot()
					.getFile(filePath);
			// An existing SVG is overwritten with force on and local history kept; a new one is
			// created with force off.
			if (file.exists())
				file.setContents(getContents(editor), true, true, monitor);
			else
				file.create(getContents(editor), false, monitor);
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageDialog.openError(getEditorPart().getSite().getShell(), TEXT, ex.getMessage());
		}
	}

	/**
	 * Get svg file input stream.
	 * @param editor <code>{@link EEditor}</code> part.
	 * @return Svg file stream.
	 * @throws Exception
	 */
	protected InputStream getContents(EEditor editor) throws Exception {
		ExportSVGOperation operation =
			new ExportSVGOperation(editor.getGraphicalViewer());
		return operation.createExportStream();
	}
}
