/*
 * Abstract undoable command: subclasses supply execute and undo, and redo by default runs execute
 * again.
 */
package trier.model.command;

public abstract class TCommand
{
    public abstract void execute();
    public abstract void undo();
    public void redo() { execute(); }
}
