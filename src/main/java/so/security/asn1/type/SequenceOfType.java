/*
 * Defines SEQUENCE OF over a prototype element type. The parent keeps the prototype and the
 * optional size bounds under the built-in SEQUENCE_OF type. Values are SequenceOfValue objects
 * that hold an array of element values.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.SequenceOfValue;

/**
 * <p>
 * Java: SequenceOfType.java
 * </p>
 *
 *
 */

public class SequenceOfType<V> extends AbstractOfType<V> {

    public SequenceOfType(ASN1Type<V> prototype) {
        this(null, prototype);
    }

    public SequenceOfType(int min, int max, ASN1Type<V> prototype) {
        this(null, min, max, prototype);
    }

    public SequenceOfType(String name, ASN1Type<V> prototype) {
        super(BuiltinType.SEQUENCE_OF, name, prototype);
    }

    public SequenceOfType(String name, int min, int max, ASN1Type<V> prototype) {
        super(BuiltinType.SEQUENCE_OF, name, min, max, prototype);
    }

    /**
     * SequenceOfValue is generic, so its class literal has no parameterised type; the cast through
     * Class<?> gives it the type the interface asks for.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends ASN1Value<ASN1Value<V>[]>> getASN1ValueClass() {
        return (Class<? extends ASN1Value<ASN1Value<V>[]>>) (Class<?>) SequenceOfValue.class;
    }

    @Override
    public ASN1Value<ASN1Value<V>[]> getASN1Value() {
        return new SequenceOfValue<V>(this);
    }

    @Override
    public String toString() {
        return "SEQUENCE OF";
    }

}
