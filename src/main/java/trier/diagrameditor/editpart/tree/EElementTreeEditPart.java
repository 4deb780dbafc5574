/*
 * Base tree edit part for an outline view whose model is a TElement. While active, it listens to
 * the element's model events and, on change, creation or removal, refreshes its own item and its
 * children. Subclasses supply children by overriding getModelChildren, which here yields none.
 */
package trier.diagrameditor.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.widgets.Tree;

import trier.model.core.TElement;

public abstract class EElementTreeEditPart
		extends AbstractTreeEditPart
		implements PropertyChangeListener {

	private static final Logger logger = Logger
			.getLogger(EElementTreeEditPart.class);

	public EElementTreeEditPart(Object model) {
		super(model);
	}

	public void activate() {
		// Returning early when already active keeps the part from being registered twice as a
		// listener.
		if (super.isActive()) {
			return;
		}
		super.activate();
		getTElement().addModelEventListener(this);
	}

	public void deactivate() {
		if (!isActive()) {
			return;
		}
		super.deactivate();
		getTElement().removeModelEventListener(this);
	}

	protected List getModelChildren() {
		return new ArrayList();
	}

	/**
	 * プロパティが変更されたときに再描画し、子要素をRefreshする
	 * @param evt
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		if (propName.equals("TModelElement changed")) {
			refreshVisuals();
			refreshChildren();
		} else if (propName.equals("TModelElement created")) {
			refreshVisuals();
			refreshChildren();
		} else if (propName.equals("TModelElement removed")) {
			refreshVisuals();
			refreshChildren();
		}
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		if (getWidget() instanceof Tree) {
			return;
		}
	}
	
	public TElement getTElement() {
		// The model passed to the constructor must be a TElement, or activate fails with a
		// ClassCastException.
		return (TElement)getModel();
	}

}
