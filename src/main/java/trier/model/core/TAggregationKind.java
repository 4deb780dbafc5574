/*
 * Closed set of three aggregation kinds, each bound to a fixed lowercase name. Callers can get all
 * instances or all names as lists, or map a name back to its shared instance. The name drives
 * toString, getId, equals and hashCode, so two instances with the same name act as one value.
 */
package trier.model.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class TAggregationKind implements Serializable
{
    private static final Logger logger = Logger.getLogger(TAggregationKind.class.getName());

    public static String COMPOSITION_AS_STRING = "composition";
    public static String AGGREGATION_AS_STRING = "aggregation";
    public static String NONE_AS_STRING = "none";

    /**
     * Only these three instances are built, because the constructor is private; getAggregationKind
     * hands out exactly these.
     */
    public static TAggregationKind COMPOSITION = new TAggregationKind(COMPOSITION_AS_STRING);
    public static TAggregationKind AGGREGATION = new TAggregationKind(AGGREGATION_AS_STRING);
    public static TAggregationKind NONE = new TAggregationKind(NONE_AS_STRING);

    public static List getAllAggregationKind()
    {
       TAggregationKind[] kinds = {COMPOSITION, AGGREGATION, NONE};
       return Arrays.asList(kinds);
    }

    public static List getAllAggregationKindStringExpressions()
    {
       String[] kinds = {COMPOSITION_AS_STRING, AGGREGATION_AS_STRING, NONE_AS_STRING};
       return Arrays.asList(kinds);
    }


    /**
     * Matching is exact and case-sensitive, so "Composition" throws IllegalArgumentException; a
     * null expression throws NullPointerException at the first equals call.
     */
    public static TAggregationKind getAggregationKind(String expression)
    {
        if(expression.equals(COMPOSITION_AS_STRING)) return COMPOSITION;
        else if(expression.equals(AGGREGATION_AS_STRING)) return AGGREGATION;
        else if(expression.equals(NONE_AS_STRING)) return NONE;
        else throw new IllegalArgumentException("Illegal aggregation kind expression :" + expression);
    }

    private String name;

    private TAggregationKind(String name)
    {
        this.name = name;
    }

    public String toString()
    {
       return name;
    }

    /**
     * Prefixes the name, so COMPOSITION yields "AggregationKind_composition".
     */
    public String getId()
    {
       return "AggregationKind_" + (this.toString());
    }

    /**
     * Equality compares names, so instances restored by deserialization still match the static
     * constants; hashCode agrees.
     */
    public boolean equals(Object object)
    {
        if(!(object instanceof TAggregationKind)) return false;
        return this.toString().equals(object.toString());
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}
