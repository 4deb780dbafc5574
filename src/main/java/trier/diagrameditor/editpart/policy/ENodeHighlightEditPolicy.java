/*
 * Highlights the host node while a drag, creation or connection is over it, by swapping the host
 * figure's border for a thick dark blue line and putting the previous border back when feedback is
 * erased. GEF calls showTargetFeedback repeatedly during a drag and eraseTargetFeedback when the
 * drag ends or leaves. The isHighlight flag makes each swap happen once per highlight cycle, so
 * the saved border is the one that was there before highlighting began.
 */
package trier.diagrameditor.editpart.policy;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Color;

import trier.diagrameditor.editpart.ELabelEditPart;

/**
 * ノードのハイライトを行うGraphicalEditPolicy
 * 
 *
 */
public class ENodeHighlightEditPolicy extends GraphicalEditPolicy {

	private static final Logger logger = Logger.getLogger(ENodeHighlightEditPolicy.class);

	private Border highlighter = new HighlightBorder(ColorConstants.darkBlue, 3);
	/**
	 * The border the figure had before highlighting, which eraseHighlight puts back; it can be
	 * null if the figure had no border.
	 */
	private Border revert;

	private boolean isHighlight = false;

	/**
	 * Returns the figure of the host edit part.
	 * @return the host's figure
	 */
	protected IFigure getContainerFigure() {
		return ((GraphicalEditPart)getHost()).getFigure();
	}
	
	public void showTargetFeedback(Request request) {

		if (request.getType().equals(RequestConstants.REQ_MOVE)
		    || request.getType().equals(RequestConstants.REQ_CONNECTION_START)
		    || request.getType().equals(RequestConstants.REQ_CONNECTION_END)
		    || request.getType().equals(RequestConstants.REQ_CREATE)) {
			setHighlight(true);
		} else if (request.getType().equals(RequestConstants.REQ_ADD)) {
			ChangeBoundsRequest cbr = (ChangeBoundsRequest)request;
			// Adding only labels gives no highlight; an empty list also counts as labels only,
			// because the loop finds no part that is not a label.
			if (containtsLabelOnly(cbr.getEditParts())) {
				return;
			}
			setHighlight(true);
		}
	}

	public void eraseTargetFeedback(Request request) {
		setHighlight(false);
	}
	
	/**
	 * 指定のeditpartsの中にELabelEditPart以外のものがあるかどうか
	 * @param editparts
	 * @return ELabelEditPartのみを含む場合はtrue, そうでないときはfalse
	 */
	private boolean containtsLabelOnly(List editparts) {
		for (Iterator i = editparts.iterator();i.hasNext();) {
			Object o = i.next();
			if (!(o instanceof ELabelEditPart)) {
				return false;
			}
		}
		return true;
	}
	
	protected void setHighlight(boolean highlight) {

		// Showing only when not yet shown stops revert from being overwritten with the highlight
		// border on repeated calls.
		if (!isHighlight && highlight) {
			showHighlight();
			isHighlight = true;
		}

		if (isHighlight && !highlight) {
			eraseHighlight();
			isHighlight = false;
		}
	}

	// ハイライト表示を行う
	private void showHighlight() {
		revert = getContainerFigure().getBorder();
		getContainerFigure().setBorder(highlighter);
		getContainerFigure().repaint();
	}

	// ハイライト表示を解除する
	private void eraseHighlight() {
		getContainerFigure().setBorder(revert);
		getContainerFigure().repaint();
	}

	// ハイライト表示を行うBorder
	class HighlightBorder extends LineBorder {

		HighlightBorder(Color c, int width) {
			super(c, width);
		}

		/**
		 * The insets are zero rather than the line width, so highlighting does not shrink the area
		 * the figure leaves for its contents.
		 */
		public Insets getInsets(IFigure figure) {
			return new Insets(0);
		}

	}
}
