package app.util.reflect;

import java.lang.reflect.Type;

import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;

/**
 * Exposes a fixed Type as Typed; getType returns the instance given at construction.
 */
public final class TypeWrapper implements Typed
{
    private final Type type;

    @Override
    public final Type getType()
    {
        Type type = this.type;
        TypeUtils.a(type);
        return type;
    }

    public TypeWrapper (Type type)
    {
        this.type = type;
    }
}
