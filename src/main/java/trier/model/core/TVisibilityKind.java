/*
 * A visibility given as its display sign; the constructor is private, so the only instance is
 * PUBLIC with sign "+".
 */
package trier.model.core;

import java.io.Serializable;

public class TVisibilityKind implements Serializable
{
    public static TVisibilityKind PUBLIC = new TVisibilityKind("+");

    private String sign;

    private TVisibilityKind(String sign)
    {
        this.sign = sign;
    }

    public String getSign()
    {
        return sign;
    }
}
