package app.util;

import java.util.List;
import java.util.function.BinaryOperator;

import org.apache.commons.lang3.Streams;

/**
 * Stateless combiner shared through INSTANCE. Both operands must be Lists, and the first list is
 * what is returned.
 */
public final class ListMerger implements BinaryOperator
{
    public static final app.util.ListMerger INSTANCE = new app.util.ListMerger();

    private ListMerger(){}

    @Override
    public final Object apply(Object o1, Object o2)
    {
        List list = (List)o1;
        List colle = (List)o2;
        Streams.ArrayCollector.a(list, colle);
        return list;
    }
}
