/*
 * Defines SET OF over a prototype element type. The parent keeps the prototype and the optional
 * size bounds under the built-in SET_OF type. Values are SetOfValue objects that hold an array of
 * element values.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.SetOfValue;

/**
 * <p>
 * Java: SetOfType.java
 * </p>
 *
 *
 */
public class SetOfType<V> extends AbstractOfType<V> {

    public SetOfType(ASN1Type<V> prototype) {
        this(null, prototype);
    }

    public SetOfType(int min, int max, ASN1Type<V> prototype) {
        this(null, min, max, prototype);
    }

    public SetOfType(String name, ASN1Type<V> prototype) {
        super(BuiltinType.SET_OF, name, prototype);
    }

    public SetOfType(String name, int min, int max, ASN1Type<V> prototype) {
        super(BuiltinType.SET_OF, name, min, max, prototype);
    }

    /**
     * SetOfValue is generic, so its class literal has no parameterised type; the cast through
     * Class<?> supplies the type the interface declares.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends ASN1Value<ASN1Value<V>[]>> getASN1ValueClass() {
        return (Class<? extends ASN1Value<ASN1Value<V>[]>>) (Class<?>) SetOfValue.class;
    }

    @Override
    public ASN1Value<ASN1Value<V>[]> getASN1Value() {
        return new SetOfValue<V>(this);
    }

    @Override
    public String toString() {
        return "SET OF";
    }
}
