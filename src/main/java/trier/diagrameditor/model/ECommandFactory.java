/*
 * Builds undoable GEF commands that add an EElement to the index of the document given at
 * construction or remove it from that index; each undo makes the opposite call on the same
 * document.
 */
package trier.diagrameditor.model;

import org.eclipse.gef.commands.Command;

public class ECommandFactory {

	private EDocument document;
	
	public ECommandFactory(EDocument document) {
		this.document = document;
	}
	
	public Command createAddEElementCommand(EElement eElement) {
		return new AddEElementCommand(eElement);
	}
	
	private class AddEElementCommand extends Command {

		private EElement element = null;
		
		AddEElementCommand(EElement element) {
			this.element = element;
		}
		
		public void execute() {
			document.addEElement(element);
		}
		
		/**
		 * Undo after an add removes the element again; removeEElement returns without change if
		 * the element is no longer indexed.
		 */
		public void undo() {
			document.removeEElement(element);
		}
		
	}
	
	public Command createRemoveEElementCommand(EElement eElement) {
		return new RemoveEElementCommand(eElement);
	}
	
	private class RemoveEElementCommand extends Command {

		private EElement element = null;

		public RemoveEElementCommand(EElement element) {
			this.element = element;
		}
		
		public void execute() {
			document.removeEElement(element);
		}
		
		public void undo() {
			document.addEElement(element);
		}		
	}
	
}
