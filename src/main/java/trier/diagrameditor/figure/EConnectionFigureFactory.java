/*
 * Abstract factory whose subclasses return a draw2d Connection figure for a type string.
 */
package trier.diagrameditor.figure;

import org.eclipse.draw2d.Connection;

/**
 * Connection Figureを作成するFactory
 * typeに応じてConnection Figureを作成する
 * 
 *
 */
public abstract class EConnectionFigureFactory {

	public abstract Connection createConnectionFigure(String type);

}
