// Stand-in for ikidou TypeBuilder (not served): only what this app calls.
package ikidou.reflect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a generic type step by step, e.g.
 * newInstance(BaseEntity.class).beginSubType(List.class).addTypeParam(X.class).endSubType().build()
 * gives BaseEntity&lt;List&lt;X&gt;&gt;.
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder addTypeParam(Type type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        args.add(type);
        return this;
    }

    /** Starts a type argument that has type arguments itself; close it with endSubType(). */
    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder endSubType() {
        if (parent == null) {
            throw new IllegalStateException("endSubType() without beginSubType()");
        }
        parent.addTypeParam(buildType());
        return parent;
    }

    public Type build() {
        if (parent != null) {
            throw new IllegalStateException("beginSubType() without endSubType()");
        }
        return buildType();
    }

    private Type buildType() {
        if (args.isEmpty()) {
            return raw;
        }
        return new ParameterizedTypeImpl(raw, args.toArray(new Type[0]), null);
    }
}
