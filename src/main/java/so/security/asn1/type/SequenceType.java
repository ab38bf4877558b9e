package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.SequenceValue;

/**
 * <p>
 * Java: SequenceType.java
 * </p>
 *
 * <p>
 * Indicates TAC begin and end. Class, constructed and tag strictly fixed.
 * </p>
 *
 *
 */
public class SequenceType extends AbstractComponentsASN1Type {

    /**
     * With no name, the components alone define the type; each instance needs its own component
     * list.
     */
    public SequenceType(ComponentType... components) {
        this(null, components);
    }

    public SequenceType(String name, ComponentType... components) {
        super(name, BuiltinType.SEQUENCE, components);
    }

    @Override
    public Class<? extends ASN1Value<ASN1Value[]>> getASN1ValueClass() {
        return SequenceValue.class;
    }

    @Override
    public ASN1Value<ASN1Value[]> getASN1Value() {
        return new SequenceValue(this);
    }

    @Override
    public String toString() {
        return "SEQUENCE";
    }

}
