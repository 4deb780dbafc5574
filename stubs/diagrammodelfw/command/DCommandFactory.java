/*
 * Stand-in for the diagram model framework (diagrammodelfw): undoable GEF commands on a diagram
 * document.
 */
package diagrammodelfw.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

import diagrammodelfw.model.DConnection;
import diagrammodelfw.model.DDocument;
import diagrammodelfw.model.DElement;
import diagrammodelfw.model.DNode;

public class DCommandFactory {

	private DDocument document;

	public DCommandFactory(DDocument document) {
		this.document = document;
	}

	public Command createAddElementCommand(DElement element) {
		return new ElementCommand(element, true);
	}

	public Command createRemoveElementCommand(DElement element) {
		return new ElementCommand(element, false);
	}

	/**
	 * Adds or removes an element; no element, or one already added or already removed, is left as
	 * it is, and so is it on undo.
	 */
	private class ElementCommand extends Command {

		private DElement element;

		private boolean add;

		private boolean changed = false;

		ElementCommand(DElement element, boolean add) {
			this.element = element;
			this.add = add;
		}

		public void execute() {
			changed = element != null && change(add);
		}

		public void undo() {
			if (changed) {
				change(!add);
			}
		}

		private boolean change(boolean add) {
			return add ? document.addElement(element) : document.removeElement(element);
		}
	}

	public Command createReconnectConnectionCommand(final DConnection connection, final DNode source, final DNode target) {
		return new Command() {
			private DNode oldSource;

			private DNode oldTarget;

			public void execute() {
				oldSource = connection.getSource();
				oldTarget = connection.getTarget();
				connection.reconnect(source, target);
			}

			public void undo() {
				connection.reconnect(oldSource, oldTarget);
			}
		};
	}

	public Command createSetBoundsCommand(final DNode node, final Rectangle bounds) {
		return new Command() {
			private Rectangle oldBounds;

			public void execute() {
				oldBounds = node.getBounds();
				node.setBounds(bounds);
			}

			public void undo() {
				node.setBounds(oldBounds);
			}
		};
	}
}
