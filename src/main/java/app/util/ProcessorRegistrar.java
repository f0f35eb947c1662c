package app.util;

import java.util.function.Consumer;

import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.arch.Processor;

/**
 * Consumer that registers each accepted name with ArchUtils against the one processor given at
 * construction; names must be Strings.
 */
public final class ProcessorRegistrar implements Consumer
{
    private final Processor processor;

    @Override
    public final void accept(Object name)
    {
        Processor processor = this.processor;
        ArchUtils.addProcessor((String)name, processor);
    }

    public ProcessorRegistrar (Processor processor)
    {
        this.processor = processor;
    }
}
