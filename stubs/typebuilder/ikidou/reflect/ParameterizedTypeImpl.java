// Stand-in for ikidou TypeBuilder (not served): only what this app calls.
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

/** A ParameterizedType that equals the JDK's own for the same raw type and arguments. */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args, Type owner) {
        int expected = raw.getTypeParameters().length;
        if (args.length != expected) {
            throw new IllegalArgumentException(raw.getName() + " takes " + expected
                    + " type argument(s), got " + args.length);
        }
        this.raw = raw;
        this.args = args.clone();
        this.owner = owner != null ? owner : raw.getDeclaringClass();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        return raw.equals(that.getRawType())
                && Objects.equals(owner, that.getOwnerType())
                && Arrays.equals(args, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(args) ^ Objects.hashCode(owner) ^ raw.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(raw.getName()).append('<');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i].getTypeName());
        }
        return sb.append('>').toString();
    }
}
