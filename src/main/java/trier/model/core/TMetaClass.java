package trier.model.core;

import java.io.Serializable;

/**
 * Kind of a model element; its elements share its default stereotype.
 */
public class TMetaClass implements Serializable
{
    private String name;
    /**
     * One per meta class, so every element made from it shares this stereotype object.
     */
    private TStereoType stereoType = new TStereoType();

    public TMetaClass(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public TStereoType getStereoType()
    {
        return stereoType;
    }
}
