/*
 * Adapts a model TCommand to the GEF command stack by forwarding execute, undo and redo.
 */
package trier.diagrameditor.model;

import org.eclipse.gef.commands.Command;

import trier.model.command.TCommand;

/**
 * GEFのCommandとしてTCommandを実行する
 */
public class ECommand extends Command {

	private TCommand command;

	public ECommand(TCommand command) {
		this.command = command;
	}

	public void execute() {
		command.execute();
	}

	public void undo() {
		command.undo();
	}

	/**
	 * Redo calls the TCommand's redo rather than running execute again.
	 */
	public void redo() {
		command.redo();
	}
}
