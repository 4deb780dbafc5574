/*
 * Reports the classifier that types an element, such as an attribute's type.
 */
package trier.model.core;

public interface TTypedElement
{
    public TClassifier getType();
}
