/*
 * Stands in for an EElement that is built only when first needed. Subclasses say how to build it
 * in createElement, and the model getters and listener methods create it on demand and then
 * delegate to it. Until then, getType answers from the stored type string, while events and model
 * setters are dropped.
 */
package trier.diagrameditor.model;

import diagrammodelfw.model.DElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import trier.model.core.TElement;

/**
 * 遅延作成するEElementモデルクラス
 * 
 * 
 */
public abstract class EAbstractDelayEElement extends EElement {

	private EDocument eDocument = null;
	private EElement element = null;
	private String elementType = null;

	public EAbstractDelayEElement(EDocument eDocument, String elementType) {
		// The EElement constructor calls setTModel and setDModel, which dispatch to the overrides
		// below and do nothing while no inner element exists.
		super(null, null);
		this.eDocument = eDocument;
		this.elementType = elementType;
	}

	public abstract EElement createElement();

	public void recreateElement(EDocument eDocument) {
		// Replaces the inner element with one built for the given document; listeners added
		// earlier stay on the previous inner element.
		this.eDocument = eDocument;
		element = createElement();
	}

	public EDocument getEDocument() {
		return this.eDocument;
	}

	public DElement getDModel() {
		if (element == null) {
			element = createElement();
		}
		return element.getDModel();
	}

	public TElement getTModel() {
		if (element == null) {
			element = createElement();
		}
		return element.getTModel();
	}

	public String getType() {
		if (element != null) {
			return element.getType();
		}
		return this.elementType;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (element != null) {
			element.propertyChange(evt);
		}
	}

	protected void setDModel(DElement dModel) {
		if (element != null) {
			element.setDModel(dModel);
		}
	}

	protected void setTModel(TElement tModel) {
		if (element != null) {
			element.setTModel(tModel);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (element == null) {
			element = createElement();
		}
		element.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (element == null) {
			element = createElement();
		}
		element.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Listeners are held by the inner element, which fires its own events, so the wrapper
		// fires none itself.
		throw new UnsupportedOperationException();
	}
	
	protected void fireStructureChange(String propertyName) {
		throw new UnsupportedOperationException();
	}

	public String getElementType() {
		return this.elementType;
	}

}
